/*
 * Shows a list of overseas payees, grouped under letter header rows, with a side letter bar for
 * jumping between groups, plus text and voice search. Loading runs on a background pool, and
 * results, errors and voice events arrive as Messages in handleMessage. Message 3, or a tap on a
 * payee row when the screen was opened with isFromHtml, converts the payee to JSON, passes it to
 * the Parameters.taskMap callback for taskId and finishes. Voice listening is enabled only after
 * message 300 reports the grammar built, then toggles with press (400) and release (401). Every
 * new PayeeAdapter stores its list in listTemp, so tap positions always index the list currently
 * on screen.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.OverseasPagee;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类说明：选择境外收款人页面
 * 
 */
public class SelectOverseaPayeeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,LetterTextView.LetterIndexListener,VoiceActionListener {
	public final static String			TAG				= null;
	private ListView listview;
	private ImageButton back;
	private LetterTextView sideBar;
	/**
	 * Read when message 0 arrives; groupByLetter sorts it and inserts header entries into it in
	 * place.
	 */
	ArrayList<OverseasPagee> payees;
	private List<OverseasPagee> listTemp;
	private TextView dialog;
	private PayeeAdapter adapter;

	private boolean fromHtml;
	private String taskId;
	private String json;
	EditText textSearch;

	private TextView voiceHint;
	SpeechUtil speechUtil;
	/**
	 * Stays false until message 300 reports the grammar built, and is false again while a listen
	 * is running.
	 */
	private boolean canStartListening;
	private boolean isListening;
	/**
	 * Maps each header letter to that header's position in payees, for scrollToLetter.
	 */
	private Map<String,Integer> nameAlphaIndexer = new LinkedHashMap<String,Integer>();
	/**
	 * Maps each letter to the number of payees under it, since the last put for a letter wins.
	 */
	private Map<String,Integer> sections = new LinkedHashMap<String,Integer>();
	String resultJson ="";
	private boolean isSearch = false;
	public boolean isActive = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_overseapagee_activity);
		
		textSearch = (EditText) findViewById(R.id.textSearch);
		textSearch.setOnEditorActionListener(new SelectOverseaPayeeSearchListener(this));
		voiceHint = (TextView) findViewById(R.id.tv_voice_hint);
		voiceHint.setTextColor(Color.RED);
		voiceHint.setText("语音识别初始化中");
		speechUtil = SpeechUtil.getInstance(this);
		
		((MyVoiceServiceView)findViewById(R.id.ll_myview)).setHandler(defaultHandler);
		
		Intent intent = this.getIntent();
		fromHtml = intent.getBooleanExtra("isFromHtml", false);
		taskId = intent.getStringExtra("taskId");
		json = intent.getStringExtra("json");
		
		// initUI opens a progress dialog; it is hidden only by message 0 or message 2.
		initUI();
		loadPayees();
		bindListeners();
	}	
	
	private void bindListeners() {
		listview.setOnItemClickListener(this);
		back.setOnClickListener(this);
		sideBar.setLetterIndexListener(this);
	}

	private void loadPayees() {
		ThreadManager.getLongPool().execute(new SelectOverseaPayeeLoadTask(this));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 0:	//收款人加载成功
			// For an empty or null list no adapter is set, so listTemp stays unset and no rows can
			// be tapped.
			if (payees != null&&payees.size()>0) {
				groupByLetter(payees);
				adapter = new PayeeAdapter(payees);
				listview.setAdapter(adapter);
				bindListeners();
			}
			
			ProgressDialogCreater.hideProgressDialog();
			
			// Voice stays disabled until the grammar built with type 7 reports back through
			// message 300.
			canStartListening = false;
			speechUtil.initOverseasPageeManagementChoice(this.defaultHandler, payees,(byte) 7);
			break;
		case 2: // Error 
			String errorMsg = (String) msg.obj;
			ProgressDialogCreater.hideProgressDialog();
			DialogCenter.showMessageDialogWithAlert(this, errorMsg);
			break;
		case 3:
			try{
				// The payee is serialised with Gson, parsed into a JSONObject and sent as
				// {"data":payee}.
				Pagee payee = (Pagee) msg.obj;
				String jsonStr = new Gson().toJson(payee);
				JSONObject jsPayee = new JSONObject(jsonStr);
				
				JSONObject data = new JSONObject();
				data.put("data", jsPayee);
				
				Parameters.taskMap.get(taskId).success(data);
				Parameters.taskMap.remove(taskId);
				finish();
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
			break;
			
	//-----------------------------------------语音------------------------------------		
		case 300: // 语法构建回调，成功后开放点击功能
			// arg2 must match the 7 passed at grammar build time, and arg1 0 marks success.
			if (msg.arg1 == 0 && msg.arg2 == 7) {
				textSearch.setEnabled(true);
				canStartListening = true;
				voiceHint.setTextColor(Color.parseColor("#999999"));
				voiceHint.setText("按住按钮说出您的需求");
			} 
			break;
		case 305: // 识别无结果
			DialogCenter.showMessageDialogWithAlert(this, "没有识别结果");
			break;
		case 311:
			textSearch.setEnabled(true);
			break;
		case 316: //更新动态列表
			ArrayList<OverseasPagee> searchPayees = (ArrayList<OverseasPagee>) msg.obj;
			if (searchPayees != null) {
				// A new adapter also resets listTemp to the search results, so taps map to the
				// filtered rows.
				adapter = new PayeeAdapter(searchPayees);
				listview.setAdapter(adapter);
				adapter.setItemListener(this);
			}
			break;
			
		case 400: // 按下说话
			// A second press during a listen is refused, because starting clears
			// canStartListening.
			if (canStartListening) {
				isListening = true;
				canStartListening = false;
				int sret2 = speechUtil.startListening();
				if (sret2 != 0)
					LoggerUtil.debug(TAG,"识别失败,错误码: " + sret2);
			} else {
				LoggerUtil.debug(TAG,"语法构建成功后开放此功能  ");
			}
			break;

		case 401: // 松开后离开
			// A release only acts if a press actually started listening.
			if (isListening) {
				canStartListening = true;
				speechUtil.stopListening();
				isListening = false;
			}
			break;

		case 402: // 刷新页面
			if(payees!=null){
				PayeeAdapter adapter = new PayeeAdapter(payees);
				listview.setAdapter(adapter);
			}
			break;
			
		default:
			break;
		}
		// Every message, handled or not, is also passed to the base class.
		return super.handleMessage(msg);
	}

	@Override
	protected void initUI() {
		super.initUI();
		TextView tv = (TextView) findViewById(R.id.id_webview_title_centertext);
		tv.setText("选择境外收款人");
		listview = (ListView) findViewById(R.id.lv_receiver_manager);
		back = (ImageButton)findViewById(R.id.id_webview_title_leftbutton);
		sideBar =(LetterTextView) findViewById(R.id.sideBar);
		dialog=(TextView) findViewById(R.id.dialog);
		sideBar.setDialogView(dialog);
		ProgressDialogCreater.showProgressDialog(this);
	}

	public void groupByLetter(List<OverseasPagee> payees) {
		// Sorts the given list but walks the payees field, so both must be the same list.
		Collections.sort(payees, new OverseasPayeeComparator(this));
		String tmp = "";
		int flg = 0;
		// Inserting a header at i shifts the current payee to i+1, which the next pass sees with
		// the same letter and skips. Example: sorted [Alice, Bob] becomes [A, Alice, B, Bob],
		// giving nameAlphaIndexer {A:0, B:2} and sections {A:1, B:1}.
		for (int i = 0; i < this.payees.size(); i++) {
			flg++;
			String currentLetter = "";
			if(this.payees.get(i)!=null){
				if (!TextUtils.isEmpty(this.payees.get(i).getRECNM())) {
					currentLetter = PingYinUtil.converterToFirstSpell(this.payees.get(i).getRECNM());
				}
				if (!TextUtils.isEmpty(currentLetter)&&currentLetter.length()>0) {
					currentLetter = currentLetter.substring(0, 1).toUpperCase();
				}
				// tmp.contains("") is always true, so payees whose name yields no letter never get
				// a header of their own.
				if (!tmp.contains(currentLetter)) {
					OverseasPagee temp = new OverseasPagee();
					temp.setLetter(currentLetter);
					this.payees.add(i, temp);
					nameAlphaIndexer.put(currentLetter, i);
					flg=0;
				}
				tmp = currentLetter;
			}else{
				currentLetter = "";
			}
			sections.put(currentLetter, flg);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes listTemp, the list of the newest adapter, not necessarily payees.
		OverseasPagee currentPayee = listTemp.get(position);
		try{
			if (!fromHtml) return ;
			// Header entries carry a non-empty letter and are skipped; only real payees are
			// returned.
			if(currentPayee!=null && TextUtils.isEmpty(currentPayee.getLetter())){
				if(fromHtml){  
					String jsonStr = new Gson().toJson(currentPayee);
					LoggerUtil.debug("-----json---onItemClick------->",jsonStr);	
					JSONObject jsPayee = new JSONObject(jsonStr);
					JSONObject data = new JSONObject();
					data.put("data", jsPayee);
					
					Parameters.taskMap.get(taskId).success(data);
					Parameters.taskMap.remove(taskId);
					finish();
				}
			}
		}catch(Exception e){
			LoggerUtil.exception(e);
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
	public boolean canSwitch(int id) {
		return false;
	}
	@Override
	public void onSwitch(int id) {
	 
	}
	 
	 
	 /**
	  * Each constructor call overwrites the activity's listTemp as a side effect.
	  */
	 class PayeeAdapter extends BaseAdapter {
	 
		private boolean canSelect = false;
		private VoiceActionListener itemListener;

		private List<OverseasPagee> list;
	 
		public PayeeAdapter(List<OverseasPagee> list){
			this.list = list;
			listTemp = list;	//保存最新收款人
		}
		
		public void setItemListener(VoiceActionListener itemListener) {
			this.itemListener = itemListener;
		}
		 
		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}
	 
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
	 
		@Override
		public long getItemId(int position) {
			return position;
		}
	 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OverseasPagee currentPayee = null;
			
			if(list != null) {
				currentPayee = list.get(position);
			}

			ViewHolder vh = new ViewHolder();
			View view;
			// Entries with a non-empty letter are group headers and get the divider layout. A new
			// view is inflated on every call, and convertView is never reused.
			if (payees != null && !TextUtils.isEmpty(currentPayee.getLetter())) {
				view = View.inflate(getApplicationContext(),R.layout.pagee_management_listview_devider, null);
				vh.tv_letter = (TextView) view.findViewById(R.id.tv_letter);
				vh.tv_letter.setText(currentPayee.getLetter().toUpperCase());
			} else {
				view = View.inflate(getApplicationContext(),R.layout.overseaspage_management_activity_list_item, null);
				vh.ll = (LinearLayout) view.findViewById(R.id.linearlayout);
				vh.tv_account = (TextView) view.findViewById(R.id.tv_account);
				vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
				vh.iv_delete = (Button) view.findViewById(R.id.delete_action);
				vh.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				if (payees != null) {
					// Text is filled only when payees is non-null, even though the row data comes
					// from this adapter's list.
					vh.tv_name.setText(currentPayee.getRECNM());
					vh.tv_account.setText(currentPayee.getRECACCNO());
				}
			}
			
			return view;
		}
		 
		class ViewHolder {
			TextView tv_account;
			TextView tv_name;
			ImageView iv_icon;
			LinearLayout ll;
			Button iv_delete;
			TextView tv_letter;
		}
		 
		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}
	}

	@Override
	public void scrollToLetter(char l) {
		
		// All keys are checked; a letter with no header in the list leaves the scroll position
		// unchanged.
		for (String letter : nameAlphaIndexer.keySet()) {
			Integer position = nameAlphaIndexer.get(letter);
			if (letter.equals(String.valueOf(l))) {
				listview.setSelection(position);
			}
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The delete key clears the search box and shows the full payees list again, with its
		// header rows.
		if (keyCode == KeyEvent.KEYCODE_DEL){
			textSearch.setText("");
			PayeeAdapter adapter = new PayeeAdapter(payees);
			listview.setAdapter(adapter);
		}
		return super.onKeyDown(keyCode, event);
	}

}
