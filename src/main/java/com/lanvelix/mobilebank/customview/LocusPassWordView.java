package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：手指依次划过 3×3 的点连成轨迹，点的序号（0-8，从左上按行）连成密码串。
 * 少于 MIN_LENGTH 个点或与已保存的手势不符时进入错误状态（轨迹变红），直到 clearPassword 或下一次按下。
 */
public class LocusPassWordView extends View {

	/** 手势完成或出错的回调 */
	public interface OnCompleteListener {
		/** 划出的手势密码 */
		void onComplete(String password);

		/** 点数不足，参数为已连的点数 */
		void onError(int count);
	}

	/** 保存手势密码的 SharedPreferences 文件名与键 */
	public static final String PREFS_NAME = "locus_password";
	public static final String PREFS_KEY = "password";

	/** 手势最少连接的点数 */
	public static final int MIN_LENGTH = 4;

	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_SELECTED = 0xFF3D8BE0;
	private static final int COLOR_ERROR = 0xFFE0463D;

	private final float[] pointX = new float[9];
	private final float[] pointY = new float[9];
	private float pointRadius;

	/** 已连接的点序号，按连接顺序 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private float moveX;
	private float moveY;
	private boolean drawing = false;
	private boolean errorState = false;
	private boolean touchEnabled = true;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private OnCompleteListener completeListener;

	public LocusPassWordView(Context context) {
		super(context);
		init();
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		circlePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		completeListener = listener;
	}

	/** 没有已保存的手势密码 */
	public boolean isPasswordEmpty() {
		String saved = getSavedPassword();
		return saved == null || saved.length() == 0;
	}

	private String getSavedPassword() {
		SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getString(PREFS_KEY, "");
	}

	/** 清除轨迹和错误状态，可以重新绘制 */
	public void clearPassword() {
		selected.clear();
		drawing = false;
		errorState = false;
		invalidate();
	}

	/** 禁止绘制（如错误次数过多被锁定） */
	public void disableTouch() {
		touchEnabled = false;
		clearPassword();
	}

	public boolean isErrorState() {
		return errorState;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 九宫格为正方形
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float size = Math.min(w, h);
		float cell = size / 3f;
		float left = (w - size) / 2f;
		float top = (h - size) / 2f;
		for (int i = 0; i < 9; i++) {
			pointX[i] = left + cell * (i % 3) + cell / 2f;
			pointY[i] = top + cell * (i / 3) + cell / 2f;
		}
		pointRadius = cell / 4f;
		circlePaint.setStrokeWidth(Math.max(2f, pointRadius / 8f));
		linePaint.setStrokeWidth(Math.max(3f, pointRadius / 4f));
	}

	/** 落点所在的点序号，不在任何点上时为 -1 */
	private int findPoint(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - pointX[i];
			float dy = y - pointY[i];
			if (dx * dx + dy * dy <= pointRadius * pointRadius) {
				return i;
			}
		}
		return -1;
	}

	private void addPoint(int index) {
		if (index < 0 || selected.contains(index)) {
			return;
		}
		if (!selected.isEmpty()) {
			// 跨过中间点时（同行、同列或对角相隔一个点）把中间点一并连上
			int last = selected.get(selected.size() - 1);
			int lr = last / 3, lc = last % 3, r = index / 3, c = index % 3;
			if ((lr + r) % 2 == 0 && (lc + c) % 2 == 0) {
				int middle = ((lr + r) / 2) * 3 + (lc + c) / 2;
				if (middle != last && middle != index && !selected.contains(middle)) {
					selected.add(middle);
				}
			}
		}
		selected.add(index);
	}

	/** 已连点序号组成的密码串 */
	private String toPassword() {
		StringBuilder sb = new StringBuilder();
		for (Integer i : selected) {
			sb.append(i);
		}
		return sb.toString();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPassword();
			drawing = true;
			addPoint(findPoint(x, y));
			moveX = x;
			moveY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				addPoint(findPoint(x, y));
				moveX = x;
				moveY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (drawing) {
				drawing = false;
				finishLocus();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			clearPassword();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** 一次手势结束：点数不足或与已保存手势不符进入错误状态，否则交出密码 */
	private void finishLocus() {
		if (selected.isEmpty()) {
			invalidate();
			return;
		}
		String password = toPassword();
		if (selected.size() < MIN_LENGTH) {
			errorState = true;
			invalidate();
			if (completeListener != null) {
				completeListener.onError(selected.size());
			}
			return;
		}
		if (!isPasswordEmpty() && !getSavedPassword().equals(password)) {
			errorState = true;
			invalidate();
			return;
		}
		invalidate();
		if (completeListener != null) {
			completeListener.onComplete(password);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int activeColor = errorState ? COLOR_ERROR : COLOR_SELECTED;
		// 连线
		if (!selected.isEmpty()) {
			linePaint.setColor(activeColor);
			for (int i = 1; i < selected.size(); i++) {
				int a = selected.get(i - 1);
				int b = selected.get(i);
				canvas.drawLine(pointX[a], pointY[a], pointX[b], pointY[b], linePaint);
			}
			if (drawing) {
				int last = selected.get(selected.size() - 1);
				canvas.drawLine(pointX[last], pointY[last], moveX, moveY, linePaint);
			}
		}
		// 九个点：选中的画外圈和实心圆心
		for (int i = 0; i < 9; i++) {
			boolean isSelected = selected.contains(i);
			circlePaint.setColor(isSelected ? activeColor : COLOR_NORMAL);
			circlePaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(pointX[i], pointY[i], pointRadius, circlePaint);
			if (isSelected) {
				circlePaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(pointX[i], pointY[i], pointRadius / 3f, circlePaint);
			}
		}
	}
}
