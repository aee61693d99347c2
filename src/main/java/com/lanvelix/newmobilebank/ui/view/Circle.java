/*
 * Fills a circle in one color, black until setColor changes it and triggers a redraw.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义圆
 * 
 */
public class Circle extends View {

    /**
     * Read on each onDraw; setColor is the only method here that changes it.
     */
    int color = Color.BLACK;
    Paint paint = new Paint();

    /**
     * 构造
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public Circle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
    }

    /**
     * 构造
     * 
     * @param context
     * @param attrs
     */
    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    /**
     * 构造
     * 
     * @param context
     */
    public Circle(Context context) {
        super(context);
        paint.setAntiAlias(true);
    }

    /**
     * 设置颜色
     * 
     * @param color 颜色
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius and both centre coordinates come from the width alone, so the circle fits
        // only when the height is at least the width; width / 2 is integer division, so a width of
        // 41 gives 20.
        float halfWidth = this.getWidth() / 2;
        paint.setColor(color);
        canvas.drawCircle(halfWidth, halfWidth, halfWidth, paint);
    }
}
