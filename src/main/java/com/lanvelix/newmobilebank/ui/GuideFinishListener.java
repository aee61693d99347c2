/*
 * On the swipe past the last guide page, starts MainActivity with the isViewUserTrack extra and
 * finishes the guide activity. It then recycles the guide bitmaps, requests garbage collection and
 * logs each bitmap's recycled state.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.view.MyGuideViewPager;

/**
 * 引导功能最后一页部件提供的回调（监听是否滑动到最后一页，若是，则跳转）
 */
class GuideFinishListener implements MyGuideViewPager.GuideListener {
    private final FirstGuildActivity activity;

    /**
     * 构造器
     */
    GuideFinishListener(FirstGuildActivity activity) {
        this.activity = activity;
    }

    /**
     * 滑动到最后一页，跳转主界面并回收引导图片
     */
    @Override
    public void onLastPageSwipe() {
        Intent intent = new Intent(activity, MainActivity.class).putExtra("isViewUserTrack", "viewUserTrack");
        activity.startActivity(intent);
        activity.finish();
        // Loops to guideImages.length but indexes bitmaps, so bitmaps must hold at least that many
        // entries; already-recycled bitmaps are skipped.
        for (int i = 0; i < activity.guideImages.length; i++) {// 在结束时候做判断
            if (!activity.bitmaps.get(i).isRecycled()) {
                activity.bitmaps.get(i).recycle();
            }
        }
        System.gc();
        for (Bitmap bitmap : activity.bitmaps) {
            LoggerUtil.warn("FirstGuideActivity=======>", "内存加载的图片大小是否已经回收了==========>" + bitmap.isRecycled());
        }
    }
}
