package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的 A–Z 字母索引条：手指按下或滑过某个字母时回调 LetterIndexListener，并在提示框中显示该字母
 */
public class LetterTextView extends View {

	/** 字母选中回调，列表据此滚动到该字母的分组 */
	public interface LetterIndexListener {
		void scrollToLetter(char letter);
	}

	static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private LetterIndexListener letterIndexListener;
	/** 触摸时居中显示当前字母的提示框 */
	private TextView dialogView;
	/** 当前按住的字母序号，-1 表示没有 */
	private int choose = -1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LetterTextView(Context context) {
		super(context);
	}

	public LetterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLetterIndexListener(LetterIndexListener listener) {
		letterIndexListener = listener;
	}

	public void setDialogView(TextView dialogView) {
		this.dialogView = dialogView;
	}

	/** 纵坐标 y 处的字母序号，超出上下边界时取首尾字母 */
	int letterIndexAt(float y) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0) {
			return -1;
		}
		int index = (int) ((y - getPaddingTop()) / height * LETTERS.length);
		return Math.max(0, Math.min(LETTERS.length - 1, index));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float itemHeight = (float) height / LETTERS.length;
		paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float x = getWidth() / 2f;
			float y = getPaddingTop() + itemHeight * i + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(String.valueOf(LETTERS[i]), x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = letterIndexAt(event.getY());
			if (index >= 0 && index != choose) {
				choose = index;
				if (letterIndexListener != null) {
					letterIndexListener.scrollToLetter(LETTERS[index]);
				}
				if (dialogView != null) {
					dialogView.setText(String.valueOf(LETTERS[index]));
					dialogView.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (dialogView != null) {
				dialogView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
