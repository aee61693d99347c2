package com.lanvelix.newmobilebank.scanner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garretor.bank.mobile.R;

/**
 * The viewfinder over the camera preview: the area outside a centred square is darkened, the
 * square gets corner marks, and a scan line runs down it while scanning.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY_MS = 30L;
    /**
     * Pixels the scan line moves per frame.
     */
    private static final int LINE_STEP = 6;
    private static final int CORNER_LENGTH = 25;
    private static final int CORNER_WIDTH = 6;
    private static final int LINE_HEIGHT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;
    private final Rect frame = new Rect();
    /**
     * Top of the scan line, relative to the top of the square.
     */
    private int lineOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.maskColor);
        frameColor = resources.getColor(R.color.frameColor);
    }

    /**
     * Starts the drawing again, with the scan line at the top of the square.
     */
    public void drawViewfinder() {
        lineOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        computeFrame(width, height);

        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(frameColor);
        drawCorners(canvas);

        int lineTop = frame.top + lineOffset;
        canvas.drawRect(frame.left + CORNER_WIDTH, lineTop, frame.right - CORNER_WIDTH,
                lineTop + LINE_HEIGHT, paint);
        lineOffset += LINE_STEP;
        if (lineOffset > frame.height() - LINE_HEIGHT) {
            lineOffset = 0;
        }
        // Only the square is redrawn for the next step of the line.
        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right,
                frame.bottom);
    }

    /**
     * A square of three quarters of the shorter side, in the middle of the view.
     */
    private void computeFrame(int width, int height) {
        int side = Math.min(width, height) * 3 / 4;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);
    }

    private void drawCorners(Canvas canvas) {
        int l = frame.left;
        int t = frame.top;
        int r = frame.right;
        int b = frame.bottom;
        canvas.drawRect(l, t, l + CORNER_WIDTH, t + CORNER_LENGTH, paint);
        canvas.drawRect(l, t, l + CORNER_LENGTH, t + CORNER_WIDTH, paint);
        canvas.drawRect(r - CORNER_WIDTH, t, r, t + CORNER_LENGTH, paint);
        canvas.drawRect(r - CORNER_LENGTH, t, r, t + CORNER_WIDTH, paint);
        canvas.drawRect(l, b - CORNER_LENGTH, l + CORNER_WIDTH, b, paint);
        canvas.drawRect(l, b - CORNER_WIDTH, l + CORNER_LENGTH, b, paint);
        canvas.drawRect(r - CORNER_WIDTH, b - CORNER_LENGTH, r, b, paint);
        canvas.drawRect(r - CORNER_LENGTH, b - CORNER_WIDTH, r, b, paint);
    }
}
