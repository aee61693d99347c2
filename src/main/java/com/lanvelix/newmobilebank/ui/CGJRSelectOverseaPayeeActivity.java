/*
 * Shows the user's overseas payees as a list sorted by first pinyin initial, with a header row
 * before each initial, and opens a payee's details on tap. Each resume queries the list on a pool
 * thread, and handleMessage turns the reply into the sorted list with headers, fills
 * letterPositions and letterCounts, and rebuilds the voice grammar. The side bar scrolls by
 * letterPositions, and a swipe asks before deleting. A finished delete edits the same payeeList
 * and maps. Voice matches or message 3 also arrive in handleMessage; message 3 hands a Pagee to
 * the task waiting under taskId and closes the screen.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CommonDialog;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.OverseasPagee;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PingYinUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.view.DelSlideListView;
import com.lanvelix.newmobilebank.ui.view.LetterTextView;
import com.lanvelix.newmobilebank.ui.view.MyVoiceServiceView;
import com.lanvelix.newmobilebank.ui.view.Refreshable;
import com.lanvelix.newmobilebank.ui.view.VoiceActionListener;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import iflytek.speech.util.SpeechUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own listener for the side bar, swipe-delete, refresh and voice callbacks, so
 * bindListeners and each adapter are handed this.
 */
public class CGJRSelectOverseaPayeeActivity extends BaseActivity implements
	android.content.DialogInterface.OnCancelListener,
	View.OnClickListener, AdapterView.OnItemClickListener, LetterTextView.LetterIndexListener, Refreshable,
	VoiceActionListener{

    public static final String TAG = null;

    /**
     * Its adapter is replaced whenever the shown list changes: full list, voice matches, or after
     * a DEL key.
     */
    DelSlideListView listView;

    private LetterTextView sideBar;
    private TextView dialogText;
    private ImageButton leftButton;

    /**
     * Number of payees per upper-case initial, as counted by sortAndInsertLetters; case 4 lowers
     * it and drops the header when it reaches zero.
     */
    private Map<String, Integer> letterCounts = new LinkedHashMap<String, Integer>();
    /**
     * Maps an initial to the list index of its header, which scrollToLetter uses. Entries are
     * rebuilt from payeeList after a payee is deleted.
     */
    private Map<String, Integer> letterPositions = new LinkedHashMap<String, Integer>();

    /**
     * Header rows are OverseasPagee objects with only a letter set; payee entries have an empty
     * letter.
     */
    ArrayList<OverseasPagee> payeeList; // 当没有关键字时，显示此数据

    /**
     * Points at whichever list is shown, which is not always payeeList (voice matches get their
     * own adapter).
     */
    OverseasPayeeAdapter adapter;

    private TextView rightAddText;
    private Intent detailIntent;
    private String json;
    /**
     * Key into Parameters.taskMap for the task that receives the chosen payee in message 3.
     */
    private String taskId;
    private boolean fromHtml;
    // 用户语音识别
    EditText searchEdit;
    SpeechUtil speechUtil;
    private TextView voiceHint;
    /**
     * listening marks a session that message 401 may stop; starting clears voiceReady and stopping
     * sets it again, so a second start needs a stop first.
     */
    private boolean listening;
    private boolean voiceReady;
    String resultJson = "";

    // 任务处理锁,对菜单选中和搜索框等资源可以操作
    private boolean busy = false;

    public boolean sortEnabled = true;

    /**
     * Intent extras are read before loading, and listeners are bound last because bindListeners
     * needs the views found in initUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.cgjr_select_pagee_activity);
	// search box
	searchEdit = (EditText) findViewById(R.id.textSearch);
	// 添加键盘search按钮的监听
	searchEdit.setOnEditorActionListener(new PayeeSearchEditorActionListener(this));
	voiceHint = (TextView)findViewById(R.id.tv_voice_hint);
	// The hint stays red with the initialising text until a grammar build succeeds.
	voiceHint.setTextColor(Color.RED);
	voiceHint.setText("语音识别初始化中");
	// 初始化语音
	speechUtil = SpeechUtil.getInstance(this);
	MyVoiceServiceView voiceBtn = (MyVoiceServiceView) this.findViewById(R.id.ll_myview);
	voiceBtn.setHandler(defaultHandler);
	Intent intent = getIntent();

	fromHtml = intent.getBooleanExtra("isFromHtml", false);
	taskId = intent.getStringExtra("taskId");
	json = intent.getStringExtra("json");

	initUI();

	loadPayees();

	bindListeners();

    }


    /**
     * Nothing happens on pull-to-refresh; the list is queried again in onResume.
     */
    @Override
    public void refresh() {
    }

    /**
     * The list reports swipes to onSwitch and refresh requests to refresh on this activity.
     */
    private void bindListeners() {
	listView.setOnItemClickListener(this);
	leftButton.setOnClickListener(this);
	sideBar.setLetterIndexListener(this);

	listView.setSwitchListener(this);
	listView.setRefreshable(this);
    }
    @Override
    protected void onResume() {
	super.onResume();

	loadPayees();
    }

    /**
     * The query runs on a pool thread, so the list is filled later in handleMessage, not here.
     */
    private void loadPayees() {
	QueryOverseaPayeeListRunnable loadRunnable = new QueryOverseaPayeeListRunnable(this);
	ThreadManager.getLongPool().execute(loadRunnable);
    }


    /**
     * Dispatches on msg.what; whichever case runs, the message is still passed to BaseActivity's
     * handleMessage afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
	switch (msg.what) {
	// An arg2 of SOTYPE_OVERSEASPAYEE_MANAGEMENT matches the type passed to
	// initOverseasPageeManagementChoice. Voice input opens only after that build reports success.
	case SpeechUtil.SPEECH_BUILD_SUCCESS:
	    if(msg.arg1 == 0 && msg.arg2 == SpeechUtil.SOTYPE_OVERSEASPAYEE_MANAGEMENT){
		searchEdit.setEnabled(true);
		voiceReady = true;
		voiceHint.setTextColor(Color.parseColor("#999999"));
		voiceHint.setText("按住按钮说出您的需求");
	    }
	    break;

	// Only re-enables the search box; voiceReady keeps its value.
	case SpeechUtil.SPEECH_DATA_BUILD_SUCCESS:
	    searchEdit.setEnabled(true);
	    break;
	case SpeechUtil.SPEECH_NO_RESULT:
	    DialogCenter.showMessageDialogWithAlert(this, "没有识别结果");
	    break;

	case 400:
	    // 语音识别
	    if (voiceReady) {
		listening = true;
		voiceReady = false;
		// A nonzero code is only logged; listening stays true, so the next 401 still stops and
		// sets voiceReady back.
		int errorCode = speechUtil.startListening();
		if(errorCode != 0){
		    LoggerUtil.debug(TAG, "识别失败,错误码: " + errorCode);
		}
	    }else{
		LoggerUtil.debug(TAG, "语法构建成功后开放此功能  ");
	    }
	    break;

	case 401:
	    // 语音停止识别
	    if (listening) {
		voiceReady = true;
		speechUtil.stopListening();
		listening = false;
	    }
	    break;

	case 3:
	    try {

                // Gson turns the Pagee into JSON, which goes to the task as {"data": ...}. The
                // task is then removed so it completes once. Any exception, including a missing
                // task for taskId, is only logged and the screen stays open.
                Pagee result = (Pagee) msg.obj;
                String value = new Gson().toJson(result);
                JSONObject returnJson = new JSONObject(value);
                JSONObject data = new JSONObject();
                data.put("data", returnJson);
                Parameters.taskMap.get(taskId).success(data);
                Parameters.taskMap.remove(taskId);
                this.finish();
	    } catch (Exception e) {
		LoggerUtil.exception(e);
	    }
	    break;

	case 2:
	    String errorInfo = (String) msg.obj;
	    // The progress dialog from initUI is hidden before the error text is shown.
	    ProgressDialogCreater.hideProgressDialog();
	    DialogCenter.showMessageDialogWithAlert(this, errorInfo);
	    break;

	case 0:
	    // On a null or empty list no adapter is set, but the dialog still hides and the grammar is
	    // still built.
	    if (payeeList != null && payeeList.size() > 0) {
		// Headers are inserted into payeeList in place, so the new adapter shows them.
		sortAndInsertLetters(payeeList);
		adapter = new OverseasPayeeAdapter(payeeList);
		listView.setAdapter(adapter);

		adapter.setDeleteListener(this);
	    }
	    ProgressDialogCreater.hideProgressDialog();
	    // The voice grammar is rebuilt for the new list, so voice input stays off until message
	    // SPEECH_BUILD_SUCCESS arrives.
	    voiceReady = false;
	    speechUtil.initOverseasPageeManagementChoice(defaultHandler, payeeList, SpeechUtil.SOTYPE_OVERSEASPAYEE_MANAGEMENT);
	    break;
	case 4:
	    OverseasPagee deletePayee = (OverseasPagee) msg.obj;
	    if (payeeList != null && deletePayee != null) {
	        payeeList.remove(deletePayee);
	        payeeList.remove(deletePayee);
	        String deletedLetter = "";
	        // Rebuilds the same upper-case first initial used as the letterCounts key; an empty
	        // name keeps the key "".
	        if(!TextUtils.isEmpty(deletePayee.getRECNM())){
	            deletedLetter = PingYinUtil.converterToFirstSpell(deletePayee.getRECNM());
	            deletedLetter = deletedLetter.substring(0, 1).toUpperCase();
	        }
	        // Clearing busy lets isEnabled accept row clicks again.
	        busy = false;
	        if(letterCounts != null){
	            int letterCount = letterCounts.get(deletedLetter);
	            letterCount --;
	            letterCounts.put(deletedLetter, letterCount);
	            // When the last payee of an initial goes, e.g. a count for B falling from 1 to 0,
	            // the B header entry is removed as well.
	            if(letterCounts.get(deletedLetter.toUpperCase()) == 0){
	                removeLetterHeader(deletedLetter);
	            }
	        }
	        // Positions shift after removals, so the map is rebuilt from the headers left. For
	        // example, [A, Amy, Ann, B, Bob] minus Amy gives A->0 and B->2.
	        letterPositions.clear();
	        for (int i = 0; i < payeeList.size(); i++) {
	            if (!TextUtils.isEmpty(payeeList.get(i).getLetter())) {
	                letterPositions.put(payeeList.get(i).getLetter(), i);
	            }
	        }
	        adapter.notifyDataSetChanged();
	        // 重新构建语法
	        voiceReady = false;
        	voiceHint.setTextColor(Color.RED);
        	voiceHint.setText("语音识别初始化中");
        	speechUtil.initOverseasPageeManagementChoice(defaultHandler, payeeList, SpeechUtil.SOTYPE_OVERSEASPAYEE_MANAGEMENT);
	    }
	    break;
	case SpeechUtil.OVERSEASPAYEE_CHOICE_TRUE:
            // Shows only the voice matches; payeeList is left as is, so case 402 or a DEL key
            // brings back the full list.
            ArrayList<OverseasPagee> matches = (ArrayList<OverseasPagee>) msg.obj;
            if(matches != null){
                adapter = new OverseasPayeeAdapter(matches);
        	listView.setAdapter(adapter);
        	adapter.setDeleteListener(this);
            }
            break;

	case 402:
	    // Restores the full list with headers in a fresh adapter.
	    if (payeeList != null) {
	        adapter = new OverseasPayeeAdapter(payeeList);
		listView.setAdapter(adapter);
		adapter.setDeleteListener(this);
	    }
	    break;

	}
	return super.handleMessage(msg);
    }


    @Override
    protected void initUI() {
        super.initUI();
        TextView mWebViewTitleCenterText = (TextView) findViewById(R.id.id_webview_title_centertext);
        mWebViewTitleCenterText.setText("我的境外收款人");
        listView = (DelSlideListView) findViewById(R.id.lv_receiver_manager);
        leftButton = (ImageButton)findViewById(R.id.id_webview_title_leftbutton);
        rightAddText = (TextView) findViewById(R.id.id_webview_title_righttext_add);
        rightAddText.setVisibility(View.VISIBLE);
        sideBar = (LetterTextView) findViewById(R.id.sideBar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setDialogView(dialogText);
        // This dialog stays up until handleMessage hides it on message 0 or 2.
        ProgressDialogCreater.showProgressDialog(this);

        rightAddText.setOnClickListener(this);
    }
    /**
     * 删除一个分类的头标签
     *
     * @param letter
     *            分类letter
     */
    private void removeLetterHeader(String letter) {
        // Only the first header matching the letter, ignoring case, is removed; payee entries have
        // an empty letter and are skipped.
        ListIterator<OverseasPagee> iterator = payeeList.listIterator();
        while (iterator.hasNext()) {
            OverseasPagee entry = iterator.next();
            if (!TextUtils.isEmpty(entry.getLetter()) && entry.getLetter().equalsIgnoreCase(letter)) {
                iterator.remove();
                break;
            }
        }
    }
    /**
     * Sorts the list, then inserts a header before the first payee of each new initial, storing
     * the header's index in letterPositions and the payee count in letterCounts. Example: Amy,
     * Ann, Bob become [A, Amy, Ann, B, Bob], with positions A->0, B->3 and counts A->2, B->1.
     */
    public void sortAndInsertLetters(List<OverseasPagee> payeeList2) {

	// 按收款人的拼音字母缩写排序
	Collections.sort(payeeList2, new PayeeFirstSpellComparator(this));

	String lastPinyin = ""; // 收款人缩写
	int count = 0;
	// 按“标题收款人”的模式重组链表
	for (int idx = 0; idx < payeeList.size(); idx++) {
	    count++;
	    String pinyin = "";
	    OverseasPagee payee = payeeList.get(idx);
	    if (payee != null) {
	        if(!TextUtils.isEmpty(payeeList.get(idx).getRECNM())){
	            pinyin = PingYinUtil.converterToFirstSpell(payeeList.get(idx).getRECNM());
	        }
	        if(!TextUtils.isEmpty(pinyin)){
	                    if(pinyin.length() > 0){
	                            pinyin = pinyin.substring(0,1).toUpperCase();
	                    }
	        }

	        // An empty initial never starts a header, because every string contains "". A payee
	        // without a name joins the current group.
	        if (!lastPinyin.contains(pinyin)) { // 当当前收款人的缩写和前一个收款人不同时
	            OverseasPagee payeeLetter = new OverseasPagee();
	            payeeLetter.setLetter(pinyin);
	            payeeList.add(idx, payeeLetter);
	            letterPositions.put(pinyin, idx);
	            count = 0;
	        }
	        lastPinyin = pinyin;
	    }
	    // The last write per initial is its payee count, since count restarts at 0 on each header.
	    letterCounts.put(pinyin, count);
	}
    }



    /**
     * 单击收款人，打开境外收款人详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions index the list of the shown adapter. isEnabled keeps header rows from being
        // clicked.
        OverseasPagee payeeItem = (OverseasPagee)adapter.getItem(position);
        // Each field of the payee goes as its own string extra named after its bean getter.
        detailIntent = new Intent(this, AddOverseasPayeeDetailActivity.class);
         detailIntent.putExtra("RECNM", payeeItem.getRECNM());
         detailIntent.putExtra("RECADDR", payeeItem.getRECADDR());
         detailIntent.putExtra("RECACCNO", payeeItem.getRECACCNO());
         detailIntent.putExtra("RECCNTCD", payeeItem.getRECCNTCD());
         detailIntent.putExtra("SWIFTCODE", payeeItem.getSWIFTCODE());
         detailIntent.putExtra("RBNKNM", payeeItem.getRBNKNM());
         detailIntent.putExtra("RBNKADDR", payeeItem.getRBNKADDR());
         detailIntent.putExtra("RBNKCNTCD", payeeItem.getRBNKCNTCD());
         detailIntent.putExtra("RBNKOTHINF", payeeItem.getRBNKOTHINF());
         detailIntent.putExtra("CGJR", "true");
        startActivity(detailIntent);
    }

    /**
     * 单击按钮
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.id_webview_title_leftbutton: // 回退按钮
            this.finish();
            break;
        case R.id.id_webview_title_righttext_add:
        Intent intent = new Intent(this, CGJRAddOverseaPayeeActivity.class);
        intent.putExtra("isHiden", true);
        intent.putExtra("title", "添加境外收款人");
        // When the add screen closes, onResume queries the list again.
        startActivityForResult(intent, 100);
            break;
        }
    }

    @Override
    public void scrollToLetter(char scrollTo) {
	// Only an exact, case-sensitive match with a header key scrolls; a letter with no payees does
	// nothing.
	for (String letter : letterPositions.keySet()) {
	    Integer idx = letterPositions.get(letter);
	    if (letter.equals(String.valueOf(scrollTo))) listView.setSelection(idx);
	}
    }

    @Override
    public boolean canSwitch(int position) {
	// Every row may be swiped open, header rows included.
	return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }


    /**
     * Set by onSwitch to the swiped row's position.
     */
    int deletePosition = 0;
    /**
     * The confirm dialog of the pending delete, null until one is shown.
     */
    CommonDialog.Builder deleteDialog;
    @Override
    public void onSwitch(int position) {
	// The position is stored before the dialog opens, and the builder is kept right after showing
	// it.
	this.deletePosition = position;
	DialogCenter.showTwoButtonDialog(this, "取消", "确定", R.string.are_you_sure_delete_overseapayee, 
	        new SearchBoxClickListener(this), new ConfirmPayeeClickListener(this));
	deleteDialog = DialogCenter.getBuilder();
    }

    public void deletePayee(OverseasPagee pagee){
        // A null payee is ignored; otherwise the delete runs on ThreadManager's single pool.
        if (pagee != null) {
            DeleteOverseaPayeeRunnable run = new DeleteOverseaPayeeRunnable(this, pagee);
            ThreadManager.getSinglePool().execute(run);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Any DEL key press clears the search box and shows the full payeeList again, undoing a
    	// voice filter; the key still goes to super.
    	if(keyCode == KeyEvent.KEYCODE_DEL && payeeList != null){
    	    searchEdit.setText("");
    	    adapter = new OverseasPayeeAdapter(payeeList);
    	    listView.setAdapter(adapter);
    	    adapter.setDeleteListener(this);
    	}
	return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the list it is given as is, so the full-view adapter and payeeList are one list object.
     */
    class OverseasPayeeAdapter extends BaseAdapter {
	private boolean hasError = false;
	private List<OverseasPagee> payees = new ArrayList<OverseasPagee>(payeeList);
	VoiceActionListener deleteListener;

	public OverseasPayeeAdapter(List<OverseasPagee> list) {
	    super();
	    this.payees = list;
	}

	@Override
	public int getCount() {
	    return this.payees.size();
	}

	@Override
	public Object getItem(int position) {
	    return payees.get(position);
        }

	@Override
	public long getItemId(int position) {
	    return position;
	}


	/**
	 * A new view is inflated on every call, without using convertView. Entries with a letter
	 * become header rows; the others become payee rows with a visible delete button.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    View view = null; // 用来返回的视图

	    OverseasPagee payeeItem = null;
	    // 如果有收款人缩写的话，按标题收款人处理
	    if(payees != null){
                Log.v("overseasPageeList", payees.size() +"");
                payeeItem = payees.get(position);
            }
	    ViewHolder holder = new ViewHolder();
	    // The row type depends only on whether the entry has a letter.
	    if (payeeList != null
	            && !TextUtils.isEmpty(payeeItem.getLetter())){
	        view = View.inflate(CGJRSelectOverseaPayeeActivity.this.getApplicationContext(), R.layout.pagee_management_listview_devider, null);
	        holder.letterView = (TextView) view.findViewById(R.id.tv_letter);
	        holder.letterView.setText(payeeItem.getLetter().toUpperCase());
	    }else{
	        view = View.inflate(CGJRSelectOverseaPayeeActivity.this.getApplicationContext(), R.layout.overseaspage_management_activity_list_item, null);
	        holder.container = (LinearLayout) view.findViewById(R.id.linearlayout);
	        holder.accountView = (TextView) view.findViewById(R.id.tv_account);
	        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
	        holder.deleteButton = (Button) view.findViewById(R.id.delete_action);
                holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);

	        if (payeeList != null) {
	            holder.nameView.setText(payeeItem.getRECNM());
	            holder.accountView.setText(payeeItem.getRECACCNO());
	        }
	        holder.deleteButton.setVisibility(View.VISIBLE);
	        // The click listener is tied to this row's position in payees.
	        bindDeleteClick(holder.deleteButton, position);
	    }


	    return view;
	}

	private void bindDeleteClick(Button view, int position) {
	    view.setOnClickListener(new PayeeItemClickListener2(this, position));
	}



	/**
	 * 设置删除监听
	 *
	 * @param deleteListener
	 */
	public void setDeleteListener(VoiceActionListener deleteListener) {
	    this.deleteListener = deleteListener;
	}

	/**
	 * Leaves delete mode and slides the opened row back.
	 */
	void cancelDelete() {
	    listView.reset();
	}

	/**
	 * Ends delete mode once the deletion has been started.
	 */
	void confirmDelete() {
	    listView.resetAndInvalidate();
	}

	@Override
	public boolean isEnabled(int position) {
	    // Header rows are never clickable, and while busy no row is.
	    return TextUtils.isEmpty(payees.get(position).getLetter()) && !busy ? super.isEnabled(position) : false;
	}
    }

    /**
     * A new holder is made in each getView and is not attached to the view, so it only groups the
     * found views.
     */
    static class ViewHolder {
	LinearLayout container;
	TextView nameView;
	TextView accountView;
	TextView letterView;
	ImageView iconView;
	Button deleteButton;

    }

}
