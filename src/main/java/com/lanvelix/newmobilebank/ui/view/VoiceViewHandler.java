/*
 * Applies on the handler's thread the slide steps that the voice slide tasks post, by changing
 * slideView's top padding. Message 1 moves the padding down by 15 px and message 4 moves it up by
 * 15 px. Message 3 sets the starting padding and message 2 swaps the content view for the voice
 * view. Steps 1 and 4 clear stepReady while they work and set it again afterwards. At the end of a
 * slide they set slideFinished, which stops the posting loop, record expanded and call
 * onSlideFinished.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 语音搜索框滑动动画的消息处理
 */
class VoiceViewHandler extends Handler
{
    private final MyVoiceServiceView view;

    /**
     * @param voiceServiceView
     */
    VoiceViewHandler(MyVoiceServiceView voiceServiceView)
    {
        this.view = voiceServiceView;

    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // 下滑

                view.slideOffset = view.slideView.getPaddingTop();
                view.stepReady = false;
                view.slideOffset = view.slideOffset + 15;
                // The slide ends when the padding passes 0 or comes within 10 of it: -40 becomes
                // -25 and continues, while -20 becomes -5 and is clamped to 0.
                if (view.slideOffset > 0 || Math.abs(view.slideOffset) < 10)
                {
                    view.slideOffset = 0;

                    view.slideFinished = true;
                    view.expanded = true;

                    view.onSlideFinished();
                }
                view.slideView.setPadding(0, view.slideOffset, 0, 0);
                view.stepReady = true;
                break;
            case 2:
                view.contentView.setVisibility(View.GONE);
                view.voiceView.setVisibility(View.VISIBLE);
                break;
            case 3:
                view.slideView.setPadding(0,
                        -MyVoiceServiceView.slideHeight + 150, 0, 0);
                break;
            case 4:
                // 上滑
                view.stepReady = false;
                view.slideOffset = view.slideView.getPaddingTop();
                view.slideOffset = view.slideOffset - 15;
                // For a slideHeight of 300, a padding of -290 becomes -305, which meets the limit
                // and is clamped to exactly -300.
                if (Math.abs(view.slideOffset) >= MyVoiceServiceView.slideHeight)
                {
                    view.slideOffset = -MyVoiceServiceView.slideHeight;

                    view.slideFinished = true;
                    view.expanded = false;
                    view.onSlideFinished();

                    view.slideView.setVisibility(View.VISIBLE);
                }
                view.slideView.setPadding(0, view.slideOffset, 0, 0);
                view.stepReady = true;
                break;
            default:
                break;
        }
    }
}
