/*
 * Turns touch gestures into YearWheelView scrolling through the view's package-visible fields. A
 * touch down halts a running scroll. A drag shifts the wheel with the finger. A fling sets up the
 * view's Scroller between bounds and starts the animation that YearWheelScrollHandler steps and
 * finally snaps.
 */
package com.lanvelix.newmobilebank.ui.view.timewheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class YearWheelGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final YearWheelView yearWheel;

    YearWheelGestureListener(YearWheelView view)
    {
        super();
        yearWheel = view;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Keeps parent containers from intercepting the vertical drag meant for this wheel.
        yearWheel.getParent().requestDisallowInterceptTouchEvent(true);
        // Reports true only when it interrupted a scroll in progress.
        if(yearWheel.isScrolling)
        {
            yearWheel.scroller.forceFinished(true);
            yearWheel.stopAnimation();
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        yearWheel.beginScrolling();
        // Negating distanceY, which is the previous y minus the current y, yields the finger's
        // displacement; dragging up 8 px gives distanceY 8 and scrolls by -8.
        yearWheel.scrollBy((int)(0.0F - distanceY));
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        int maxY;
        int minY;
        // Current pixel position, index times item height plus the partial offset; for example,
        // 5*30+4 = 154. The handler later compares the Scroller's y against it.
        yearWheel.flingStartOffset = yearWheel.currentIndex * yearWheel.getItemHeight() + yearWheel.scrollOffset;
        // 循环滚动时不限制惯性滚动范围
        if(yearWheel.isCyclic)
            maxY = Integer.MAX_VALUE;
        else
            maxY = yearWheel.adapter.getItemCount() * yearWheel.getItemHeight();
        if(yearWheel.isCyclic)
            minY = -maxY;
        else
            minY = 0;
        // The fling runs against the finger at half speed, truncated: velocityY -600.4 becomes
        // 300. A cyclic wheel may travel ±Integer.MAX_VALUE, otherwise 0 to the total item height.
        yearWheel.scroller.fling(0, yearWheel.flingStartOffset, 0, (int)(0.0F - velocityY) / 2, 0, 0, minY, maxY);
        // MSG_SCROLL makes the handler snap to an item when the fling ends.
        yearWheel.startAnimation(yearWheel.MSG_SCROLL);
        return true;
    }
}
