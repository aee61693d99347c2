/*
 * Background loop that slides the voice search box back up. It posts message 4 every 8 ms while
 * stepReady is true, until the handler sets slideFinished. The slide starts from the current
 * padding, because no starting position is set.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.SystemClock;

/**
 * 语音搜索框上滑收起
 */
class VoiceSlideOutTask implements Runnable
{
	private final MyVoiceServiceView view;

	/**
	 * @param voiceServiceView
	 */
	VoiceSlideOutTask(MyVoiceServiceView voiceServiceView)
	{
		this.view = voiceServiceView;
	}

	@Override
	public void run()
	{
		SystemClock.sleep(100);

		// 滑动页面
		while (!view.slideFinished)
		{
			if (view.stepReady)
			{
				SystemClock.sleep(8);
				view.slideHandler.sendEmptyMessage(4);
			}
		}
	}

}
