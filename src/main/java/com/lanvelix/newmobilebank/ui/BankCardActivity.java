/*
 * Lets the user pick a bank, a bank branch, or a province and city, with the mode set by the
 * "type" intent extra. Each list is loaded by a task on ThreadManager's pool after a progress
 * dialog is shown. handleMessage reacts to numbered messages: some swap in list adapters and hide
 * that dialog, others deliver speech recognition results or start and stop listening. A choice
 * goes back either to the calling activity through setResult(100) and the "config"
 * SharedPreferences, or, when "isFromHtml" is set, as a JSON object to the callback stored in
 * Parameters.taskMap under taskId. bindViews must run before initData, because initData writes
 * into the title and search views.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.Bank;
import com.lanvelix.newmobilebank.bean.Branches;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PingYinUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.view.LetterTextView;
import com.lanvelix.newmobilebank.ui.view.MyVoiceServiceView;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import iflytek.speech.util.SpeechUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BankCardActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener {

	private TextView titleView;
	private ImageButton backButton;
	private LetterTextView letterView;
	private ListView listView;
	ExpandableListView expandListView;
	private BankAdapter adapter;
	private ExpandableListAdapter expandAdapter;
	EditText searchEdit;
	/**
	 * When true, rows show entries from cityNames and the letter index is made visible; otherwise
	 * rows show items from the adapter's own list.
	 */
	private boolean citySort;
	protected List<Bank> bankList;
	List<Branches> branchList;
	
	String cityCode;
	Pagee pagee;
	String bankCode;
	/**
	 * The list the current BankAdapter shows. onItemClick indexes it by row position, so it must
	 * stay the list given to the adapter.
	 */
	protected List<Bank> filteredBankList;
	private int type;
	private boolean hidden;
	/**
	 * Static, so it is shared by every instance of this activity. Group index i lines up with
	 * childLists index i.
	 */
	static List<Map<String, String>> provinces = new ArrayList<Map<String, String>>();
	private ArrayList<String> cityNames;
	String proCode;
	private List<Branches> filteredBranches;
	private String country;
	String json;
	boolean fromHtml;
	private String taskId;
	/**
	 * The province group currently selected. onGroupClick, toggleGroup and PROVINCE_CHOICE_SUCCESS
	 * read it and set it.
	 */
	int groupPosition;
	private TextView voiceHintView;
	byte voiceType;
	static SpeechUtil speechUtil=null;
	/**
	 * Static press-to-talk state. readyToListen allows a new recognition session to start, and
	 * isListening marks a session that is running.
	 */
	private static boolean readyToListen=false;
	private static boolean isListening=false;
	
	/**
	 * 设置默认的银行类型
	 */
	private byte bankType;
	/**
	 * Gets the shared SpeechUtil and gives the voice button view the activity's handler before the
	 * grammar is set up in initData. readyToListen starts false until SPEECH_BUILD_SUCCESS
	 * arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.bank_card_activity);
		speechUtil=SpeechUtil.getInstance(BankCardActivity.this);
		MyVoiceServiceView voiceView=(MyVoiceServiceView) findViewById(R.id.ll_myview);
		voiceView.setHandler(defaultHandler);
		readyToListen=false;
		bindViews();
		bindListeners();
		initData();
		
	}

	/**
	 * Every case that ends in break falls through to super.handleMessage at the end, and case 402
	 * and the default case return it directly. So the base class sees every message.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) {
		case 0:
			listView.setVisibility(View.VISIBLE);
			if (bankList != null) {
				// The filtered list starts as a copy of the full list, so voice filtering and
				// clearing can rebuild it without changing bankList.
				filteredBankList = new ArrayList<Bank>(bankList);
				adapter = new BankAdapter<Bank>(filteredBankList, this);
				listView.setAdapter(adapter);
			}
			ProgressDialogCreater.hideProgressDialog();
			break;
		case 1:
			// Adds one empty child list per province before the adapter is built. Example: with 31
			// provinces, childLists gets 31 empty lists, which the city loads fill in later.
			for(int i=0;i<provinces.size();i++){
				childLists.add(new ArrayList<Map<String,String>>());
			}
			
			
			
			// In nationwide mode a "全国" group with a single "全国" city is put at index 0 of both
			// lists, keeping them aligned. Every other province then moves down by one.
			if("全国".equals(country)){
				Map<String, String> province = new HashMap<String, String>();
				province.put("PRONAME", "全国");
				provinces.add(0, province);
				Map<String, String> city = new HashMap<String, String>();
				city.put("AREANO", "");
				city.put("CITYNAME", "全国");
				List<Map<String, String>> cityList = new ArrayList<Map<String,String>>();
				cityList.add(0, city);
				childLists.add(0, cityList);
			}
			
			listView.setVisibility(View.GONE);
			expandListView.setVisibility(View.VISIBLE);
			expandAdapter = new SimpleExpandableListAdapter(getApplicationContext(), provinces, R.layout.expandable_listview_item,  
		                new String[] {"PRONAME"}, new int[] { R.id.tv }, childLists , R.layout.expandable_listview_item,   
		                new String[] {"CITYNAME" }, new int[] { R.id.tv });  
			expandListView.setAdapter(expandAdapter);
			ProgressDialogCreater.hideProgressDialog();
			break;
		case 2:
			listView.setVisibility(View.GONE);
			expandListView.setVisibility(View.VISIBLE); 
			// Case 2 expands or collapses the selected group once the city data is ready. Case 7
			// does the same without touching the progress dialog, and onGroupClick uses it for the
			// nationwide group.
			if(expandAdapter != null){
				toggleGroup();
			}
			ProgressDialogCreater.hideProgressDialog();
			break;
		case 3:
			listView.setVisibility(View.VISIBLE);
			if (branchList != null) {
				filteredBranches = new ArrayList<Branches> (branchList);
				adapter = new BankAdapter<Branches>(filteredBranches,
						this);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			ProgressDialogCreater.hideProgressDialog();
			break;
		case 4:
			String msgStr = (String) msg.obj;
			ProgressDialogCreater.hideProgressDialog();
			DialogCenter.showMessageDialogWithAlert(this, msgStr);
			break;
		case 7:
			if(expandAdapter != null){
				toggleGroup();
			}
			
			break;
		// Posts cityLoader on the handler, so the city load runs after the current message has
		// been handled.
		case 8:
			defaultHandler.post(cityLoader);
			break;
		case SpeechUtil.SPEECH_BUILD_SUCCESS:
			if (msg.arg1==0) {
				// arg2 is the grammar type passed to the speechUtil init call in initData: bank choice,
				// province/city choice, or bankType for branches. A match enables listening.
				if (msg.arg2==SpeechUtil.SOTYPE_BANK_CHOICE||msg.arg2 == SpeechUtil.SOTYPE_PROVINCE_CITY_CHOICE||msg.arg2 == bankType ) {
					readyToListen=true;
					voiceHintView.setTextColor(Color.parseColor("#999999"));
					voiceHintView.setText("按住按钮说出您的需求");
				}
				
			}
			break;
		// The user can try again because listening is re-enabled after an empty result.
		case SpeechUtil.SPEECH_NO_RESULT:
			DialogCenter.showMessageDialogWithAlert(this,"没有识别结果");
			readyToListen=true;
			break;
		// The search box stays disabled until this message arrives. The Byte in msg.obj is stored
		// as voiceType.
		case SpeechUtil.SPEECH_DATA_BUILD_SUCCESS:
			voiceType=(Byte) msg.obj;
			searchEdit.setEnabled(true);
			break;
		case SpeechUtil.PROVINCE_CHOICE_SUCCESS://识别省市
			String province= msg.obj.toString();
			// Collapses every group, plus the one that was selected before, so only the recognised
			// province is opened.
			for(int i=0;i<provinces.size();i++){
				expandListView.collapseGroup(groupPosition);
				expandListView.collapseGroup(i);
			}
			// Looks for the group whose PRONAME equals the spoken province exactly. On a match it
			// sets proCode and groupPosition before posting cityLoader. If nothing matches,
			// nothing is loaded.
			for (int i = 0; i < provinces.size(); i++) {
				Map<String, String> provinceMap = provinces.get(i);
			
				if(provinceMap.get("PRONAME").equals(province)){
					proCode=provinceMap.get("PROCODE");
					groupPosition=i;
					defaultHandler.post(cityLoader);
					break;
				}
		
			}
			break;
		case SpeechUtil.CITY_CHOICE_SUCCESS://识别银行网点名
			String cityName= msg.obj.toString();
			startSearch(cityName);
			break;
		// msg.obj is a map keyed by bank name. A bank stays in the list only if its name is a key,
		// so the match is on the whole name.
		case SpeechUtil.BANK_CHOICE_SUCCESS://识别的银行名
			Map<String ,String> bankMap=(Map<String, String>) msg.obj;
			filteredBankList = new ArrayList<Bank>();
			if (bankList != null) {
				for (Bank bank : bankList) {
					if (bankMap.containsKey(bank.getBankName())) {
						filteredBankList.add(bank);
					}
				}
			}
			adapter = new BankAdapter<Bank>(filteredBankList, this);
			listView.setAdapter(adapter);
			
			break;
		// Keeps the branches whose name contains the spoken text. Example: "朝阳" keeps every branch
		// with 朝阳 anywhere in its name. An empty result shows the "没有识别结果" dialog.
		case SpeechUtil.WANGDIAN_CHOICE_SUCCESS://识别网点
			String branchName= (String) msg.obj;
			filteredBranches = new ArrayList<Branches>();
			for (Branches branch : branchList) {
				if (branch.getTgname().contains(branchName)) {
					filteredBranches.add(branch);
				}
				
			}
			adapter = new BankAdapter<Branches>(filteredBranches,
					this);
			listView.setAdapter(adapter);
			listView.refreshDrawableState();
			if (filteredBranches.size()==0) {
				DialogCenter.showMessageDialogWithAlert(this, "没有识别结果");
			}
			break;
		case 400:
			// readyToListen is cleared while listening, so a second press before the release cannot
			// restart recognition. Case 401 restores it only if a session is actually running.
			if (readyToListen) {
				isListening=true;
				readyToListen=false;
				int errorCode=speechUtil.startListening();
				if (errorCode!=0) {
					LoggerUtil.debug(logTag, "识别失败,错误码: " + errorCode);
				}
				
			}else{
				
				LoggerUtil.debug(logTag, "语法构建成功后开放此功能  ");
			}
			break;
		// Called when the voice button is released. Listening stops only if case 400 started it.
		case 401:
			if (isListening) {
				readyToListen=true;
				speechUtil.stopListening();
				isListening=false;
				
			}
			
			break;
		// Resets the list for the current mode: type 1 restores the full bank list and type 2
		// reloads the branches from the task.
		case 402:
			switch(type){
			
			case 1:
				if (bankList != null) {
					filteredBankList = new ArrayList<Bank>(bankList);
					adapter = new BankAdapter<Bank>(filteredBankList, this);
					listView.setAdapter(adapter);
				}
				return super.handleMessage(msg);
			case 2:
				loadBranchList();
				return super.handleMessage(msg);
			default:
				return super.handleMessage(msg);     
			}
			default:
				return super.handleMessage(msg);
		}
		return super.handleMessage(msg);
		
	}
	
	/**
	 * Returns a fixed display name for each of 13 listed codes. Null, empty or unlisted codes give
	 * "", and getView then falls back to the bank's own name.
	 */
	private String bankNameByCode(String code){
		String result = "";
		if(!TextUtils.isEmpty(code)){
			if("302".equals(code)){
				result = "中信银行";
			}else if("102".equals(code)){
				result = "工商银行";
			}else if("103".equals(code)){
				result = "农业银行";
			}else if("104".equals(code)){
				result = "中国银行";
			}else if("105".equals(code)){
				result = "建设银行";
			}else if("301".equals(code)){
				result = "交通银行";
			}else if("303".equals(code)){
				result = "光大银行";
			}else if("304".equals(code)){
				result = "华夏银行";
			}else if("305".equals(code)){
				result = "民生银行";
			}else if("306".equals(code)){
				result = "广发银行";
			}else if("308".equals(code)){
				result = "招商银行";
			}else if("309".equals(code)){
				result = "兴业银行";
			}else if("403".equals(code)){
				result = "邮储银行";
			}				
		}
		return result;
	}
	
	/**
	 * 开始搜索
	 * @param str
	 */
	private void startSearch(String str){
		// keyword is set on the activity before the query task is queued. The task is given only
		// the activity.
		keyword=str;
		ThreadManager.getSinglePool().execute(new BankCardCityQueryTask(BankCardActivity.this)); 
	}
	
	// 设置监听
	private void bindListeners() {
		// onGroupExpand is implemented but not registered here, so expanding a group triggers only
		// onGroupClick.
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		expandListView.setOnChildClickListener(this);
		expandListView.setOnGroupClickListener(this);
	
	}
	// 查找控件
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.id_webview_title_centertext);
		backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		letterView = (LetterTextView) findViewById(R.id.letter);
		listView = (ListView) findViewById(R.id.lv_bank);
		expandListView= (ExpandableListView) findViewById(R.id.exp_listView);
		searchEdit = (EditText) findViewById(R.id.textSearch);
		searchEdit.setOnEditorActionListener(new BankCardSearchListener(BankCardActivity.this));
		voiceHintView = (TextView) findViewById(R.id.tv_voice_hint);
		// The red "initializing" hint stays until SPEECH_BUILD_SUCCESS changes it to grey prompt
		// text.
		voiceHintView.setTextColor(Color.RED);
		voiceHintView.setText("语音识别初始化中");
	}
	/**
	 * The default action code, used unless the intent supplies a non-empty "act" extra.
	 */
	String act = "PEMBBTBQ";
	String logTag="speechu";
	/**
	 * The search term for BankCardCityQueryTask, set by startSearch.
	 */
	String keyword = "";
	String lastKeyword = "";
	String queryText = "";
	/**
	 * 初始化页面数据
	 */
	public void initData() {
		Intent intent = getIntent();
		hidden = intent.getBooleanExtra("isHiden", false);
		bankCode = intent.getStringExtra("bankCode");
		cityCode = intent.getStringExtra("cityCode");
		LoggerUtil.debug("pagee:initData.start", bankCode);
		String title = intent.getStringExtra("title");
		String hint = intent.getStringExtra("hint");
		String actExtra = intent.getStringExtra("act");
		// An empty or missing "act" extra keeps the default value.
		if(!TextUtils.isEmpty(actExtra)){
			act = actExtra;
		}
		pagee = (Pagee) intent.getParcelableExtra("pagee");
		if (pagee!=null) {
			
			LoggerUtil.debug("pagee:initData.start", pagee.getBANKID() + "   "
					+ pagee.getRCVTGFI() + "   " + pagee.getBRANCHNO());
		}
		titleView.setText(title);
		searchEdit.setHint(hint);
		citySort = intent.getBooleanExtra("citySort", false);
		type = intent.getIntExtra("type", 0);
		country = intent.getStringExtra("country");
		json = intent.getStringExtra("json");
		fromHtml = intent.getBooleanExtra("isFromHtml", false);
		taskId = intent.getStringExtra("taskId");
		// Type 1 loads banks with the bank-choice grammar, type 2 loads branches, and type 3 loads
		// provinces with the province/city grammar. Any other type loads no list and builds no
		// grammar.
		switch (type) {
		case 1:
			//银行列表
			speechUtil.initBankChoice(defaultHandler,SpeechUtil.SOTYPE_BANK_CHOICE);
			loadBankList();
			break;
		case 2:// 网点子列表
			SharedPreferences sp = getSharedPreferences("config",
			Context.MODE_PRIVATE);
			// BRANCHNAME is the bank name saved by onItemClick on an earlier type 1 screen. If it
			// is empty, no branch grammar is built and bankType keeps its default.
			String bankName=sp.getString("BRANCHNAME", "");
			if (!TextUtils.isEmpty(bankName)) {
				bankType=SpeechUtil.BANKTYPE_other;
				// Substring checks run in this order and the first hit wins. Example: "招商银行" gives
				// BANKTYPE_zhaoShang, and a name that matches nothing stays BANKTYPE_other.
				if (bankName.contains("中信")) {
					bankType=SpeechUtil.BANKTYPE_zhongXin;
				}else if (bankName.contains("中国银行")) {
					bankType=SpeechUtil.BANKTYPE_zhongGuo;
				}else if (bankName.contains("招商银行")) {
					bankType=SpeechUtil.BANKTYPE_zhaoShang;
				}else if (bankName.contains("邮政储蓄")) {
					bankType=SpeechUtil.BANKTYPE_youChu;
				}else if (bankName.contains("兴业")) {
					bankType=SpeechUtil.BANKTYPE_xingYe;
				}else if (bankName.contains("平安")) {
					bankType=SpeechUtil.BANKTYPE_pingAn;
				}else if (bankName.contains("民生银行")) {
					bankType=SpeechUtil.BANKTYPE_minSheng;
				}else if (bankName.contains("交通银行")) {
					bankType=SpeechUtil.BANKTYPE_jiaoTong;
				}else if (bankName.contains("华夏银行")) {
					bankType=SpeechUtil.BANKTYPE_huaXia;
				}else if (bankName.contains("光大")) {
					bankType=SpeechUtil.BANKTYPE_guangDa;
				}else if (bankName.contains("广发")) {
					bankType=SpeechUtil.BANKTYPE_guangFa;
				}else if (bankName.contains("北京银行")) {
					bankType=SpeechUtil.BANKTYPE_beiJing;
				}else if (bankName.contains("农业银行")) {
					bankType=SpeechUtil.BANKTYPE_nongYe;
				}else if (bankName.contains("工商银行")) {
					bankType=SpeechUtil.BANKTYPE_gongShang;
				}else if (bankName.contains("建设银行")) {
					bankType=SpeechUtil.BANKTYPE_jianShe;
				}
				speechUtil.initWangdianChoice(defaultHandler,bankType, BankCardActivity.this);
			}
			loadBranchList();
			break;
		case 3:
			//城市名列表 为了选城市
			speechUtil.initCityChoice(defaultHandler,SpeechUtil.SOTYPE_PROVINCE_CITY_CHOICE, BankCardActivity.this);
			loadProvinceList();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 显示进度框并在后台加载列表数据
	 */
	public void loadBranchList() {
		// Case 402 also calls this to reload the list. The dialog shown here is hidden by
		// handleMessage cases 0 to 4.
		ProgressDialogCreater.showProgressDialog(this);
		ThreadManager.getSinglePool().execute(new BankCardBranchLoadTask(this));   	
	}

	/**
	 * 显示进度框并在后台加载省份列表
	 */
	private void loadProvinceList() {
		ProgressDialogCreater.showProgressDialog(this);
		ThreadManager.getSinglePool().execute(new BankCardListTask(this)); 
	}

	/**
	 * 显示进度框并在后台加载银行列表
	 */
	private void loadBankList() {
		// Follows the same pattern as loadBranchList: the progress dialog is shown, then the task
		// is queued.
		ProgressDialogCreater.showProgressDialog(this);
		ThreadManager.getSinglePool().execute(new BankListTask(this));    	
	}

	/**
	 * 返回按钮:不带结果关闭页面
	 */
	@Override
	public void onClick(View v) {
		// finish() does not end the method, so the code below still runs and sets result code 110
		// in both cases.
		if (fromHtml) {
			finish();
		}
		Intent intent = new Intent(BankCardActivity.this,
				AddBankCardActivity.class);
		intent.putExtra("result", "");
		// Result code 110 comes with no data Intent, unlike the 100 returned when a row is picked.
		setResult(110, null);
		finish();

	}

	/**
	 * 点击后处理事件(实现了 OnItemClickListener)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For web-page callers, the selected row is turned into JSON with Gson and wrapped as
		// {"data": row}. It is passed to the task callback, and the taskMap entry is then removed.
		if (fromHtml) {
			if (fromHtml) {
				JSONObject jsonObject = new JSONObject();
				if (filteredBankList!=null&&filteredBankList.size()!=0) {
					if (filteredBankList != null&&filteredBankList.size()!=0) {
						try {
							SharedPreferences spCode= getSharedPreferences("config",
									Context.MODE_PRIVATE);
									SharedPreferences.Editor	editor = spCode.edit();
								// BANKCODE is saved before serialising, so it is stored even if
								// the JSON step throws.
								editor.putString("BANKCODE", filteredBankList.get(position).getBANKCODE());
								editor.commit();
							String result = new Gson().toJson(filteredBankList.get(position));
							JSONObject object = new JSONObject(result);
							jsonObject.put("data", object);
							Parameters.taskMap.get(taskId).success(jsonObject);
							Parameters.taskMap.remove(taskId);
							// finish() only schedules closing, so execution continues to the
							// preferences and setResult code below.
							finish();
						} catch (Exception e) {
							LoggerUtil.exception(e);
						}
					}
				}
				// The branch list is used only when non-empty. position must index the same list
				// the adapter is showing.
				if (filteredBranches!=null&&filteredBranches.size()!=0) {
					try {
						String result = new Gson().toJson(filteredBranches.get(position));
						JSONObject object = new JSONObject(result);
						jsonObject.put("data", object);
						Parameters.taskMap.get(taskId).success(jsonObject);
						Parameters.taskMap.remove(taskId);
						finish();
					} catch (Exception e) {
						LoggerUtil.exception(e);
					}
				}
			
			}
			SharedPreferences sp = getSharedPreferences("config",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			String title = titleView.getText()
					.toString();
			Intent intent = new Intent(BankCardActivity.this,
					AddBankCardActivity.class);
			if (filteredBankList!=null&&filteredBankList.size()!=0) {
				intent.putExtra("banktype",filteredBankList.get(position).getBankName() + "," + title);
				intent.putExtra("BANKCODE", filteredBankList.get(position).getBANKCODE());
				
				// On this path BRANCHNAME comes from the bank's getBRANCHNAME. The non-web path
				// stores getBankName instead.
				editor.putString("BRANCHCODE", filteredBankList.get(position).getBRANCHCODE());
				editor.putString("BRANCHNAME", filteredBankList.get(position).getBRANCHNAME());
				editor.putString("BANKCODE",filteredBankList.get(position).getBANKCODE());
			}
			if (filteredBranches!=null&&filteredBranches.size()!=0) {
				intent.putExtra("branches", filteredBranches.get(position).getTgname()+","+
						title);
				editor.putString("RCVTGFI", filteredBranches.get(position).getTgfi());
				
			}
			// commit writes synchronously, so the values are saved before the calling activity
			// gets result 100.
			editor.commit();
			setResult(100, intent);
			finish();
		}else{
			SharedPreferences sp = getSharedPreferences("config",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Saves the chosen row index under the current title text. getView reads the same key
			// to decide which radio button is checked.
			editor.putInt(titleView
					.getText().toString(), position);
			String title = titleView.getText()
					.toString();
			Intent intent = new Intent(BankCardActivity.this,
					AddBankCardActivity.class);
			
			if (filteredBankList!=null&&filteredBankList.size()!=0) {
				intent.putExtra("banktype",filteredBankList.get(position).getBankName() + "," + title);
				intent.putExtra("BANKCODE", filteredBankList.get(position).getBANKCODE());
				// isFirstChange is true when the chosen bank differs from the one last stored in
				// Parameters.bankName. Parameters.bankName is then updated.
				if (!TextUtils.equals(filteredBankList.get(position).getBankName(), Parameters.bankName)) {
					Parameters.isFirstChange=true;
				}else{
					Parameters.isFirstChange=false;
				}
				LoggerUtil.debug("pagee:sp", filteredBankList.get(position).getBANKCODE());
				Parameters.bankName=filteredBankList.get(position).getBankName();
				intent.putExtra("bankCode", filteredBankList.get(position).getBANKCODE());
				
				editor.putString("BANKCODE", filteredBankList.get(position).getBANKCODE());
				editor.putString("BRANCHCODE", filteredBankList.get(position).getBRANCHCODE());
				// The bank name is stored as BRANCHNAME. initData reads this value on a later type
				// 2 screen to pick the branch grammar.
				editor.putString("BRANCHNAME", filteredBankList.get(position).getBankName());
			}
			if (filteredBranches!=null&&filteredBranches.size()!=0) {
				intent.putExtra("RCVTGFI", filteredBranches.get(position).getTgfi());
				intent.putExtra("branches", filteredBranches.get(position).getTgname()+","+ title);
				
			}
			editor.commit();
			setResult(100, intent);
			finish();
		}
	
	}

	/**
	 * Holds a row's looked-up views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView letterView;
		TextView nameView;
		View dividerView;
		RadioButton selectView;
	}

	/**
	 * Shows either Bank or Branches rows, depending on the activity's type. A SectionIndexer
	 * lookup by letter over cityNames is also provided.
	 */
	class BankAdapter<T> extends BaseAdapter implements SectionIndexer{
		private List<T> items;

		public BankAdapter(List<T> items, Context context) {
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when no recycled view is passed in. Otherwise the holder
			// is read back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),R.layout.bank_activity_list_item, null);
				viewHolder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.dividerView = convertView.findViewById(R.id.view_divder);
				viewHolder.selectView = (RadioButton) convertView.findViewById(R.id.rd_select);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// In city-sort mode the radio button is hidden, the list divider is removed and the
			// first row's own divider is hidden.
			if (citySort) {
				viewHolder.selectView.setVisibility(View.GONE);
				letterView.setVisibility(View.VISIBLE);
				listView.setDivider(null);
				if (position==0) {
					viewHolder.dividerView.setVisibility(View.GONE);
				}
				viewHolder.nameView.setText((cityNames.get(position)));
			} else {
				if (hidden) {
					viewHolder.dividerView.setVisibility(View.GONE);
				} else {
					viewHolder.selectView.setVisibility(View.VISIBLE);
				}
				// The radio button is checked when the saved index for this title equals the
				// position. A missing key gives 0, so row 0 appears selected until a choice is
				// saved.
				SharedPreferences sp = getSharedPreferences("config",
						Context.MODE_APPEND);
				int index = sp.getInt(titleView.getText().toString(), 0);
				if (index == position) {
					viewHolder.selectView.setChecked(true);
				} else {
					viewHolder.selectView.setChecked(false);
				}
				if (type == 1) {
					if (items != null) {
						Bank bank = (Bank) items.get(position);
						if (bank != null) {
							// Type 1 rows prefer the fixed name from bankNameByCode and fall back
							// to the bank's own name.
							String bankName = bankNameByCode(bank.getBANKCODE());
							if(TextUtils.isEmpty(bankName)){
								bankName = bank.getBankName();
							}
							viewHolder.nameView.setText(bankName);
						}
					}
				} else if (type == 2) {
					if (items != null) {
						Branches branches = (Branches) items.get(position);
						if (branches != null) {
							viewHolder.nameView.setText(branches.getTgname());
						}
					}
				}
			}
			return convertView;
		}

		private void refreshAdapter(RadioButton  selectView, int position){
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public Object[] getSections() {
			return null;
		}
		/**
		 * Returns the first index whose city name's converted first character, upper-cased, equals
		 * section as a char code. Example: 66 matches the first name that converts to a string
		 * starting with 'b' or 'B'. It returns -1 when nothing matches.
		 */
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < cityNames.size(); i++) {
				String l =PingYinUtil.converterToFirstSpell(cityNames.get(i)).substring(0, 1).toUpperCase();
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}
		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}
		/**
		 * The count comes from items, even in city-sort mode where getView reads cityNames.
		 */
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		/**
		 * The row position is used as the ID.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}
		
	}
	

	/**
	 * Queues a city load for the given province code on the same pool as the other tasks.
	 */
	public void loadCities(String provinceCode) {
		ThreadManager.getSinglePool().execute(new CityBranchTask(this,provinceCode));
	}
	/**
	 * Child rows per province group. The list index matches the group index in provinces.
	 */
	List<List<Map<String,String>>> childLists = new ArrayList<List<Map<String,String>>>();
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		
		// When called from a web page, the chosen city is sent as {"data": ...} to the task
		// callback. In nationwide mode the adapter's own child map gets AREANM set to "全国" before
		// it is serialised.
		if (fromHtml) {
			if ("全国".equals(country)) {
				try {

					Map<String, String> map= (Map<String, String>) expandAdapter.getChild(groupPosition, childPosition);
					map.put("AREANM", "全国");
					String mapJson = new Gson().toJson(map);
					JSONObject object = new JSONObject();
					JSONObject data = new JSONObject(mapJson);
					object.put("data", data);
					Parameters.taskMap.get(taskId).success(object);
					Parameters.taskMap.remove(taskId);
					finish();
				} catch (Exception e) {
					LoggerUtil.exception(e);
				}
			}else{
			Map<String, String> child = (Map<String, String>) expandAdapter.getChild(groupPosition, childPosition);
			try {
				
				SharedPreferences spCode= getSharedPreferences("config",
						Context.MODE_PRIVATE);
						SharedPreferences.Editor	editor1 = spCode.edit();
					editor1.putString("CITYCODE", child.get("CITYCODE"));
					editor1.commit();
					JSONObject object = new JSONObject();
					JSONObject data = new JSONObject();
					data.put("CITYCODE", child.get("CITYCODE"));
					data.put("CITYNAME", child.get("CITYNAME"));
					// Province code and name come from provinces at the clicked group index, which
					// includes the shift caused by the inserted nationwide group.
					data.put("PROCODE", provinces.get(groupPosition).get("PROCODE"));
					data.put("PRONAME", provinces.get(groupPosition).get("PRONAME"));
					object.put("data", data);
					Parameters.taskMap.get(taskId).success(object);
					Parameters.taskMap.remove(taskId);
					finish();
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
			}
		}
		// This part runs in both cases, because finish() above does not return. It saves city and
		// province codes and returns result 100 with the city extras.
		Intent intent = new Intent();
		Map<String, String> child = (Map<String, String>) expandAdapter.getChild(groupPosition, childPosition);
		String city = child.get("CITYNAME");
		Map<String, String> province = provinces.get(groupPosition);
		intent.putExtra("city", city + ","
				+ titleView.getText().toString());
		intent.putExtra("cityCode", child.get("CITYCODE"));
		SharedPreferences sp = 
		            getSharedPreferences("config",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("CITYCODE", child.get("CITYCODE"));
		editor.putString("PRONAME", province.get("PRONAME"));
		editor.putString("PROCODE", province.get("PROCODE"));
		editor.commit();
		setResult(100, intent);
		finish();
		// Returning false leaves the click to the list's default handling.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Checks the stored groupPosition, not the group that was clicked. Example: if group 2 is
		// open and group 5 is tapped, group 2 only collapses, and a second tap opens group 5.
		if (expandListView.isGroupExpanded(this.groupPosition)) { 
			expandListView.collapseGroup(this.groupPosition); 
		} 
		else 
		{ 
			// The nationwide group already holds its child, so message 7 just expands it without
			// loading anything.
			if("全国".equals(country)&& (groupPosition == 0)){
				defaultHandler.sendEmptyMessage(7);
				this.groupPosition = groupPosition;
			}else{
				// proCode is set before cityLoader is posted, so it is in place when the runnable
				// runs on the handler.
				proCode = provinces.get(groupPosition).get("PROCODE");
				this.groupPosition = groupPosition;
				defaultHandler.post(cityLoader);
			}

		}
		// Returning true stops ExpandableListView from expanding or collapsing the group itself.
		// Expansion happens only through toggleGroup.
		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}
	/**
	 * Keeps at most one group open. If the selected group is collapsed, every open group is closed
	 * and the selected one is expanded and scrolled to. Otherwise the selected group is collapsed.
	 */
	private void toggleGroup() {
		boolean flag = !expandListView.isGroupExpanded(groupPosition);
		if (flag) {
			for(int i = 0 ;i < expandAdapter.getGroupCount();i ++){
				if(expandListView.isGroupExpanded(i)){
					expandListView.collapseGroup(i);
				}
			}
			// false means no expand animation.
			expandListView.expandGroup(groupPosition,false);	
			expandListView.setSelectedGroup(groupPosition);
		} else {
			expandListView.collapseGroup(groupPosition);
		}
	}
	/**
	 * Both runnables are created with the activity when the instance is built, before onCreate
	 * runs.
	 */
	Runnable cityLoader = new BankCardLoadRunnable(this);
	Runnable groupCollapser = new BankCardCollapseRunnable(BankCardActivity.this);
	

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The delete key clears the search box and puts the full list for the current type back
		// into a new adapter. The key is still passed to the base class.
		if (keyCode==KeyEvent.KEYCODE_DEL) {
			searchEdit.setText("");
			switch (type) {
			case 1:				
				if (bankList != null) {
					filteredBankList = new ArrayList<Bank> (bankList);
					adapter = new BankAdapter<Bank>(filteredBankList, this);
					listView.setAdapter(adapter);
				}		
				break;
			case 2:
				if (branchList != null) {
					filteredBranches  = new ArrayList<Branches>(branchList);
					adapter = new BankAdapter<Branches>(filteredBranches, this);
					listView.setAdapter(adapter);
				}				
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
