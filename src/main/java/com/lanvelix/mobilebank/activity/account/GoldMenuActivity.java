/*
 * Shows a filter menu that collects a price range, a delivery method, an enterprise, a region and
 * a yes/no flag, then hands them back to a waiting task as JSON and closes. The launching intent
 * supplies the task id and an optional preselected region. Each selection row opens
 * DetailResultListActivity for a result, and the chosen entry replaces the current one. Enterprise
 * and region lists are fetched from the server on a pooled thread the first time they are needed.
 * Results come back through defaultHandler to bussnessHandlerMassage, which then opens the list.
 */
package com.lanvelix.mobilebank.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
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
import com.lanvelix.newmobilebank.ui.DetailResultListActivity.Entry;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity.EntryParser;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 菜单界面
 * 
 */
public class GoldMenuActivity extends BaseActivity {

	private Animation in, out;
	private EditText edt_price_pre, edt_price_aft;

	private SelectItemView id_peisong_fangshi, id_qiye_name, id_area;

	private CheckBox toglebtn_btn;

	/**
	 * Current selections for the three rows; onActivityResult replaces each with the returned
	 * entry, and confirm sends their name and label back.
	 */
	private Entry<?> psfs, qymc, szdq;

	private ArrayList<Entry<?>> list_peisong_fangshi = new ArrayList<Entry<?>>();

	/**
	 * Filled lazily by the background requests; while a list is empty, tapping its row fetches
	 * from the server instead of opening the list.
	 */
	ArrayList<Entry<?>> list_qiye_name = new ArrayList<Entry<?>>();
	ArrayList<Entry<?>> list_szdq = new ArrayList<Entry<?>>();

	/**
	 * Key into Parameters.taskMap for the callback that receives the filter; read from the
	 * launching intent.
	 */
	private String mTaskId;
	private MyCommonButton confirm_btn;

	/**
	 * Sent as IFDISBENEFIT: "1" while the checkbox is checked, empty otherwise.
	 */
	String IFDISBENEFIT = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjssw_menu);
		SelectItemView terms = (SelectItemView) findViewById(R.id.id_gjs_query_condition);
		terms.setSelectItemView("条件查询", "");
		terms.setArrowsVisible(View.GONE);
		terms.setItemTextSize(20);
		// initUI must run first, because initData and setListener use the views it looks up.
		initUI();
		initData();
		setListener();
	}

	private void initData() {
		in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		out.setFillAfter(true);
		in.setFillAfter(true);
		mTaskId = getIntent().getStringExtra("taskId");
		String data = getIntent().getStringExtra("data");
		// The region defaults to an empty name and label when data is absent or not valid JSON;
		// the parse error is ignored.
		String regionID = "";
		String regionDesc = "";
		if (!TextUtils.isEmpty(data)) {
			JSONObject json;
			try {
				json = new JSONObject(data);
				regionID = json.optString("SUBBANKNO");
				regionDesc = json.optString("SUBBANKNM");
			} catch (JSONException e) {

			}
		}
		// Delivery options are fixed locally, unlike the enterprise and region lists, which come
		// from the server.
		EntryParser.parseEntries("-全部,1-网点自提,2-送货上门", list_peisong_fangshi);
		// The preselected region comes from the launching data, so the area row shows it before
		// any list is loaded.
		szdq = new Entry<Object>().setNameAndNegativeValue(regionDesc,
				regionID);
		psfs = new Entry<Object>().setNameAsLabel("全部");
		qymc = new Entry<Object>().setNameAsLabel("不限");
		id_peisong_fangshi.setSelectItemView("配送方式", psfs.label);
		id_qiye_name.setSelectItemView("企业名称", qymc.label);
		id_area.setSelectItemView("所在地区", szdq.label);
	}

	private void setListener() {
		id_peisong_fangshi.setOnClickListener(this);
		id_qiye_name.setOnClickListener(this);
		id_area.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);

		toglebtn_btn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							IFDISBENEFIT = "1";
						} else {
							IFDISBENEFIT = "";
						}
					}
				});
	}

	@Override
	protected void initUI() {
		// Touching outside the menu closes it; returning false leaves the touch event unconsumed.
		findViewById(R.id.empty_space).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						finish();
						return false;
					}
				});

		confirm_btn = (MyCommonButton) findViewById(R.id.confirm_btn);

		id_peisong_fangshi = (SelectItemView) findViewById(R.id.id_peisong_fangshi);
		id_qiye_name = (SelectItemView) findViewById(R.id.id_qiye_name);
		id_area = (SelectItemView) findViewById(R.id.id_area);

		edt_price_pre = (EditText) findViewById(R.id.edt_price_pre);
		edt_price_aft = (EditText) findViewById(R.id.edt_price_aft);

		toglebtn_btn = (CheckBox) findViewById(R.id.toglebtn_btn);
	}

	/** 点击事件处理 */
	@Override
	public void viewClickListener(View v) {
		switch (v.getId()) {

		case R.id.confirm_btn:
			String priceMin = edt_price_pre.getText().toString();
			String priceMax = edt_price_aft.getText().toString();

			// Both price bounds must be empty or both filled. For example, min "100" with max ""
			// shows the maximum alert and returns without finishing. The values are not parsed as
			// numbers here.
			if (TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
				DialogCenter.showMessageDialogWithAlert(this, "最小价格不能为空");
				return;
			} else if (!TextUtils.isEmpty(priceMin)
					&& TextUtils.isEmpty(priceMax)) {
				DialogCenter.showMessageDialogWithAlert(this, "最大价格不能为空");
				return;
			}

			try {
				// Without a task id nothing is delivered, yet the activity still finishes below.
				if (!TextUtils.isEmpty(mTaskId)) {
					JSONObject rt = new JSONObject();
					rt.put("MINPRICE", priceMin);
					rt.put("MAXPRICE", priceMax);
					rt.put("DISWAY", psfs.name);
					rt.put("ENTNO", qymc.name);
					rt.put("ENTNAME", qymc.getLabel());
					rt.put("SUBBANKNO", szdq.name);
					rt.put("SUBBANKNM", szdq.label);
					rt.put("IFDISBENEFIT", IFDISBENEFIT);

					try {
						JSONObject returnJson = new JSONObject();
						returnJson.put("data", rt);
						// The filter is wrapped under "data" and passed to the waiting task, whose
						// entry is then removed, so each task id is answered once.
						Parameters.taskMap.get(mTaskId).success(returnJson);
						Parameters.taskMap.remove(mTaskId);// 移除使用过的taskid
					} catch (JSONException e) {
						LoggerUtil.exception(e);
					}
				}
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
			// Reached after delivery or after any logged exception, so once validation passes,
			// confirm always closes the menu.
			finish();
			break;
		case R.id.id_peisong_fangshi:
			jumpToChildActivity(psfs, list_peisong_fangshi,
					R.id.id_peisong_fangshi, "< 配送方式");
			break;
		case R.id.id_qiye_name:
			// The list is fetched only while it is empty; once loaded, later taps open it
			// directly.
			if (list_qiye_name.size() == 0) {
				requestQiyeDataFromServer();
			} else {
				jumpToChildActivity(qymc, list_qiye_name, R.id.id_qiye_name,
						"< 企业名称");
			}
			break;
		case R.id.id_area:

			if (list_szdq.size() == 0) {
				requestAreaDataFromServer();
			} else {
				jumpToChildActivity(szdq, list_szdq, R.id.id_area, "< 所在地区");
			}
			break;
		default:
			break;
		}

	}

	private void jumpToChildActivity(Entry<?> selectEntry,
			ArrayList<Entry<?>> dataList, int requestCode, String typeTitle) {
		// Slides the menu out while the list screen is shown; onActivityResult slides it back in.
		findViewById(R.id.sliding_menu).startAnimation(out);
		Intent intent = new Intent(this, DetailResultListActivity.class);
		intent.putExtra("data", dataList);
		intent.putExtra("title", typeTitle);
		if (selectEntry != null) {
			// The current entry's value is passed as "selected"; the extra is omitted when the
			// entry is null.
			intent.putExtra("selected", selectEntry.value);
		}
		// The row's view id serves as the request code, and onActivityResult switches on it to
		// decide which selection to replace.
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Message codes for defaultHandler. On success, arg1 tells which list was loaded: 1 for
	 * enterprise, 2 for region.
	 */
	private static final int SUCCESS_GET_DATA = 1;
	private static final int FAILE_GET_DATA = 0;

	private void requestQiyeDataFromServer() {

		ProgressDialogCreater.showProgressDialog(GoldMenuActivity.this);
		// The network call runs on a pooled thread, and the result is reported back through
		// defaultHandler.
		ThreadManager.getShortPool().execute(new Runnable() {

			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				ResponseInfo info = new ResponseInfo();
				JSONObject json = FrameworkManager.request(
						obj, "PENMCPIQ");
				info = FrameworkManager.getResponseInfo(json);
				if (info.isSuccsess()) {

					JSONArray jaa = json.optJSONArray("resultList");
					int size = jaa.length();
					List<Entry<?>> tempList = null;
					// On an empty result tempList stays null, so nothing is added and the next tap
					// requests again. A non-empty result gets a leading 不限 entry before the server
					// rows.
					if (size > 0) {
						tempList = list_qiye_name;
					}
					if (tempList != null) {
						tempList.add(new Entry<Object>().setNameAsLabel("不限"));
					}
					for (int i = 0; i < size; i++) {
						JSONObject jo = jaa.optJSONObject(i);
						if (jo != null) {
							Entry<Object> e = new Entry<Object>();
							// ENTNO becomes the entry name and ENTNAME its label, matching the
							// keys that confirm sends back.
							e.name = jo.optString("ENTNO");
							e.label = jo.optString("ENTNAME");
							if (tempList != null) {
								tempList.add(e);
							}
						}
					}
					defaultHandler.obtainMessage(SUCCESS_GET_DATA, 1, 0)
							.sendToTarget();
				} else {
					info.setRetMsg(ResponseMsgParseUtil.getErrMsg(json));
					defaultHandler.obtainMessage(FAILE_GET_DATA, info)
							.sendToTarget();
				}
			}
		});

	}

	private void requestAreaDataFromServer() {

		ProgressDialogCreater.showProgressDialog(GoldMenuActivity.this);
		ThreadManager.getShortPool().execute(new Runnable() {

			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				ResponseInfo info = new ResponseInfo();
				JSONObject json = FrameworkManager.request(
						obj, "PENMDCIQ");
				info = FrameworkManager.getResponseInfo(json);
				if (info.isSuccsess()) {

					JSONArray jaa = json.optJSONArray("resultList");
					int size = jaa.length();
					List<Entry<?>> tempList = null;
					// Unlike the enterprise list, no leading 不限 entry is added here, so the list
					// holds only server rows.
					if (size > 0) {
						tempList = list_szdq;
					}

					for (int i = 0; i < size; i++) {
						JSONObject jo = jaa.optJSONObject(i);
						if (jo != null) {
							Entry<Object> e = new Entry<Object>();
							e.name = jo.optString("SUBBANKNO");
							e.label = jo.optString("SUBBANKNM");
							if (tempList != null) {
								tempList.add(e);
							}
						}
					}
					// arg1 2 marks the region list, which bussnessHandlerMassage opens under the
					// area request code.
					defaultHandler.obtainMessage(SUCCESS_GET_DATA, 2, 0)
							.sendToTarget();
				} else {
					info.setRetMsg(ResponseMsgParseUtil.getErrMsg(json));
					defaultHandler.obtainMessage(FAILE_GET_DATA, info)
							.sendToTarget();
				}
			}
		});

	}

	// ****************************************** 处理回来的数据
	// *********************************************
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// Hides the progress dialog shown by either request, on success and on failure alike.
		ProgressDialogCreater.hideProgressDialog();
		switch (msg.what) {
		case SUCCESS_GET_DATA:
			switch (msg.arg1) {
			case 1:
				// The current selection is looked up in the freshly loaded list and the index is
				// passed to bindValueIfUnset; then the list screen opens.
				qymc.bindValueIfUnset(EntryParser.indexOfEntry(qymc,
						list_qiye_name));
				jumpToChildActivity(qymc, list_qiye_name, R.id.id_qiye_name,
						"> 企业名称");
				break;
			case 2:
				szdq.bindValueIfUnset(EntryParser.indexOfEntry(szdq,
						list_szdq));
				jumpToChildActivity(szdq, list_szdq, R.id.id_area, "> 所在地区");
				break;
			}
			break;
		case FAILE_GET_DATA:
			// Shows the ResponseInfo whose message was taken from the server's error response.
			DialogCenter.showMessageDialogWithAlert(this,
					((ResponseInfo) msg.obj).toString());
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);
		// Slides the menu back in whether or not a choice was made.
		findViewById(R.id.sliding_menu).startAnimation(in);
		// Only RESULT_OK replaces a selection; a cancelled list keeps the previous entry and
		// label.
		if (Activity.RESULT_OK == resultCode) {
			@SuppressWarnings("unchecked")
			Entry<Object> data = (Entry<Object>) returnIntent
					.getSerializableExtra("data");
			// requestCode is the view id that jumpToChildActivity passed in.
			switch (requestCode) {
			case R.id.id_peisong_fangshi:
				psfs = data;
				id_peisong_fangshi.setSelectItemView("配送方式", data.label);
				break;
			case R.id.id_qiye_name:
				qymc = data;
				id_qiye_name.setSelectItemView("企业名称", data.label);
				break;
			case R.id.id_area:
				szdq = data;
				id_area.setSelectItemView("所在地区", data.label);
				break;
			default:

				break;
			}
		}
	}

}
