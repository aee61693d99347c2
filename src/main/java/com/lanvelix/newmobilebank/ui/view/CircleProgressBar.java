/*
 * Draws progress as a thick arc of up to 330 degrees, sized from dimension resources and fitted
 * into a square box; setProgress stores the value and requests a redraw.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garretor.bank.mobile.R;

public class CircleProgressBar extends View {
    private Context context;
    /**
     * Field initializers run after the View constructor, so getContext() is already set here.
     */
    private int strokeWidth = (int) getContext().getResources().getDimension(R.dimen.voice_line_width);
    private int maxProgress = 100;
    private int progress = 0;

    RectF arcBounds = new RectF();

    Paint paint = new Paint();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas mCanvas) {
        int mWidth = this.getWidth();
        int mHeight = this.getHeight();
        int mOuterCircle = (int) getContext().getResources().getDimension(R.dimen.voice_outer_circle);
        int mExtraHeight = (int) getContext().getResources().getDimension(R.dimen.voice_extra_height);
        // Centres a box of the outer-circle width horizontally; vertically it offsets by half the
        // width-height difference plus the extra height.
        int xMargin = Math.abs(mWidth - mOuterCircle) / 2;
        int yMargin = Math.abs(mWidth - mHeight) / 2 + mExtraHeight;

        // The arc box becomes a square two pixels smaller than the shorter side; the margins were
        // already computed from the original size.
        if (mWidth != mHeight) {
            int min = Math.min(mWidth, mHeight);
            mWidth = min - 2;
            mHeight = min - 2;
        }
        paint.setAntiAlias(true);
        mCanvas.drawColor(0);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Insetting by half the stroke width keeps the whole stroke inside the box.
        arcBounds.left = xMargin + strokeWidth / 2; // arcBounds 为弧线所在的椭圆形的边界
        arcBounds.top = yMargin + strokeWidth / 2;
        arcBounds.right = mWidth + xMargin - strokeWidth / 2; // strokeWidth/2 为弧线的一半 弧线所在的椭圆形的各个边界
                                                              // 为外切矩形各边的中点。
        arcBounds.bottom = mHeight + yMargin - strokeWidth / 2;

        paint.setColor(Color.rgb(150, 245, 252));

        // The arc starts at 105 degrees, measured clockwise from the 3 o'clock direction, so a
        // full bar leaves a 30-degree gap centred at the bottom. Progress 50 of 100 sweeps 165
        // degrees, and since nothing clamps the value, anything above maxProgress sweeps past 330.
        mCanvas.drawArc(arcBounds, 105, 330f * ((float) progress / maxProgress), false, paint); // 绘制弧线--锁在外切矩形内。
        // (float) progress / maxProgress 让结果以浮点形式保留。
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets this method be called from a thread other than the UI thread.
        postInvalidate();
    }
}
