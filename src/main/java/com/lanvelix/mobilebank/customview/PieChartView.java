package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.newmobilebank.bean.PieItem;

import java.util.ArrayList;

/**
 * 资产/负债环形饼图：各项按占比画成扇环，选中项沿其中线向外分离 separateDistence，
 * 并旋转到 rotateWhere 指定的位置（0 右、1 下、2 左、3 上）。点击扇环选中该项并回调监听器。
 */
public class PieChartView extends View {

	/** 各项默认颜色，按项的 index 取模使用 */
	public static String[] DEFAULT_ITEMS_COLORS = { "#FF6B6B", "#FFB347", "#FFD93D", "#6BCB77", "#4D96FF",
			"#9B72CF", "#F473B9", "#3FC1C9", "#A0A0A0", "#C8C8C8" };

	private final ArrayList<Double> itemValues = new ArrayList<Double>();
	private final ArrayList<Float> itemPercents = new ArrayList<Float>();
	private final ArrayList<Integer> itemColorIndexes = new ArrayList<Integer>();
	private final ArrayList<String> itemNames = new ArrayList<String>();

	/** 各项的起始角与扫过角（未旋转时，从 0 度顺时针） */
	private float[] startDegrees = new float[0];
	private float[] sweepDegrees = new float[0];

	private int radius = 200;
	private float innerRadius = 0f;
	private float separateDistance = 0f;
	private int strokeWidth = 0;
	private int strokeColor = Color.BLACK;
	private int rotateWhere = 0;
	private boolean animEnabled = false;
	private float rotateSpeed = 2.0f;

	/** 当前整体旋转角与目标旋转角 */
	private float rotation = 0f;
	private float targetRotation = 0f;
	private int selectedIndex = -1;

	private OnPieChartItemSelectedLinstener itemSelectedListener;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private final Runnable rotateRunnable = new Runnable() {
		@Override
		public void run() {
			float diff = targetRotation - rotation;
			if (Math.abs(diff) <= rotateSpeed) {
				rotation = targetRotation;
			} else {
				rotation += Math.signum(diff) * rotateSpeed;
				postDelayed(this, 10);
			}
			invalidate();
		}
	};

	public PieChartView(Context context) {
		super(context);
		init();
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		itemPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
		holePaint.setStyle(Paint.Style.FILL);
		holePaint.setColor(Color.WHITE);
	}

	public void setAnimEnabled(boolean animEnabled) {
		this.animEnabled = animEnabled;
	}

	public void setRotateSpeed(float rotateSpeed) {
		this.rotateSpeed = rotateSpeed > 0 ? rotateSpeed : 1f;
	}

	public void setRaduis(int radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	public void setInnerRadiu(float innerRadius) {
		this.innerRadius = innerRadius;
		invalidate();
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	public void setStrokeColor(String color) {
		this.strokeColor = Color.parseColor(color);
		invalidate();
	}

	public void setRotateWhere(int rotateWhere) {
		this.rotateWhere = rotateWhere;
	}

	public void setSeparateDistence(float separateDistance) {
		this.separateDistance = separateDistance;
		invalidate();
	}

	public void setOnItemSelectedListener(OnPieChartItemSelectedLinstener listener) {
		itemSelectedListener = listener;
	}

	/**
	 * 总额：大于 0 时各项占比按 数值/总额 计算
	 */
	public void setTotal(float total) {
		if (total > 0) {
			for (int i = 0; i < itemValues.size(); i++) {
				itemPercents.set(i, (float) (itemValues.get(i) * 100 / total));
			}
			computeDegrees();
		}
	}

	/**
	 * 按饼图数据设置各项：数值取 value，占比取 per（百分数），颜色取 index
	 */
	public void setItemsSizes(ArrayList<PieItem> items) {
		clearItems();
		for (PieItem item : items) {
			itemValues.add(parseNumber(item.getValue()));
			itemPercents.add((float) parseNumber(item.getPer()));
			itemColorIndexes.add(item.getIndex());
			itemNames.add(item.getName());
		}
		computeDegrees();
	}

	/**
	 * 按数值与占比（百分数）设置各项，颜色按位置
	 */
	public void setItemsSizes(ArrayList<Double> values, ArrayList<Float> percents) {
		clearItems();
		for (int i = 0; i < values.size(); i++) {
			itemValues.add(values.get(i));
			itemPercents.add(i < percents.size() ? percents.get(i) : 0f);
			itemColorIndexes.add(i);
			itemNames.add(DEFAULT_ITEMS_COLORS[i % DEFAULT_ITEMS_COLORS.length]);
		}
		computeDegrees();
	}

	private void clearItems() {
		itemValues.clear();
		itemPercents.clear();
		itemColorIndexes.clear();
		itemNames.clear();
		selectedIndex = -1;
	}

	private static double parseNumber(String text) {
		if (text == null) {
			return 0;
		}
		String s = text.replace(",", "").replace("%", "").trim();
		if (s.length() == 0) {
			return 0;
		}
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 各项扫过角按占比分配，占比之和为 0 时按数值分配 */
	private void computeDegrees() {
		int n = itemPercents.size();
		startDegrees = new float[n];
		sweepDegrees = new float[n];
		double sum = 0;
		for (Float p : itemPercents) {
			sum += Math.abs(p);
		}
		boolean byValue = sum <= 0;
		if (byValue) {
			for (Double v : itemValues) {
				sum += Math.abs(v);
			}
		}
		float start = 0f;
		for (int i = 0; i < n; i++) {
			double part = byValue ? Math.abs(itemValues.get(i)) : Math.abs(itemPercents.get(i));
			sweepDegrees[i] = sum > 0 ? (float) (part * 360 / sum) : 0f;
			startDegrees[i] = start;
			start += sweepDegrees[i];
		}
		invalidate();
	}

	/**
	 * 选中第 position 项并把它转到 rotateWhere 所指的位置
	 * 
	 * @param anim 是否转动过去
	 * @param notify 是否回调监听器
	 */
	public void setShowItem(int position, boolean anim, boolean notify) {
		selectItem(position, anim, notify, false);
	}

	private void selectItem(int position, boolean anim, boolean notify, boolean byUser) {
		if (position < 0 || position >= sweepDegrees.length) {
			return;
		}
		selectedIndex = position;
		float middle = startDegrees[position] + sweepDegrees[position] / 2f;
		float target = rotateWhere * 90f - middle;
		// 取与当前角度最近的等价角，转动最短的路
		while (target - rotation > 180f) {
			target -= 360f;
		}
		while (target - rotation < -180f) {
			target += 360f;
		}
		targetRotation = target;
		removeCallbacks(rotateRunnable);
		if (anim && animEnabled) {
			post(rotateRunnable);
		} else {
			rotation = targetRotation;
			invalidate();
		}
		if (notify && itemSelectedListener != null) {
			itemSelectedListener.onPieChartItemSelected(this, position, itemNames.get(position),
					itemValues.get(position), itemPercents.get(position), byUser, startDegrees[position]);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (2 * (radius + separateDistance + strokeWidth));
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	private float getOuterRadius() {
		float available = Math.min(getWidth(), getHeight()) / 2f - separateDistance - strokeWidth;
		return Math.min(radius, Math.max(available, 0f));
	}

	private float getHoleRadius() {
		return Math.min(innerRadius, getOuterRadius() / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float outer = getOuterRadius();
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(strokeWidth);
		for (int i = 0; i < sweepDegrees.length; i++) {
			if (sweepDegrees[i] <= 0) {
				continue;
			}
			float start = startDegrees[i] + rotation;
			float dx = 0f, dy = 0f;
			if (i == selectedIndex) {
				double mid = Math.toRadians(start + sweepDegrees[i] / 2f);
				dx = (float) (Math.cos(mid) * separateDistance);
				dy = (float) (Math.sin(mid) * separateDistance);
			}
			oval.set(cx + dx - outer, cy + dy - outer, cx + dx + outer, cy + dy + outer);
			itemPaint.setColor(Color.parseColor(DEFAULT_ITEMS_COLORS[Math.abs(itemColorIndexes.get(i)) % DEFAULT_ITEMS_COLORS.length]));
			canvas.drawArc(oval, start, sweepDegrees[i], true, itemPaint);
			if (strokeWidth > 0) {
				canvas.drawArc(oval, start, sweepDegrees[i], true, strokePaint);
			}
		}
		// 中间挖空成环，洞至多占半径的一半，各项的扇环才看得见
		if (innerRadius > 0) {
			canvas.drawCircle(cx, cy, getHoleRadius(), holePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - getWidth() / 2f;
			float dy = event.getY() - getHeight() / 2f;
			double distance = Math.sqrt(dx * dx + dy * dy);
			if (distance < getHoleRadius() || distance > getOuterRadius() + separateDistance) {
				return true;
			}
			float degree = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotation;
			degree = ((degree % 360f) + 360f) % 360f;
			for (int i = 0; i < sweepDegrees.length; i++) {
				if (degree >= startDegrees[i] && degree < startDegrees[i] + sweepDegrees[i]) {
					selectItem(i, true, true, true);
					break;
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
