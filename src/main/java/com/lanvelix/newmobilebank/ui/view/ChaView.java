/*
 * Draws a red disc with a white cross over it, at fixed pixel coordinates near the view's top-left
 * corner.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ChaView extends View {

    Paint paint = new Paint();
    int left;
    int right;
    int top;
    int bottom;
    final int radius = 35;

    /**
     * 构造
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ChaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * 构造
     * 
     * @param context
     * @param attrs
     */
    public ChaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 构造
     * 
     * @param context
     */
    public ChaView(Context context) {
        super(context);
        initPaint();
    }

    /** 初始化画笔 */
    private void initPaint() {
        // These are read in the constructor, before any layout, so they keep their initial value
        // of 0, and onDraw draws relative to the canvas origin.
        this.left = this.getLeft();
        this.right = this.getRight();
        this.top = this.getTop();
        this.bottom = this.getBottom();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setColor(Color.RED);
        // A disc of radius 25 centred at (26, 26), so with left and top at 0 it spans about 1 to
        // 51 pixels on each axis.
        canvas.drawCircle(this.left + 26, this.top + 26, 25, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6.0f);
        // Two 6-pixel white strokes, from (15, 15) to (35, 35) and from (15, 35) to (35, 15), form
        // the cross inside the disc.
        canvas.drawLine(this.left + 15, this.top + 15, 35, 35, paint);
        canvas.drawLine(this.left + 15, 35, 35, this.top + 15, paint);
        super.onDraw(canvas);
    }

}
