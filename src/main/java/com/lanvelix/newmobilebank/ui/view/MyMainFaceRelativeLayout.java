/*
 * RelativeLayout that adds a left menu on its first layout and closes that menu when a touch lands
 * beside it. The first onLayout creates a LeftMenuView, finds its Panel by id, and adds the view
 * as the last child so it draws above the others. It then passes the Panel to MenuReadyListener.
 * This happens only once, so the listener must be set before the first layout to receive the
 * callback.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garretor.bank.mobile.R;

public class MyMainFaceRelativeLayout extends RelativeLayout {

	private View	leftMenuView;
	private Context	context;
	private Panel	leftMenuPanel;

	public MyMainFaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MyMainFaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyMainFaceRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (leftMenuView == null) {
			leftMenuView = new LeftMenuView(context);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			leftMenuView.setLayoutParams(layoutParams);
			leftMenuPanel = ((Panel) leftMenuView.findViewById(R.id.id_left_menu));
			addView(leftMenuView, this.getChildCount());
			if (menuReadyListener != null) {
				menuReadyListener.onMenuReady(leftMenuPanel);
			}
		}
	}

	private MenuReadyListener menuReadyListener;

	public interface MenuReadyListener {
		void onMenuReady(Panel panel);
	}

	public void setOnMenuReadyListener(MenuReadyListener listener) {
		this.menuReadyListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = ev.getX();
			// A down to the right of an open panel closes it through setOpen(false, true) and
			// intercepts the gesture, so the content underneath gets no touch. While the panel is
			// closed, RelativeLayout decides as usual.
			if (x > leftMenuPanel.getWidth()) {
				if (leftMenuPanel.isOpen()) {
					leftMenuPanel.setOpen(false, true);
					return true;
				} else {
					return super.onInterceptTouchEvent(ev);
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public View getLeftMenuView() {
		return leftMenuView;
	}
}
