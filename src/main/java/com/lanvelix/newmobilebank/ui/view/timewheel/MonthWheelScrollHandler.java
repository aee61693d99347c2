/*
 * Steps the month wheel's fling or scroll animation, one message per frame. Each message advances
 * the shared Scroller and scrolls the view by the change since flingStartOffset, which
 * MonthWheelGestureListener set when the fling began. It then posts the same message type again
 * until the Scroller finishes.
 */
package com.lanvelix.newmobilebank.ui.view.timewheel;

import android.os.Handler;
import android.os.Message;

class MonthWheelScrollHandler extends Handler
{
    final MonthWheelView monthWheel;

    MonthWheelScrollHandler(MonthWheelView view)
    {
        super();
        monthWheel = view;
    }

    // 按 Scroller 的位置推进滚动，滚动结束后根据消息类型对齐或结束滚动
    @Override
    public void handleMessage(Message message)
    {
        monthWheel.scroller.computeScrollOffset();
        int currY = monthWheel.scroller.getCurrY();
        // The sign is last minus current; with flingStartOffset 110 and currY 140 the view scrolls
        // by -30, and 140 becomes the new reference.
        int delta = monthWheel.flingStartOffset - currY;
        monthWheel.flingStartOffset = currY;
        if(delta != 0)
            monthWheel.scrollBy(delta);
        // Within 1 px of the end the scroll is forced to finish so the loop stops.
        if(Math.abs(currY - monthWheel.scroller.getFinalY()) < 1)
        {
            monthWheel.scroller.getFinalY();
            monthWheel.scroller.forceFinished(true);
        }
        // MSG_SCROLL snaps to an item at the end; any other type finishes scrolling directly.
        if(!monthWheel.scroller.isFinished())
            monthWheel.scrollHandler.sendEmptyMessage(message.what);
        else
        if(message.what == monthWheel.MSG_SCROLL)
            monthWheel.snapToItem();
        else
            monthWheel.endScrolling();
    }
}
