/*
 * A LinearLayout base that turns a two-finger pinch into a single callback. It claims
 * multi-pointer touch streams from its children and feeds them to a ScaleGestureDetector. It
 * records the finger span when the gesture begins and compares it with the span at the end to
 * choose the argument passed to the subclass's jumpToFinancialActivity.
 */
package com.lanvelix.mobilebank.activity.investment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

public abstract class ScaleActionView extends LinearLayout implements ScaleGestureDetector.OnScaleGestureListener
{

     
    static final String TAG = ScaleActionView.class.getSimpleName();

    protected ScaleGestureDetector scaleGestureDetector;
    /**
     * Span values in pixels written by onScaleBegin and onScaleEnd; they persist between gestures,
     * so each comparison relies on onScaleBegin having overwritten startSpan first.
     */
    float startSpan = 0,endSpan = 0,scaleRatio;
     
    /**
     * Receives 1 or 0 from onScaleEnd once per completed pinch; subclasses decide what each value
     * leads to.
     */
    protected abstract void jumpToFinancialActivity(int what);
     
    /**
     * constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ScaleActionView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Every constructor builds the detector with this view as its listener, so scale callbacks
        // arrive here whichever constructor the layout inflater uses.
        scaleGestureDetector = new ScaleGestureDetector(this.getContext(), this);
    }

    /**
     * constructor
     * @param context
     * @param attrs
     */
    public ScaleActionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scaleGestureDetector = new ScaleGestureDetector(this.getContext(), this);
    }
    
    /**
     * constructor
     * @param context
     */
    public ScaleActionView(Context context)
    {
        super(context);
        scaleGestureDetector = new ScaleGestureDetector(this.getContext(), this);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        // Returning true lets the detector continue the gesture; intermediate spans are ignored
        // and only the begin and end values matter.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        startSpan = detector.getCurrentSpan();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // All touches on this view go only to the detector, so no click or other default handling
        // happens here; the result is whatever the detector reports.
        return scaleGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        //if two finger, than let me intercept the touch event
        if (ev.getPointerCount() >= 2)
        {
            // Once intercepted, the rest of the stream is delivered to onTouchEvent above, so
            // children do not receive the pinch.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        // The comparison is strict: startSpan 200 and endSpan 350 gives 1, while an unchanged span
        // of 200 falls to the else branch and gives 0.
        endSpan = detector.getCurrentSpan();
        // fingers spread apart -> 1, pinched together -> 0
        if (endSpan > startSpan)
        {
            jumpToFinancialActivity(1);
        } else
        {
            jumpToFinancialActivity(0);
        }
    }

}
