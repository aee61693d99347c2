package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;

/**
 * 按住说话的语音按钮（选择页和首页的 ll_myview）：按下时通知所在页面的 handler 开始识别（消息 400，页面调用
 * SpeechUtil.startListening），同时顶部的语音面板下滑展开；松开时发 401 结束识别，面板上滑收起。
 */
public class MyVoiceServiceView extends LinearLayout {

	/** 语音识别开始、结束回调 */
	public interface OnRecognizeListener {
		void onRecognizeStart();

		void onRecognizeStop();
	}

	/** 语音面板完全收起时的高度（顶部内边距为 -slideHeight） */
	static int slideHeight;

	/** 所在页面的消息 handler，接收 400（按下）/401（松开） */
	Handler handler;
	/** 滑动动画的消息 handler */
	Handler slideHandler;

	/** 滑动的面板、面板里的提示内容和语音状态 */
	View slideView;
	View contentView;
	View voiceView;

	/** 当前面板顶部偏移 */
	int slideOffset;
	/** 上一步滑动已完成，可以发下一步 */
	volatile boolean stepReady = true;
	/** 本次滑动结束 */
	volatile boolean slideFinished = true;
	/** 可以触发一次新的按下 */
	boolean canTrigger = true;
	/** 面板已展开 */
	volatile boolean expanded = false;

	private boolean voiceEnabled = false;
	private OnRecognizeListener recognizeListener;
	private boolean notifyRecognize = false;
	private boolean recognizing = false;

	public MyVoiceServiceView(Context context) {
		super(context);
		init(context);
	}

	public MyVoiceServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		slideHeight = (int) (120 * density);
		slideHandler = new VoiceViewHandler(this);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);

		TextView hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		hint.setText("按住说话");
		hint.setTextColor(Color.GRAY);
		contentView = hint;

		TextView voice = new TextView(context);
		voice.setGravity(Gravity.CENTER);
		voice.setText("请说话…");
		voice.setTextColor(Color.BLUE);
		voice.setVisibility(View.GONE);
		voiceView = voice;

		int height = slideHeight;
		panel.addView(hint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		panel.addView(voice, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		panel.setPadding(0, -slideHeight, 0, 0);
		slideOffset = -slideHeight;
		slideView = panel;
		addView(panel, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		setOnTouchListener(new VoiceTouchListener(this));
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 是否响应按住说话 */
	public void setVoiceEnabled(boolean enabled) {
		voiceEnabled = enabled;
		setEnabled(enabled);
	}

	/**
	 * @param notify 为 true 时按下/松开回调 listener 的开始/结束识别
	 */
	public void setOnRecognizeListener(OnRecognizeListener listener, boolean notify) {
		recognizeListener = listener;
		notifyRecognize = notify;
	}

	/** 0：识别中；其他（-1）：空闲 */
	public void setRecognizeState(int state) {
		recognizing = state == 0;
		if (voiceView instanceof TextView) {
			((TextView) voiceView).setText(recognizing ? "正在识别…" : "请说话…");
		}
	}

	/**
	 * 按下后在线程池中运行：通知开始识别，显示语音面板并下滑展开
	 */
	class VoiceStartTask implements Runnable {
		@Override
		public void run() {
			if (!voiceEnabled || expanded) {
				return;
			}
			slideHandler.post(new Runnable() {
				@Override
				public void run() {
					if (notifyRecognize && recognizeListener != null) {
						recognizeListener.onRecognizeStart();
					}
				}
			});
			slideFinished = false;
			stepReady = true;
			new VoiceSlideStartTask(MyVoiceServiceView.this).run();
		}
	}

	/**
	 * 松开：面板上滑收起，通知结束识别
	 */
	void onVoiceTouchUp() {
		if (notifyRecognize && recognizeListener != null) {
			recognizeListener.onRecognizeStop();
		}
		if (!voiceEnabled) {
			return;
		}
		ThreadManager.getShortPool().execute(new Runnable() {
			@Override
			public void run() {
				// 等下滑结束再上滑
				while (!slideFinished) {
					Thread.yield();
				}
				if (expanded) {
					slideFinished = false;
					stepReady = true;
					new VoiceSlideOutTask(MyVoiceServiceView.this).run();
				}
			}
		});
	}

	/**
	 * 一次滑动结束（在主线程）：收起后恢复提示内容
	 */
	void onSlideFinished() {
		if (!expanded) {
			contentView.setVisibility(View.VISIBLE);
			voiceView.setVisibility(View.GONE);
		}
	}

	/**
	 * 立即收起面板，回到可按下状态
	 * 
	 * @param stopRecognize 同时把识别状态置为空闲
	 */
	public void reset(boolean stopRecognize) {
		slideFinished = true;
		stepReady = true;
		expanded = false;
		canTrigger = true;
		slideOffset = -slideHeight;
		slideView.setPadding(0, slideOffset, 0, 0);
		contentView.setVisibility(View.VISIBLE);
		voiceView.setVisibility(View.GONE);
		if (stopRecognize) {
			setRecognizeState(-1);
		}
	}
}
