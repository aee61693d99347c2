/*
 * Styles character keys for the grids that use a preview, and owns the preview popup those keys
 * share. Each styled key gets the shared layout params, the px text size, and a
 * KeyPreviewTouchListener that shows the popup above it while pressed. reset dismisses the popup
 * and is reached through KeyGrid.hidePreview.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.AppUtil;

public class PopupKeyStyler implements KeyStyler {
	/**
	 * Package-visible so the touch listener and the dismiss task can position and close it.
	 */
	PopupWindow popup;
	/**
	 * One object set on every styled key, so a change made through any key's params applies to all
	 * of them.
	 */
	private LinearLayout.LayoutParams keyParams;
	private View.OnTouchListener touchListener;
	private float textSize;

	public PopupKeyStyler(View parentView) {
		Context context = parentView.getContext();
		popup = new PopupWindow(context);

		Button popupKey = new Button(context);
		popupKey.setBackgroundColor(Color.WHITE);
		popupKey.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		// setTextSize with one argument uses sp units, unlike the px size used for the keys.
		popupKey.setTextSize(AppUtil.scaleTextSize(18f));
		popupKey.setTextColor(Color.BLACK);
		popupKey.setAllCaps(false);
		popup.setContentView(popupKey);

		popup.setWidth(AppUtil.dip2px(70f));
		popup.setHeight(AppUtil.dip2px(135f));
		popup.setFocusable(false);
		// Neither focusable nor touchable, so the preview takes neither focus nor touches from the
		// keys beneath it.
		popup.setTouchable(false);
		popup.setBackgroundDrawable(new BitmapDrawable(context.getResources()));

		this.textSize = context.getResources().getDimension(R.dimen.cyberpay_fw_key_textSize);

		int keyPadding = AppUtil.dip2px(3);
		keyParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		keyParams.weight = 1;
		keyParams.setMargins(keyPadding, keyPadding, keyPadding, keyPadding);

		touchListener = new KeyPreviewTouchListener(this, popupKey, parentView);
	}

	@Override
	public void style(View view) {
		if (view instanceof Button) {
			Button key = (Button) view;
			key.setLayoutParams(keyParams);
			key.setOnTouchListener(touchListener);
			key.setSoundEffectsEnabled(false);
			key.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			key.setTextColor(Color.BLACK);
			key.setPadding(0, 0, 0, 0);
			key.setSingleLine(true);
			key.setGravity(Gravity.CENTER);
			key.setBackgroundResource(R.drawable.fw_kb_key_normal);
			// Requires the tag to be set first, as KeyGrid does.
			key.setText(key.getTag().toString());
		}
	}

	@Override
	public void reset() {
		popup.dismiss();
	}
}
