/*
 * Runs a slide-in filter menu that collects a start date, an end date and a fee channel, then
 * hands them to a waiting task and closes. initData fills the date labels, the type list and the
 * channel choice from the launch intent's "data" JSON, and restores the last picked channel from a
 * cache file. A click toggles one of the two date wheels, validates and submits, or opens
 * DetailResultListActivity to pick a channel. When listDealType is empty, the channel list is
 * first fetched on a pool thread, and bussnessHandlerMassage opens the picker once defaultHandler
 * delivers the result. onActivityResult stores the pick in qureyTypeBean and the cache file, and
 * onDestroy saves that file.
 */
package com.lanvelix.mobilebank.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lanvelix.cbframework.common.util.JsonFile;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费查询组合条件界面
 * 
 */
public class CgJrMenuActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These three codes are checked against each server entry's CODE in
	 * requestChannelDataFromServer, and matching entries are moved to the head of the channel
	 * list.
	 */
	private static final String GRWY = "POBS";

	private static final String MHWZ = "CBPW";

	private static final String SJYH = "PWAP";// 手机银行

	/**
	 * Message ids sent through defaultHandler and dispatched in bussnessHandlerMassage.
	 */
	private static final int SUCCESS_GET_DATA = 17;

	private static final int FAILE_GET_DATA = 18;

	/**
	 * The current channel choice: its code is sent as FEECHANL by qurey, and its selected value is
	 * passed to the picker. onActivityResult replaces the whole object.
	 */
	private DetailResultListActivity.Entry<Object> qureyTypeBean = new DetailResultListActivity.Entry<Object>();

	private SelectItemView id_asset_qurey_type;// 缴费渠道
	
	/**
	 * Stays null when the intent has no "data" or it fails to parse, and initData then skips the
	 * type list and the cache restore.
	 */
	private JSONObject jsonData;
	
	/**
	 * startDate and endDate change only when a wheel closes; resetDates writes them back into the
	 * labels.
	 */
	private String startDate, endDate, todayDate;
	
	/**
	 * 另存用于保存缴费渠道的选择结果的文件
	 */
	private JsonFile cbJsonFile;
	
	/**
	 * Kept in the app cache dir and shared by initData, onActivityResult, onDestroy and the static
	 * clearFile.
	 */
	private static final String FILE_NAME = "cgjr.txt";

	/**
	 * Set from the "today" extra in initData and used as the base for both wheels' default dates.
	 */
	private final DealDetailSearchActivity.Time time = new DealDetailSearchActivity.Time();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cgjr_menu);

		in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		// fillAfter keeps the menu where each animation ends: out plays when the picker opens, in
		// plays on return.
		out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

		in.setFillAfter(true);
		out.setFillAfter(true);

		// A touch on the space outside the menu closes the activity; returning false leaves the
		// event unconsumed.
		findViewById(R.id.empty_space).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						finish();
						return false;
					}
				});

		SelectItemView id_asset_date_condition = (SelectItemView) findViewById(R.id.id_Asset_date_condition);
		id_asset_date_condition.setSelectItemView("条件查询", "");
		id_asset_date_condition.setItemTextSize(20);
		id_asset_date_condition.setArrowsVisible(View.GONE);// 隐藏箭头

		// 起始时间和结束时间初始化
		start_time_text = (TextView) findViewById(R.id.menu_search_start_time_text);
		end_time_text = (TextView) findViewById(R.id.menu_search_end_time_text);
		findViewById(R.id.menu_search_start_time_layout).setOnClickListener(
				this);
		findViewById(R.id.menu_search_end_time_layout).setOnClickListener(this);
		findViewById(R.id.menu_search_confirm_btn).setOnClickListener(this);

		id_asset_qurey_type = (SelectItemView) findViewById(R.id.id_asset_qurey_type);
		id_asset_qurey_type.setSelectItemView("缴费渠道", "全部");
		id_asset_qurey_type.setItemTextSize(15);
		id_asset_qurey_type.setOnClickListener(this);

		// Key into Parameters.taskMap; without it qurey validates the dates but delivers nothing.
		mTaskId = getIntent().getStringExtra("taskId");

		// Must run after the views above are found, since it writes into the date labels and the
		// channel item.
		initData();
	}

	
	/**
	 * 向服务器请求缴费渠道数据
	 * 
	 */
	private void requestChannelDataFromServer(final ArrayList<DetailResultListActivity.Entry<?>> listDealType) {
		// Shown here on the UI thread; every branch below sends a message, and
		// bussnessHandlerMassage hides the dialog for any message.
		ProgressDialogCreater
				.showProgressDialog(CgJrMenuActivity.this);

		ThreadManager.getShortPool().execute(new Runnable() {
			@Override
			public void run() {
				JSONObject paramObj = new JSONObject();
				try {
					paramObj.put("PARACODE", "AQFG");
				} catch (JSONException e) {

				}

				ResponseInfo responseInfo = new ResponseInfo();

				JSONObject jsonObj = FrameworkManager.request(paramObj,
						"GETDICDT");
				responseInfo = FrameworkManager.getResponseInfo(jsonObj);

				if (responseInfo.isSuccsess()) {
					JSONArray jsonArr = jsonObj.optJSONArray("resultList");

					int length = jsonArr == null ? 0 : jsonArr.length();
					if (length > 0) {
						// Aliases the caller's list, the listDealType field, so entries added here
						// are what the picker later receives.
						ArrayList<DetailResultListActivity.Entry<?>> channelList = listDealType;

						DetailResultListActivity.Entry<?> tmpSjyh = null;
						DetailResultListActivity.Entry<?> tmpMhwz = null;
						DetailResultListActivity.Entry<?> tmpGrwy = null;

						for (int i = 0; i < length; i++) {

							JSONObject tmpJsonObj = jsonArr.optJSONObject(i);

							if (tmpJsonObj != null) {

								DetailResultListActivity.Entry<?> tmpEntry = new DetailResultListActivity.Entry<Object>();
								tmpEntry.code = tmpJsonObj.optString("CODE");// 代码
								tmpEntry.name = tmpJsonObj.optString("DISC"); // 名称
								tmpEntry.label = tmpEntry.name; // 选择列表显示的文字

								if (SJYH.equals(tmpEntry.code)) {// 手机银行
									tmpSjyh = tmpEntry;
								} else if (GRWY.equals(tmpEntry.code)) {
									tmpGrwy = tmpEntry;
								} else if (MHWZ.equals(tmpEntry.code)) {
									tmpMhwz = tmpEntry;
								} else {
									if (channelList != null) {
										channelList.add(tmpEntry);
									}
								}
							}
						}
						// 把指定的渠道放在列表前面
						if (tmpMhwz != null) {
							channelList.add(0, tmpMhwz);
						}
						if (tmpGrwy != null) {
							channelList.add(0, tmpGrwy);
						}
						if (tmpSjyh != null) {
							channelList.add(0, tmpSjyh);
						}
						// The 全部 entry is built with withName only; no code is set on it here.
						channelList.add(0, new DetailResultListActivity.Entry<Object>().withName("全部"));
						defaultHandler.obtainMessage(SUCCESS_GET_DATA)
								.sendToTarget();
					} else {
						// Nothing to pick: the message only hides the progress dialog.
						defaultHandler.sendEmptyMessage(0);
					}
				} else {
					// The failed ResponseInfo travels as msg.obj, and bussnessHandlerMassage shows
					// its toString in a dialog.
					responseInfo.setRetMsg(ResponseMsgParseUtil
							.getErrMsg(jsonObj));
					defaultHandler.obtainMessage(FAILE_GET_DATA, responseInfo)
							.sendToTarget();
				}
			}
		});
	}

	private ArrayList<DetailResultListActivity.Entry<?>> listDealType = new ArrayList<DetailResultListActivity.Entry<?>>();// 交易类型

	private void initData() {
		final String data = getIntent().getStringExtra("data");
		if (!TextUtils.isEmpty(data)) {
			try {
				jsonData = new JSONObject(data);
				startDate = jsonData.optString("STARTDATE");// 开始日期
				endDate = jsonData.optString("ENDDATE"); // 结束日期
				todayDate = jsonData.optString("today");
				// Both labels are set when either date is present.
				if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
					start_time_text.setText(BigMoneyMenuActivity.DateUtils.parseTime(startDate));
					end_time_text.setText(BigMoneyMenuActivity.DateUtils.parseTime(endDate));
				}
			} catch (JSONException e) {
				
			}
		}
		DetailResultListActivity.Entry<Object> queryTypeSelected = null;
		// With no data, the channel falls back to 全部 with an empty value, matching the label set
		// in onCreate.
		if (jsonData == null) {
			qureyTypeBean.setValues("全部", "");
		} else {
			// The value is a position in typeList, not a code. An empty value means position "0".
			String optString = jsonData.optString("queryTypeSelected");//交易类型index
			if (TextUtils.isEmpty(optString)) {
				qureyTypeBean.selected = "0";
				queryTypeSelected = getResult(jsonData.optJSONArray("typeList"), "0");
			} else {
				qureyTypeBean.selected = optString;
				queryTypeSelected = getResult(jsonData.optJSONArray("typeList"), optString);
				if("3".equals(optString)){
					
				}
			}
			qureyTypeBean.copyFrom(queryTypeSelected);
			try {
				// On failure the error is logged and cbJsonFile stays null; each later use checks
				// for null.
				cbJsonFile = new JsonFile(getCacheDir() + File.separator + FILE_NAME, false);
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
			String cbCacheText = cbJsonFile == null ? "" : cbJsonFile.optString("code");
			String cbName = cbJsonFile == null ? "" : cbJsonFile.optString("name");
			String cbSelected = cbJsonFile == null ? "" : cbJsonFile.optString("selected");
			// A cached non-empty code wins over the intent's choice. clearFile blanks the code, so
			// the next open falls back to typeList.
			if(!TextUtils.isEmpty(cbCacheText)){
				qureyTypeBean.code = cbCacheText;
				qureyTypeBean.name = cbName;
				qureyTypeBean.selected = cbSelected;
				id_asset_qurey_type.setSelectItemView("缴费渠道", cbName);
			}else{
				id_asset_qurey_type.setSelectItemView("缴费渠道", queryTypeSelected.name);
			}
		}
		
		if(!TextUtils.isEmpty(todayDate)){
			// With no "today" value, time is not set from the intent; DatePicker2's range is reset
			// from getShiftedDate(0, 0) instead.
			BigMoneyMenuActivity.DateUtils.parseDate(BigMoneyMenuActivity.DateUtils.parseTime(todayDate), time, true);
		}else{
			DatePicker2.setDateRange(DatePicker2.getShiftedDate(0, 0), null);
		}
	}

	/**
	 * Appends every object in typeList to listDealType through addEntry and returns the entry at
	 * the requested position. Example: "1" returns the second element's queryType as code and
	 * queryType_Show as name. A position with no match returns an entry whose code and name are
	 * unset. A null list or an empty position gives 全部.
	 */
	private DetailResultListActivity.Entry<Object> getResult(JSONArray typeList, String optString) {
		DetailResultListActivity.Entry<Object> queryTypeSelected = new DetailResultListActivity.Entry<Object>();
		if (typeList != null) {
			String value;
			String label;
			for (int i = 0; i < typeList.length(); i++) {
				JSONObject optJSONObject = typeList.optJSONObject(i);
				if (optJSONObject != null) {
					value = optJSONObject.optString("queryType");
					label = optJSONObject.optString("queryType_Show");
					DetailResultListActivity.EntryParser.addEntry(value, label, listDealType);
					// The position counts all array slots, including ones skipped because they are
					// not objects.
					if(String.valueOf(i).equals(optString)){
						queryTypeSelected.code = value;
						queryTypeSelected.name = label;
					}
				}
			}
			if(TextUtils.isEmpty(optString)){
				queryTypeSelected.setValues("全部", "");
			}
			return queryTypeSelected;
		}
		queryTypeSelected.setValues("全部", "");
		return queryTypeSelected;
	}
	
	private Animation in;

	private Animation out;

	private TextView start_time_text; // 起始时间显示

	private TextView end_time_text; // 结束时间显示

	/**
	 * 是否已显示开始时间选择时间的控件
	 */
	private boolean isStartTimeShowed;

	/**
	 * 是否已经显示结束时间的追加选择时间的控件
	 */
	private boolean isEndTimeShowed;

	private DatePicker2 mStartDatePicker;

	private DatePicker2 mEndDatePicker;
	/**
	 * 任务标识。
	 */
	private String mTaskId;

	/**
	 * 开始时间显示或者隐藏
	 */
	public void showOrHideStartTimeWheel() {
		// Closing the end wheel first commits its date and keeps at most one wheel open.
		if (isEndTimeShowed) {
			showOrHideEndTimeWheel();
		}
		final View view = findViewById(R.id.menu_search_start_time_wheel);
		// Each call flips the state; closing reads the picker and stores the result.
		if (isStartTimeShowed) {
			// Closing the wheel copies its text into both startDate and the label.
			if (mStartDatePicker != null) {
				startDate = mStartDatePicker.getSelectedDate();
				start_time_text.setText(startDate);
			}
			view.setVisibility(View.GONE);
			isStartTimeShowed = false;
		} else {
			int dateType = Calendar.DATE;
			// The default start is 30 days before time, computed by getCalendarTime.
			int dateOffset = -30;
			// The picker is created once, on first open, and bound to this view and label. Later
			// opens only move it to the label's current text, if there is one.
			if (mStartDatePicker == null) {
				String defaultTime = start_time_text.getText().toString();
				// 如果没有日期则以当前日期开始计算
				if (TextUtils.isEmpty(defaultTime)) {
					defaultTime = BigMoneyMenuActivity.DateUtils.getCalendarTime(time, dateType, dateOffset);
				}
				mStartDatePicker = new DatePicker2(this, view,
						defaultTime, start_time_text);
			} else {
				String defaultTime = start_time_text.getText().toString();
				if (!TextUtils.isEmpty(defaultTime)) {
					mStartDatePicker.setDate(view, defaultTime);
				}
			}
			view.setVisibility(View.VISIBLE);
			isStartTimeShowed = true;
		}
	}

	/**
	 * 追加结束时间的选择控件状态切换
	 */
	public void showOrHideEndTimeWheel() {
		if (isStartTimeShowed) {
			showOrHideStartTimeWheel();
		}
		final View view = findViewById(R.id.menu_search_end_time_wheel);
		if (isEndTimeShowed) {
			if (mEndDatePicker != null) {
			// 结束时间
				endDate = mEndDatePicker.getSelectedDate();
				end_time_text.setText(endDate);
			}
			view.setVisibility(View.GONE);
			isEndTimeShowed = false;
		} else {
			if (mEndDatePicker == null) {
				String defaultTime = end_time_text.getText().toString();
				if (TextUtils.isEmpty(defaultTime)) {
					// With an empty label, the end wheel opens on time's system time string.
					defaultTime = time.getSysTimeStr();
				}
				mEndDatePicker = new DatePicker2(this,
						view, defaultTime, end_time_text);
			} else {
				String defaultTime = end_time_text.getText().toString();
				if (!TextUtils.isEmpty(defaultTime)) {
					mEndDatePicker.setDate(view, defaultTime);
				}
			}
			view.setVisibility(View.VISIBLE);
			isEndTimeShowed = true;
		}
	}

	/**
	 * Plays the out animation and launches at once; onActivityResult plays in on return.
	 */
	private void startActivityDelay(final Intent intent, final int requestCode) {
		findViewById(R.id.sliding_menu).startAnimation(out);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View v) {

		// Reuses the launching intent, so its extras such as taskId and data go to the picker
		// along with the ones added below.
		Intent intent = getIntent();

		switch (v.getId()) {
		case R.id.menu_search_start_time_layout:
			showOrHideStartTimeWheel();
			break;
		case R.id.menu_search_end_time_layout:
			showOrHideEndTimeWheel();
			break;
		case R.id.menu_search_confirm_btn:// 查询
			qurey();
			break;
		case R.id.id_asset_qurey_type:
			// A non-empty list came from typeList or an earlier fetch. Otherwise the fetch's
			// success message opens the picker.
			if (listDealType.size() > 0) {
				intent.setClass(this, DetailResultListActivity.class);
				intent.putExtra("data", listDealType);
				intent.putExtra("title", "< 缴费渠道");
				intent.putExtra("selected", qureyTypeBean.selected);
				// The request code is this view id, matched in onActivityResult.
				startActivityDelay(intent, R.id.id_asset_qurey_type);
			} else {
				requestChannelDataFromServer(listDealType);// 去服务器请求数据
			}
			break;
		}
	}

	/**
	 * 处理activity 的业务消息
	 */
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		ProgressDialogCreater
				.hideProgressDialog();

		if (msg.what == SUCCESS_GET_DATA) {// 请求成功
			Intent intent = getIntent();
			intent.setClass(this, DetailResultListActivity.class);
			intent.putExtra("data", listDealType);
			intent.putExtra("title", "< 缴费渠道");
			intent.putExtra("selected", qureyTypeBean.selected);
			startActivityDelay(intent, R.id.id_asset_qurey_type);
		} else if (msg.what == FAILE_GET_DATA) {// 请求失败
			ResponseInfo responseInfo = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(this,
					responseInfo.toString());
		}

		// The message is still passed to the base handler after local handling.
		return super.bussnessHandlerMassage(msg);
	}
	
	/**
	 * 查询
	 */
	private void qurey(){
		String startDate2 = start_time_text.getText().toString();
		String endDate2 = end_time_text.getText().toString();
		// 开始日期/结束日期校验
		if(!TextUtils.isEmpty(startDate2) && !TextUtils.isEmpty(endDate2)){
			// The span is checked before the order. Example: 366 days between the dates is
			// rejected, while 365 passes.
			if(DatePicker2.daysBetween(startDate2, endDate2) > 365){
				DialogCenter.showMessageDialogWithAlert(this, "时间跨度大于一年");
				return;
			}
			if(!DatePicker2.isNotAfter(startDate2, endDate2)){
				DialogCenter.showMessageDialogWithAlert(this, "结束日期必须大于等于开始日期");
				return;
			}
		}
			
		// Delivers {"data":{STARTDATE, ENDDATE, FEECHANL}} to the task once, removes it from the
		// map, and finishes. If a put throws, the task is left waiting and the menu stays open.
		if(!TextUtils.isEmpty(mTaskId)){
			AbstractTask<JSONObject> task = Parameters.taskMap.get(mTaskId);
			if(task != null){
				JSONObject result = new JSONObject();
				JSONObject data = new JSONObject();
				try {
					data.put("STARTDATE", startDate2);
					data.put("ENDDATE", endDate2);
					data.put("FEECHANL", qureyTypeBean.code);
				} catch (JSONException e) {
				}
				try {
					result.put("data", data);
					task.success(result);
					Parameters.taskMap.remove(mTaskId);
					finish();
				} catch (JSONException e) {
					LoggerUtil.exception(e);
				}
			}
		}
	}
	
	/**
	 * Blanks only "code" and saves; name and selected stay, but initData ignores them once the
	 * code is empty.
	 */
	public static void clearFile(Context ctx){
		try {
			JsonFile cbJsonFile = new JsonFile(ctx.getCacheDir() + File.separator + FILE_NAME, false);
			cbJsonFile.put("code", "");
			cbJsonFile.save();
		} catch (JSONException e) {
			LoggerUtil.exception(e);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(cbJsonFile != null)
			cbJsonFile.save();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Replays the slide-in animation whatever the result was.
		findViewById(R.id.sliding_menu).startAnimation(in);

		if (RESULT_OK == resultCode) {

			DetailResultListActivity.Entry selected = null;
			// Only results other than id_query_area carry a Serializable "data" entry.
			if (requestCode != R.id.id_query_area) {
				selected = (DetailResultListActivity.Entry) data.getSerializableExtra("data");
			}

			switch (requestCode) {
			case R.id.id_asset_qurey_type:// 缴费渠道
				// The returned entry replaces qureyTypeBean and is also put into the cache file,
				// to be saved in onDestroy.
				qureyTypeBean = selected;
				id_asset_qurey_type.setSelectItemView("缴费渠道",
						qureyTypeBean.name);

				if ("".equals(qureyTypeBean.code)) {
				}
				JsonFile cbJsonFile = this.cbJsonFile;
				if(cbJsonFile != null){
					try {
						cbJsonFile.put("code", selected.code);
						cbJsonFile.put("name", selected.name);
						cbJsonFile.put("selected", selected.selected);
					} catch (Exception e) {
						LoggerUtil.exception(e);
					}
				}
				break;
			}
		}
	}

	/**
	 * 重新显示时间组件控件
	 */
	void resetDates() {
		findViewById(R.id.menu_search_start_time_layout).setVisibility(
				View.VISIBLE);
		findViewById(R.id.menu_search_end_time_layout)
				.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(startDate)) {
			start_time_text.setText(startDate);
		}
		
		if (!TextUtils.isEmpty(endDate)) {
			end_time_text.setText(endDate);
		}
	}

	/**
	 * 隐藏时间组件控件
	 */
	void clearDates() {
		findViewById(R.id.menu_search_start_time_layout).setVisibility(
				View.GONE);
		findViewById(R.id.menu_search_end_time_layout)
				.setVisibility(View.GONE);
		if (isStartTimeShowed) {
			isStartTimeShowed = false;
			findViewById(R.id.menu_search_start_time_wheel).setVisibility(
					View.GONE);
		}
		if (isEndTimeShowed) {
			isEndTimeShowed = false;
			findViewById(R.id.menu_search_end_time_wheel).setVisibility(
					View.GONE);
		}
		start_time_text.setText("");
		end_time_text.setText("");
	}

}
