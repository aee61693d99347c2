/*
 * Background loop that shows the voice view first (message 2) and then slides the search box down
 * from the starting padding that message 3 sets. After a 50 ms pause it posts message 1 every 10
 * ms while stepReady is true, until slideFinished is set.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.SystemClock;

/**
 * 先显示语音View，再下滑语音搜索框
 */
class VoiceSlideStartTask implements Runnable
{
	private final MyVoiceServiceView	view;

	/**
	 * @param voiceServiceView
	 */
	VoiceSlideStartTask(MyVoiceServiceView voiceServiceView)
	{
		this.view = voiceServiceView;
	}

	@Override
	public void run()
	{
		// 去掉所有View，显示语音View
		view.slideHandler.sendEmptyMessage(2);

		// 设置起始位置
		view.slideHandler.sendEmptyMessage(3);
		SystemClock.sleep(50);

		// 滑动页面
		while (!view.slideFinished)
		{
			if (view.stepReady)
			{
				SystemClock.sleep(10);
				view.slideHandler.sendEmptyMessage(1);
			}
		}
	}
}
