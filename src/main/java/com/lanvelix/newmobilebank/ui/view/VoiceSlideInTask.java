/*
 * Background loop that slides the voice search box down and then shows the voice view. Message 3
 * sets the starting padding, and after a 100 ms pause message 1 is posted every 8 ms while
 * stepReady is true, until the handler sets slideFinished. Message 2 then swaps the content for
 * the voice view.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.SystemClock;

/**
 * 语音搜索框下滑后显示语音View
 */
class VoiceSlideInTask implements Runnable
{
	private final MyVoiceServiceView	view;

	/**
	 * @param voiceServiceView
	 */
	VoiceSlideInTask(MyVoiceServiceView voiceServiceView)
	{
		this.view = voiceServiceView;
	}

	@Override
	public void run()
	{
		// 设置起始位置
		view.slideHandler.sendEmptyMessage(3);
		SystemClock.sleep(100);

		// 滑动页面
		while (!view.slideFinished)
		{
			// slideFinished must be false before this task runs, or the loop is skipped at once;
			// steps are posted only while the handler leaves stepReady true.
			if (view.stepReady)
			{
				SystemClock.sleep(8);
				view.slideHandler.sendEmptyMessage(1);
			}
		}

		// 去掉所有View，显示语音View
		view.slideHandler.sendEmptyMessage(2);
	}
}
