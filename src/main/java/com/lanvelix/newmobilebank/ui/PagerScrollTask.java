/*
 * Moves the shared LoopViewPager page counters one step in the direction held in
 * CyberMainMenuUtil.mPagerDirection. Nothing moves while movement is stopped or while there is at
 * most one menu page.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.ui.view.LoopViewPager;

class PagerScrollTask implements Runnable {
    final MainViewMenuCallback callback;

    PagerScrollTask(MainViewMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if(!CyberMainMenuUtil.mOnStopMove && CyberMainMenuUtil.mAllMenuAdapterList.size() > 1) {
            // The old offset becomes lastPage and lastOffset moves from it; with direction 1 and
            // offset 2 this gives lastPage 2 and lastOffset 3, while direction 0 leaves the offset
            // unchanged.
            LoopViewPager.lastPage = LoopViewPager.lastOffset;
            if(CyberMainMenuUtil.mPagerDirection > 0) {
                LoopViewPager.lastOffset = LoopViewPager.lastPage + 1;
            } else if(CyberMainMenuUtil.mPagerDirection < 0) {
                LoopViewPager.lastOffset = LoopViewPager.lastPage - 1;
                // Wrap around to the last page and reverse the direction
                if(LoopViewPager.lastOffset < 0) {
                    LoopViewPager.lastOffset = CyberMainMenuUtil.mAllMenuAdapterList.size() - 1;
                    CyberMainMenuUtil.mPagerDirection = 0 - CyberMainMenuUtil.mPagerDirection;
                }
            }
        }

    }
}
