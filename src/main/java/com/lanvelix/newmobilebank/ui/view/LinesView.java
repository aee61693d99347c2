/*
 * Draws a horizontal step indicator: one circle per step joined by lines, with the current step
 * shown larger. onDraw first recomputes sizes and the spacing between circles from the screen
 * width. It then walks the steps left to right, drawing passed steps and their links in red, the
 * current step as a numbered image or a filled circle with its number, and later steps and links
 * in gray. With the current step at 4 or less, bitmap resources set the circle sizes and are
 * drawn; otherwise circles are painted with the dp sizes from initDimensions. setSteps chooses the
 * current step and the step count.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

public class LinesView extends View {

  /**
   * Numbered images exist only for steps 1 to 4, which is why image mode needs currentStep of 4 or
   * less.
   */
  private final int stepBitmapIds[] = new int[] { R.drawable.process_red_circle_1,
      R.drawable.process_red_circle_2, R.drawable.process_red_circle_3,
      R.drawable.process_red_circle_4 };

  /**
   * Index 0 marks a passed step, index 1 a later step.
   */
  private final int circleBitmapIds[] = new int[] { R.drawable.process_red_circle,
      R.drawable.process_gray_circle };

  // 圆形中点与view top的距离
  private int circleCenterY = 20;
  //边框间距
  private int leftOffset;
  //图形间距
  private int stepSpacing = 150;

  /**
   * Shared paint whose color, style and typeface carry over from step to step within one onDraw.
   */
  Paint paint = new Paint();
  // 图标与view上边的距离
  private int imageMargin;
  // 小图标半径
  private int circleRadius;
  //大图标
  private int activeRadius;

  private int lineGap;

  private int leftMargin;
  private int rightMargin;

  /**
   * Raw dp values read by index from the LinesView styleable; they stay 0 when the view is built
   * without attributes.
   */
  private int attrStartInset;

  private int attrEndInset;
  //字体
  private int textSize;

  private int strokeWidth;

  private int currentStep = 4;
  private int stepCount = 5;

  public LinesView(Context context) {
    super(context);
    initDimensions();
    paint.setAntiAlias(true);
    paint.setColor(Color.RED);
    paint.setStrokeWidth(strokeWidth);
  }

  public LinesView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinesView);
    attrStartInset = a.getInteger(0, 0);
    attrEndInset = a.getInteger(1, 0);
    a.recycle();

    initDimensions();

    paint.setAntiAlias(true);
    paint.setColor(Color.RED);
    paint.setStrokeWidth(strokeWidth);
  }

  /**
   * Input with more than 10 steps, or a current step beyond the total, is ignored and the previous
   * values kept; accepted values take effect on the next onDraw.
   */
  public void setSteps(int currentStep, int total) {
    if (total > 10 || currentStep > total) {
      return;
    }
    this.currentStep = currentStep;
    this.stepCount = total;
  }

  private void initDimensions() {
    Context context = this.getContext();
    textSize = Util.dip2px(context, 10);
    circleRadius = Util.dip2px(context, 3);
    activeRadius = Util.dip2px(context, 8);

    imageMargin = Util.dip2px(context, 5);
    circleCenterY = imageMargin + activeRadius;
    lineGap = Util.dip2px(context, 3);

    // Start inset rules: 0 gives 20dp for both margin and offset; 1 to 20 keeps a 20dp margin but
    // starts drawing at (20 - inset)dp, so 5 gives 15dp; above 20 the inset becomes the margin and
    // drawing starts at 0.
    if (attrStartInset == 0) {
      leftOffset = leftMargin = Util.dip2px(context, 20);
    } else if (attrStartInset <= 20) {
      leftMargin = Util.dip2px(context, 20);
      leftOffset = Util.dip2px(context, 20 - attrStartInset);
    } else {
      leftMargin = Util.dip2px(context, attrStartInset);
      leftOffset = 0;
    }

    // An end inset of 20 or less keeps the 20dp right margin; larger values replace it.
    if (attrEndInset == 0) {
      rightMargin = Util.dip2px(context, 20);
    } else if (attrEndInset <= 20) {
      rightMargin = Util.dip2px(context, 20);
    } else {
      rightMargin = Util.dip2px(context, attrEndInset);
    }

    strokeWidth = Util.dip2px(context, 2);
  }

  private void computeLayout() {
    // In image mode the radii come from the bitmaps, so drawn images and computed positions agree.
    if (currentStep <= 4) {
      circleRadius = getCircleBitmap(0).getWidth() / 2;
      activeRadius = getStepBitmap(0).getWidth() / 2;
      circleCenterY = imageMargin + activeRadius;
    }

    // Screen width minus both margins, two gaps per link, one large circle and the small circles
    // of the other steps, shared among the stepCount - 1 links. Example: width 1080, margins 60
    // each, gap 9, 5 steps, radii 24 and 9 give 1080 - 120 - 72 - 48 - 72 = 768, so the spacing is
    // 192.
    stepSpacing = (int) ((AppUtil.getScreenWidth() - leftMargin - rightMargin
        - lineGap * 2 * (stepCount - 1) - activeRadius * 2 - circleRadius * 2
        * (stepCount - 1)) / (stepCount - 1));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    this.computeLayout();

    // Reset to red on each pass because the previous draw left the paint white or gray.
    paint.setColor(Color.RED);

    boolean imageMode = currentStep <= 4 ? true : false;

    for (int i = 0; i < stepCount; i++) {
      Paint paint = this.paint;
      // Each earlier step adds one link, two gaps and one small diameter, and the current circle
      // is centered activeRadius past that; for i = 0 the center is leftOffset + activeRadius.
      if (i == currentStep - 1) {
        int centerX //
            = i * stepSpacing + leftOffset + circleRadius * (i * 2) + lineGap * i * 2 + activeRadius;
        if (imageMode) {
          canvas.drawBitmap(getStepBitmap(i), centerX - activeRadius, imageMargin, paint);
        } else {
          paint.setStyle(Paint.Style.FILL);
          canvas.drawCircle(centerX, circleCenterY, activeRadius, paint);
          // White bold digit; the textSize / 3 shifts move the text's start left and its baseline
          // down from the circle's center.
          paint.setColor(Color.WHITE);
          paint.setTextSize(textSize);
          paint.setTypeface(Typeface.DEFAULT_BOLD);
          canvas.drawText(currentStep + "", centerX - textSize / 3, circleCenterY + textSize / 3,
              paint);
        }

        // Only a non-final current step gets a gray link; in the drawn-circle branch that gray
        // also stays on the paint for the later circles and links.
        if (currentStep != stepCount) {// 非最后一个
          paint.setColor(Color.GRAY);
          canvas.drawLine(i * stepSpacing + leftOffset + circleRadius * (i * 2) + lineGap * (i * 2
              + 1) + activeRadius * 2, circleCenterY, i * stepSpacing + leftOffset + circleRadius
              * (i * 2) + lineGap * (i * 2 + 1) + activeRadius * 2 + stepSpacing, circleCenterY,
              paint);
        }

      } else if (i < currentStep - 1) {
        // Passed steps are small circles, each followed by a link toward the next step, both in
        // the paint's red.
        int circleCenterX = i * stepSpacing + leftOffset + circleRadius * (i * 2 + 1) + lineGap * 2
            * i;

        if (imageMode) {
          canvas.drawBitmap(getCircleBitmap(0), circleCenterX - circleRadius, circleCenterY
              - circleRadius, paint);
        } else {
          canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, paint);
        }

        int startx = i * stepSpacing + leftOffset + circleRadius * (i * 2 + 2) + lineGap * (1 + i
            * 2);
        int endx = startx + stepSpacing;

        canvas.drawLine(startx, circleCenterY, endx, circleCenterY, paint);

      } else {

        // Later steps sit past the large current circle, so the offset adds its diameter and
        // counts one small diameter fewer (2i - 1).
        int circleCenterX = i * stepSpacing + leftOffset + circleRadius * (i * 2 - 1) + lineGap * 2
            * i
            + activeRadius * 2;
        if (imageMode) {
          canvas.drawBitmap(getCircleBitmap(1), circleCenterX - circleRadius, circleCenterY
              - circleRadius, paint);
        } else {
          canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, paint);
        }

        // The last step gets no outgoing link.
        if (i != stepCount - 1) {
          int startx = i * stepSpacing + leftOffset + circleRadius * (i * 2) + lineGap * (1 + i * 2)
              + activeRadius * 2;
          int endx = startx + stepSpacing;
          canvas.drawLine(startx, circleCenterY, endx, circleCenterY, paint);
        }
      }
    }

  }

  private Bitmap getStepBitmap(int index) {
    return ((BitmapDrawable) getResources().getDrawable(stepBitmapIds[index])).getBitmap();
  }

  private Bitmap getCircleBitmap(int index) {
    return ((BitmapDrawable) getResources().getDrawable(circleBitmapIds[index])).getBitmap();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Height fits the large step image plus imageMargin above and below.
    int height = getStepBitmap(0).getWidth() + imageMargin * 2;

    this.setMeasuredDimension(widthMeasureSpec, height);

  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

}
