/*
 * Shows the signed-in user's domestic payees and overseas payees in two swipe-to-delete lists
 * behind tabs, with a letter side bar for jumping and a search box and voice input for narrowing
 * the list. Background tasks fill pagees or overseasPagees and post numbered messages to
 * handleMessage, which builds a new adapter each time. Building the domestic adapter sorts a copy
 * of the list, inserts letter header rows into it and records letterPositions and letterCounts,
 * which scrollToLetter and the deletion messages later read. A swipe leads to onSwitch, then a
 * confirmation dialog, and then deletePagee or deleteOverseasPagee on a worker pool; messages 1
 * and 4 carry a removed payee back and update the list. payeeFlag decides which tab every click,
 * key press and scroll acts on, and voice input stays refused until message 300 reports that the
 * speech grammar is built.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.OverseasPagee;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PingYinUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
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
import java.util.Set;

import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two payee lists behind tabs ("1" is the payee list, "2" the overseas list). Each list has letter
 * header rows inserted into it, and each list has its own letter index for the side bar.
 */
public class PayeeManagementActivity extends BaseActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener,
		AdapterView.OnItemClickListener,
		LetterTextView.LetterIndexListener, Refreshable, VoiceActionListener {

	// 我的收款人收款人
	private TextView addButton;
	private ImageButton backButton;
	/**
	 * Letter index bar; its callbacks arrive in scrollToLetter, and it shows touched letters
	 * through dialogView.
	 */
	private LetterTextView sideBar;
	// 添加修改删除收款人
	DelSlideListView pageeListView;
	/**
	 * Replaced with a new instance whenever the domestic list is loaded, searched or restored, so
	 * the index maps are rebuilt each time.
	 */
	PageeListAdapter pageeAdapter;
	// 境外收款人
	DelSlideListView overseasListView;
	OverseasPageeListAdapter overseasAdapter;
	// 字母提示框
	private TextView dialogView;

	/**
	 * Full domestic list as loaded, read by message 0. The adapter works on a copy, so this list
	 * itself never holds header rows.
	 */
	ArrayList<Pagee> pagees;
	/**
	 * Full overseas list read by message 3. buildOverseasIndex inserts header rows into this list
	 * itself, and the overseas adapter wraps it without copying.
	 */
	ArrayList<OverseasPagee> overseasPagees;
	// The last raw resultList of each query, so an unchanged reply is not parsed again.
	String pageeResultJson = "";
	String overseasResultJson = "";

	private Intent intent;
	// 搜索框
	EditText searchEdit;
	// 搜索过后的结果
	List<Pagee> displayedPagees;
	/**
	 * Both displayed lists are the very list objects held by the current adapters, header rows
	 * included, so onItemClick positions index into them and removals made here show after
	 * notifyDataSetChanged.
	 */
	List<OverseasPagee> displayedOverseasPagees;

	/**
	 * Red "initialising" text while the speech grammar is being built, switched to grey prompt
	 * text once message 300 reports success.
	 */
	private TextView voiceHintView;

	// 本人账户所在的位置
	int selfPosition;

	private LinearLayout myPayeeTab;
	private LinearLayout myOverseasPayeeTab;
	private TextView myPayeeText;
	private TextView myOverseasPayeeText;
	/**
	 * 语音助手
	 */
	static SpeechUtil speechUtil = null;
	/**
	 * True only between a successful grammar build (300) and the start of listening (400); message
	 * 400 does nothing while it is false. It is static, so every instance of the activity shares
	 * it.
	 */
	private static boolean voiceReady = false;
	/**
	 * Set by message 400 and cleared by 401, so stopListening runs at most once for each start.
	 */
	private static boolean listening = false;
	// 存储字母所对应的position
	private Map<String, Integer> letterPositions = new LinkedHashMap<String, Integer>();

	// 存储每个字母对应几条收款人
	private Map<String, Integer> letterCounts = new LinkedHashMap<String, Integer>();
	// 境外收款人列表的字母位置与条数
	private Map<String, Integer> overseasLetterPositions = new LinkedHashMap<String, Integer>();
	/**
	 * Each count is decremented when a payee of that letter is deleted, and at zero the matching
	 * header row is removed.
	 */
	private Map<String, Integer> overseasLetterCounts = new LinkedHashMap<String, Integer>();
	// 为true时列表项不可点击
	private boolean selectionLocked = false;

	public boolean selectable = true;

	/**
	 * Row position from the last swipe, kept on the activity while the delete confirmation dialog
	 * is open.
	 */
	int pendingDeletePosition = 0;

	private String speechTag = "speechu";

	String selectText = "";

	/**
	 * "1" selects the domestic tab and "2" the overseas tab; onResume overrides it from a
	 * non-empty PAYEEFLAG extra, and tab clicks set it.
	 */
	String payeeFlag = "1";

	String Tag = "";

	/**
	 * Shared by both adapters. A new holder is made in every getView call and never stored as a
	 * view tag, so it only groups the lookups.
	 */
	static class PageeViewHolder {

		TextView accountTypeView;
		LinearLayout itemLayout;
		TextView letterView;
		TextView nameView;
		TextView accountView;
		ImageView iconView;
		Button deleteButton;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run after setContentView, because it looks up the views of this layout.
		setContentView(R.layout.pagee_management_activity);
		initUI();
		initListeners();
		searchEdit = (EditText) findViewById(R.id.textSearch);
		searchEdit
				.setOnEditorActionListener(new PayeeSearchEditorListener(this));
		voiceHintView = (TextView) findViewById(R.id.tv_voice_hint);
		voiceHintView.setTextColor(Color.RED);
		voiceHintView.setText("语音识别初始化中");
		// The speech helper is held in a static field and gets defaultHandler in each init call,
		// so its grammar and recognition results come back as messages 300 and up.
		speechUtil = SpeechUtil.getInstance(this);
		final MyVoiceServiceView voiceView = (MyVoiceServiceView) findViewById(R.id.ll_myview);
		// The voice button view posts to the same defaultHandler, which is where the start and
		// stop listening messages (400, 401) are handled.
		voiceView.setHandler(defaultHandler);
	}

	@Override
	protected void onResume() {
		SharedPreferences settings = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.clear();
		// A missing or empty extra keeps the current flag, so a tab chosen by click survives a
		// resume unless the launching intent names one.
		if (getIntent().getStringExtra("PAYEEFLAG") != null
				&& !"".equals(getIntent().getStringExtra("PAYEEFLAG"))) {
			payeeFlag = getIntent().getStringExtra("PAYEEFLAG");
		}
		// Each resume reloads the visible tab from scratch, for example after returning from the
		// add or detail screen; nothing loads while the user is signed out.
		if (FrameworkManager.userIsLogin()) {
			if ("1".equals(payeeFlag)) {
				pageeListView.setVisibility(View.VISIBLE);
				overseasListView.setVisibility(View.GONE);
				myPayeeTab.setBackgroundResource(R.drawable.label_default_red);
				myOverseasPayeeTab
						.setBackgroundResource(R.drawable.label_default_gray);
				myOverseasPayeeText.setTextColor(getResources().getColor(
						R.color.shallow_blue));
				myPayeeText.setTextColor(Color.WHITE);
				loadPagees();
			} else if ("2".equals(payeeFlag)) {
				pageeListView.setVisibility(View.GONE);
				overseasListView.setVisibility(View.VISIBLE);
				myPayeeTab.setBackgroundResource(R.drawable.label_default_gray);
				myOverseasPayeeTab
						.setBackgroundResource(R.drawable.label_default_red);
				myOverseasPayeeText.setTextColor(Color.WHITE);
				myPayeeText.setTextColor(getResources().getColor(
						R.color.shallow_blue));
				loadOverseasPagees();
			}
		}
		super.onResume();
	}

	private void initListeners() {
		pageeListView.setOnItemClickListener(this);
		pageeListView.setSwitchListener(this);
		pageeListView.setRefreshable(this);
		sideBar.setLetterIndexListener(this);

		overseasListView.setOnItemClickListener(this);
		overseasListView.setSwitchListener(this);
		overseasListView.setRefreshable(this);
	}

	private void loadPagees() {
		// The domestic load runs on the single pool and the overseas load on the long pool, and
		// each reports back through handleMessage.
		ThreadManager.getSinglePool().execute(new PayeeLoadRunnable(this));
	}

	private void loadOverseasPagees() {
		ThreadManager.getLongPool().execute(new PayeeListRefreshTask(this));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 加载本地收款人
			// A null or empty result keeps the previous adapter, but the progress dialog is still
			// hidden and the grammar is still rebuilt.
			if (pagees != null && pagees.size() > 0) {
				// Reset before building the adapter because buildPageeIndex only sets selfPosition
				// when it finds an ISSELF "1" entry; the adapter then hands the value to
				// setSwipeStartPosition.
				selfPosition = 0;

				pageeAdapter = new PageeListAdapter(pagees);
				pageeListView.setAdapter(pageeAdapter);
				pageeAdapter.setDeleteListener(this);
			}

			ProgressDialogCreater.hideProgressDialog();
			voiceReady = false;
			// Tag 5 is the value that message 300 expects in arg2 for the domestic grammar.
			speechUtil.initPayeeManagementChoice(defaultHandler, pagees,
					(byte) 5);
			break;
		case 1:// 刷新收款人列表
			// msg.obj is the payee just deleted; it is removed from both the full list and the
			// displayed copy, which hold the same entries apart from headers.
			Pagee delReceiver = (Pagee) msg.obj;
			if (pagees != null && delReceiver != null) {
				pagees.remove(delReceiver);
				displayedPagees.remove(delReceiver);
				String letter = "";
				if (!TextUtils.isEmpty(delReceiver.getRECACCNAME())) {
					// The letter is derived exactly as in buildPageeIndex (first pinyin letter,
					// upper case) so that it matches the letterCounts key.
					letter = PingYinUtil.converterToFirstSpell(
							delReceiver.getRECACCNAME()).substring(0, 1)
							.toUpperCase();
				}
				// Clears the lock so isEnabled lets rows respond to clicks again.
				selectionLocked = false;
				if (letterCounts != null) {
					// Example: with letterCounts B=2, deleting one B payee leaves 1 and the header
					// stays; deleting the last one gives 0 and the B header row is removed from
					// the displayed list.
					Integer count = letterCounts.get(letter) - 1;
					letterCounts.put(letter, count);
					if (letterCounts.get(letter.toUpperCase()) == 0) {
						removeLetterPagee(letter);
					}
				}
				pageeAdapter.notifyDataSetChanged();
				voiceReady = false;

				voiceHintView.setTextColor(Color.RED);
				voiceHintView.setText("语音识别初始化中");
				speechUtil.initPayeeManagementChoice(defaultHandler, pagees,
						(byte) 5);
			}
			break;

		case 2: // 提示错误信息

			ProgressDialogCreater.hideProgressDialog();
			DialogCenter.showMessageDialogWithAlert(this, (String) msg.obj);

			break;
		case 3:// 加载境外收款人
			if (overseasPagees != null && overseasPagees.size() > 0) {
				selfPosition = 0;

				// Must run before the adapter is built: it sorts overseasPagees and inserts its
				// header rows in place, and the adapter then shows that same list.
				buildOverseasIndex(overseasPagees);
				overseasAdapter = new OverseasPageeListAdapter(overseasPagees);
				overseasListView.setAdapter(overseasAdapter);
				overseasAdapter.setDeleteListener(this);

			}
			ProgressDialogCreater.hideProgressDialog();
			voiceReady = false;
			// Tag 7 pairs with the arg2 check in message 300, as tag 5 does for the domestic list.
			speechUtil.initOverseasPageeManagementChoice(defaultHandler,
					overseasPagees, (byte) 7);
			break;
		case 4:// 刷新境外收款人列表
			// Mirrors message 1 for the overseas list, using RECNM for the letter and the overseas
			// index maps.
			OverseasPagee delOverseasPagee = (OverseasPagee) msg.obj;
			if (overseasPagees != null && delOverseasPagee != null) {
				overseasPagees.remove(delOverseasPagee);
				displayedOverseasPagees.remove(delOverseasPagee);
				String letter = "";
				if (!TextUtils.isEmpty(delOverseasPagee.getRECNM())) {
					letter = PingYinUtil.converterToFirstSpell(
							delOverseasPagee.getRECNM()).substring(0, 1)
							.toUpperCase();
				}
				selectionLocked = false;
				if (overseasLetterCounts != null) {
					Integer count = overseasLetterCounts.get(letter) - 1;
					overseasLetterCounts.put(letter, count);
					if (overseasLetterCounts.get(letter.toUpperCase()) == 0) {
						removeOverseasLetterPagee(letter);
					}
				}
				overseasAdapter.notifyDataSetChanged();
				voiceReady = false;
				voiceHintView.setTextColor(Color.RED);
				voiceHintView.setText("语音识别初始化中");
				speechUtil.initOverseasPageeManagementChoice(defaultHandler,
						overseasPagees, (byte) 7);
			}
			break;
		case 300:// 语法构建完成
			// Voice input is enabled only for a successful build (arg1 0) of one of the two
			// grammars tagged 5 or 7.
			if (msg.arg1 == 0 && (msg.arg2 == 5 || msg.arg2 == 7)) {
				searchEdit.setEnabled(true);
				voiceReady = true;
				voiceHintView.setTextColor(Color.parseColor("#999999"));
				voiceHintView.setText("按住按钮说出您的需求");
			}
			break;
		case 305:// 无法识别
			DialogCenter.showMessageDialogWithAlert(this, "没有识别结果");
			break;
		case 311:// 恢复搜索框可用
			searchEdit.setEnabled(true);
			break;
		case 315: // 收款人搜索语音识别成功

			final List<Pagee> searchList = (ArrayList<Pagee>) msg.obj;
			// 表示找到了一个准确的账号
			if (searchList.size() == 1) {
				try {
					// ISSELF "0" sends the payee, serialised to JSON with clienttype set to "2",
					// to the page described by menu element "100201"; any other value opens the
					// account query web page.
					if (searchList.get(0).getISSELF().equals("0")) {

						try {
							Element el = (Element) AllMenuParseUtil
									.getInstance().getELementById(this,
											"100201");
							Gson gson = new Gson();
							searchList.get(0).setClienttype("2");
							String myJson = gson.toJson(searchList.get(0));
							JSONObject json = new JSONObject(myJson);
							Util.gotoHtmlPage(PayeeManagementActivity.this,
									json, el);
						} catch (JSONException e) {
							LoggerUtil.exception(e);
						}
					} else {

						Intent intent = new Intent(
								PayeeManagementActivity.this,
								CBWebviewActivity.class);
						intent.putExtra("title", "账户查询");
						intent.putExtra("url", "MBMyAccount/AccountSearch.html");
						startActivity(intent);
					}
				} catch (Exception e) {
					LoggerUtil.exception(e);
				}
			}
			// 有多个账号
			else {
				// A new adapter indexes the search result, so headers and letterPositions then
				// describe only the matches.
				if (searchList != null) {
					selfPosition = 0;

					pageeAdapter = new PageeListAdapter(searchList);
					pageeListView.setAdapter(pageeAdapter);
					pageeAdapter.setDeleteListener(this);
				}
			}
			break;
		case 316: // 境外收款人搜索结果

			final ArrayList<OverseasPagee> searchOverseaspayeeList = (ArrayList<OverseasPagee>) msg.obj;
			// The search result is shown as received; no header rows are built for it here.
			if (searchOverseaspayeeList != null) {
				overseasAdapter = new OverseasPageeListAdapter(
						searchOverseaspayeeList);
				overseasListView.setAdapter(overseasAdapter);
				overseasAdapter.setDeleteListener(this);
			}
			break;

		case 400:// 开始语音识别
			// Recognition starts only after the grammar is ready. voiceReady is cleared at once so
			// a second press cannot start another session before 401.
			if (voiceReady) {
				listening = true;
				voiceReady = false;
				int recoReturn = speechUtil.startListening();
				if (recoReturn != 0) {
					LoggerUtil.debug(speechTag, "识别失败,错误码: " + recoReturn);
				}
			} else {
				LoggerUtil.debug(speechTag, "语法构建成功后开放此功能  ");
			}
			break;
		case 401:// 结束语音识别

			if (listening) {
				voiceReady = true;
				speechUtil.stopListening();
				listening = false;
			}
			break;

		case 402:// 恢复完整列表

			// Restores both tabs from the full lists, rebuilding the domestic index from a fresh
			// copy.
			selfPosition = 0;
			if (pagees != null) {
				pageeAdapter = new PageeListAdapter(pagees);
				pageeListView.setAdapter(pageeAdapter);
				pageeAdapter.setDeleteListener(this);
			}
			if (overseasPagees != null) {
				overseasAdapter = new OverseasPageeListAdapter(overseasPagees);
				overseasListView.setAdapter(overseasAdapter);
				overseasAdapter.setDeleteListener(this);
			}
			break;
		default:
			break;
		}
		// Every message, handled here or not, is also passed on to the base activity.
		return super.handleMessage(msg);
	}

	/**
	 * Removes only the first header row whose letter matches, ignoring case; member rows with an
	 * empty letter are skipped.
	 */
	private void removeLetterPagee(String letter) {
		ListIterator<Pagee> iter = displayedPagees.listIterator();

		while (iter.hasNext()) {
			Pagee pagee = iter.next();

			if (!TextUtils.isEmpty(pagee.getLetter())
					&& pagee.getLetter().equalsIgnoreCase(letter)) {

				iter.remove();
				break;
			}

		}
	}

	private void removeOverseasLetterPagee(String letter) {
		ListIterator<OverseasPagee> iter = displayedOverseasPagees
				.listIterator();

		while (iter.hasNext()) {
			OverseasPagee pagee = iter.next();

			if (!TextUtils.isEmpty(pagee.getLetter())
					&& pagee.getLetter().equalsIgnoreCase(letter)) {

				iter.remove();
				break;
			}

		}
	}

	/**
	 * Works in place on the list it gets: it sorts by Pagee's natural order, moves ISSELF "1"
	 * entries to the front, then inserts a header Pagee carrying only a letter before each new
	 * first letter. Example: sorted [self, An, Bo, Bai] becomes [H我, self, H A, An, H B, Bo, Bai]
	 * with positions 我=0, A=2, B=4 and counts 我=1, A=1, B=2.
	 */
	public void buildPageeIndex(List<Pagee> pagees) {
		Collections.sort(pagees);
		letterPositions.clear();
		for (int i = 0; i < pagees.size(); i++) {
			Pagee pagee = pagees.get(i);
			String me = TextUtils.isEmpty(pagee.getISSELF()) ? "" : pagee
					.getISSELF();
			if ("1".equals(me)) {
				pagees.remove(pagee);
				pagees.add(0, pagee);
			}
		}
		String lastLetter = "";// 上一个字母，用来比较

		int count = 0;
		// Inserting a header at i shifts the member to i+1, so the next pass meets it again; count
		// resets to 0 when the header is added and then counts each member once.
		for (int i = 0; i < pagees.size(); i++) {
			String letter = "";
			count++;
			if (pagees.get(i) != null) {
				// 将中文转换为汉语拼音
				// 如果收款人名称不为空
				if (!TextUtils.isEmpty(pagees.get(i).getRECACCNAME())) {
					letter = PingYinUtil.converterToFirstSpell(pagees.get(i)
							.getRECACCNAME());
				}

				// 如果当前拼音不为空
				if (!TextUtils.isEmpty(letter) && letter.length() > 0) {
					// 截取字符串的第一个字母

					letter = letter.substring(0, 1).toUpperCase();

					if (pagees.get(i).getISSELF().equals("1")) {

						// The own account is grouped under "我" whatever its name spells, and
						// selfPosition ends on its row just after the header.
						letter = "我";
						selfPosition = i;
					}
				}

				// A nameless entry leaves letter empty, and contains("") is always true, so such
				// entries never get a header and are counted under the previous group.
				if (!lastLetter.contains(letter)) {
					// 用letter创建新实体类
					Pagee newLetterPagee = new Pagee();
					// 设置实体的字段，用来标识实体的类型
					newLetterPagee.setLetter(letter);
					// 将新实体添加到集合里面！
					pagees.add(i, newLetterPagee);
					letterPositions.put(letter, i);

					count = 0;
				}
				lastLetter = letter;
			} else {
				letter = "";
			}
			letterCounts.put(letter, count);
		}
	}

	/**
	 * Sorts with OverseasPayeeNameComparator and builds the overseas header rows and maps the same
	 * way as buildPageeIndex, with no own-account group. The loop walks the overseasPagees field,
	 * which is the list passed in from message 3.
	 */
	public void buildOverseasIndex(List<OverseasPagee> overseasPagees) {
		Collections.sort(overseasPagees, new OverseasPayeeNameComparator(this));
		overseasLetterPositions.clear();

		String lastLetter = "";// 上一个字母，用来比较

		int count = 0;
		// 按字母插入分组标题，遍历的是成员列表
		for (int i = 0; i < this.overseasPagees.size(); i++) {
			String letter = "";
			count++;
			if (this.overseasPagees.get(i) != null) {
				// 将中文转换为汉语拼音
				// 如果收款人名称不为空
				if (!TextUtils.isEmpty(this.overseasPagees.get(i).getRECNM())) {
					letter = PingYinUtil.converterToFirstSpell(this.overseasPagees
							.get(i).getRECNM());
				}

				// 如果当前拼音不为空
				if (!TextUtils.isEmpty(letter) && letter.length() > 0) {
					// 截取字符串的第一个字母

					letter = letter.substring(0, 1).toUpperCase();

				}

				if (!lastLetter.contains(letter)) {
					// 用letter创建新实体类
					OverseasPagee newLetterOverseaspagee = new OverseasPagee();
					// 设置实体的字段，用来标识实体的类型
					newLetterOverseaspagee.setLetter(letter);
					// 将新实体添加到集合里面！
					this.overseasPagees.add(i, newLetterOverseaspagee);
					overseasLetterPositions.put(letter, i);

					count = 0;
				}
				lastLetter = letter;
			} else {
				letter = "";
			}
			overseasLetterCounts.put(letter, count);
		}
	}

	@Override
	protected void initUI() {
		super.initUI();
		TextView title = (TextView) this
				.findViewById(R.id.id_webview_title_centertext);
		pageeListView = (DelSlideListView) this
				.findViewById(R.id.lv_receiver_manager);
		overseasListView = (DelSlideListView) this
				.findViewById(R.id.lv_receiver_overmanager);
		addButton = (TextView) this
				.findViewById(R.id.id_webview_title_righttext_add);
		backButton = (ImageButton) this
				.findViewById(R.id.id_webview_title_leftbutton);
		sideBar = (LetterTextView) this.findViewById(R.id.sideBar);
		dialogView = (TextView) this.findViewById(R.id.dialog);
		sideBar.setDialogView(dialogView);
		title.setText("收款人管理");
		addButton.setVisibility(View.VISIBLE);
		myPayeeTab = (LinearLayout) this.findViewById(R.id.linear_myPayee);
		myOverseasPayeeTab = (LinearLayout) this
				.findViewById(R.id.linear_myOverseasPayee);
		myPayeeText = (TextView) this.findViewById(R.id.tv_myPayee);
		myOverseasPayeeText = (TextView) this
				.findViewById(R.id.tv_myOverseasPayee);
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		myPayeeTab.setOnClickListener(this);
		myOverseasPayeeTab.setOnClickListener(this);
		// Shown until message 0, 2 or 3 hides it, or the back key does.
		ProgressDialogCreater.showProgressDialog(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("1".equals(payeeFlag)) {
			intent = new Intent(this, AddPayeeActivity.class);

			// position indexes the displayed list including header rows; isEnabled keeps header
			// rows from being clicked, so the row found here is a payee.
			Pagee chooseIntentPagee = displayedPagees.get(position);

			// Entries with an empty RECACCNAME open nothing. Request code 100 returns through
			// onResume, which reloads the list.
			if (!TextUtils.isEmpty(chooseIntentPagee.getRECACCNAME())) {
				intent.putExtra("pagees", chooseIntentPagee);
				intent.putExtra("reccnoSshow",
						chooseIntentPagee.getRECACCNO_Show());
				intent.putExtra("isHiden", false);
				intent.putExtra("title", "收款人信息");
				startActivityForResult(intent, 100);
			}
		} else if ("2".equals(payeeFlag)) {
			// Overseas details are passed as separate string extras, and no result is awaited.
			intent = new Intent(this, AddOverseasPayeeDetailActivity.class);
			intent.putExtra("RECNM", displayedOverseasPagees.get(position)
					.getRECNM());
			intent.putExtra("RECADDR", displayedOverseasPagees.get(position)
					.getRECADDR());
			intent.putExtra("RECACCNO", displayedOverseasPagees.get(position)
					.getRECACCNO());
			intent.putExtra("RECCNTCD", displayedOverseasPagees.get(position)
					.getRECCNTCD());
			intent.putExtra("SWIFTCODE", displayedOverseasPagees.get(position)
					.getSWIFTCODE());
			intent.putExtra("RBNKNM", displayedOverseasPagees.get(position)
					.getRBNKNM());
			intent.putExtra("RBNKADDR", displayedOverseasPagees.get(position)
					.getRBNKADDR());
			intent.putExtra("RBNKCNTCD", displayedOverseasPagees.get(position)
					.getRBNKCNTCD());
			intent.putExtra("RBNKOTHINF", displayedOverseasPagees.get(position)
					.getRBNKOTHINF());

			startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_myPayee:
			pageeListView.setVisibility(View.VISIBLE);
			overseasListView.setVisibility(View.GONE);
			myPayeeTab.setBackgroundResource(R.drawable.label_default_red);
			myOverseasPayeeTab
					.setBackgroundResource(R.drawable.label_default_gray);

			myPayeeText.setTextColor(Color.WHITE);
			myOverseasPayeeText.setTextColor(getResources().getColor(
					R.color.shallow_blue));

			// The flag is set before loading, so the messages that follow and the later item
			// clicks act on this tab.
			payeeFlag = "1";

			if (FrameworkManager.userIsLogin()) {
				loadPagees();
			}
			break;
		case R.id.linear_myOverseasPayee:
			pageeListView.setVisibility(View.GONE);
			overseasListView.setVisibility(View.VISIBLE);
			myPayeeTab.setBackgroundResource(R.drawable.label_default_gray);
			myOverseasPayeeTab
					.setBackgroundResource(R.drawable.label_default_red);

			myOverseasPayeeText.setTextColor(Color.WHITE);
			myPayeeText.setTextColor(getResources().getColor(
					R.color.shallow_blue));
			payeeFlag = "2";
			if (FrameworkManager.userIsLogin()) {
				loadOverseasPagees();
			}
			break;
		case R.id.id_webview_title_leftbutton:
			finish();// 返回键功能
			break;
		case R.id.id_webview_title_righttext_add:
			Intent addIntent = new Intent(this,
					AddPayeeManagementActivity.class);
			// The add screen gets the current tab's flag so it knows which kind of payee to add.
			addIntent.putExtra("PAYEEFLAG", payeeFlag);
			this.startActivityForResult(addIntent, 100);
			break;

		}

	}

	// 字母索引listview滚动
	@Override
	public void scrollToLetter(char letter) {
		// Each list has its own position index. The scroll goes to the list picked by payeeFlag.
		Map<String, Integer> positions = "2".equals(payeeFlag) ? overseasLetterPositions
				: letterPositions;
		// The side bar's char is compared with each key as a one-character string; a letter with
		// no key leaves the scroll position unchanged.
		Set<String> keys = positions.keySet();
		for (String key : keys) {
			if (key.equals(String.valueOf(letter))) {
				if ("1".equals(payeeFlag)) {
					pageeListView.setSelection(positions.get(key));
					break;
				} else if ("2".equals(payeeFlag)) {
					overseasListView.setSelection(positions.get(key));
					break;
				}
			}

		}
		return;
	}

	@Override
	public boolean canSwitch(final int position) {

		// Every row can be swiped; the own account is kept from deletion only by its hidden delete
		// button in getView.
		return true;
	}

	@Override
	public void onSwitch(int position) {
		pendingDeletePosition = position;
		if ("1".equals(payeeFlag)) {
			// The cancel and confirm listeners are built for the current tab, so switching tabs
			// while the dialog is open does not change which list they were made for.
			DialogCenter.showTwoButtonDialog(this, "取消", "确定",
					R.string.are_you_sure_delete_payee,
					new PayeeMenuCancelListener(this),
					new PayeeItemSelectListener(this));
		} else if ("2".equals(payeeFlag)) {
			DialogCenter.showTwoButtonDialog(this, "取消", "确定",
					R.string.are_you_sure_delete_overseapayee,
					new OverseasPayeeMenuCancelListener(this),
					new OverseasPayeeItemSelectListener(this));
		}

	}

	@Override
	public void refresh() {

	}

	class PageeListAdapter extends BaseAdapter {
		List<Pagee> displayed;
		VoiceActionListener deleteListener;
		private boolean deleteVisible = false;

		/**
		 * Copies the list and indexes the copy, so the caller's list gains no header rows, and
		 * each new adapter recomputes selfPosition, letterPositions and letterCounts before
		 * publishing the copy as displayedPagees.
		 */
		public PageeListAdapter(List<Pagee> displayed) {
			this.displayed = new ArrayList<Pagee>(displayed);
			buildPageeIndex(this.displayed);
			pageeListView.setSwipeStartPosition(selfPosition);
			displayedPagees = this.displayed;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header rows (non-empty letter) are never enabled; payee rows are disabled while
			// selectionLocked is true.
			return ((TextUtils.isEmpty(displayed.get(position).getLetter()) && !selectionLocked) ? super
					.isEnabled(position) : false);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is not reused, so a recycled
			// view never keeps state from another row.
			PageeViewHolder holder = new PageeViewHolder();
			Pagee pagee = null;
			if (null != displayed) {
				pagee = displayed.get(position);
			}
			if (pagee != null && !TextUtils.isEmpty(pagee.getLetter())) { // 处理是自己或者是字母的item
				convertView = View
						.inflate(getApplicationContext(),
								R.layout.pagee_management_listview_devider,
								null);
				holder.letterView = (TextView) convertView
						.findViewById(R.id.tv_letter);
				String letter = "";
				// A header built for the own account carries the letter "我", which is shown as it
				// is; other letters are upper-cased.
				if ("1".equals(pagee.getISSELF())) {
					letter = "我";

				} else {
					letter = pagee.getLetter();
				}

				// 不是“我/ME”标记字母时首字母转大写。“我/ME” 不做处理
				if (!letter.contains("我")) {
					letter = letter.toUpperCase();
				}
				LoggerUtil.debug("PayeeManagementActivity", "letter======="
						+ letter + ";pagee.getISSELF()==" + pagee.getISSELF());
				holder.letterView.setText(letter);
			} else {
				convertView = View
						.inflate(getApplicationContext(),
								R.layout.page_management_activity_list_item,
								null);
				holder.accountView = (TextView) convertView
						.findViewById(R.id.tv_account);
				holder.accountTypeView = (TextView) convertView
						.findViewById(R.id.tv_account_type);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.deleteButton = (Button) convertView
						.findViewById(R.id.delete_action);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				if (pagee != null) {
					holder.accountView.setText(pagee.getRECACCNO_Show());
					// A null account type hides the "/type" suffix instead of showing "/null".
					if (pagee.getACCTYPE_Show() != null) {
						holder.accountTypeView.setText("/"
								+ pagee.getACCTYPE_Show());
					} else {
						holder.accountTypeView.setVisibility(View.GONE);
					}

					String letter = "";
					// The own account row shows "本人/branch" and hides its delete button; every
					// other payee shows name/branch with a delete button bound to its position.
					if ("1".equals(pagee.getISSELF())) {// 本人 不能删除
						letter = "我";
					} else {
						letter = pagee.getLetter();
					}
					if (letter != null && "我".contains(letter)) {
						holder.nameView.setText("本人/" + pagee.getBRANCHNAME());
						holder.deleteButton.setVisibility(View.GONE);
					} else {
						holder.deleteButton.setVisibility(View.VISIBLE);
						holder.nameView.setText(pagee.getRECACCNAME() + "/"
								+ pagee.getBRANCHNAME());
						bindDeleteButton(holder.deleteButton, position);
					}

				}
			}
			return convertView;
		}

		private void bindDeleteButton(Button deleteButton, final int position) {
			// The listener gets the adapter and the row position, so the position must index this
			// adapter's displayed list.
			deleteButton
					.setOnClickListener(new PayeeAdapterItemClickListener(this,
							position));

		}

		public void setDeleteListener(VoiceActionListener deleteListener) {
			this.deleteListener = deleteListener;
		}

		@Override
		public int getCount() {

			return displayed.size();
		}

		@Override
		public Object getItem(int position) {
			return displayed.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

	}

	class OverseasPageeListAdapter extends BaseAdapter {

		List<OverseasPagee> displayed = new ArrayList<OverseasPagee>(
				overseasPagees);
		VoiceActionListener deleteListener;
		private boolean deleteVisible = false;

		/**
		 * Keeps the given list without copying or indexing it, so headers appear only if
		 * buildOverseasIndex already ran on it, and removals through displayedOverseasPagees
		 * change the caller's list.
		 */
		public OverseasPageeListAdapter(List<OverseasPagee> displayed) {

			pageeListView.setSwipeStartPosition(selfPosition);

			this.displayed = displayed;
			displayedOverseasPagees = this.displayed;
		}

		@Override
		public boolean isEnabled(int position) {
			// Same rule as the domestic adapter: header rows and locked rows are not clickable.
			return ((TextUtils.isEmpty(displayed.get(position).getLetter()) && !selectionLocked) ? super
					.isEnabled(position) : false);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			OverseasPagee pagee = null;
			if (null != displayed) {
				pagee = displayed.get(position);
			}
			PageeViewHolder holder = new PageeViewHolder();
			// Header rows show their letter upper-cased; payee rows show name and account, and
			// every one gets a delete button.
			if (overseasPagees != null && !TextUtils.isEmpty(pagee.getLetter())) { // 处理字母的item
				convertView = View
						.inflate(getApplicationContext(),
								R.layout.pagee_management_listview_devider,
								null);
				holder.letterView = (TextView) convertView
						.findViewById(R.id.tv_letter);

				holder.letterView.setText(pagee.getLetter().toUpperCase());
			} else {
				convertView = View
						.inflate(
								getApplicationContext(),
								R.layout.overseaspage_management_activity_list_item,
								null);

				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.linearlayout);

				holder.accountView = (TextView) convertView
						.findViewById(R.id.tv_account);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.deleteButton = (Button) convertView
						.findViewById(R.id.delete_action);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				if (overseasPagees != null) {

					holder.nameView.setText(pagee.getRECNM());
					holder.accountView.setText(pagee.getRECACCNO());

				}

				holder.deleteButton.setVisibility(View.VISIBLE);
				// Bound with the row's position in displayed, which the listener uses together
				// with this adapter.
				bindDeleteButton(holder.deleteButton, position);
			}
			return convertView;
		}

		private void bindDeleteButton(Button deleteButton, final int position) {
			deleteButton
					.setOnClickListener(new OverseasPayeeAdapterItemClickListener(
							this, position));

		}

		public void setDeleteListener(VoiceActionListener deleteListener) {
			this.deleteListener = deleteListener;
		}

		@Override
		public int getCount() {

			return displayed.size();
		}

		@Override
		public Object getItem(int position) {
			return displayed.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	public void deletePagee(Pagee pagee) {

		// A null payee is ignored; otherwise the delete request runs on the single pool.
		if ((pagee != null)) {
			ThreadManager.getSinglePool().execute(
					new PayeeDeleteTask(this, pagee));
		}
	}

	public void deleteOverseasPagee(OverseasPagee pagee) {

		if ((pagee != null)) {
			// Same as deletePagee, but with the overseas delete runnable.
			ThreadManager.getSinglePool().execute(
					new PayeeDeleteRunnable(this, pagee));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only hides the progress dialog here; super.onKeyDown still does the usual back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ProgressDialogCreater.hideProgressDialog();
		} else if (keyCode == KeyEvent.KEYCODE_DEL) {// del key.
			// The delete key clears the search text and shows the full list of the current tab
			// again, reindexed through a new adapter.
			selfPosition = 0;
			searchEdit.setText("");
			if ("1".equals(payeeFlag) && pagees != null) {
				pageeAdapter = new PageeListAdapter(pagees);
				pageeListView.setAdapter(pageeAdapter);
				pageeAdapter.setDeleteListener(this);
			} else if ("2".equals(payeeFlag) && overseasPagees != null) {
				overseasAdapter = new OverseasPageeListAdapter(overseasPagees);
				overseasListView.setAdapter(overseasAdapter);
				overseasAdapter.setDeleteListener(this);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
