/*
 * ListView whose rows slide left to reveal a menu menuWidth pixels wide. When the static
 * NoticeListActivity.userTabSelected flag is false, both touch methods defer to plain ListView
 * behaviour. Otherwise onInterceptTouchEvent records the down point and the touched row, keeping
 * the row touched before it in previousView. onTouchEvent then fixes the gesture's direction once,
 * scrolls the row under the finger and, on release, opens or closes its menu. Opening and closing
 * run through SwipeAnimHandler, which steps the row's scrollX toward its target every 10 ms, while
 * menuOpen and swipeEnabled record the resulting state.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.NoticeListActivity;
import com.garretor.bank.mobile.R;

/**
 * listview组件 支持左右滑动显示菜单
 */
public class SwipeListView extends ListView{

  /**
   * item的上一级view
   */
  private View previousView;

  /**
   * item的菜单显示与否状态
   */
  private boolean menuOpen;
  /**
   * 按下的x位置
   */
  private float downX;
  /**
   * 按下的y位置
   */
  private float downY;

  /**
   * item的菜单宽度，默认是150，可以xml进行设置
   */

  private int menuWidth;
  /**
   * 当前触摸的item
   */
  private View currentView;
  /**
   * 动画频率
   */
  private final int animationSpeed = 100;
  /**
   * 距离小于此值时直接滚动到目标位置
   */
  private final int minAnimationStep = 10;
  /**
   * 是否判断了横向竖向滑动，true为横向，false为竖向
   */
  private Boolean swipeDirection;

  /**
   * False from the moment a menu starts opening until a close animation reaches 0.
   */
  private boolean swipeEnabled = true;
  
  public boolean isSwipeEnabled(){
    return swipeEnabled;
  }
  
  public SwipeListView(Context context) {
    this(context, null);
  }

  public SwipeListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * 设置菜单长度
   * @param context
   * @param attrs
   * @param defStyle
   */
  public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
    // getDimension returns pixels; 150 is used when the attribute is absent.
    menuWidth = (int) tya.getDimension(0, 150);//设置默认值为150，以防没有进行设置
    tya.recycle();
  }

  /**
   *
   * 拦截父类ListView的onInterceptTouchEvent方法，防止拦截掉点击事件
   * @param event
   * @return
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean re;
    // Swipe handling runs only while userTabSelected is true.
    if(!NoticeListActivity.userTabSelected){
    	re =super.onInterceptTouchEvent(event);
        return re;
    }
    float x, y;
     x = event.getX();
    y = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        //每次down开始判断横向竖向滑动
        swipeDirection = null;
        this.downX = x;
        this.downY = y;
        // pointToPosition gives an adapter position, so the first visible position is subtracted
        // to get the child index; a touch outside any row leaves previousView and currentView
        // unchanged.
        int position = pointToPosition((int) this.downX, (int) this.downY);
        if(position >= 0) {
          View view = getChildAt(position - getFirstVisiblePosition());
          previousView = currentView;
          currentView = view;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = x - this.downX;
        float dy = y - this.downY;
        // Intercepting only after at least 5 px of movement on both axes sends the rest of the
        // gesture to this list's onTouchEvent instead of the row.
        if(Math.abs(dx) >= 5f && Math.abs(dy) >= 5f) {
          LoggerUtil.debug("touch", "ACTION_MOVE\u2014\u2014\u2014\u3009return true");
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if(menuOpen) {//菜单开放状态进行的操作
          //说明：当上一个item菜单开放，当前的view不是上一个view或点击位置越过菜单边缘，关闭上一个view
          if(previousView != currentView || isPastMenuEdge(x)){
            closeMenu(previousView);
          }
        }
        break;
    }
    re = super.onInterceptTouchEvent(event);
    LoggerUtil.debug("touch", event.getAction()+" return "+re);
    return re;
  }

  /**
   * downX点击位置是否越过菜单边缘
   * @param downX
   * @return
   */
  private boolean isPastMenuEdge(float downX) {
    // True when x lies left of the menu strip at the right edge.
    return downX < getWidth() -  menuWidth;
  }

  /**
   * 判断水平滑动还是竖向滑动
   * @param dx
   * @param dy
   * @return
   */
  private boolean resolveSwipeDirection(float dx, float dy) {
    // A direction is fixed only when one axis moved over 30 px and more than twice the other. dx
    // -40, dy 10 is horizontal; dx -40, dy 25 stays undecided, and false lets the move fall
    // through to ListView.
    if(Math.abs(dx) > 30 && Math.abs(dx) > Math.abs(dy) * 2) {
      swipeDirection = true;
      return true;
    } else if(Math.abs(dy) > 30 && Math.abs(dy) > Math.abs(dx) * 2) {
      swipeDirection = false;
      return true;
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean re = true;
	if(!NoticeListActivity.userTabSelected){
		re=super.onTouchEvent(event);
		return re;
	}
	
    float x = event.getX();
    float y = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_MOVE:
        if(currentView != null) {
          float dx = x - downX;
          float dy = y - downY;
          //当swipeDirection为null时，本次down到move中还未确定是水平还是竖向滑动
          if(swipeDirection == null) {
            if(!resolveSwipeDirection(dx, dy)) {
              break;
            }
          }
          //是否水平滑动
          if(swipeDirection) {
            //说明：上一次打开菜单的不等这一次点击的，先把打开的菜单关闭，再处理本次滑动
            if(menuOpen && previousView != currentView) {
              closeMenu(previousView);
            }
            // On the row whose menu is open, the drag starts from the open position: with
            // menuWidth 150, a 50 px drag right gives dx -100 and scrollX 100.
            if(menuOpen && previousView == currentView) {
              dx -=  menuWidth;
            }
            // Offsets outside (-menuWidth, 0) are not applied, so the row never scrolls right of
            // its rest position or past the menu width, but the move is still consumed.
            if(dx < 0 && dx > - menuWidth){
            	currentView.scrollTo((int) -dx, 0);
            }
            return true;
          } else {
            //竖滑时关闭已打开的菜单
            if(menuOpen){
              closeMenu(previousView);
            }
          }
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // An open menu on another row, or after a non-horizontal gesture, is closed first; a
        // horizontal swipe on the open row is settled below by a single open or close.
        if(menuOpen && !(swipeDirection != null && swipeDirection && previousView == currentView)) {
          closeMenu(previousView);
        }
        // Pressed state is cleared so the row does not stay highlighted after the gesture.
        clearPressedState();
        if(swipeDirection != null && swipeDirection) { //进行滑动并且为水平滑动
          float dx = downX - x;
          // Leftward travel over half the menu width opens it: with menuWidth 150 (half 75), a
          // release 80 px left of the down point opens and 60 px closes.
          if(dx > (menuWidth/2)) {
            openMenu(currentView);
          } else {
            closeMenu(currentView);
          }
          return true;
        }
        break;
    }

    re = super.onTouchEvent(event);
    return re;
  }

  /**
   * 清除子选项的按下状态
   */
  private void clearPressedState() {
    if(currentView != null) {
      currentView.setPressed(false);
      setPressed(false);
      refreshDrawableState();
    }
  }

  /**
   * 打开菜单
   * @param view
   */
  private void openMenu(View view) {
    // A new handler per animation gives it fresh step and animating state; it is bound to the
    // calling thread's looper, which is the UI thread for touch events.
    Message ani = new SwipeAnimHandler().obtainMessage();
    ani.obj = view;
    ani.arg1 = view.getScrollX();
    ani.arg2 = menuWidth;
    ani.sendToTarget();
    // menuOpen and swipeEnabled change at once, before the animation runs.
    menuOpen = true;
    swipeEnabled = false;
  }

  /**
   * 关闭菜单
   * @param view
   */
  private void closeMenu(View view) {
    // Nothing happens until a row has been touched; the animation targets the view passed in,
    // which may be previousView.
    if(currentView != null) {
      Message ani = new SwipeAnimHandler().obtainMessage();
      ani.obj = view;
      ani.arg1 = view.getScrollX();
      ani.arg2 = 0;
      ani.sendToTarget();
      menuOpen = false;
    }
  }

  /**
   * 实现做菜单滑动动画,当菜单打开或者关闭时启用此方法
   */
  class SwipeAnimHandler extends Handler {
    View targetView;
    int step = 0;
    int currentX;
    int targetX;
    private boolean animating = false;

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if(step == 0) {
        if(animating) {
          return;
        } else {
          animating = true;
        }
        targetView = (View) msg.obj;
        currentX = msg.arg1;
        targetX = msg.arg2;
        // The step is a tenth of the distance, truncated to an int: from 0 to 150 it is 15, so the
        // row moves in 15 px ticks.
        step = (int) ((targetX - currentX) * 10 * 1.0 / animationSpeed);
        if(step < 0 && step > -1) {
          step = -1;
        } else if(step > 0 && step < 1) {
          step = 1;
        }
        // Distances under 10 px jump straight to the target, which also means the step computed
        // above is never 0 once ticking starts.
        if(Math.abs(targetX - currentX) < minAnimationStep) {
          targetView.scrollTo(targetX, 0);
          finishAnimation();
          return;
        }
      }
      currentX += step;
      // Overshoot is clamped: for 0 to 150, the eleventh tick reaches 165, is set back to 150 and
      // ends the animation.
      boolean stopAnimation = (step > 0 && currentX > targetX) || (step < 0 && currentX < targetX);
      if (stopAnimation) {
        currentX = targetX;
      }
      targetView.scrollTo(currentX, 0);
      SwipeListView.this.invalidate();
      if(!stopAnimation) {
        // Each later tick is an empty message; step is then non-zero, so the set-up block is
        // skipped and the saved target is kept.
        sendEmptyMessageDelayed(0,10);
      } else {
        finishAnimation();
      }
    }

    private void finishAnimation() {
      animating = false;
      step = 0;
      // Only a finished close re-enables swiping.
      if(targetX == 0) {
        swipeEnabled = true;
      }
    }
  }

  /**
   * 设置菜单宽度，可以调用此方法设置
   * @param width
   */
  public void setMenuWidth(int width){
    menuWidth = width;
  }

  /**
   * 关闭当前item的菜单
   */
  public void closeCurrentMenu() {
    if(currentView!= null){
      closeMenu(currentView);
    }
  }

  /**
   * 设置listView滚动的监听
   * @param l
   * @param scrollListener
   */
  public void setListViewScrollListener(ListView l, AbsListView.OnScrollListener scrollListener){
    // The listener is set on the list passed in, not necessarily on this one.
    l.setOnScrollListener(scrollListener);
  }
}
