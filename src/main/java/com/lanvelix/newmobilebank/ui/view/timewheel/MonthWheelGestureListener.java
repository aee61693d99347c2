/*
 * Turns touch gestures into scrolling of a MonthWheelView by reading and writing the view's
 * package-visible fields directly. A down touch stops any running scroll. A drag moves the wheel
 * by the finger's movement. A fling loads the view's Scroller and starts the animation, which
 * MonthWheelScrollHandler then steps frame by frame.
 */
package com.lanvelix.newmobilebank.ui.view.timewheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MonthWheelGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final MonthWheelView monthWheel;

    MonthWheelGestureListener(MonthWheelView view)
    {
        super();
        monthWheel = view;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Stops enclosing scrolling containers from taking the vertical gesture away from the
        // wheel.
        monthWheel.getParent().requestDisallowInterceptTouchEvent(true);
        // Returns true only when a running scroll was stopped; when idle it returns false.
        if(monthWheel.isScrolling)
        {
            monthWheel.scroller.forceFinished(true);
            monthWheel.stopAnimation();
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        monthWheel.beginScrolling();
        // distanceY is the previous y minus the current y, so negating it gives the finger's
        // movement; a 12 px downward drag has distanceY -12 and scrolls by 12.
        monthWheel.scrollBy((int)(0.0F - distanceY));
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        int maxY;
        int minY;
        // Absolute pixel position of the wheel; index 3, item height 40 and offset -10 give 110.
        // The scroll handler treats it as the last position seen.
        monthWheel.flingStartOffset = monthWheel.currentIndex * monthWheel.getItemHeight() + monthWheel.scrollOffset;
        // 循环滚动时不限制惯性滚动范围
        if(monthWheel.isCyclic)
            maxY = Integer.MAX_VALUE;
        else
            maxY = monthWheel.adapter.getItemCount() * monthWheel.getItemHeight();
        if(monthWheel.isCyclic)
            minY = -maxY;
        else
            minY = 0;
        // Velocity is negated and then halved with integer division, so -1000.7 becomes 500. The
        // limits are ±Integer.MAX_VALUE when cyclic, otherwise 0 to itemCount*itemHeight.
        monthWheel.scroller.fling(0, monthWheel.flingStartOffset, 0, (int)(0.0F - velocityY) / 2, 0, 0, minY, maxY);
        // MSG_SCROLL makes the handler snap to an item when the fling ends.
        monthWheel.startAnimation(monthWheel.MSG_SCROLL);
        return true;
    }
}
