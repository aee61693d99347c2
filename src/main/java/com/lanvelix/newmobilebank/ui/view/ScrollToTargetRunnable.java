/*
 * Continues a drag by handing the dragged view and the last touch coordinates to the grid's
 * dispatchDrag.
 */
package com.lanvelix.newmobilebank.ui.view;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;

class ScrollToTargetRunnable implements Runnable
{
    final CyberPagerMenuGridView gridView;

    ScrollToTargetRunnable(CyberPagerMenuGridView owner)
    {
        super();
        gridView = owner;
    }

    @Override
    public void run()
    {
        if (!CyberMainMenuUtil.mOnStopMove)
        {
            // Drops any still-pending post of this runnable so the drag is not dispatched twice.
            CyberMainMenuUtil.mHandler.removeCallbacks(this);
            gridView.dispatchDrag(gridView.dragView, CyberPagerMenuGridView.lastTouchX,
                    CyberPagerMenuGridView.lastTouchY);
        }
    }
}
