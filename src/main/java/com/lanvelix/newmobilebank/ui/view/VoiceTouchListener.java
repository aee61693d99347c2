/*
 * Touch listener for the voice search box. Each event goes first to a delegate listener taken from
 * TouchBundle. A down records a click statistic, stops the parent from intercepting, sends message
 * 400 and, if triggering is allowed, starts VoiceStartTask on the short thread pool. An up or
 * cancel allows triggering again, calls onVoiceTouchUp and sends message 401.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.newmobilebank.bean.TouchBundle;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

/**
 * 语音搜索框的触摸事件
 */
class VoiceTouchListener implements View.OnTouchListener
{
	private final MyVoiceServiceView	view;

	/**
	 * 代理触摸事件
	 */
	View.OnTouchListener delegate;

	/**
	 * @param voiceServiceView
	 */
	VoiceTouchListener(MyVoiceServiceView voiceServiceView)
	{
		// The delegate is read from TouchBundle once, at construction.
		this.view = voiceServiceView;
		// 取得代理触摸事件
		this.delegate = TouchBundle.getInstance().getTouchListener();
	}

	@Override
	public boolean onTouch(View v, final MotionEvent event)
	{
		// 事件传递
		if (this.delegate != null)
		{
			// The delegate's return value is ignored, so this listener's own handling always runs
			// after it.
			this.delegate.onTouch(v, event); // 代理事件
		}
		switch (event.getAction())
		{
	
			case MotionEvent.ACTION_DOWN:

				// 统计数据
				Util.trackClickInfo("cl:voicesearch",
						"首页语音搜索事件");

				// 请求上级容器不要拦截触摸事件
				view.getParent().requestDisallowInterceptTouchEvent(
						true);
				view.handler.sendEmptyMessage(400);

				// 弹出语音View
				if (view.canTrigger)
				{
					// canTrigger is cleared before the task is submitted, so repeated downs before
					// an up or cancel start only one VoiceStartTask.
					view.canTrigger = false;

					ThreadManager.getShortPool().execute(
							view.new VoiceStartTask());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Up and cancel share this branch, so this line is logged for both.
				LoggerUtil.warn("MYVIEW", "MotionEvent.ACTION_CANCEL");
				// 可以再次触发
				view.canTrigger = true;

				view.onVoiceTouchUp();

				view.handler.sendEmptyMessage(401);
				break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
