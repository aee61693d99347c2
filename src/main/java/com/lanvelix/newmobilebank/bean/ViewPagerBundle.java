/*
 * Keeps one app-wide MainViewMenuListener in a singleton; the nested holder class creates the only
 * instance when getInstance first runs.
 */
package com.lanvelix.newmobilebank.bean;

import com.lanvelix.newmobilebank.common.util.callback.MainViewMenuListener;

public class ViewPagerBundle {

    private static class SingleViewPagerBundle {
        private static ViewPagerBundle singleViewPagerBundle = new ViewPagerBundle();
    }

    private ViewPagerBundle() {
    }

    public static ViewPagerBundle getInstance() {
        return SingleViewPagerBundle.singleViewPagerBundle;
    }

    /**
     * Null until setMenuEventListener runs, so callers of getMenuEventListener must check for
     * null.
     */
    private MainViewMenuListener listener = null;

    public MainViewMenuListener getMenuEventListener() {
        return listener;
    }

    public void setMenuEventListener(MainViewMenuListener listener) {
        this.listener = listener;
    }

}
