/*
 * Builds in code a two-button bar, with Register on the left and Login on the right, inside a
 * horizontal LinearLayout that fills this FrameLayout. Each button is half the screen width, less
 * the main layout padding on both sides. Each button gets a click listener built with this view.
 * Callers supply a LoginRegisterListener through setListener, and the field holding it is
 * package-visible.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.cbframework.common.util.AppUtil;
import com.garretor.bank.mobile.R;

public class LoginRegisterView extends FrameLayout {
	public LoginRegisterView(Context context) {
		super(context);
		initViews();
	}

	public LoginRegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LoginRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	protected void initViews() {
		Context context = getContext();
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundResource(R.drawable.layout_loginregister_bg);

		TextView register = new TextView(context);
		TextView login = new TextView(context);
		float paddingLeft = context.getResources().getDimension(R.dimen.main_layout_padding_left);
		int width = AppUtil.getScreenWidth();
		// Example: a 1080px screen and 30px padding give (1080 - 60) / 2 = 510px per button.
		float textViewWidth = (width - 2 * paddingLeft) / 2f;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) textViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		register.setLayoutParams(params);
		params = new ViewGroup.LayoutParams((int) textViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		login.setLayoutParams(params);

		register.setGravity(Gravity.CENTER);
		login.setGravity(Gravity.CENTER);
		register.setTextSize(18);
		login.setTextSize(18);
		register.setBackgroundResource(R.drawable.btn_register_bg);
		login.setBackgroundResource(R.drawable.btn_login_bg);
		int white = Color.parseColor("#FFFFFFFF");
		int blue = Color.parseColor("#FF6DB3F8");
		// ColorStateList uses the first matching state set, so pressed must come before enabled:
		// the register text is white while pressed and blue otherwise when enabled.
		int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { android.R.attr.state_enabled }, };
		int[] colors = new int[] { white, blue };
		ColorStateList colorList = new ColorStateList(states, colors);
		register.setTextColor(colorList);
		// The login text stays white in every state.
		login.setTextColor(white);
		login.setText("登录");
		register.setText("注册");
		register.setOnClickListener(new RegisterClickListener(this));
		login.setOnClickListener(new LoginClickListener(this));

		layout.addView(register);
		layout.addView(login);
		// One pixel of padding leaves the bar's own background visible around the two buttons.
		layout.setPadding(1, 1, 1, 1);
		this.addView(layout);
	}

	public void setListener(LoginRegisterListener listener) {
		this.listener = listener;
	}
	LoginRegisterListener listener;
	public interface LoginRegisterListener {
		void onRegister(View v);

		void onLogin(View v);
	}
}
