/*
 * Gives digit keys their look: equal-weight width, a thin margin, black text, and text copied from
 * the button's tag.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.AppUtil;

public class DigitKeyStyler implements KeyStyler {
	/**
	 * A margin of 0.4 dp converted to pixels, computed once per styler.
	 */
	int margin = AppUtil.dip2px(0.4f);

	@Override
	public void style(View view) {
		if (view instanceof Button) {
			Button key = (Button) view;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			params.setMargins(margin, margin, margin, margin);
			key.setLayoutParams(params);
			key.setTextColor(Color.BLACK);
			key.setBackgroundResource(R.drawable.fw_kb_key_selector);
			// The tag must already be set, as KeyGrid does before styling, or toString is called
			// on null.
			key.setText(key.getTag().toString());
		}
	}

	@Override
	public void reset() {
		// do nothing
	}
}
