/*
 * Pull-down panel that reveals a voice layout above its other children and starts recognition when
 * pulled far enough. The voice layout is added as the first child and collapsed to height 0 after
 * the first layout, whose measured height becomes fullHeight. Unless touch is ignored or blocked,
 * dispatchTouchEvent feeds each event to handleTouch. Downward drags set the panel height through
 * setDragHeight; on release, startRecognition runs if canRelease was reached, otherwise the panel
 * collapses. Recognition is posted to delayHandler, and initVoiceHelper sets up the
 * VoiceSearchDialog that handles messages and supplies search text.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

public class VoiceRefreshView extends LinearLayout{

    public interface VoiceCallback {
        /**
         * 开始识别
         */
        void onStart();

        /**
         * 识别结束
         */
        void onEnd();
    }

    /**
     * 当前高度
     */
    int currentHeight;

    /**
     * 手指按下的坐标
     */
    float downY;
    /**
     * 完全展开后的高度
     */
    public int fullHeight;
    public LinearLayout voiceLayout;
    /**
     * Set once the drag exceeds twice fullHeight; checked on release to choose between recognition
     * and collapse.
     */
    boolean canRelease = false;

    /**
     * 是否跳过对触摸事件的处理
     */
    boolean touchIgnored = false;

    /**
     * 启动识别时使用的handler
     */
    Handler delayHandler;

    VoiceCallback callback;

    private boolean touchBlocked;

    private float downX;

    private Animation slideOutAnimation;

    /**
     * Static, so every instance shares it: set on any ACTION_DOWN and cleared only when
     * handleTouch sees the release, so it stays true if touch is ignored or blocked at that
     * moment.
     */
    public static boolean touchActive;

    /**
     * Makes the first-layout collapse run only once.
     */
    private boolean layoutDone = false;

    VoiceSearchDialog voiceHelper;

    View anchorView;

    public VoiceRefreshView(Context context) {
        super(context);
        // Each constructor creates the handler before initView, so it exists before any touch can
        // reach startRecognition.
        delayHandler = new VoiceRefreshHandler(this);
        initView();
    }

    public VoiceRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delayHandler = new VoiceRefreshHandler(this);
        initView();
    }

    public VoiceRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        delayHandler = new VoiceRefreshHandler(this);
        initView();
    }

    private void initView() {
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);
        slideOutAnimation.setDuration(500);
        // Inflated without a parent and added at index 0, so it sits above any children declared
        // in XML.
        voiceLayout = (LinearLayout) View.inflate(getContext(), R.layout.voice_layout, null);
        setOrientation(LinearLayout.VERTICAL);
        addView(voiceLayout, 0);
        slideOutAnimation.setAnimationListener(new VoiceRefreshAnimationListener(this));
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The voice layout has its real height at this point, so collapsing on the first changed
		// layout lets collapseUnless record that height as fullHeight.
		if (changed && !layoutDone) {
			layoutDone = true;
			// 收起来
			collapseUnless(false);
		}
	}

    /**
     * 参数为false时收起语音布局
     */
	public void collapseUnless(boolean keepExpanded) {
		if (!keepExpanded) {
			// fullHeight is read before the height is set to 0, and only while it is still 0, so
			// later collapses keep the first measured value.
			if (fullHeight == 0) {
				fullHeight = voiceLayout.getHeight();
			}
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voiceLayout.getLayoutParams();
			layoutParams.height = 0;
			currentHeight = 0;
			voiceLayout.setLayoutParams(layoutParams);
		}
		// canRelease is cleared even when the panel stays expanded.
		canRelease = false;
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only with exactly two children, so the header row at index 2 and the divider at
        // index 3 are added once; afterwards there are four children.
        if (getChildCount() > 1 && getChildCount() < 3) {
            Context mContext = getContext();
            LinearLayout headLayout = new LinearLayout(mContext);
            headLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            headLayout.setOrientation(LinearLayout.HORIZONTAL);
            headLayout.setBackgroundColor(Color.WHITE);
            headLayout.setGravity(Gravity.CENTER_VERTICAL);

            ImageView icon = new ImageView(mContext);
            // The icon is 56 dp square, converted to pixels; the 15 and 20 px margins are not
            // converted.
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(Util.dip2px(mContext, 56), Util.dip2px(mContext, 56));
            iconLayoutParams.leftMargin = 15;
            icon.setLayoutParams(iconLayoutParams);
            icon.setImageResource(R.drawable.icon_citic_people);

            TextView title = new TextView(mContext);
            title.setText("示例手机银行");
            title.setTextColor(Color.GRAY);
            title.setTextSize(18);
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleLayoutParams.leftMargin = 20;
            title.setLayoutParams(titleLayoutParams);

            headLayout.addView(icon);
            headLayout.addView(title);
            this.addView(headLayout, 2);

            View splitView = new View(mContext);
            LinearLayout.LayoutParams splitViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            splitView.setLayoutParams(splitViewLayoutParams);
            splitView.setBackgroundColor(Color.parseColor("#EFEFEF"));
            this.addView(splitView, 3);
        }
    }

    protected void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                updateDrag(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel with canRelease set starts recognition with the callback
                // already stored; otherwise the panel collapses.
                if (canRelease) {
                    startRecognition(callback);
                } else {
                    collapseUnless(false);
                }
                touchActive = false;
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchActive = true;
        }
        // With touchIgnored or touchBlocked, children still receive events normally; only the pull
        // handling is skipped.
        if (touchIgnored) {
            return super.dispatchTouchEvent(ev);
        }
        if (!touchBlocked) {
            handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updateDrag(MotionEvent event) {
        float currentSlideY = event.getRawY();
        float currentSlideX = event.getRawX();
        float yOffset = currentSlideY - downY;
        float xOffset = Math.abs(currentSlideX - downX);
        // Only a drag that moves down more than sideways, and by over 5 px, changes the height;
        // upward or mostly sideways moves leave it as it is.
        if (yOffset > xOffset && yOffset > 5f) {
            setDragHeight((int) (currentSlideY - downY));
        } else if (Math.abs(yOffset) > xOffset) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the panel has any height, touches are intercepted from the children.
        return shouldInterceptTouch() || super.onInterceptTouchEvent(ev);
    }

    public void blockTouch() {
        touchBlocked = true;
    }

    public void unblockTouch() {
        touchBlocked = false;
    }

    public void setDragHeight(int slideHeight) {
        // A pull upward with the panel closed is ignored; with the panel open, it clamps to 0 and
        // collapses the panel.
        if (slideHeight < 0 && currentHeight == 0)
            return;
        if (slideHeight < 0) {
            slideHeight = 0;
        }
        // Height is half the drag. With fullHeight 100, a 250 px drag gives height 125 and sets
        // canRelease, and a 150 px drag gives 75. Beyond 800 px the height stops growing, but
        // canRelease stays set.
        if (slideHeight > fullHeight * 2) {
            canRelease = true;
        } else {
            canRelease = false;
        }
        if (slideHeight <= fullHeight * 8) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voiceLayout.getLayoutParams();
            currentHeight = (slideHeight / 2);
            layoutParams.height = (currentHeight);
            LoggerUtil.e("test======", "currentlHeight = " + currentHeight);
            voiceLayout.setLayoutParams(layoutParams);
        }
    }

    public boolean isReadyToRelease() {
        return canRelease;
    }

    public boolean isExpanded() {
        return currentHeight > 0;
    }

    public boolean shouldInterceptTouch() {
        return isExpanded();
    }

    public void startRecognition(VoiceCallback callback) {
        this.callback = callback;
        // The panel is collapsed before the handler message is posted, and the message is sent
        // with zero delay.
        collapseUnless(false);
        delayHandler.sendMessageDelayed(delayHandler.obtainMessage(), 0);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void initVoiceHelper(Activity activity) {
        // Clears the textSearch and voiceResult extras on the activity's intent.
        voiceHelper = new VoiceSearchDialog(activity);
        Intent intent = activity.getIntent();
        intent.putExtra("textSearch", "");
        intent.putParcelableArrayListExtra("voiceResult", null);
    }

    public void dispatchMessage(Message msg) {
        if (voiceHelper != null) {
            // Messages are dropped until initVoiceHelper has run.
            voiceHelper.getHandler().handleMessage(msg);
        }
    }

    public String getVoiceResult() {
        String str = "";
        // Returns an empty string when no helper exists.
        if (voiceHelper != null)
            str = voiceHelper.consumeSearchText();
        return str;
    }


}
