/*
 * Hosts a CalendarMonthView as the content of the screen, keeping the view in mView for every
 * later lifecycle call. The "year" and "month" extras choose the constructor when the screen is
 * created. A new intent either moves the view to a new month or, when "not_change_month" is true,
 * only reloads its day list. Each resume reloads the day list, results with
 * YEAR_ENTER_ALERTLIST_FLAG go to the view, and onDestroy releases it.
 */
package com.lanvelix.mobilebank.activity.investment;

import android.content.Intent;
import android.os.Bundle;

import com.lanvelix.mobilebank.customview.FristEnterExplainDialog;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.CalendarMonthView;

public class Calendar_Month_Actiivty extends BaseActivity {
	private CalendarMonthView mView;
	
	static final String TAG = Calendar_Month_Actiivty.class.getSimpleName();
	public static final int YEAR_ENTER_ALERTLIST_FLAG = 34;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		LoggerUtil.debug("-- Calendar_Month_Actiivty      onCreate  ------->：", "");

		LoggerUtil.debug("-- Calendar_Month_Actiivty      onCreate  ------->：", "");
		 int year = intent.getIntExtra("year", 0); 
		 int month = intent.getIntExtra("month", 0); 
		 LoggerUtil.debug(" obtainSystemTime xyz->:", Calendar_Month_Actiivty.class.getSimpleName() +" year  "+year +"   month "+month);
		 // The default view is used only when both extras are 0 or absent. A year of 0 with a
		 // nonzero month still takes the second branch, which passes 1 as the last argument.
		 if(year == 0 && month == 0){
			 mView = new CalendarMonthView(this);
			 setContentView(mView);
		 }else{
			 mView = new CalendarMonthView(this,year,month,1);
			 setContentView(mView);
		 }
	}
	
	/** 是否是第一次进入日历此界面*/
	protected void showFristEnterExplainDialog() {
		FristEnterExplainDialog dialog = new FristEnterExplainDialog(this);
		dialog.show();
	} 
	
	@Override
	protected void onNewIntent(Intent intent) {
			 LoggerUtil.debug("-- Calendar_Month_Actiivty      onNewIntent  ------->：", "");

			 LoggerUtil.debug("-- Calendar_Month_Actiivty      onNewIntent  ------->：", "");

			 // A missing "not_change_month" counts as false, so the view is refreshed with the
			 // year and month, each defaulting to 0.
			 if(!intent.getBooleanExtra("not_change_month", false)){
				 int year = intent.getIntExtra("year", 0); 
				 int month = intent.getIntExtra("month", 0); 
				 
				 this.mView.refresh(this, year, month);
			 }else{
				 int year = intent.getIntExtra("year", 0); 
				 int month = intent.getIntExtra("month", 0); 
				 int id = intent.getIntExtra("id", 0);
				  this.mView.reloadDayList();
			 }
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		// mView is set in both branches of onCreate, so it is non-null here; the reload runs
		// before super.onResume.
		mView.reloadDayList();
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
			switch (requestCode) {
			case YEAR_ENTER_ALERTLIST_FLAG:	
				mView.onAlertResult(requestCode, resultCode, intent);
				break; 
			default:
				break;
			}
	}
	
	@Override
	protected void onDestroy() {
		// The view is released before super.onDestroy runs.
		mView.release();
		super.onDestroy();
	}
	
}
