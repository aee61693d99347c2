/*
 * Third-level quick-menu variant of AddFirstLevelFastMenuActivity. Its setupAdapter builds a
 * FirstLevelMenuAdapter with a false flag over the inherited menuNodes and sets it on menuList.
 */
package com.lanvelix.newmobilebank.ui;

/**
 * 三级快捷菜单添加
 */
public class AddThirdLevelFastMenuActivity extends AddFirstLevelFastMenuActivity {

    private FirstLevelMenuAdapter menuAdapter;

    @Override
    protected void loadMenuData() {
        super.loadMenuData();
    }

    @Override
    protected void setupAdapter() {
        menuAdapter = new FirstLevelMenuAdapter(context, menuNodes, false);
        menuList.setAdapter(menuAdapter);
    }

}
