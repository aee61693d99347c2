package com.lanvelix.newmobilebank.ui.view.timewheel;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * <p>Title: 日控件滚动状态控制</p>
 * <p>Description: </p>
 *
 */
class DayScrollHandler extends Handler {

	final DayWheelView wheel;
	
	DayScrollHandler(DayWheelView wheel) {
		this.wheel = wheel;
	}
	
	public void handleMessage(Message msg) {
		
		wheel.scroller.computeScrollOffset();
		
		int currY = wheel.scroller.getCurrY();
		// A rising scroller Y moves the wheel toward higher indices, because scrollBy receives the
		// negative difference.
		int delta = wheel.flingStartOffset - currY;
		wheel.flingStartOffset = currY;
		
		if (delta != 0) {
            wheel.scrollBy(delta);
        }

		// scrolling is not finished when it comes to final Y
		// so, finish it manually 
		if (Math.abs(currY - wheel.scroller.getFinalY()) < 1) {
			currY = wheel.scroller.getFinalY();
			wheel.scroller.forceFinished(true);
		}
		// Reposting the same code continues the loop. MSG_SCROLL snaps afterwards, while other
		// codes end the scroll directly.
		if (!wheel.scroller.isFinished()) {
			wheel.scrollHandler.sendEmptyMessage(msg.what);
		} else if (msg.what == wheel.MSG_SCROLL) {
			wheel.snapToItem();
		} else {
			wheel.endScrolling();
		}
	}
};
