/*
 * Shows a search filter screen by swapping the whole content view between a search form and a
 * currency picker, keeping the chosen currency index (0 to 2) in a field across swaps. The start
 * and end date wheels toggle so that at most one is open, and both share one static picker. The
 * confirm button runs and clears a one-shot listener held by BtnConfirmEvent, starts a slide-out
 * animation and finishes.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lanvelix.newmobilebank.bean.BtnConfirmEvent;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.ConfirmListener;
import com.lanvelix.newmobilebank.ui.view.timewheel.DateWheelPicker;
import com.garretor.bank.mobile.R;

public class SearchActivity extends Activity implements View.OnClickListener{
	/**
	 * Static and shared by both wheels; it is replaced each time a wheel opens, so closing a wheel
	 * reads the date from the picker that wheel created.
	 */
	static DateWheelPicker timeWheel;
	private int currencyIndex = 0;
	private boolean startTimeShowing = false;
	private boolean endTimeShowing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSearchView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Util.trackPageEnterInfo(getClass().getName());
	}
	
	/**
	 * Rebuilds the form layout on each call, so listeners are re-registered and the currency text
	 * refreshed; it runs on create and after every currency pick.
	 */
	public void showSearchView(){
		setContentView(R.layout.search_view);
		findViewById(R.id.sliding_menu).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
		
		findViewById(R.id.relative_currency).setOnClickListener(this);
		findViewById(R.id.trade_channel_relative).setOnClickListener(this);
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		findViewById(R.id.start_time_relative).setOnClickListener(this);
		findViewById(R.id.end_time_relative).setOnClickListener(this);
		
		updateCurrencyText();
	}
	
	public void updateCurrencyText(){
		TextView tv = (TextView) findViewById(R.id.currency_tv);
		String text = "";
		// An index outside 0 to 2 leaves the currency text empty.
		switch(currencyIndex){
		case 0:
			text = "人民币";
			break;
		case 1:
			text = "美金";
			break;
		case 2:
			text = "港币";
		}
		tv.setText(text);
	}
	
	public void showCurrencyPage(){
		setContentView(R.layout.choose_currency);
		findViewById(R.id.sliding_currency).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
		
		findViewById(R.id.rmb_selection).setOnClickListener(this);
		findViewById(R.id.dollar_selection).setOnClickListener(this);
		findViewById(R.id.hk_selection).setOnClickListener(this);
		selectCurrency(currencyIndex);
	}
	
	public void selectCurrency(int idx){
		// The first switch hides the check mark of the stored selection and the second shows the
		// new one; the index is stored last.
		switch(currencyIndex){
		case 0:
			findViewById(R.id.rmb_check).setVisibility(View.INVISIBLE);;
			break;
		case 1:
			findViewById(R.id.dollar_check).setVisibility(View.INVISIBLE);
			break;
		case 2:
			findViewById(R.id.hk_check).setVisibility(View.INVISIBLE);
		}
		switch(idx){
		case 0:
			findViewById(R.id.rmb_check).setVisibility(View.VISIBLE);
			break;
		case 1:
			findViewById(R.id.dollar_check).setVisibility(View.VISIBLE);
			break;
		case 2:
			findViewById(R.id.hk_check).setVisibility(View.VISIBLE);
			break;
		}
		currencyIndex = idx;
	}
	
	public void toggleStartTimeWheel(){
		// Closing the other wheel first writes its date and keeps only one wheel open. The two
		// toggles call each other only while the other flag is set, and that call clears the flag,
		// so they cannot recurse endlessly.
		if(endTimeShowing){
			toggleEndTimeWheel();
		}
		View v = findViewById(R.id.start_time_wheel);
		if(startTimeShowing){
			if(timeWheel != null){
				String date = timeWheel.getDateString();
				TextView tv = (TextView) findViewById(R.id.start_time_text);
				tv.setText(date);
			}
			v.setVisibility(View.GONE);
			startTimeShowing = false;
		} else {
			// A new picker is bound to the wheel view on every opening.
			timeWheel = new DateWheelPicker(this, v);
			v.setVisibility(View.VISIBLE);
			startTimeShowing = true;
		}
	}
	
	public void toggleEndTimeWheel(){
		if(startTimeShowing){
			toggleStartTimeWheel();
		}
		View v = findViewById(R.id.end_time_wheel);
		if(endTimeShowing){
			if(timeWheel != null){
				String date = timeWheel.getDateString();
				TextView tv = (TextView) findViewById(R.id.end_time_text);
				tv.setText(date);
			}
			v.setVisibility(View.GONE);
			endTimeShowing = false;
		} else {
			// Same pattern as the start wheel: the end wheel gets its own fresh picker in the
			// shared static field.
			timeWheel = new DateWheelPicker(this, v);
			v.setVisibility(View.VISIBLE);
			endTimeShowing = true;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relative_currency:
			showCurrencyPage();
			break;
		case R.id.rmb_selection:
			selectCurrency(0);
			showSearchView();
			break;
		case R.id.dollar_selection:
			selectCurrency(1);
			showSearchView();
			break;
		case R.id.hk_selection:
			selectCurrency(2);
			showSearchView();
			break;
		case R.id.start_time_relative:
			toggleStartTimeWheel();
			break;
		case R.id.end_time_relative:
			toggleEndTimeWheel();
			break;
		case R.id.confirm_btn:
			// The listener is cleared after it runs, so a later confirm does nothing unless a new
			// listener is set.
			ConfirmListener listener = BtnConfirmEvent.getInstance().getConfirmListener(); 
            if (listener != null) { 
              listener.onConfirmListener(); 
              BtnConfirmEvent.getInstance().setConfirmListener(null); 
          }
			View ll = findViewById(R.id.sliding_menu);
			// The slide-out animation starts, then finish is called immediately.
			Animation backAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
			ll.startAnimation(backAnim);
			finish();
			break;
		}
	}
}
