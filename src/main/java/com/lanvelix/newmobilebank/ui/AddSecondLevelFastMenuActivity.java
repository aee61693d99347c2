/*
 * Second-level quick-menu screen that reuses AddFirstLevelFastMenuActivity. It replaces the list
 * adapter with a FirstLevelMenuAdapter built over the inherited menuNodes with a false flag, and
 * rebuilds it on every resume.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Bundle;

/**
 * 二级功能
 */
public class AddSecondLevelFastMenuActivity extends AddFirstLevelFastMenuActivity {

    /**
     * Private to this class and separate from any adapter field in the parent.
     */
    private FirstLevelMenuAdapter menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadMenuData() {
        super.loadMenuData();
    }

    @Override
    protected void setupAdapter() {
        if (menuAdapter != null) {
            menuAdapter = null;
        }
        menuAdapter = new FirstLevelMenuAdapter(context, menuNodes, false);
        menuList.setAdapter(menuAdapter);
    }

    @Override
    protected void onResume() {
        // The adapter is rebuilt before super.onResume each time the screen shows, so the list is
        // built from the current menuNodes.
        setupAdapter();
        super.onResume();
    }

}
