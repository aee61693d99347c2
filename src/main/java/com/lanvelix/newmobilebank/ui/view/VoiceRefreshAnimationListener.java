/*
 * Drives a voice refresh view from its animation's events. The start calls the view's callback.
 * When the animation ends it calls collapseUnless(false), shows the voice window if a helper
 * exists, and then either notifies the callback or, without one, clears the anchor view's
 * animation and requests a new layout.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.view.animation.Animation;

/**
 * 语音刷新视图的动画监听
 */
class VoiceRefreshAnimationListener implements Animation.AnimationListener
{
	private final VoiceRefreshView	view;

	/**
	 * @param voiceRefreshView
	 */
	VoiceRefreshAnimationListener(VoiceRefreshView voiceRefreshView)
	{
		this.view = voiceRefreshView;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		if (view.callback != null)
		{
			view.callback.onStart();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		view.collapseUnless(false);

		if (view.voiceHelper != null)
		{
			// 显示语音窗口
			view.voiceHelper.show();
		}

		if (view.callback != null)
		{
			view.callback.onEnd();
		}
		else
		{
			// Without a callback, this branch alone detaches the finished animation from the
			// anchor view and forces a re-layout.
			view.anchorView.clearAnimation();
			view.anchorView.requestLayout();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

}
