package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出框基类：显示时登记为当前弹出框，页面可通过 ActivePopup.dismissCurrent 关掉它（如点击空白处先收起弹出框）
 */
public class BasePopupWindow extends PopupWindow {

	/** 当前显示的弹出框 */
	public static class ActivePopup {
		static BasePopupWindow current;

		/**
		 * 关闭当前显示的弹出框
		 * 
		 * @return 确有弹出框被关闭时为 true
		 */
		public static boolean dismissCurrent() {
			BasePopupWindow popup = current;
			current = null;
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
				return true;
			}
			return false;
		}
	}

	public BasePopupWindow(Context context) {
		super(context);
	}

	public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	/** 页面销毁时清除登记，不再持有已销毁页面的弹出框 */
	public static void resetFlags() {
		ActivePopup.current = null;
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		ActivePopup.dismissCurrent();
		super.showAsDropDown(anchor, xoff, yoff);
		ActivePopup.current = this;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		ActivePopup.dismissCurrent();
		super.showAtLocation(parent, gravity, x, y);
		ActivePopup.current = this;
	}

	@Override
	public void dismiss() {
		if (ActivePopup.current == this) {
			ActivePopup.current = null;
		}
		super.dismiss();
	}
}
