package com.lanvelix.newmobilebank.ui.view;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;

class AutoScrollRunnable implements Runnable
{
    final CyberPagerMenuGridView gridView;

    AutoScrollRunnable(CyberPagerMenuGridView owner)
    {
        super();
        gridView = owner;
    }

    @Override
    public void run()
    {
        if (!CyberMainMenuUtil.mOnStopMove)
        {
            // Dropping pending copies first keeps at most one of this runnable queued.
            CyberMainMenuUtil.mHandler.removeCallbacks(this);
            if (gridView.scrollView != null)
            {
                // Scroll while the touch is near the top or bottom border;
                // once no further scrolling happens, hand over to the move runnable.
                int scrollY = gridView.scrollView.getScrollY();
                boolean scrollStopped;
                // lastTouchY minus the scroll offset gives the touch position within the visible
                // area. That position is compared with the up and down borders.
                if (CyberPagerMenuGridView.lastTouchY - scrollY < gridView.scrollTopThreshold)
                {
                    gridView.scrollView.smoothScrollBy(0, -20);
                    if (gridView.scrollView.getScrollY() == scrollY)
                    {
                        scrollStopped = true;
                    }
                    else
                    {
                        scrollStopped = false;
                    }
                }
                else if (CyberPagerMenuGridView.lastTouchY - scrollY > gridView.scrollBottomThreshold)
                {
                    gridView.scrollView.smoothScrollBy(0, 20);
                    if (gridView.scrollView.getScrollY() == scrollY)
                    {
                        scrollStopped = true;
                    }
                    else
                    {
                        scrollStopped = false;
                    }
                }
                else
                {
                    // scrollStopped is true when no scrolling took place. That happens when the
                    // touch is between the borders or the view is already at its end.
                    scrollStopped = true;
                }
                if (scrollStopped)
                {
                    // An uptime of 0 is already past, so the move runnable runs on the next loop
                    // turn. lock is the token for removing it.
                    CyberMainMenuUtil.mHandler.postAtTime(gridView.scrollToTargetRunnable, CyberPagerMenuGridView.lock, 0L);    
                }
            }
        }
    }
}
