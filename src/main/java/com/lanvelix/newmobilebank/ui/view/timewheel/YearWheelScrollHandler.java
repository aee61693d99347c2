/*
 * Runs the year wheel's scroll animation on the Handler's message loop. Each message computes the
 * Scroller's new y and scrolls the view by the difference from flingStartOffset, a field it shares
 * with YearWheelGestureListener. It re-posts the same message type until the Scroller is done.
 */
package com.lanvelix.newmobilebank.ui.view.timewheel;

import android.os.Handler;
import android.os.Message;

class YearWheelScrollHandler extends Handler
{
    final YearWheelView yearWheel;

    YearWheelScrollHandler(YearWheelView view)
    {
        super();
        yearWheel = view;
    }

    // 按 Scroller 的位置推进滚动，滚动结束后根据消息类型对齐或结束滚动
    @Override
    public void handleMessage(Message message)
    {
        yearWheel.scroller.computeScrollOffset();
        int currY = yearWheel.scroller.getCurrY();
        // Last minus current: going from 154 to 124 scrolls by 30, and 124 is kept for the next
        // frame.
        int delta = yearWheel.flingStartOffset - currY;
        yearWheel.flingStartOffset = currY;
        if(delta != 0)
            yearWheel.scrollBy(delta);
        // Once within 1 px of the final y the Scroller is forced to finish so no further message
        // is queued.
        if(Math.abs(currY - yearWheel.scroller.getFinalY()) < 1)
        {
            yearWheel.scroller.getFinalY();
            yearWheel.scroller.forceFinished(true);
        }
        // MSG_SCROLL snaps to an item at the end; any other type finishes scrolling directly.
        if(!yearWheel.scroller.isFinished())
            yearWheel.scrollHandler.sendEmptyMessage(message.what);
        else
        if(message.what == yearWheel.MSG_SCROLL)
            yearWheel.snapToItem();
        else
            yearWheel.endScrolling();
    }
}
