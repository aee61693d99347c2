/*
 * Switches between two calendar views with slide animations when the user flings sideways.
 * onInterceptTouchEvent takes the gesture from the children once the finger has moved more than 5
 * pixels horizontally, and onTouchEvent feeds it to a GestureDetector. onFling then calls
 * showPrevious or showNext, which animate the flip and tell the SwitchListener. The factory set in
 * initAnimations creates both children, and setAdapter2 and setItemClickListener expect each child
 * to contain a grid with the gridview_calendar id.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ViewSwitcher;

import com.lanvelix.newmobilebank.ui.adapter.CalendarGridAdapter;
import com.garretor.bank.mobile.R;

/**
 * 日历自定义ViewSwitcher视图
 * 
 */
public class CalendarViewSwitcher extends ViewSwitcher implements GestureDetector.OnGestureListener {

    /** 左滑屏进入动画 */
    private Animation slideLeftIn;

    /** 右滑屏进入动画 */
    private Animation slideRightIn;

    /** 左滑屏退出动画 */
    private Animation slideLeftOut;

    /** 右滑屏退出动画 */
    private Animation slideRightOut;

    /** 手势监听器 */
    private GestureDetector gestureDetector;

    /** 切换监听器 */
    private SwitchListener switchListener;

    /** 最后触摸x坐标 */
    private float lastTouchX = -1;

    /** 动画显示开关 */
    private boolean animationEnabled = true;

    /**
     * 构造
     * 
     * @param context
     */
    public CalendarViewSwitcher(Context context) {
        super(context);
        initAnimations();
    }

    /**
     * 构造
     * 
     * @param context
     * @param attrs
     */
    public CalendarViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    /** 初始化动画效果 */
    private void initAnimations() {
        slideLeftIn = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_right_out);

        // The switcher is its own gesture listener; only onFling reacts, and the other callbacks
        // return false or do nothing.
        gestureDetector = new GestureDetector(getContext(), this);

        // ViewSwitcher's setFactory builds both children at once, which setAdapter2 and
        // setItemClickListener rely on.
        setFactory(new CalendarViewFactory(this));
    }

    /**
     * 设置switcherTouch监听器
     * 
     * @param listener
     */
    public void setSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down x is kept because onFling may receive no start event and then measures from
            // this value.
            lastTouchX = ev.getX();
        }
        // 判断是否消费Touch事件
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float distance = Math.abs(ev.getX() - lastTouchX);
            // More than 5 pixels of horizontal travel from the down point hands the rest of the
            // gesture to onTouchEvent, so the grids keep taps and tiny moves.
            if (distance > 5) {
                ret = true;
            }
        }
        if (ret) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume, including the down event because onDown returns
        // false, fall through to ViewSwitcher.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void showPrevious() {
        // With animation disabled the displayed child does not change; only the listener is told,
        // with false.
        if (animationEnabled) {
            this.setInAnimation(slideLeftIn);
            this.setOutAnimation(slideRightOut);
            super.showPrevious();
        }
        if (switchListener != null) {
            switchListener.onShowPrevious(animationEnabled);
        }
    }

    @Override
    public void showNext() {
        if (animationEnabled) {
            this.setInAnimation(slideRightIn);
            this.setOutAnimation(slideLeftOut);
            super.showNext();
        }
        if (switchListener != null) {
            switchListener.onShowNext(animationEnabled);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e2 == null) {
            return false;
        }
        // If e1 is null, the down x recorded in onInterceptTouchEvent is used as the start.
        float firstValue = e1 == null ? lastTouchX : e1.getX();
        // A drag of more than 20 pixels right shows the previous view, and more than 20 left shows
        // the next: down at 100 and up at 160 gives +60, so showPrevious runs. Anything within 20
        // pixels returns false and is not consumed.
        if (e2.getX() - firstValue > 20) {// 屏左滑动
            showPrevious();
        } else if (e2.getX() - firstValue < -20) {// 屏右滑动
            showNext();
        } else {
            return false;
        }
        return true;
    }

    public interface SwitchListener {
        /**
         * 切换到下一屏时回调
         * 
         * @param showAnimation 是否显示动画
         */
        public void onShowNext(boolean showAnimation);

        /**
         * 切换到上一屏时回调
         * 
         * @param showAnimation 是否显示动画
         */
        public void onShowPrevious(boolean showAnimation);
    }

    /**
     * Both children get the same adapter, so either side of the flip shows the same data set.
     */
    public void setAdapter2(CalendarGridAdapter adapter) {
        GridView gridView = (GridView) this.getChildAt(0).findViewById(R.id.gridview_calendar);
        gridView.setAdapter(adapter);
        gridView = (GridView) this.getChildAt(1).findViewById(R.id.gridview_calendar);
        gridView.setAdapter(adapter);
    }

    /**
     * The listener goes on both grids so that clicks work whichever child is displayed.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener l) {
        GridView gridView = (GridView) this.getChildAt(0).findViewById(R.id.gridview_calendar);
        gridView.setOnItemClickListener(l);
        gridView = (GridView) this.getChildAt(1).findViewById(R.id.gridview_calendar);
        gridView.setOnItemClickListener(l);
    }
}
