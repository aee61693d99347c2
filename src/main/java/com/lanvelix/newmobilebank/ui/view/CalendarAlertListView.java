/*
 * Pull-to-refresh list whose rows can be dragged left to reveal a strip at their right edge, up to
 * swipeThreshold pixels wide. onInterceptTouchEvent records the pressed row on ACTION_DOWN and
 * decides whether the list or the row gets the gesture. onTouchEvent fixes the gesture as
 * horizontal or vertical and scrolls the row's first child with the finger; on release,
 * finishSwipe opens or closes the row by distance and speed. Opening and closing animate in
 * ScrollHandler, and itemOpen, currentItemView and previousItemView carry the open row into the
 * next gesture.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.lanvelix.pullToRefresh.PullToRefreshListView;
import com.garretor.bank.mobile.R;

/**
 * 日历提醒列表视图， 可滑动编辑删除
 * 
 */
public class CalendarAlertListView extends PullToRefreshListView {
    /**
     * Direction of the last horizontal movement before release, taken from previousX and lastX;
     * finishSwipe uses it to choose open or close.
     */
    private static enum SwipeDirection {
        LEFT, RIGHT, DEFAULT
    }

    /**
     * Pixel distance a drag must pass on one axis, while being at least twice the other axis,
     * before it counts as a swipe.
     */
    private final static int SWIPE_THRESHOLD = 350;

    /**
     * null until detectSwipeDirection settles the gesture's axis; true means horizontal and false
     * vertical. It is reset on each ACTION_DOWN.
     */
    private Boolean horizontalSwipe;
    /**
     * Y of the first event passed through passTouchEvent; it is used instead of downY while
     * touchState is fling, and 0 means unset.
     */
    private float startY;
    private final ScrollHandler scrollHandler = new ScrollHandler();

    /**
     * True while the current gesture started on a row; only then does ACTION_MOVE in onTouchEvent
     * drag that row.
     */
    private boolean touchPending = false;
    /**
     * Set on an ACTION_DOWN outside any row when a swipeListener exists; such a gesture reports a
     * horizontal swipe to the listener on release.
     */
    private boolean swiping = false;
    private boolean itemOpen;
    /**
     * Cleared when this press must not drag a row, for example a press on another row while one is
     * open.
     */
    private boolean swipeAllowed = true;
    /**
     * Set when ACTION_DOWN lands on the open row to the left of its revealed strip;
     * canConsumeTouch reads it.
     */
    private boolean touchConsumed = false;

    /** down状态x坐标 */
    private float downX;
    /** down状态y坐标 */
    private float downY;
    /** 上次坐标 */
    private float previousX;
    /** 本次最新坐标 */
    private float lastX;
    /** down状态时间 */
    private long downTime;
    /** 触摸状态 */
    public int touchState = 0;
    /** 当前显示的条目 */
    private View currentItemView;
    /** 上一个条目 */
    private View previousItemView;
    /** 按压位置 */
    private int pressedPosition;
    /** 在条目外部按压 */
    private boolean pressedOutside;
    private SwipeDirection direction = SwipeDirection.DEFAULT;
    private int swipeThreshold;
    private CalendarAlertListView.SwipeListener swipeListener;

    public CalendarAlertListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // 从xml读取SwipeThreshold属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
        // The first styleable attribute gives the strip width as a dimension converted to pixels;
        // it is 150 when the attribute is absent.
        swipeThreshold = (int) ta.getDimension(0, 150);
        ta.recycle();

        initView();
    }

    public CalendarAlertListView(Context context) {
        this(context, null);
        initView();
    }

    public CalendarAlertListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView();
    }

    /**
     * 初始化视图，去除ListView分隔线，设置条目进入动画
     */
    private void initView() {

        ((ListView) refreshableView).setDivider(null);
        setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(
                getContext(), R.anim.slide_enter_in)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final float currentX = event.getX();
        final float currentY = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // Every per-gesture flag is reset here, so only the open-row state carries over
                // from the last gesture.
                downTime = SystemClock.uptimeMillis();
                horizontalSwipe = null;
                swiping = false;
                touchConsumed = false;
                direction = SwipeDirection.DEFAULT;
                swipeAllowed = true;
                touchState = 0;
                downX = currentX;
                downY = currentY;

                // pointToPosition gives an adapter position, or a negative value when no row is
                // under the point.
                int childPosition = ((ListView) refreshableView).pointToPosition((int) downX,
                        (int) downY);
                if (childPosition >= 0) {
                    pressedOutside = false;
                    // Visible children are indexed from the first visible position, so position 12
                    // with first visible 10 is child 2; the row's first child is the part that
                    // scrolls.
                    View clickedFrame = ((ViewGroup) ((ListView) refreshableView)
                            .getChildAt(childPosition
                                    - ((ListView) refreshableView).getFirstVisiblePosition()))
                            .getChildAt(0);
                    // The row touched in the last gesture is kept so that an open row can be
                    // closed when another row is pressed.
                    previousItemView = currentItemView;
                    currentItemView = clickedFrame;
                    pressedPosition = childPosition;

                    markPending();
                } else {
                    // 在条目外部按压
                    pressedOutside = true;
                    touchPending = false;
                }

                // touchPending is false here only for a press outside the rows, so swiping is set
                // just for those presses.
                if (!touchPending && swipeListener != null) {
                    swiping = true;
                }

                if (itemOpen) {
                    if (pressedOutside) { // 条目外部按压
                        // currentItemView was not updated for an outside press, so it is still the
                        // open row; the result is whether a close animation was posted.
                        return closeItem(currentItemView);
                    } else if (previousItemView != currentItemView) {
                        // A press on a different row closes the open one and intercepts the
                        // gesture, and no row may be dragged during it.
                        closePreviousItem();
                        swipeAllowed = false;
                        return true;
                    } else {
                        // On the open row, a press left of the revealed strip is taken by the
                        // list; with width 720 and swipeThreshold 150 that means x below 570. A
                        // press on the strip goes to the row's children.
                        if (isWithinSwipeRange(currentX)) {
                            touchConsumed = true;
                            return true;
                        } else {
                            swipeAllowed = false;
                        }

                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Reached when the children kept the gesture; once the list intercepts, this
                // method sees no further events and finishSwipe ends the pending state instead.
                if (touchPending) {
                    touchPending = false;
                }

                if (itemOpen) {
                    // Releasing on a different row, or on the open row left of its strip, closes
                    // the row recorded from the last gesture and consumes the release.
                    if (previousItemView != currentItemView ||
                            isWithinSwipeRange(currentX)) {
                        closePreviousItem();
                        return true;
                    }
                    if (pressedOutside) {
                        closeItem(currentItemView); // 点击其他地方关闭
                        return true;
                    }
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float diffX = currentX - downX;
                final float diffY = currentY - downY;

                // Takes the gesture from the children once the drag is clearly horizontal: with dx
                // -400 and dy 100, 400 >= 350 and 400 >= 200.
                if (Math.abs(diffX) >= SWIPE_THRESHOLD && Math.abs(diffX) >= 2 * Math.abs(diffY)) {
                    return true;
                }

                // While a row is open, any vertical move of more than 5 pixels goes to the list.
                if (itemOpen && Math.abs(diffY) > 5.0f) {
                    return true;
                }

                break;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    private void markPending() {

        touchPending = true;
    }

    /**
     * 是否在滑动范围
     * 
     * @param currentX
     * @return
     */
    private boolean isWithinSwipeRange(float currentX) {
        // 在滑动范围且没到达列表左侧边界
        return (currentX < getWidth() - swipeThreshold);
    }

    /**
     * Decides the axis once per gesture. dx 360 with dy 100 gives horizontal. With dx 200 and dy
     * 200 neither test passes, so it returns false and horizontalSwipe stays null for the next
     * move to try again.
     */
    private boolean detectSwipeDirection(float diffX, float diffY) {
        boolean detected = true;
        // 根据横纵向移动距离判定horizontalSwipe
        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(diffX) > Math.abs(diffY) * 2) {
            horizontalSwipe = true;
        } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(diffY) > Math.abs(diffX) * 2) {
            horizontalSwipe = false;
        } else {
            detected = false;
        }
        return detected;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX;
        float currentY;
        float diffX;
        float diffY;
        float move = 0;

        // touchState uses the ListView scroll-state constants: the first move turns idle into
        // touch-scroll, and canConsumeTouch can set it to fling.
        if (touchState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchState = ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = 0;
                currentY = event.getY();
                currentX = event.getX();
                diffX = currentX - downX;
                diffY = currentY - downY;
                // Only a gesture that began outside the rows with a listener set can fire onSwipe,
                // so swipeListener is non-null whenever swiping is true.
                if (swiping && (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(diffX) > Math
                        .abs(diffY) * 2)) {
                    swipeListener.onSwipe(event);
                } else if (pressedOutside && itemOpen) {
                    // 关闭当前显示的item
                    closeItem(currentItemView);
                }

                // The sign is flipped so that a leftward drag becomes a positive distance: down at
                // 600 and up at 450 gives 150.
                finishSwipe(-diffX);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchPending) {
                    currentY = event.getY();
                    currentX = event.getX();
                    diffX = currentX - downX;
                    diffY = currentY - downY;

                    // In fling state the vertical travel is measured from startY, the first y
                    // passed in through passTouchEvent, instead of from downY.
                    if (touchState == ListView.OnScrollListener.SCROLL_STATE_FLING) {
                        move = currentY - startY;
                    } else {
                        move = diffY;
                    }
                    if (horizontalSwipe == null) {
                        if (!detectSwipeDirection(diffX, move)) {
                            break;
                        }
                    }
                    if (swipeAllowed && horizontalSwipe) { // 满足条件移动条目
                        // previousX and lastX hold the last two distinct x values, so a pause
                        // before release does not erase the direction.
                        if (currentX != lastX) {
                            previousX = lastX;
                            lastX = currentX;
                        }
                        // An open row already sits at swipeThreshold, so the drag continues from
                        // there. With 150, dragging right by 50 gives -100, shown as a scroll of
                        // 100; dragging left by 30 gives -180, held at 150.
                        if (itemOpen) {
                            if (previousItemView == currentItemView) {
                                diffX -= swipeThreshold;
                            }
                        }

                        // Only leftward offsets are applied. A drag past swipeThreshold holds the
                        // row at swipeThreshold.
                        if (diffX < 0) { // 左偏移
                            if (diffX >= -swipeThreshold) {
                                scrollCurrentItem((int) -diffX);
                            } else {
                                scrollCurrentItem(swipeThreshold);
                            }
                        }

                        // Returning true keeps the list from scrolling or registering a click
                        // while a row is dragged.
                        clearPressed();
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A positive x scroll shifts the row's content left and exposes its right edge.
     */
    private void scrollCurrentItem(int offset) {
        if (currentItemView != null) {
            currentItemView.scrollTo(offset, 0);
        }

    }

    /**
     * True only for a gesture that began on the open row left of its strip. The first call moves
     * touchState from idle to fling, later calls keep returning true while it stays fling, and
     * touch-scroll gives false.
     */
    public boolean canConsumeTouch() {

        if (touchConsumed) {
            if (touchState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
                touchState = ListView.OnScrollListener.SCROLL_STATE_FLING;
                return true;
            } else if (touchState == ListView.OnScrollListener.SCROLL_STATE_FLING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records the start y from the first event passed in, for fling measurement, then handles the
     * event as a normal touch.
     */
    public final boolean passTouchEvent(MotionEvent ev) {
        if (startY == 0) {
            startY = ev.getY();
        }
        return onTouchEvent(ev);
    }

    public interface SwipeListener {
        public boolean onSwipe(MotionEvent event);
    }

    /**
     * Equal values, as after no horizontal movement, give DEFAULT, which finishSwipe treats as a
     * drag that stopped.
     */
    private void updateDirection() {
        if (lastX > previousX) {
            direction = SwipeDirection.RIGHT;
        } else if (lastX < previousX) {
            direction = SwipeDirection.LEFT;
        } else {
            direction = SwipeDirection.DEFAULT;
        }
    }

    private void finishSwipe(float diffX) {

        // 更新移动方向
        updateDirection();

        if (touchPending) {
            touchPending = false;
            boolean fling = false;
            // 触发swipe操作
            if (swipeAllowed && horizontalSwipe != null && horizontalSwipe) {

                // Same shift as in onTouchEvent, which makes diffX the row's total offset: an open
                // row at 150 dragged right by 80 gives -80 + 150 = 70.
                if (itemOpen) {
                    if (previousItemView == currentItemView) {
                        diffX += swipeThreshold;
                    }
                }

                // 根据速率判断是否执行打开或关闭操作
                float velocity = diffX / (SystemClock.uptimeMillis() - downTime);
                if (velocity > 4) {
                    fling = true;
                }

                switch (direction) {
                    case LEFT: // 左侧滑动
                        // Integer division: with swipeThreshold 150 the limit is 450 / 9 = 50.
                        if (diffX > (swipeThreshold * 3 / 9) || fling) { // 滑动距离超过删除距离的1/3打开删除按钮
                            // 打开条目
                            openItem(currentItemView);
                        } else {
                            // 关闭条目
                            closeItem(currentItemView);
                        }
                        break;
                    case RIGHT: // 右侧滑动
                        // With swipeThreshold 150 the limit is 100, so a row dragged back to 70
                        // closes; a fling closes the row even past the limit.
                        if (!fling && diffX > (swipeThreshold * 6 / 9)) { // 未快速滑动且超过2/3距离时保持打开
                            // 打开条目
                            openItem(currentItemView);
                        } else {
                            // 关闭条目
                            closeItem(currentItemView);
                        }
                        break;
                    case DEFAULT: // 滑动后停止
                        // A drag that stopped closes the row from the last gesture if there was
                        // one, otherwise the row pressed now.
                        View itemView = previousItemView != null ? previousItemView
                                : currentItemView;
                        closeItem(itemView);
                        break;
                }
            } else if (itemOpen) {
                // A vertical or disallowed drag closes the row from the last gesture.
                closePreviousItem();
            }
        } else if (itemOpen) {
            // Also reached when the gesture was not pending on a row, as for a press outside the
            // rows.
            closePreviousItem();
        }
    }

    /**
     * 清除点击背景
     */
    private void clearPressed() {
        // 设置条目状态为未点击
        if (currentItemView != null) {
            currentItemView.setPressed(false);
        }
    }

    /** 关闭上一个选中条目 */
    private void closePreviousItem() {
        if (previousItemView != null) {
            closeItem(previousItemView);
        }
    }

    /**
     * 打开条目
     * 
     * @param itemView
     * @return 是否发送了打开操作
     */
    private boolean openItem(View itemView) {
        // A null view still marks a row as open, but nothing is posted and the method returns
        // false.
        boolean ret = true;
        if (itemView == null) {
            itemOpen = true;
            ret = false;
        } else {
            // 发送消息至handler，执行打开操作
            Message message = scrollHandler.obtainMessage();
            message.obj = itemView;
            message.arg1 = itemView.getScrollX();
            message.arg2 = swipeThreshold;
            message.sendToTarget();
            itemOpen = true;
        }
        return ret;
    }

    /**
     * 关闭条目
     * 
     * @param itemView
     * @return 是否发送了关闭操作
     */
    private boolean closeItem(View itemView) {
        // Returns true only when a close animation was posted; a null view, no pressed row, or a
        // row already at 0 just clears itemOpen.
        boolean ret = false;
        if (itemView == null || currentItemView == null) {
            itemOpen = false;
        } else {
            // 发送消息至handler，执行关闭操作
            int x = itemView.getScrollX();
            if (x != 0) {
                Message message = scrollHandler.obtainMessage();
                message.obj = itemView;
                message.arg1 = x;
                message.arg2 = 0;
                message.sendToTarget();
                itemOpen = false;
                ret = true;
            } else {
                itemOpen = false;
            }
        }
        return ret;
    }

    /** 关闭所有item */
    public final void closeAllItems() {
        // Closes whichever of the current and previous rows is scrolled, checking the current one
        // first.
        if (itemOpen) {
            if (currentItemView.getScrollX() != 0) {
                closeItem(currentItemView);
            } else {
                closeItem(previousItemView);
            }
        }
    }

    /**
     * @param postion selection item index
     */
    public void selectPosition(int postion) {
        ((ListView) refreshableView).setSelection(postion);
    }

    /**
     * Moves one view's horizontal scroll toward a target in steps of an eighth of the distance,
     * one step per 10 ms message; step 0 marks the handler as idle.
     */
    private static final class ScrollHandler extends Handler {

        int step = 0;
        View targetView;
        int currentX;
        int targetX;
        private boolean running = false;

        private void resetScroll() {
            running = false;
            step = 0;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // step 0 means idle, and a request starts a new run. While a run is active, an empty
            // message advances the current run one tick, and a new open or close request
            // retargets the current run.
            if (step == 0 || msg.obj != null) {
                // Stray empty messages that arrive while idle are dropped, such as a tick still
                // queued after a retarget snapped the view and reset.
                if (msg.obj == null || step == 0 && running) { // 避免多次消息添加导致重复执行滚动操作
                    return;
                }
                // A request that arrives mid-run only swaps the target and step, because a tick is
                // already queued and will continue the run.
                boolean chained = step != 0;
                running = true;
                // 初始化滑动步长
                targetView = (View) msg.obj;
                currentX = msg.arg1;
                targetX = msg.arg2;
                // One eighth of the distance, truncated: 0 to 150 gives 1500 / 80 = 18, so nine
                // ticks reach 162, which passes the target and is clamped to 150.
                step = (int) ((targetX - currentX) * 10 * 1.0 / 80);
                if (step < 0 && step > -1) {
                    step = -1;
                } else if (step > 0 && step < 1) {
                    step = 1;
                }
                // Distances under 10 pixels snap straight to the target, because their step would
                // be at most 1.
                if (Math.abs(targetX - currentX) < 10) {
                    if (targetView != null) {
                        targetView.scrollTo(targetX, 0);
                        resetScroll();
                    }
                    return;
                }
                if (chained) {
                    return;
                }
            }
            currentX += step;
            // 判定滚动完毕标志
            boolean end = false;
            // The end is detected only after passing the target: 0 to 160 in steps of 20 lands on
            // 160 at the eighth tick and ends on the ninth.
            if (step > 0 && currentX > targetX || step < 0 && currentX < targetX) {
                end = true;
            }
            if (end) {
                currentX = targetX;
            }
            targetView.scrollTo(currentX, 0);
            targetView.invalidate();
            // end标志判定未完成滚动则添加消息
            if (!end) {
                sendEmptyMessageDelayed(0, 10);
            } else {
                resetScroll();
            }
        }
    }
}
