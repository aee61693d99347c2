/*
 * Shows the voice refresh view's voice window for any message it receives, whatever its what
 * value, and does nothing while voiceHelper is null. It uses the no-argument Handler constructor,
 * so messages run on the looper of the thread that built it.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * 显示语音窗口的消息处理
 */
class VoiceRefreshHandler extends Handler
{
	private final VoiceRefreshView	view;

	/**
	 * @param voiceRefreshView
	 */
	VoiceRefreshHandler(VoiceRefreshView voiceRefreshView)
	{
		this.view = voiceRefreshView;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// 显示语音窗口
		if (view.voiceHelper != null)
		{
			view.voiceHelper.show();
		}
		
	}
}
