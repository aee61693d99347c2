/*
 * Shows text cut to a maximum number of lines, without the platform ellipsis, and reports whether
 * it was cut. onTextChanged and setMaxLines save the full text and mark a pending pass. The next
 * onDraw clears the built-in ellipsize, measures the full text with a StaticLayout at the view's
 * inner width, and puts back only the lines that fit. A guard flag keeps that internal setText
 * from being taken as new text. showFullText raises the limit and restores the saved text.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizeTextView extends TextView {

  public interface EllipsizeStateListener {

    public void onEllipsizeStateChange(boolean ellipsized);

  }

  public void setEllipsizeStateListener(EllipsizeStateListener listener) {
    this.ellipsizeListener = listener;
  }

  public EllipsizeTextView(Context context)

  {
    super(context);

  }

  public EllipsizeTextView(Context context, AttributeSet attrs)

  {
    super(context, attrs);
  }

  public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle)

  {
    super(context, attrs, defStyle);

  }

  /**
   * Last trimmed state, updated on each pass of applyEllipsis.
   */
  private boolean ellipsized;

  private String originalText;

  /**
   * True only while applyEllipsis sets the cut text, so onTextChanged does not replace
   * originalText with the shortened copy.
   */
  private boolean settingEllipsizedText;

  EllipsizeStateListener ellipsizeListener;

  /**
   * Set by text or line-limit changes; the work waits for onDraw because the view's width is
   * needed to wrap lines.
   */
  boolean pendingEllipsize;

  /**
   * Kept here because getMaxLines is overridden to return this value rather than TextView's.
   */
  int maxLines;

  @Override
  public void setMaxLines(int maxLines) {
    this.maxLines = maxLines;
    super.setMaxLines(maxLines);
    pendingEllipsize = true;
  }

  @Override
  public int getMaxLines() {
    return maxLines;
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    if (!settingEllipsizedText) {
      originalText = text.toString();
      pendingEllipsize = true;
    }
  }

  /**
   * Copied in setLineSpacing so buildLayout wraps lines the same way TextView draws them.
   */
  float lineSpacingMultiplier;
  float lineSpacingAdd;

  @Override
  public void setLineSpacing(float add, float mult) {
    lineSpacingAdd = add;
    lineSpacingMultiplier = mult;
    super.setLineSpacing(add, mult);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (pendingEllipsize) {
      //We want TextView to only deal with width/height measurement
      //and not try to ellipsize, so here we override the TextUtils.TruncateAt
      //we specified, even though user might have explicitly passed in by calling
      //setEllipsize, etc.

      super.setEllipsize(null);

      applyEllipsis();
    }

    super.onDraw(canvas);

  }

  private void applyEllipsis() {
    int maxLines = getMaxLines();

    String text = originalText;

    boolean trimmed = false;

    if (maxLines != -1) {
      Layout layout = buildLayout(text);

      if (layout.getLineCount() > maxLines) {
        trimmed = true;
        // getLineEnd(maxLines - 1) is the index just past the last allowed line; with maxLines 2
        // and lines ending at 18 and 35, the text becomes the first 35 characters, with edge
        // whitespace trimmed.
        text = originalText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
      }

      // Skipping an equal setText avoids another onTextChanged and redraw.
      if (!text.equals(getText())) {
        settingEllipsizedText = true;

        try {
          setText(text);

        } finally {
          settingEllipsizedText = false;
        }

      }

      pendingEllipsize = false;

      if (trimmed != ellipsized) {
        ellipsized = trimmed;
      }
      // Called on every pass, not only when the state flips.
      if (ellipsizeListener != null) {
        ellipsizeListener.onEllipsizeStateChange(trimmed);
      }
    }

  }

  private Layout buildLayout(String text) {
    return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
        Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingAdd, false);
  }

  @Override
  public void setEllipsize(TextUtils.TruncateAt where) {
    super.setEllipsize(where);
  }

  /**
   * 全文显示
   */
  public void showFullText() {
    // setMaxLines also marks a new pass, and setting the saved full text again undoes any earlier
    // cut.
    setMaxLines(100);
    if (!TextUtils.isEmpty(originalText)) {
      setText(originalText);
    }
  }
}
