/*
 * Abstract FrameLayout base for calendar screens that turns touches into pinch or horizontal swipe
 * events and sets up the shared title bar. onInterceptTouchEvent records the down position and
 * flags input with two or more pointers. onTouchEvent then either feeds the event to the scale
 * detector, whose onScaleEnd passes a zoom direction to the subclass's onScaleDirection, or, on a
 * single-pointer up, compares the up and down positions to call the SwipeListener. Subclasses hook
 * in through onTouchPrepare and interceptTouch.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvelix.mobilebank.customview.CalendarTitleLayout;
import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.common.util.CalendarUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.TaskExecutor;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

/**
 * 
 * <pre>
 * 
 * 日历基础抽象父类,完成日历公共组件及通用方法
 * </pre>
 * 
 */
public abstract class CalendarBaseLayout extends FrameLayout implements
		ScaleGestureDetector.OnScaleGestureListener
{
	/** 所在的activity */
	protected Activity activity;

	/** 计时器器 */
	protected ImageView clockView;

	/** 缩放手势探测器 */
	protected ScaleGestureDetector scaleDetector = new ScaleGestureDetector(
			getContext(), this);

	/** 滑动监听 */
	protected SwipeListener listener = null;

	/** 进行图形动画显示队列 */
	protected TaskExecutor executor = new TaskExecutor();

	/** tag */
	static final String TAG = CalendarBaseLayout.class.getSimpleName();

	/** 当前时间 */
	protected final CalendarUtil.Time time = new CalendarUtil.Time();

	/** 起始缩放Span */
	float startSpan = 0;

	/** 结束缩放Span */
	float endSpan = 0;

	/** 日历项 */
	protected ArrayList<CalendarItemBean> calendarItems;

	public CalendarBaseLayout(Context context)
	{
		// super(context) runs before the field initializers, so getContext() in the scaleDetector
		// initializer already returns this context.
		super(context);
	}

	/**
	 * 
	 * 控件初始化
	 * 
	 * @param view
	 */
	protected final void initView(final View view)
	{
		clockView = (ImageView) view.findViewById(R.id.calendar_month_clock);

		// The title is looked up on this layout, not in the passed view, so it must already be
		// inside this layout when initView runs.
		CalendarTitleLayout title = (CalendarTitleLayout) findViewById(R.id.commontitle_calendar_month);

		// 将设置按钮挪到title上
		title.setTile(R.string.financialmanager_calendar,
				new CloseClickListener(this), R.drawable.logoset,
				new CalendarSettingClickListener(this));
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		LoggerUtil.debug(TAG, "onScale...");
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		// Saved so that onScaleEnd can compare it with the final span.
		startSpan = detector.getCurrentSpan();
		LoggerUtil.debug(TAG, "onScaleBegin...");
		return true;
	}

	/** 多点触摸标识 */
	private boolean multiTouch = false;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = true;

		if (event.getPointerCount() >= 2)
		{
			multiTouch = true;
		}
		if (multiTouch)
		{
			// The flag is cleared on every event, so the next single-pointer event takes the swipe
			// path unless it again has two pointers or interception sets the flag.
			multiTouch = false;
			result = scaleDetector.onTouchEvent(event);
		}
		else
		{
			onTouchPrepare(event);// 准备

			// getAction() is compared unmasked, so only the final ACTION_UP matches; secondary
			// pointer ups carry other values.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_UP:
					float endX = event.getX();

					// A swipe needs vertical drift under 350 px and horizontal travel over 350 px;
					// for down (100, 500) and up (520, 600) the drift is 100 and the travel 420,
					// so onSwipeRight fires.
					float delta = Math.abs(event.getY() - downY);
					if (delta < 350)
					{
						LoggerUtil.debug("------scaleActionView---->",
								" ++++++++++  左滑  或者 右滑了   -----》");

						if (endX - downX > 350)
						{
							if (listener != null)
							{
								listener.onSwipeRight();
							}
						}

						if (downX - endX > 350)
						{
							if (listener != null)
							{
								listener.onSwipeLeft();
							}
						}
					}
					break;
				default:
					break;
			}
		}
		return result;
	}

	/** 触摸事件之前准备事件,默认不进行任何操作 */
	protected void onTouchPrepare(MotionEvent event)
	{

	}

	/** 按下位置x */
	protected float downX = -1;

	/** 按下位置y */
	protected float downY = -1;

	/**
	 * 
	 * 拦截事件处理逻辑
	 * 
	 * @param ev
	 */
	protected boolean interceptTouch(MotionEvent ev)
	{
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Stays true when two or more pointers are down, so those events are taken from the
		// children and reach onTouchEvent and the scale detector.
		boolean result = true;
		if (event.getPointerCount() >= 2)
		{
			multiTouch = true;
		}
		else
		{
			multiTouch = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// This down position is the one the swipe test in onTouchEvent reads.
				downX = event.getX();
				downY = event.getY();
			}
			if (!interceptTouch(event))
			{
				result = super.onInterceptTouchEvent(event);
			}
		}

		return result;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		endSpan = detector.getCurrentSpan();

		// Equal spans count as zoom in: a start of 200 and an end of 320 give 1, an end of 150
		// gives 0.
		if (endSpan >= startSpan)
		{
			onScaleDirection(1);
		}
		else
		{
			onScaleDirection(0);
		}
		LoggerUtil.debug(TAG, "onScaleEnd...");
	}

	/**
	 * 
	 * 放大缩小动画请求，调用或者覆盖此方法
	 * 
	 * @param type 0-缩小，1-放大
	 */
	protected abstract void onScaleDirection(int type);

	/* *******************************工具方法**************************** */
	/**
	 * 
	 * 切换界面动画
	 * 
	 * @param cIntent
	 * @param curActivity
	 * @param type -1-默认动画，0-进入，1-退出，其他-无动画
	 */
	protected void startActivityWithAnim(Intent cIntent, Activity curActivity,
			int type)
	{
		int enterAnim = R.anim.slide_enter_in;
		int exitAnim = 0;

		// Type -1 keeps the system's default transition; 1 and 0 pair slide_enter_in with a
		// matching exit animation, and any other value passes 0 for both, which turns the
		// transition off.
		if (type == -1)
		{
			curActivity.startActivity(cIntent);
		}

		else
		{
			if (type == 1)
			{
				exitAnim = R.anim.slide_exit_out;
			}
			else if (type == 0)
			{
				exitAnim = R.anim.slide_exit_in;
			}
			else
			{
				enterAnim = 0;
			}
			curActivity.startActivity(cIntent);
			// overridePendingTransition only applies when called right after startActivity, so
			// these two calls must stay in this order.
			curActivity.overridePendingTransition(enterAnim, exitAnim);
		}
	}

	/**
	 * <pre>
	 * 左右滑动事件回调接口，用来响应日历界面的左右滑动事件处理
	 * </pre>
	 * 
	 */
	public interface SwipeListener
	{
		void onSwipeRight();

		void onSwipeLeft();
	}
}
