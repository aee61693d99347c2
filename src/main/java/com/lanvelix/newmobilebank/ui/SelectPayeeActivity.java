/*
 * Shows the user's payees as an alphabetically grouped list and returns the chosen one either to a
 * registered task callback or as an activity result. onCreate reads the caller's extras, shows a
 * progress dialog and starts a background load. handleMessage then handles the load, delete,
 * selection and speech messages by their what codes, rebuilding the list adapter where needed.
 * Each PayeeAdapter copies its input and runs sortAndGroup on the copy, which filters, orders and
 * inserts letter header rows, fills letterPositions for the side bar, and points displayedPayees
 * at the grouped copy so clicks index the visible rows. Speech input opens only after its
 * initialization message, and the recording and voiceReady flags gate starting and stopping.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PingYinUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.view.LetterTextView;
import com.lanvelix.newmobilebank.ui.view.MyVoiceServiceView;
import com.lanvelix.newmobilebank.ui.view.VoiceActionListener;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import iflytek.speech.util.SpeechUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 使用页面选择收款人
 */

public class SelectPayeeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		LetterTextView.LetterIndexListener {

	  public static final String TAG = null;
      //调用语音服务对象
      SpeechUtil speechUtil;
      /**
       * True between a start message that began listening and the next stop message; the stop case
       * acts only while it is set.
       */
      private boolean recording;
      /**
       * Set when the speech grammar reports ready (what 300); a start clears it, so a second start
       * is ignored until a stop sets it again, and each list load clears it until the next ready
       * message.
       */
      private boolean voiceReady;
	  
      /**
       * Wires list clicks, the back button and the side-bar letter index to this activity; it is
       * called again after the first adapter is set.
       */
      private void bindListeners() {
  		listView.setOnItemClickListener(this);
  	    backButton.setOnClickListener(this);
	  	sideBar.setLetterIndexListener(this);
  	}
	
	/**
	 * 用作不同页面调用使用页面跳转到此页面的选择使用。
	 */
	private String json;
	
	/**
	 * 用作不同页面调用使用页面跳转到此页面的选择使用。
	 */
	private String taskId;
	
	/**
	 * 用作不同页面调用使用页面跳转到此页面的选择使用。
	 */
	private boolean fromHtml;

	private ListView listView;
	private TextView dialogText;
	private LetterTextView sideBar;
	private ImageButton backButton;
	private TextView voiceHint;
	
	/**
	 * Maps a section letter to the list position of its header row. scrollToLetter reads it to
	 * jump the list. sortAndGroup overwrites an entry whenever a header for that letter is placed.
	 */
	private HashMap<String, Integer> letterPositions = new LinkedHashMap<String, Integer>();

	private SelectPayeeActivity.PayeeAdapter adapter;

	public boolean lightTheme = true;

	EditText searchEdit;
	/**
	 * Per section letter, the number of payee rows under its header, written by sortAndGroup; two
	 * A payees leave A→2.
	 */
	private Map<String, Integer> sectionCounts = new LinkedHashMap<String, Integer>();

	/**
	 * While true, isEnabled returns false for every row, which blocks clicks; the delete-result
	 * case clears it.
	 */
	private boolean itemsLocked = false;
	
	/**
	 * Full list of loaded payees; adapters copy it, so grouping never inserts header rows into it,
	 * and a deletion removes from it before the list is rebuilt.
	 */
	ArrayList<Pagee> payees;
	
	/**
	 * Grouped list of the adapter built last, header rows included; onItemClick indexes it with
	 * the clicked position, so it has to match the adapter on screen.
	 */
	private List<Pagee> displayedPayees;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pagee_activity);
		
		searchEdit = (EditText) findViewById(R.id.textSearch);

		searchEdit.setOnEditorActionListener(
				new PayeeEditorActionListener(this));

		voiceHint = (TextView) findViewById(R.id.tv_voice_hint);
		

		voiceHint.setTextColor(Color.RED);
		voiceHint.setText("语音识别初始化中");
		speechUtil = SpeechUtil.getInstance(this);

		MyVoiceServiceView speechRoot = (MyVoiceServiceView) findViewById(R.id.ll_myview);
		
		speechRoot.setHandler(defaultHandler);
		
        // Extras are read before initUI and loadPayees because sortAndGroup, run when the first
        // adapter is built, reads json, and the selection paths read fromHtml and taskId.
        Intent intent = getIntent();
		fromHtml = intent.getBooleanExtra("isFromHtml", false);
		taskId = intent.getStringExtra("taskId");
		json = intent.getStringExtra("json");
		// initUI also shows the progress dialog that cases 0 and 2 hide.
		initUI();
		loadPayees();
		
		// Bound after initUI so that the views have already been found.
		bindListeners();
	}

	private void loadPayees() {
		// Runs PayeeLoadTask on the single-thread pool, keeping the load off the UI thread.
		ThreadManager.getSinglePool().execute(
				new PayeeLoadTask(SelectPayeeActivity.this));
	}

	/**
	 * Each case reacts to one message code; after the switch, every message is also passed to the
	 * base class.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 发送收款人请求结果
		case 0:
			// With no payees no adapter is set, but the dialog is still hidden and the speech
			// grammar is still built from payees.
			if (payees != null && payees.size() > 0) {
				adapter = new SelectPayeeActivity.PayeeAdapter(payees);
				listView.setAdapter(adapter);
				bindListeners();
			}
			ProgressDialogCreater.hideProgressDialog();
			// Voice stays off until the grammar reports ready as what 300.
			voiceReady = false;
	        speechUtil.initPayeeManagementChoice(defaultHandler, payees,(byte)5);
			break;
		// 删除收款人请求结果
		case 1:
			Pagee deletedPayee = (Pagee) msg.obj;
			// The deleted object is removed from the full list, and a fresh adapter regroups it,
			// so headers and letterPositions follow the new contents.
			payees.remove(deletedPayee);
			itemsLocked = false;
			adapter = new SelectPayeeActivity.PayeeAdapter(payees);
			listView.setAdapter(adapter);
			break;
		// 请求失败个，提示errorMsg
		case 2:
			String errorMsg = (String) msg.obj;
			ProgressDialogCreater.hideProgressDialog();
			DialogCenter.showMessageDialogWithAlert(this, errorMsg);
			break;
		// 选中某一行的处理
		case 3:
        {
			try {
				Pagee payee = (Pagee) msg.obj;
				// The payee is serialized with Gson and wrapped as {"data": payee} for the
				// callback registered under taskId, whose entry is removed after use. This case
				// always uses the callback, whatever fromHtml is.
				String json = new Gson().toJson(payee);
				JSONObject jsonObject2 = new JSONObject(json);
				JSONObject jsonObject3 = new JSONObject();
				jsonObject3.put("data", jsonObject2);
				  Parameters.taskMap.get(taskId)
						  .success(jsonObject3);
				  Parameters.taskMap.remove(taskId);
				  finish();
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
		}
		    break;
		// 语音初始化结果
		case 300:
		{
			// Only arg1 0 with arg2 5 counts as ready; any other init result leaves voice off and
			// the hint red.
			if (msg.arg1==0&&msg.arg2==5)
			{
				voiceReady = true;
			    voiceHint.setTextColor(Color.parseColor("#999999"));
				voiceHint.setText("按住按钮说出您的需求");
				searchEdit.setEnabled(true);
			}
			break;
		}
		// 开始录音
		case 400:
		{
  		    // Starting needs voiceReady; clearing it here makes a repeated start message do
  		    // nothing until a stop.
  		    if (voiceReady) {
				recording = true;
				voiceReady = false;
				//启动录音
				int ret = speechUtil.startListening();
				// A non-zero return is only logged; recording stays true, so the next stop still
				// calls stopListening.
				if(ret != 0) {
					LoggerUtil.debug(TAG,  "识别失败,错误码: " + ret);
				}
		    }
			else
			{
				LoggerUtil.debug(TAG,  "语法构建成功后开放此功能  ");
			}
			break;
		}
		// 停止录音
		case 401:
		{
			if(recording)
			{
				voiceReady = true;
				//停止录音
				speechUtil.stopListening();
				recording = false;
			}
			break;
		}
		// 识别结果
		case 315:
		{
			// Recognition yields candidate payees. Exactly one is selected at once, as a tap would
			// be; any other count replaces the list with a grouped adapter of just those, which
			// also repoints displayedPayees.
			ArrayList<Pagee> payees2 = (ArrayList<Pagee>) msg.obj;
			//当返回一个元素时跳转到交易 
			if(payees2.size()==1)
			{
				// 选中某一行的处理
		        try {
					Pagee payee = payees2.get(0);
					if (payee!=null)
					{
						String json = new Gson().toJson(payee);
						LoggerUtil.debug("-----json---onItemClick------->",
								json);
			
						JSONObject jsonObject2 = new JSONObject(json);
			
						JSONObject jsonObject3 = new JSONObject();
						jsonObject3.put("data", jsonObject2);
					  //通知页面注册的方法
					    if (fromHtml) {
					    Parameters.taskMap.get(taskId)
					            .success(jsonObject3);
						  Parameters.taskMap.remove(taskId);
					    } else {
					    	// Result code 17 with the payee JSON under getpayee is how non-web
					    	// callers receive the choice.
					    	setResult(17, new Intent().putExtra("getpayee", json));
					    }
					    finish();
					}
				} catch (Exception e) {
					LoggerUtil.exception(e);
				}
			}
			else
			{
				SelectPayeeActivity.PayeeAdapter adapter = new SelectPayeeActivity.PayeeAdapter(payees2);
				listView.setAdapter(adapter);
			}
			break;
		}
		// 没有识别结果
		case 305: 
		{
			DialogCenter.showMessageDialogWithAlert(SelectPayeeActivity.this,"没有识别结果");
			break;
		}
		// 恢复完整列表
		case 402:
		{
			// Restores the full list after a voice filter by rebuilding it from payees.
			if(payees!= null){
				SelectPayeeActivity.PayeeAdapter adapter2 = new SelectPayeeActivity.PayeeAdapter(payees);
		        listView.setAdapter(adapter2);
			}
			break;
		}
		// 重新启用搜索框
		case 311:
		{
			searchEdit.setEnabled(true);
			break;
		}
 
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected void initUI() {
		super.initUI();
		TextView id_webview_title_centertext = (TextView) this
				.findViewById(R.id.id_webview_title_centertext);
		id_webview_title_centertext.setText("选择收款人");
		listView = (ListView) findViewById(R.id.lv_receiver_manager);
		backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		sideBar = (LetterTextView) findViewById(R.id.sideBar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setDialogView(dialogText);
		ProgressDialogCreater.showProgressDialog(this);
	}

	/**
	 * Filters and orders the given list in place, then inserts a header Pagee (only its letter
	 * set) before each run of payees that share an initial, and records header positions in
	 * letterPositions. It changes its argument, which is why the adapter passes its own copy.
	 */
	public void sortAndGroup(List<Pagee> payees) {
		List<Pagee> payeesTemp = new ArrayList<Pagee>();
		letterPositions.clear();
		String accsign = null;
		String isself = null;
		
        // Reads ACCSIGN and ISSELF from the caller's json; a missing json or key throws, is
        // logged, and leaves the unread values null, so no filtering happens.
        try {
			JSONObject jsonObject = new JSONObject(json);
			accsign = jsonObject.getString("ACCSIGN");
			isself = jsonObject.getString("ISSELF");
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
       
        // With caller json, the list is narrowed only when the caller's ACCSIGN is "0" and ISSELF
        // is "1": then only payees with those same two values stay, so a 0/1 payee is kept and a
        // 1/1 payee dropped. Any other caller values keep every payee. The list is then sorted by
        // Pagee's natural order.
        if (!TextUtils.isEmpty(json))
        {
		   for (int i = 0; i < payees.size(); i++) {
				Pagee payee = payees.get(i);
		
				if (!TextUtils.isEmpty(accsign) && !TextUtils.isEmpty(isself)) {
					if ("0".equals(accsign) && "1".equals(isself)) {
		
						if ("0".equals(payee.getACCSIGN())
								&& "1".equals(payee.getISSELF())) {
							payeesTemp.add(payee);
		
						} else {
							continue;
						}
					} else {
						payeesTemp.add(payee);
					}
				} else {
					payeesTemp.add(payee);
				}
		
		   }
		   payees.clear();
		   payees.addAll(payeesTemp);
		
		   Collections.sort(payees);
         }
        else
        {
        	// Without json, the list is sorted and each ISSELF "1" payee is moved to the front.
        	// Moving the element at i to index 0 shifts only earlier elements up, so the element
        	// at i+1 is still the next one to visit.
        	Collections.sort(payees);
        	
        	for (int i = 0; i < payees.size(); i++) {
				Pagee payee = payees.get(i);

				String sfIsSelf = "";

				if (TextUtils.isEmpty(payee.getISSELF()))
					sfIsSelf = "";
				else
					sfIsSelf = payee.getISSELF();
				
				if("1".equals(sfIsSelf)){
					payees.remove(payee);
					payees.add(0,payee);
				}
			}
        }
       
		// Example: [A1, A2, B1] becomes [hA, A1, A2, hB, B1] with A→0 and B→3. Inserting a header
		// at i makes the next pass see the same payee at i+1, whose letter now equals prevLetter,
		// so no second header is added.
		String prevLetter = "";
		int letterCount = 0;
		for (int i = 0; i < payees.size(); i++) {

			String letter = "";

			// Reset when a header is inserted and raised on each payee row, so sectionCounts ends
			// with each section's row count: A→2 and B→1 in the example.
			letterCount++;

			if (payees.get(i) != null) {
				letter = PingYinUtil.converterToFirstSpell(
			 payees.get(i).getRECACCNAME());

				if (!TextUtils.isEmpty(letter) && letter.length() > 0) {
					// Only the first spelled letter is kept, upper-cased; self accounts use 我, and
					// because they are moved to the front when json is absent, they share one
					// header at the top.
					letter = letter.substring(0, 1).toUpperCase();
					// 标示本人帐号
					if ("1".equals(payees.get(i).getISSELF())) {
						letter = "我";
					}
				}
				// contains is true for an empty letter, so a payee whose name yields no letter
				// gets no header and joins the previous section.
				if (!prevLetter.contains(letter)) {
					Pagee letterPayee = new Pagee();
					letterPayee.setLetter(letter);
					payees.add(i, letterPayee);

					letterPositions.put(letter, i);
					letterCount = 0;
				}

				prevLetter = letter;
			}

			sectionCounts.put(letter, letterCount);
		}
	}
	
    /**
     * Adapter over a grouped copy of the given payees; header rows and payee rows use different
     * layouts, and header rows cannot be clicked.
     */
    class PayeeAdapter extends BaseAdapter {

		private boolean selectable = false;

		VoiceActionListener boundView;
		
		List<Pagee> payees;

		public PayeeAdapter(List<Pagee> payees) {
			// Copying first keeps the caller's list free of headers; building an adapter is what
			// regroups the rows and resets letterPositions and displayedPayees.
			this.payees = new ArrayList<Pagee>(payees);
			sortAndGroup(this.payees);
			displayedPayees = this.payees;
		}

		@Override
		public int getCount() {
			return payees.size();
		}

		@Override
		public Object getItem(int position) {
			return payees.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on each call; convertView is not reused.
			View rowView = null;

			Pagee pagee = null;
			if (payees != null)
				pagee = payees.get(position);

			// A non-empty letter marks a header row made by sortAndGroup.
			if (pagee != null && !TextUtils.isEmpty(pagee.getLetter())) {
				rowView = View.inflate(getApplicationContext(),
						R.layout.pagee_management_listview_devider, null);

				TextView letterTv = (TextView) rowView
						.findViewById(R.id.tv_letter);

				String letter = "";

				if ("1".equals(pagee.getISSELF())) {
					letter = "我";
				} else {
					letter = pagee.getLetter();
				}

				if(!letter.contains("我"))
				  letter = letter.toUpperCase();

				LoggerUtil.debug(TAG,  "letter=======" + letter
						+ ";pagee.getISSELF()==" + pagee.getISSELF());
				letterTv.setText(letter);

			} else {
				ViewHolder viewHolder = new ViewHolder();
				rowView = (View) View.inflate(getApplicationContext(),
					 R.layout.page_management_activity_list_item,null);

				viewHolder.numberText = (TextView) rowView
						.findViewById(R.id.tv_account);
				viewHolder.typeText = (TextView) rowView
						.findViewById(R.id.tv_account_type);

				viewHolder.nameText = (TextView) rowView
						.findViewById(R.id.tv_name);
				viewHolder.deleteButton = (Button) rowView
						.findViewById(R.id.delete_action);

				viewHolder.iconView = (ImageView) rowView
					 .findViewById(R.id.iv_icon);
			
				// 应对空指针异常
				if (pagee != null) {
					viewHolder.numberText.setText(pagee.getRECACCNO_Show());
					// The account type shows after a slash, or is hidden when absent.
					if (pagee.getACCTYPE_Show() != null)
						viewHolder.typeText.setText("/"
								+ pagee.getACCTYPE_Show());
					else
						viewHolder.typeText.setVisibility(View.GONE);
					String letter = "";
					if ("1".equals(pagee.getISSELF())) {
						letter = "我";
					} else {
						letter = pagee.getLetter();
					}

					// With ISSELF "1" the letter becomes 我, so the name shows as 本人/branch instead
					// of the account name.
					if (letter != null && "我".contains(letter)) {

						viewHolder.nameText.setText("本人/" + pagee.getBRANCHNAME());
					} else {
						viewHolder.nameText.setText(pagee.getRECACCNAME()
								+ "/" + pagee.getBRANCHNAME());
					}
					// The delete listener gets this adapter and the row position, which counts
					// header rows.
					bindDeleteAction(viewHolder.deleteButton, position);

					if (lightTheme) {
						viewHolder.numberText.setTextColor(Color
								.parseColor("#999999"));
						viewHolder.nameText.setTextColor(Color
								.parseColor("#333333"));
					} else {
						viewHolder.numberText.setTextColor(Color.WHITE);
						viewHolder.nameText.setTextColor(Color.WHITE);
					}
				}

				}

			return rowView;
		}

		private void bindDeleteAction(Button deleteButton, int position) {
			deleteButton
					.setOnClickListener(new PayeeItemClickListener3(this,
						position));
		}

		@Override
		public boolean isEnabled(int position) {
			// Header rows, and every row while itemsLocked is set, are disabled, so onItemClick
			// sees payee rows only.
			return TextUtils.isEmpty(payees.get(position).getLetter())
					&& !itemsLocked && super.isEnabled(position);
		}
	}

	static class ViewHolder {
		TextView numberText;
		TextView typeText;
		TextView nameText;
		Button deleteButton;
		ImageView iconView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// position indexes the grouped list of the current adapter, so it lines up with the
			// visible row.
			Pagee pagee = displayedPayees.get(position);
			// Web callers get the payee through the task callback as {"data": payee}; other
			// callers get result code 17 with the JSON under getpayee.
			if(fromHtml){
				if (pagee != null) {
					// 选中某一行的处理
			        try {
						String json = new Gson().toJson(pagee);
						LoggerUtil.debug("-----json---onItemClick------->",
								json);
			
						JSONObject jsonObject2 = new JSONObject(json);
			
						JSONObject jsonObject3 = new JSONObject();
						jsonObject3.put("data", jsonObject2);
					  //通知页面注册的方法
					    Parameters.taskMap.get(taskId)
					            .success(jsonObject3);
						  Parameters.taskMap.remove(taskId);
					    finish();
					} catch (Exception e) {
						LoggerUtil.exception(e);
					}
				}
			}else{
				Intent data=new Intent().putExtra("getpayee",new Gson().toJson(pagee));
				setResult(17,data);
				finish();
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_webview_title_leftbutton:
			finish();
			break;
		}
	}
	
	@Override
	public void scrollToLetter(char c) {
		// Checks each key and jumps to the header whose key equals the letter; a letter without a
		// section leaves the list where it is.
		Set<String> keys = letterPositions.keySet();
		for (String string : keys) {
			Integer position = letterPositions.get(string);
			if (string.equals("" + c)) {
				listView.setSelection(position);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The delete key clears the search text and restores the full list; the key still goes on
		// to the base class.
		if(keyCode==KeyEvent.KEYCODE_DEL)
		{
			searchEdit.setText("");
			if (payees != null) {
			SelectPayeeActivity.PayeeAdapter adapter = new SelectPayeeActivity.PayeeAdapter(payees);
	        listView.setAdapter(adapter);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
