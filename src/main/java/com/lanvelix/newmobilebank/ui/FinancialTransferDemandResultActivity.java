/*
 * Shows a sliding side panel of options for the transfer demand screen, and the int "type" extra
 * decides what is listed. Type 1 starts a background city load and binds cityList when
 * bussnessHandlerMassage receives what 1. Type 2 parses the "list" field of the JSON "lcpt_query"
 * extra with Gson. A row tap reaches selectItem through TransferDemandResultItemClickListener,
 * which returns the chosen value to the caller, stores the position in the "lcpt_query"
 * preferences and finishes. A touch outside the right panel finishes with result 404.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.adapter.OptionListAdapter;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;
import com.sm.util.Logger;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于理财详细查询筛选
 *
 */
public class FinancialTransferDemandResultActivity extends BaseActivity {
	private LinearLayout slidingMenu;//侧拉页面的布局
	private TextView titleView;
	private ListView listView;
    private LinearLayout rightLayout;
    
	/**
	 * Set in initData from the "type" extra, defaulting to 0. For 0 or any value other than 1 and
	 * 2, nothing is listed and selectItem only commits and finishes.
	 */
	private int type;
	private List<Map<String, String>> resultList;//明细查询结果列表
	/**
	 * Starts null, and loadCities only starts a load while it is still null. Message 1 binds it,
	 * so it must be filled by then.
	 */
	List<Map<String, String>> cityList;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_query_result);
		initUI();
		initData();
		bindListeners();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		slidingMenu = (LinearLayout) findViewById(R.id.sliding_menu);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listView);
		rightLayout = (LinearLayout) findViewById(R.id.rightlayout);
		// Slides the panel in on open; selectItem plays the matching slide-out animation.
		slidingMenu.startAnimation(AnimationUtils
				.loadAnimation(this, R.anim.slide_right_in_keep));
	}
	private void initData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		type = intent.getIntExtra("type", 0);
		//处理每类查询结果标题
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title.trim());
		}
		
		// Only 1 and 2 are handled; any other type leaves the list without an adapter.
		switch (type) {
		case 1:
			loadCities();
			break;
		
		case 2:
			//解析明细结果
			String detailResult = intent.getStringExtra("lcpt_query");
			if(!TextUtils.isEmpty(detailResult)) {
				try {
					JSONObject json = new JSONObject(detailResult);
					String list = json.optString("list");
					if(!TextUtils.isEmpty(list)) {
						// Gson needs the generic Type from this helper to build a List of Map
						// rows, because a raw List.class would lose the element type.
						Type types = new TransferDemandResultListType(this).getType();
						resultList = new Gson().fromJson(list, types);
						if(resultList != null) {
							OptionListAdapter adapter = new OptionListAdapter(FinancialTransferDemandResultActivity.this,
									resultList,2);
							listView.setAdapter(adapter);
						}
					}
				} catch(Exception e) {
					// Any parse failure is only logged, so the list stays empty and resultList may
					// remain null.
					Logger.debug("AinancialTradeDetailResultActivity.initData()", e.getMessage());
				}
			}											
			break;
		}
	}
	
	private void bindListeners() {
		listView.setOnItemClickListener(new TransferDemandResultItemClickListener(this));
	}

	/**
	 * Case 1 returns "cityNo:cityNm" with result 100, so cityNo 21 and cityNm X give "21:X". Case
	 * 2 returns "TRANMODE:TRANMODE_Show" with result 200. The caller must read these codes.
	 */
	final void selectItem(int position) {
		
    String tranMode=null;
    String tranModeShow=null;
	//记录选择位置
	SharedPreferences.Editor editor =getSharedPreferences("lcpt_query", Context.MODE_PRIVATE).edit();
	Intent intent = new Intent(this,FinancialTransferDemandActivity.class);
		switch (type) {
		case 1:
			Map<String, String> city = cityList.get(position);
			if(city != null) {
				String valueName = city.get("cityNo");
				String displayName = city.get("cityNm");
				intent.putExtra("cityName", valueName + ":" + displayName);
				setResult(100, intent);
			}
			// The position is saved even when the row is null, so the next open can restore the
			// last choice.
			editor.putInt("cityName", position);//记录当前选择位置
			break;
		case 2:
			Map<String, String> modeRow = resultList.get(position);
			
			if(modeRow != null) {
				tranMode = modeRow.get("TRANMODE");
				tranModeShow = modeRow.get("TRANMODE_Show");
			}
			intent.putExtra("tranMode", tranMode + ":" + tranModeShow);
			setResult(200, intent);
			editor.putInt("tranMode", position);//记录当前选择位置
			break;
		}
		// Commits synchronously, so the saved position is on disk before the activity finishes.
		editor.commit();
		finish();
		slidingMenu.startAnimation(AnimationUtils
				.loadAnimation(this, R.anim.slide_right_out_keep));
	}

	/**
	 * 加载城市列表
	 */
	private void loadCities() {
		if (cityList == null) {
			// 显示进度条
			ProgressDialogCreater.showProgressDialog(this);

			// The progress dialog stays up until message 1 or 3 hides it.
			ThreadManager.getShortPool().execute(new CityListLoader(this));
		}
	}
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		switch (msg.what) {
		case 1:
			ProgressDialogCreater.hideProgressDialog();
			
			OptionListAdapter adapter = new OptionListAdapter(FinancialTransferDemandResultActivity.this,
					cityList, 1);
			listView.setAdapter(adapter);
			
			break;
		case 3:
			ProgressDialogCreater.hideProgressDialog();
			// Message 3 must carry a String in obj, because it is cast directly.
			DialogCenter.showMessageDialogWithAlert(FinancialTransferDemandResultActivity.this, ((String)msg.obj).toString());
			break;
		default:
			break;
		}
		// Each message is also passed to the base handler, whatever case ran.
		return super.bussnessHandlerMassage(msg);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only presses left of the right panel close it. With a 1080 px screen and an 800 px
			// panel, x from 0 to 280 finishes.
			if ((int) event.getX() <= screenWidth - rightLayout.getWidth()) {
				Intent intent = new Intent(FinancialTransferDemandResultActivity.this,
						FinancialTransferDemandActivity.class);
			setResult(404, intent);
				finish();
			}
			break;
		}
		// Returns true for every event, so touches are always consumed here.
		return true;
	}
	
	
}
