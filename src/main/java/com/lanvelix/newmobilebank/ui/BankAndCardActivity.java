/*
 * Lets the user pick a bank (type 1), a bank branch (type 2) or a province and city (type 3), with
 * the mode taken from the "type" intent extra in initData. Lists load on a single background pool
 * through task objects that receive this activity, and handleMessage on defaultHandler reacts to
 * numeric message codes: it builds adapters, hides the progress dialog and applies speech
 * recognition results. Typed filters, the delete key and voice results all rebuild filteredBanks
 * or filteredBranches and swap in a new BankListAdapter, and item clicks index those filtered
 * lists by position. A pick either answers the web task stored under taskId in Parameters.taskMap,
 * when opened from an HTML page, or writes the "config" preferences and returns result code 100
 * with an intent.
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

public class BankAndCardActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener {
	/**
	 * Default action, replaced in initData when the "act" extra is non-empty.
	 */
	String action = "PEMBBTBQ";
	/**
	 * Province code of the group last chosen by a tap or by voice; cityLoader reads it when it
	 * runs.
	 */
	String proCode;

	/**
	 * Full branch list; filteredBranches holds the subset on screen, which onItemClick indexes by
	 * position.
	 */
	List<Branches> branches ;
	private List<Branches> filteredBranches;
	String json;
	boolean fromHtml;
	String payType;
	private String taskId;
	/**
	 * Static, so it is shared by every instance; onCreate replaces it with
	 * SpeechUtil.getInstance(this) each time.
	 */
	static SpeechUtil speechUtil = null;
	/**
	 * Set in initData for type 2 from the saved branch name; SPEECH_BUILD_SUCCESS accepts it as a
	 * valid arg2.
	 */
	private byte branchBankType;
	/**
	 * Static, so its contents outlive one activity instance; cityGroups must stay the same length
	 * and order, as the expandable adapter pairs them by index.
	 */
	static List<Map<String,String>> provinces = new ArrayList<Map<String,String>>();
	/**
	 * One child list per province, aligned by index with provinces.
	 */
	List<List<Map<String,String>>> cityGroups = new ArrayList<List<Map<String,String>>>();

	String bankCode;
	Pagee pagee;
	/**
	 * Log tag for the speech messages.
	 */
	String speechTag = "speechu";
	/**
	 * Set by startKeywordSearch before the city query task is queued.
	 */
	String keyword = "";
	String voiceResult = "";
	String searchText = "";
	/**
	 * 语义识别，准许识别置为true
	 */
	private static boolean readyToListen = false;

	/**
	 * 正在识别，置为true
	 */
	private static boolean listening = false;
	/**
	 * Filled from the Byte payload of SPEECH_DATA_BUILD_SUCCESS.
	 */
	byte voiceCode;

	/**
	 * When equal to "全国", a nationwide entry is added as group 0 and group 0 is handled without a
	 * city load.
	 */
	private String country;
	private TextView voiceHint;
	/**
	 * When true, rows show sectionNames entries and the letter view instead of bank or branch
	 * names with radio buttons.
	 */
	private boolean citySort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card_activity);
		// Must come before initData, which calls the init methods of this helper.
		speechUtil = SpeechUtil.getInstance(this);
		//初始化输入引导
		((MyVoiceServiceView)findViewById(R.id.ll_myview)).setHandler(defaultHandler);
		// The flag is static, so it is reset here; it turns true again only after
		// SPEECH_BUILD_SUCCESS.
		readyToListen = false;
		// initViews finds the views that bindListeners and initData use, so this order is
		// required.
		initViews();
		bindListeners();
		initData();

	}


	/**
	 * Handle message.
	 *
	 * @param msg the msg
	 * @return true, if successful
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// Adds one empty child list per province, so cityGroups has a child entry for
				// every group before the adapter is built.
				for(int i=0;i<provinces.size();i++){
					cityGroups.add(new ArrayList<Map<String, String>>());
				}
				// Prepends both a group and its only child at index 0, keeping the two lists
				// aligned; 31 provinces become 32 groups, with group 0 named "全国" whose city has
				// an empty AREANO.
				if("全国".equals(country)){
					Map<String,String> pro = new HashMap<String,String>();
					pro.put("PRONAME","全国");
					provinces.add(0,pro);
					Map<String,String> cit = new HashMap<String,String>();
					cit.put("AREANO", "");
					cit.put("CITYNAME", "全国");
					ArrayList<Map<String,String>> cities = new ArrayList<Map<String,String>>();
					cities.add(0,cit);
					cityGroups.add(0,cities);
				}
				bankListView.setVisibility(View.GONE);
				expandableList.setVisibility(View.VISIBLE);
				// Groups bind PRONAME and children bind CITYNAME, both to R.id.tv of the same row
				// layout.
				expandAdapter = new SimpleExpandableListAdapter(
						getApplicationContext(),
						provinces,
						R.layout.expandable_listview_item,
						new String[]{"PRONAME"},
						new int[]{R.id.tv},
						cityGroups,
						R.layout.expandable_listview_item,
						new String[]{"CITYNAME"},
						new int[]{R.id.tv}
				);
				expandableList.setAdapter(expandAdapter);
				ProgressDialogCreater.hideProgressDialog();

				break;
			// Full bank list; filteredBanks is a copy, so later filters never change banks.
			case 0:
				bankListView.setVisibility(View.VISIBLE);

				if(banks != null){
					filteredBanks = new ArrayList<Bank>(banks);
					adapter = new BankListAdapter<Bank>(filteredBanks, this);
					bankListView.setAdapter(adapter);

				}
				ProgressDialogCreater.hideProgressDialog();

				break;

			// Branch list; filteredBranches is a fresh copy, while the adapter is built over the
			// branches list itself.
			case 3:

				bankListView.setVisibility(View.VISIBLE);

				if(branches != null){
					filteredBranches = new ArrayList<Branches>(branches);
					adapter = new BankListAdapter<Branches>(branches, this);
					bankListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				ProgressDialogCreater.hideProgressDialog();
				break;
			// Switches to the expandable list and expands or collapses groupPosition, once an
			// adapter exists.
			case 2:
				bankListView.setVisibility(View.GONE);
				expandableList.setVisibility(View.VISIBLE);
				if(expandAdapter!=null){
					toggleGroup();
				}
				ProgressDialogCreater.hideProgressDialog();

				break;

			// msg.obj carries the error text as a String.
			case 4:
				String error = (String) msg.obj;
				ProgressDialogCreater.hideProgressDialog();
				DialogCenter.showMessageDialogWithAlert(this, error);
				break;
			// Toggles the current group without changing views; onGroupClick sends this for the
			// nationwide group, which has no cities to load.
			case 7:
				if(expandAdapter!=null){
					toggleGroup();
				}
				break;
			// Reloads the cities of the current proCode through cityLoader.
			case 8:
				defaultHandler.post(cityLoader);
				break;
			// Voice is enabled only when the build reports arg1 0 and arg2 is one of the three
			// grammar types this screen starts.
			case SpeechUtil.SPEECH_BUILD_SUCCESS:
				//监听语音服务是否准备好
				if(msg.arg1 == 0 && (msg.arg2 == SpeechUtil.SOTYPE_BANK_CHOICE || msg.arg2 == SpeechUtil.SOTYPE_PROVINCE_CITY_CHOICE || msg.arg2 == branchBankType)){
					readyToListen = true;
					voiceHint.setTextColor(Color.parseColor("#999999"));
					voiceHint.setText("按住按钮说出您的需求");
				}
				break;
			case SpeechUtil.SPEECH_NO_RESULT:
				DialogCenter.showMessageDialogWithAlert(this, "没有识别结果");
				// Re-arms listening so the next button press can start again.
				readyToListen = true;
				break;

			case 400:
				//开始识别
				if (readyToListen) {
					listening = true;
					readyToListen = false;
					//开始说话
					int errorCode = speechUtil.startListening();
					if(errorCode != 0) {
						LoggerUtil.debug(speechTag, "识别失败,错误码: " + errorCode);
					}
				} else {
					LoggerUtil.debug(speechTag, "语法构建成功后开放此功能  ");

				}
				break;
		case 401:
			//按钮抬起
			if (listening) {
				readyToListen = true;
				//返回当前语音识别结果
				speechUtil.stopListening();
				listening = false;
			}
			break;
		case SpeechUtil.PROVINCE_CHOICE_SUCCESS:
			// Collapses every group and the previously open one, then looks for an exact PRONAME
			// match; on a match it stores proCode and groupPosition and loads that province's
			// cities, otherwise nothing loads.
			String province = msg.obj.toString();
			for(int i=0;i<provinces.size();i++){
				expandableList.collapseGroup(groupPosition);
				expandableList.collapseGroup(i);
			}
			for (int i = 0; i < provinces.size(); i++) {
				Map<String, String> pro = provinces.get(i);
				if(pro.get("PRONAME").equals(province)){
					proCode = pro.get("PROCODE");
					groupPosition = i;
					defaultHandler.post(cityLoader);
					break;
				}
			}
			break;
		case SpeechUtil.CITY_CHOICE_SUCCESS:
			// A recognized city starts the background keyword query.
			startKeywordSearch(msg.obj.toString());
			break;
			case SpeechUtil.BANK_CHOICE_SUCCESS:
				// msg.obj maps bank names to values; banks keep their original order, so banks A,
				// B, C with keys {C, A} give the list A, C.
				Map<String, Object> param  = (Map<String, Object>) msg.obj;
				filteredBanks = new ArrayList<Bank>();
				if(banks != null){
					for(Bank b:banks){
						if(param.containsKey(b.getBankName())){
							filteredBanks.add(b);
						}
					}
				}
				adapter = new BankListAdapter<Bank>(filteredBanks, this);
				bankListView.setAdapter(adapter);
			break;
			case SpeechUtil.WANGDIAN_CHOICE_SUCCESS:
			// Keeps branches whose name contains the recognized text and alerts when none match.
			String result = (String) msg.obj;
			//根据网点名称过滤
			filteredBranches = new ArrayList<Branches>();
			if(branches != null){
					for(Branches branch : branches){
						if(branch.getBRANCHNAME().contains(result)){
							filteredBranches.add(branch);
						}
					}
					adapter = new BankListAdapter<Branches>(filteredBranches, this);
					bankListView.setAdapter(adapter);
					bankListView.refreshDrawableState();
					//没有过滤结果
					if (filteredBranches.size() == 0) {
						DialogCenter.showMessageDialogWithAlert(this, "没有识别结果");
					}
				}
				break;
			case SpeechUtil.SPEECH_DATA_BUILD_SUCCESS:
				// The payload must be a Byte; the search box is enabled once the speech data is
				// built.
				voiceCode = (Byte) msg.obj;
				searchEdit.setEnabled(true);
				break;
			case 402:
				// Type 1 restores the full bank list from memory. Type 2 queries again through
				// loadBranches.
				switch (type) {
					case 1:
						if (banks != null) {
							filteredBanks = new ArrayList<Bank>(banks);
							adapter = new BankListAdapter<Bank>(filteredBanks, this);
							bankListView.setAdapter(adapter);
						}
						break;
					case 2:
						loadBranches();
						break;
					default:
						break;
				}
				break;
			default:
			break;

		}
		// Each message is also passed on to the base class after handling.
		return super.handleMessage(msg);

	}

	/**
	 * Maps a fixed set of numeric bank codes to display names; null, empty or unknown codes return
	 * "", which getView treats as "use the bank's own name", so "999" gives "".
	 */
	private String bankNameFromCode(String bank) {
		String  bankStr="";
		if(!TextUtils.isEmpty(bank)){
			if("302".equals(bank)){
				bankStr = "中信银行";
			}else if("102".equals(bank)){
				bankStr = "工商银行";
			}else if("103".equals(bank)){
				bankStr = "农业银行";
			}else if("104".equals(bank)){
				bankStr = "中国银行";
			}else if("105".equals(bank)){
				bankStr = "建设银行";
			}else if("301".equals(bank)){
				bankStr = "交通银行";
			}else if("303".equals(bank)){
				bankStr = "光大银行";
			}else if("304".equals(bank)){
				bankStr = "华夏银行";
			}else if("305".equals(bank)){
				bankStr = "民生银行";
			}else if("306".equals(bank)){
				bankStr = "广发银行";
			}else if("308".equals(bank)){
				bankStr = "招商银行";
			}else if("309".equals(bank)){
				bankStr = "兴业银行";
			}else if("403".equals(bank)){
				bankStr = "邮储银行";
			}
		}
		return bankStr;
	}

	/**
	 * Searches in the background for the given keyword.
	 */
	private void startKeywordSearch(String s) {
		// keyword is stored on the activity first, because the task is given only the activity
		// reference.
		keyword = s;
		ThreadManager.getSinglePool().execute(new BankAndCardCityQueryTask(this));
	}
	
	/**
	 * Bind listeners.
	 */
	private void bindListeners() {
		// The left title button is the only view bound to onClick.
		leftButton.setOnClickListener(this);
		bankListView.setOnItemClickListener(this);
		expandableList.setOnChildClickListener(this);
		expandableList.setOnGroupClickListener(this);
	}
	private TextView titleText;
	private ImageButton leftButton;
	/**
	 * The search edit.
	 */
	EditText searchEdit;
	private LetterTextView letterView;
	private ListView bankListView;
	private ArrayList<String> sectionNames;

	/**
	 * Inits the views.
	 */
	private void initViews() {
		/* Title View */
		titleText = (TextView) findViewById(R.id.id_webview_title_centertext);
		leftButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		letterView = (LetterTextView) findViewById(R.id.letter);
		bankListView = (ListView) findViewById(R.id.lv_bank);
		expandableList = (ExpandableListView) findViewById(R.id.exp_listView);
		searchEdit = (EditText) findViewById(R.id.textSearch);
		// Filters on an editor action with a plain substring match, by bank name for type 1 and
		// branch name for type 2; other types are ignored, and empty text matches every row
		// because contains("") is true.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String filterContent = v.getText().toString();
                switch (type) {
                    case 1:
                        if (banks != null) {
                            filteredBanks = new ArrayList<Bank>();
                            for (Bank bank : banks) {
                                if (bank.getBankName().contains(filterContent)) {
                                    filteredBanks.add(bank);
                                }
                            }
                            adapter = new BankListAdapter<Bank>(filteredBanks, BankAndCardActivity.this);
                            bankListView.setAdapter(adapter);
                            bankListView.refreshDrawableState();
                        }
                        break;
                    case 2:
                        filteredBranches = new ArrayList<Branches>();
                        if (branches != null) {
                            for (Branches branch : branches) {
                                if (branch.getBRANCHNAME().contains(filterContent)) {
                                    filteredBranches.add(branch);
                                }
                            }
                            adapter = new BankListAdapter<Branches>(filteredBranches, BankAndCardActivity.this);
                            bankListView.setAdapter(adapter);
                            bankListView.refreshDrawableState();
                        }
                        break;
                }
				// Returning false lets the editor's default action still run.
				return false;
			}
		});
		//语音识别引导
		voiceHint = (TextView) findViewById(R.id.tv_voice_hint);
		// Red "initializing" hint until SPEECH_BUILD_SUCCESS turns it grey with the press-to-talk
		// text.
		voiceHint.setTextColor(Color.RED);
		voiceHint.setText("语音识别初始化中");
	}

	/**
	 * Inits the data.
	 */
	public void initData() {
		Intent intent = getIntent();

		// Hides radio buttons in the rows when true.
		hideRadio = intent.getBooleanExtra("isHiden", false);
		bankCode = intent.getStringExtra("bankCode");
		cityCode = intent.getStringExtra("cityCode");
		payType = intent.getStringExtra("paytype");
		bankCode=intent.getStringExtra("recbank");
		LoggerUtil.debug("pagee:initData.start",bankCode);
		String title = intent.getStringExtra("title");
		String hint = intent.getStringExtra("hint");
		String act =  intent.getStringExtra("act");
		// A non-empty "act" extra overrides the default action.
		if(!TextUtils.isEmpty(act))
			action = act;
		// Only used for the debug log that follows.
		pagee=(Pagee) intent.getParcelableExtra("pagee");
		if(pagee!=null)
		LoggerUtil.debug("pagee:initData.start", pagee.getBANKID()+"   "+pagee.getRCVTGFI()+"   "+pagee.getBRANCHNO());
		titleText.setText(title);
		searchEdit.setHint(hint);
		citySort = intent.getBooleanExtra("citySort", false);
		// 1 loads banks, 2 loads branches, 3 loads provinces; any other value loads nothing and
		// starts no voice grammar.
		type = intent.getIntExtra("type", 0);
		country = intent.getStringExtra("country");
		//json数据
		json = intent.getStringExtra("json");
		//是否是从HTML界面的跳转
		fromHtml = intent.getBooleanExtra("isFromHtml", false);
		//taskid
		taskId = intent.getStringExtra("taskId");

		switch (type) {
			case 1:
				//银行类型语义识别
				//语法构建完成后，才可听说
				speechUtil.initBankChoice(defaultHandler, SpeechUtil.SOTYPE_BANK_CHOICE);
				loadBanks();
				break;
			case 2:
				// BRANCHNAME is written by onItemClick when a bank is picked, so branch voice
				// search depends on an earlier bank pick.
				SharedPreferences sp = this.getSharedPreferences("config", MODE_PRIVATE);
				String bankName = sp.getString("BRANCHNAME", "");
				if(!TextUtils.isEmpty(bankName)) {
					//识别类型到语义ID映射
					branchBankType = SpeechUtil.BANKTYPE_other;
					if (bankName.contains("中信")) {
						branchBankType = SpeechUtil.BANKTYPE_zhongXin;
					} else if (bankName.contains("中国银行")) {
						branchBankType = SpeechUtil.BANKTYPE_zhongGuo;
					} else if (bankName.contains("招商银行")) {
						branchBankType = SpeechUtil.BANKTYPE_zhaoShang;
					} else if (bankName.contains("邮政储蓄")) {
						branchBankType = SpeechUtil.BANKTYPE_youChu;
					} else if (bankName.contains("兴业")) {
						branchBankType = SpeechUtil.BANKTYPE_xingYe;
					} else if (bankName.contains("平安")) {
						branchBankType = SpeechUtil.BANKTYPE_pingAn;
					} else if (bankName.contains("民生银行")) {
						branchBankType = SpeechUtil.BANKTYPE_minSheng;
					} else if (bankName.contains("交通银行")) {
						branchBankType = SpeechUtil.BANKTYPE_jiaoTong;
					} else if (bankName.contains("华夏银行")) {
						branchBankType = SpeechUtil.BANKTYPE_huaXia;
					} else if (bankName.contains("光大")) {
						branchBankType = SpeechUtil.BANKTYPE_guangDa;
					} else if (bankName.contains("广发")) {
						branchBankType = SpeechUtil.BANKTYPE_guangFa;
					} else if (bankName.contains("北京银行")) {
						branchBankType = SpeechUtil.BANKTYPE_beiJing;
					} else if (bankName.contains("农业银行")) {
						branchBankType = SpeechUtil.BANKTYPE_nongYe;
					} else if (bankName.contains("工商银行")) {
						branchBankType = SpeechUtil.BANKTYPE_gongShang;
					} else if (bankName.contains("建设银行")) {
						branchBankType = SpeechUtil.BANKTYPE_jianShe;
					}
					//银行型网点语义识别
					//语法构建完成后，才可听说
					speechUtil.initWangdianChoice(defaultHandler, branchBankType, this);
				}
					//网点列表类型初始化
					loadBranches();
					break;
				case 3:
					//城市类型语义识别
					//语法构建完成后，才可听说
					speechUtil.initCityChoice(defaultHandler, SpeechUtil.SOTYPE_PROVINCE_CITY_CHOICE, this);
					loadProvinces();
					break;
				default:
					break;
		}
	}

	/**
	 * Load branches.
	 */
	public void loadBranches() {
		// The dialog shown here is hidden by handleMessage in cases 0 to 4.
		ProgressDialogCreater.showProgressDialog(this);
		ThreadManager.getSinglePool().execute(new BankAndCardBranchLoadTask(this));
	}

	/**
	 * Load provinces.
	 */
	private void loadProvinces() {
		ProgressDialogCreater.showProgressDialog(this);
		ThreadManager.getSinglePool().execute(new BankAndCardProvinceLoadTask(this));
	}
	
	private void loadBanks() {
		ProgressDialogCreater.showProgressDialog(this);
		ThreadManager.getSinglePool().execute(new BankAndCardBankLoadTask(this));
	}
	
	@Override
	public void onClick(View v) {
		// finish() does not return, so the code below still runs; both paths end with result code
		// 110 and no data.
		if (fromHtml) {
			finish();
		}
		Intent intent = new Intent(this, AddBankCardActivity.class)
				.putExtra("result", "");
		setResult(110, null);
		finish();
	}
	
	/**
	 *	The adapter.
	 */
	private BankListAdapter<?> adapter;
	private boolean hideRadio;
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {

		// From HTML, the picked bank or branch is sent as "data" to the task stored under taskId,
		// which is then removed; the code then also builds the normal result intent.
		if (fromHtml) {
			if (fromHtml) {
				JSONObject resp = new JSONObject();
				if (filteredBanks!=null && filteredBanks.size()!=0
						||filteredBanks!=null && filteredBanks.size()!=0) {
					try {
						// Saves the bank code before the reply, so later screens can read BANKCODE
						// from "config".
						getSharedPreferences("config", MODE_PRIVATE).edit().putString("BANKCODE",filteredBanks.get(position).getBANKCODE()).commit();
						// Gson serializes the whole Bank, and the text is parsed back into a
						// JSONObject to nest under "data".
						String bankJson = new Gson().toJson(filteredBanks.get(position));
						JSONObject jsonObject = new JSONObject(bankJson);
						resp.put("data", jsonObject);
						Parameters.taskMap.get(taskId).success(resp);
						Parameters.taskMap.remove(taskId);
						finish();
					} catch (Exception e) {
						LoggerUtil.exception(e);
					}
				}
				if(filteredBranches!=null && filteredBranches.size()!=0) {
					try {
						JSONObject branchObject = new JSONObject();
						branchObject.put("BRANCHNAME", filteredBranches.get(position)
								.getBRANCHNAME());
						branchObject.put("BRANCHCODE",filteredBranches.get(position).getBRANCHCODE());
						resp.put("data", branchObject);
						Parameters.taskMap.get(taskId).success(resp);
						Parameters.taskMap.remove(taskId);
						finish();
					} catch (Exception e) {
						LoggerUtil.exception(e);
					}
				}
			}
			SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			StringBuilder insertString = new StringBuilder(titleText.getText()
					.toString());
			Intent intent = new Intent(this, AddBankCardActivity.class);
			if(filteredBanks!=null && filteredBanks.size()!=0) {
				// The bank name is prepended with no separator: name "X" and title "T" give "XT".
				insertString.insert(0, filteredBanks.get(position).getBankName());
				intent.putExtra("banktype", insertString.toString());
				intent.putExtra("BANKCODE", filteredBanks.get(position).getBANKCODE());
				edit.putString("BRANCHCODE", filteredBanks.get(position).getBRANCHCODE())
						.putString("BRANCHNAME", filteredBanks.get(position).getBRANCHNAME())
						.putString("BANKCODE", filteredBanks.get(position).getBANKCODE());
			}
			if(filteredBranches!=null && filteredBranches.size()!=0){
				intent.putExtra("branches", filteredBranches.get(position).getTgname() + ","
						+ titleText.getText().toString());
				// Saves the branch field so later screens can read RCVTGFI.
				edit.putString("RCVTGFI", filteredBranches.get(position).getTgfi());
			}
			edit.commit();
			setResult(100, intent);
			finish();
		} else {
			SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			// Stores the picked position under the title text; getView reads this key to check
			// that row's radio button.
			edit.putInt(titleText.getText().toString(), position);
			StringBuilder builder = new StringBuilder(titleText.getText().toString());
			Intent intent = new Intent(this, AddBankCardActivity.class);
			if(filteredBanks !=null && filteredBanks.size()!=0) {
				// A comma separates name and title here: name "X" and title "T" give "X,T".
				builder.insert(0, ",");
				builder.insert(0, filteredBanks.get(position).getBankName());
				intent.putExtra("banktype", builder.toString());
				intent.putExtra("BANKCODE", filteredBanks.get(position).getBANKCODE());
				// isFirstChange is true only when the picked bank name differs from the last
				// stored Parameters.bankName.
				if(!TextUtils.equals(filteredBanks.get(position).getBankName(), Parameters.bankName)){
					Parameters.isFirstChange=true;
				}else{
					Parameters.isFirstChange=false;
				}
				LoggerUtil.debug("pagee:sp", filteredBanks.get(position).getBANKCODE());
				Parameters.bankName=filteredBanks.get(position).getBankName();
				intent.putExtra("bankCode", filteredBanks.get(position).getBANKCODE());
				edit.putString("BANKCODE", filteredBanks.get(position).getBANKCODE())
						.putString("BRANCHCODE", filteredBanks.get(position).getBRANCHCODE())
						.putString("BRANCHNAME", filteredBanks.get(position).getBankName());
			}
			if(filteredBranches!=null && filteredBranches.size()!=0){
				// Branch picks return RCVTGFI and "tgname,title" to the caller.
				intent.putExtra("RCVTGFI", filteredBranches.get(position).getTgfi());
				intent.putExtra("branches", filteredBranches.get(position).getTgname() + ","
						+ titleText.getText().toString());
			}
			edit.commit();
			setResult(100, intent);
			finish();
		}

	}
	ExpandableListView expandableList;
	private ExpandableListAdapter expandAdapter;
	String cityCode;
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,int gropPosition, int childPosition,long id) {
		if(fromHtml){
			// For the nationwide group the child map gets AREANM "全国" and is serialized whole as
			// "data".
			if("全国".equals(country)){
				try {
					Map<String,Object> map = (Map<String, Object>) expandAdapter.getChild(gropPosition, childPosition);
					map.put("AREANM", "全国");
					JSONObject resp = new JSONObject();
					JSONObject jsonObject = new JSONObject(new Gson().toJson(map));
					resp.put("data", jsonObject);
					Parameters.taskMap.get(taskId).success(resp);
					Parameters.taskMap.remove(taskId);
					finish();
				} catch (Exception e) {
					LoggerUtil.exception(e);
				}
			}else{
				//返回子项对应数据
				Map<String, Object> object = (Map<String, Object>) expandAdapter.getChild(gropPosition, childPosition);
				try {
					getSharedPreferences("config", MODE_PRIVATE).edit()
							.putString("CITYID", (String) object.get("CITYID")).commit();
					
					JSONObject resp = new JSONObject();
					JSONObject cityObject = new JSONObject();
					cityObject.put("CITYID", object.get("CITYID"));
					cityObject.put("CITYNAME", object.get("CITYNAME"));
					cityObject.put("PROCODE", provinces.get(gropPosition).get("PROCODE"));
					cityObject.put("PRONAME", provinces.get(gropPosition).get("PRONAME"));
					resp.put("data", cityObject);
					Parameters.taskMap.get(taskId).success(resp);
					Parameters.taskMap.remove(taskId);
					finish();
				} catch (Exception e) {
					LoggerUtil.exception(e);
				}
			}
		}
		// The normal result follows in every case; String.valueOf turns a null city name into
		// "null" in the "city" extra.
		Intent intent = new Intent();
		//返回子项对应数据
		Map<String, Object> object = (Map<String, Object>) expandAdapter.getChild(gropPosition, childPosition);
		String cityName = (String) object.get("CITYNAME");
		//返回父项对应数据
		Map<String, String> map = provinces.get(gropPosition);
		intent.putExtra(
				"city",
				new StringBuilder(String.valueOf(cityName)).append(",")
						.append(titleText.getText().toString()).toString());
		intent.putExtra("cityCode", (String) object.get("CITYCODE"));
		SharedPreferences sharedPreferences =getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		// Saves the city and its province so later screens can read them from "config".
		edit.putString("CITYCODE", (String) object.get("CITYCODE"))
				.putString("PRONAME", map.get("PRONAME"))
				.putString("PROCODE", map.get("PROCODE"))
				.commit();
		setResult(100, intent);
		finish();
		return false;
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		
	}
	String pendingValue;
	private int type;
	int groupPosition;
	/**
	 * Toggles the current group when an adapter exists; otherwise proCode is kept in pendingValue.
	 */
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			if(expandAdapter !=null){
				toggleGroup();
			}else{
				pendingValue = proCode;
			}
		}
	};

	/**
	 * Loads the cities of one province; cityLoader calls this with proCode.
	 */
	public void loadCities(final String provinceCode){
		// Runs the city load on the same single pool used by the other loads.
		ThreadManager.getSinglePool().execute(new BankAndCardCityLoadTask(this, provinceCode));
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Checks the stored groupPosition, not the tapped one: if group 3 is open and group 5 is
		// tapped, only group 3 collapses, and a second tap on group 5 loads it.
		if(expandableList.isGroupExpanded(this.groupPosition)){
			expandableList.collapseGroup(this.groupPosition);
		}else{
			// The nationwide group has no cities to fetch, so it only toggles through message 7.
			if("全国".equals(country)&& groupPosition==0){
				defaultHandler.sendEmptyMessage(7);
				this.groupPosition = groupPosition;
			}else{
				proCode = provinces.get(groupPosition).get("PROCODE");
				this.groupPosition = groupPosition;
				defaultHandler.post(cityLoader);
			}

		}
		
		// Returning true stops the list's own expand; expansion happens only in toggleGroup.
		return true;
	}
	
	private void toggleGroup(){
		// Collapses every other expanded group first, so at most one group is open, then expands
		// without animation and scrolls to it.
		if(!expandableList.isGroupExpanded(groupPosition)){
			for(int i=0;i<expandAdapter.getGroupCount();i++){
				if(expandableList.isGroupExpanded(i)){
					expandableList.collapseGroup(i);
				}
			}
			expandableList.expandGroup(groupPosition, false);
			expandableList.setSelectedGroup(groupPosition);
		}else{
			expandableList.collapseGroup(groupPosition);
		}
	}
	/**
	 * One adapter serves both modes, and rows cast items to Bank or Branches according to type.
	 */
	class BankListAdapter<T> extends BaseAdapter implements SectionIndexer{

		private List<T> items;
		public BankListAdapter(List<T> list, Context context) {
			this.items = list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses recycled rows through the ViewHolder kept in the view's tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = (View) View.inflate(getApplicationContext(), R.layout.bank_activity_list_item, null);
				holder.letterText = (TextView) convertView.findViewById(R.id.tv_letter);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.divider = convertView.findViewById(R.id.view_divder);
				holder.radioButton = (RadioButton) convertView.findViewById(R.id.rd_select);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			//按首字母排序展示
			if(citySort){
				holder.radioButton.setVisibility(View.GONE);
				letterView.setVisibility(View.VISIBLE);
				bankListView.setDivider(null);
				if(position == 0){
					holder.divider.setVisibility(View.GONE);
				}
				// In sorted mode the row text comes from sectionNames by position, not from items.
				holder.nameText.setText(sectionNames.get(position));
			}else{
				if(hideRadio){
					holder.divider.setVisibility(View.GONE);
				}else{
					holder.radioButton.setVisibility(View.VISIBLE);
				}
				
				// Reads the position saved by onItemClick under the title text, defaulting to 0,
				// so the first row is checked when nothing was saved.
				SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_APPEND);
				int chosenItem = sharedPreferences.getInt(titleText.getText().toString(), 0);
				if(chosenItem == position){
					holder.radioButton.setChecked(true);
				}else{
					holder.radioButton.setChecked(false);
				}
				// 银行
				if(type == 1){
					if(items!=null) {
						Bank bank = (Bank) items.get(position);
						if (bank != null) {
							//主要银行
							String mainBankName = bankNameFromCode(bank.getBANKCODE());
							String bankName = (TextUtils.isEmpty(mainBankName)?bank.getBankName():mainBankName);

							holder.nameText.setText(bankName);
						}
					}
					//银行网点
				}else if(type == 2){
					if (items != null) {
						Branches bean = (Branches) items.get(position);
						if (bean != null) {
							holder.nameText.setText(bean.getBRANCHNAME());
						}
						
					}
				}
				onSelectionChanged(holder.radioButton, position);
			}
			return convertView;
		}

		private void onSelectionChanged(RadioButton radioButton, final int position) {
			BankAndCardActivity.this.adapter.notifyDataSetChanged();
		}
		
		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			// Compares the uppercase first pinyin letter of each name to sectionIndex as a char
			// code; index 66 ('B') returns the first name starting with B, and -1 when none
			// matches.
			for(int i=0;i<sectionNames.size();i++){
				String string = sectionNames.get(i);
				String sortString = PingYinUtil.converterToFirstSpell(string).substring(0, 1).toUpperCase();
				char firstChar = sortString.charAt(0);
				if(firstChar == sectionIndex){
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			// items must be non-null, as the size is read directly.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


	}
	
	/**
	 * Caches a row's child views so getView does not search them again.
	 */
	static class ViewHolder{
		TextView nameText;
		TextView letterText;
		View divider;
		RadioButton radioButton;
	}
	
	/**
	 * Bank.
	 */
	protected List<Bank> banks;
	/**
	 * The subset shown for banks; onItemClick and the voice filter index and rebuild it.
	 */
	protected List<Bank> filteredBanks;
	/**
	 * proCode is read when the runnable runs, so callers set it before posting.
	 */
	Runnable cityLoader = new Runnable() {
		@Override
		public void run() {
			loadCities(proCode);
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//清除关键字
		if(keyCode==KeyEvent.KEYCODE_DEL) {
			searchEdit.setText("");
			switch (type) {
			case 1:
				if (banks != null) {
					filteredBanks = new ArrayList<Bank>(banks);
					adapter = new BankListAdapter<Bank>(filteredBanks, this);
					bankListView.setAdapter(adapter);
				}
				break;
			case 2:
				if (branches != null) {
					filteredBranches = new ArrayList<Branches>(branches);
					adapter = new BankListAdapter<Branches>(filteredBranches, this);
					bankListView.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
