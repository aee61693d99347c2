/*
 * Dismisses the guide image given at construction and then shows the left menu view of the
 * activity's panel layout.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * 引导页隐藏点击
 *
 */
class GuideViewDismissClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    private final ImageView         guideView;

    GuideViewDismissClickListener(CBWebviewActivity activity, ImageView guideView) {
        this.activity = activity;
        this.guideView = guideView;
    }

    @Override
    public void onClick(View v) {
        guideView.setVisibility(View.GONE);
        // mPanelLayout is read at click time, so it must be set before the guide is tapped.
        activity.mPanelLayout.getLeftMenuView().setVisibility(View.VISIBLE);
    }

}
