package com.lanvelix.newmobilebank.ui.view;

import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.newmobilebank.common.util.Util;

/**
 * 抽屉触摸事件
 * 
 */
class PanelTouchListener implements View.OnTouchListener
{
	private final Panel	panel;

	/**
	 * @param panel
	 */
	PanelTouchListener(Panel panel)
	{
		this.panel = panel;
	}

	/**
	 * 触摸事件
	 * 
	 * @param view
	 * @param event
	 * @return 动画进行中时返回true
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		boolean consumed = true;
		int action;

		// While the panel is animating, every touch is consumed. Otherwise this returns false and
		// the event passes on.
		if ( !this.panel.animating)
		{
			action = event.getAction();

			// 当点击的时候，如果抽屉在后面，就把抽屉拉到前面来
			if (action == MotionEvent.ACTION_DOWN)
			{
				// 置前抽屉
				if (this.panel.bringToFrontOnTouch)
				{
					this.panel.bringToFront();
				}

				// 统计数据
				Util.trackClickInfo("cl:leftcenterbar",
						"首页点击左中侧边栏事件");
			}

			// Only an UP not handled by the gesture detector starts the animation. Pending fling
			// and toggle frames are removed so no earlier frame stays queued. The first frame runs
			// one frame interval after the start.
			if ( !this.panel.gestureDetector.onTouchEvent(event)
					&& action == MotionEvent.ACTION_UP)
			{
				// 开始动画
				this.panel.animationStartTime = SystemClock.uptimeMillis();
				this.panel.nextAnimationTime = this.panel.animationStartTime
						+ Panel.FRAME_INTERVAL;
				this.panel.animating = true;
				this.panel.handler.removeMessages(Panel.MSG_FLING_FRAME);
				this.panel.handler.removeMessages(Panel.MSG_TOGGLE_FRAME);
				Message msg = this.panel.handler
						.obtainMessage(Panel.MSG_TOGGLE_FRAME);

				this.panel.handler.sendMessageAtTime(msg,
						this.panel.nextAnimationTime);
			}
			consumed = false;
		}
		return consumed;
	}

}
