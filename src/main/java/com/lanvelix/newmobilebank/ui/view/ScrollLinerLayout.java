/*
 * LinearLayout whose horizontal scroll is driven by a Scroller and whose pressed state can be
 * switched off. slideTo starts the Scroller. computeScroll, called while drawing, copies the
 * Scroller's current x into scrollTo and asks for another frame until the Scroller reports it is
 * done.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLinerLayout extends LinearLayout {
  
  private Scroller scroller;
  
  private boolean pressEnabled = true;

  public ScrollLinerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initScroller(context);
  }

  
  private void initScroller(Context context) {
    scroller = new Scroller(context);
  }

  public void stopScroll(){
    if(!scroller.isFinished()){
      scroller.abortAnimation();
    }
  }
  
  
  @Override
  public void setPressed(boolean pressed) {
    // While pressing is disabled, every setPressed call passes false, so the layout never shows a
    // pressed state.
    if(pressEnabled){
      super.setPressed(pressed);
    }else{
      super.setPressed(pressEnabled);
    }
  }
  
  public void setPressEnabled(boolean enabled){
    this.pressEnabled = enabled;
  }
  
  
  
  @Override
  public void computeScroll() {
    if(scroller.computeScrollOffset()){
      scrollTo(scroller.getCurrX(), 0);
      postInvalidate();
    }
  }

  public void slideTo(int span) {
    // The start x is span and the distance is zero, so for the 50 ms the layout is held at x equal
    // to span.
    scroller.startScroll(span, 0, 0, 0, 50);
    invalidate();
  }
  
}
