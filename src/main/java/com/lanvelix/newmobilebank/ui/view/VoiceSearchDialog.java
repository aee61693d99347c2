/*
 * Takes speech, typed text or shortcut buttons, passes the query to SpeechUtil and lists what
 * comes back. Results arrive as messages on handler and go to handleVoiceMessage, which acts
 * directly on a single hit or stores the list, sets mode and fills resultList through one of the
 * show methods. onItemClick then reads mode to map a tapped row back to a menu element, payee or
 * finance product. Rows are matched by their text, so displayItems must hold exactly the adapter's
 * strings in adapter order. Messages 400 and 401 start and stop listening, gated by voiceReady and
 * listening.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.FinancialProductBean;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.bean.Province;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.FinancialUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import iflytek.speech.util.SpeechUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceSearchDialog extends Dialog implements DialogInterface.OnDismissListener,
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {

	private TextView voiceServiceLabel;
	MyVoiceServiceView voiceView;
	private ListView resultList;
	private TextView cancelView;
	/**
	 * Shared row buffer: each show method clears and refills it before setting a new adapter on
	 * it, and onItemClick reads it by position.
	 */
	private List<String> displayItems = new ArrayList<String>();
	private ArrayList<String> voiceResults;
	/**
	 * Where the current touch began, compared on each move to detect an upward swipe.
	 */
	private float touchStartY, touchStartX;
	private int screenWidth;
	private TextView hintView;
	EditText searchInput;
	SpeechUtil speechUtil = null;
	/**
	 * voiceReady gates message 400: it is set after a grammar or data build succeeds, cleared
	 * while listening and restored on 401. listening is true only between an accepted 400 and the
	 * next 401.
	 */
	private boolean voiceReady = false, listening = false;
	/**
	 * Text of the last shortcut button, returned once by consumeSearchText; an accepted 400 clears
	 * it.
	 */
	private String pendingText = "";
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that constructs the
	 * dialog.
	 */
	Handler handler = new VoiceDialogHandler(this);
	/**
	 * Finance products listed in mode 308, also searched by onItemClick.
	 */
	private ArrayList<FinancialProductBean> financeProducts;
	/**
	 * Payees from the launch intent in mode 307; showAllMenus appends them after the menu rows.
	 */
	private ArrayList<Pagee> localPayees;
	/**
	 * Payees listed in mode 310.
	 */
	private ArrayList<Pagee> payeeList;
	final Activity activity;
	/**
	 * mode picks how results were shown and how taps are handled: 306 and 307 are menu lists, 308
	 * finance, 310 payees, 313 province, 315 one account name. It is also passed to textSearch as
	 * a byte, which keeps only the low 8 bits, so 306 goes as 50. searchSubmitted is 1 from an
	 * editor search until consumeSearchText reads it.
	 */
	int mode,searchSubmitted;
	public boolean voiceInput;
	private TextView cancelRealView;
	TextView titleIcon;
	/**
	 * True from show() until the window first gains focus.
	 */
	private boolean firstShow = true;
	/**
	 * Set during a move that qualifies as an upward swipe, consumed on release.
	 */
	private boolean swipeTriggered;

	/**
	 * Caches the screen width once, for the swipe threshold in onTouchEvent.
	 */
	public VoiceSearchDialog(Activity activity) {
		super(activity, R.style.MainVoiceDialogStyle);
		this.activity = activity;
		screenWidth = AppUtil.getScreenWidth();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_voice_search);
		speechUtil = SpeechUtil.getInstance(activity);

		voiceView = (MyVoiceServiceView) findViewById(R.id.ll_myview);
		// Gives the voice view this dialog's handler to post its messages to.
		voiceView.setHandler(handler);

		voiceView.setVoiceEnabled(true);
		hintView = (TextView) findViewById(R.id.tv_voice_hint);
		titleIcon = (TextView)findViewById(R.id.title_icon);
		voiceView.setOnRecognizeListener(new VoiceViewCallback(this), true);
		// findViews must come first: bindListeners and handleLaunchIntent both use the views it
		// assigns and would throw on null fields.
		findViews();
		bindListeners();
		handleLaunchIntent();
		findViewById(R.id.layout_resou).setVisibility(View.VISIBLE);
		voiceServiceLabel.setVisibility(View.GONE);
		findViewById(R.id.result_line).setVisibility(View.GONE);
		// Unless a build success was already handled, the hint shows red initializing text until
		// SPEECH_BUILD_SUCCESS or SPEECH_DATA_BUILD_SUCCESS replaces it.
		if (voiceReady) {
			searchInput.setEnabled(true);
		} else {
			hintView.setTextColor(Color.RED);
			hintView.setText("语音识别初始化中");
		}
		findViewById(R.id.tv_zhuanzhang).setOnClickListener(this);
		findViewById(R.id.tv_wukaqukuan).setOnClickListener(this);
		findViewById(R.id.tv_xinjinbao).setOnClickListener(this);
		findViewById(R.id.tv_qianzhengjf).setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A swipe needs a start Y above screenWidth / 3, an upward move of more than 100 px, and
		// more vertical than horizontal movement; the dialog is dismissed on release. For a
		// 1080-wide screen the threshold is 360: starting at y 500 and moving to y 350 with x
		// shifting by 40 gives offset -150 and qualifies.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			touchStartX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentY = event.getY();
			float offsetY = currentY - touchStartY;
			if (touchStartY > screenWidth / 3 && offsetY < -100
					&& Math.abs(offsetY) > Math.abs(event.getX() - touchStartX)) {
				swipeTriggered = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swipeTriggered) {
				swipeTriggered = false;
				dismiss();
			}
		}
		return super.onTouchEvent(event);
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Maps each shortcut button to fixed query text, keeps it in pendingText for consumeSearchText
	 * and searches with the current mode; any other id does nothing, which lets onClick call this
	 * for every click.
	 */
	protected void searchByButton(View v) {
		switch (v.getId()) {
		case R.id.tv_zhuanzhang:
			pendingText = "转账";
			speechUtil.textSearch(pendingText, (byte) mode);
			break;
		case R.id.tv_wukaqukuan:
			pendingText = "无卡取款";
			speechUtil.textSearch(pendingText, (byte) mode);
			break;
		case R.id.tv_xinjinbao:
			pendingText = "薪金煲";
			speechUtil.textSearch(pendingText, (byte) mode);
			break;
		case R.id.tv_qianzhengjf:
			pendingText = "赴美签证缴费";
			speechUtil.textSearch(pendingText, (byte) mode);
			break;

		default:
			break;
		}
	}

	/**
	 * Rebuilds the result list from the activity's intent according to the current mode: the text
	 * field always gets the textSearch extra, and each mode reads its own extra and shows it.
	 */
	private void handleLaunchIntent() {
		Intent intent = getActivityIntent();
		searchInput.setText(intent.getStringExtra("textSearch"));
		switch (mode) {
		case 306:
			voiceResults = intent.getStringArrayListExtra("voiceResult");
			showMenuResults();
			break;
		case 307:
			// Read before showAllMenus so the payees are appended after the menu rows.
			localPayees = getActivityIntent().getParcelableArrayListExtra(
					"list");
			showAllMenus();
			break;
		case 308:
			financeProducts = intent
					.getParcelableArrayListExtra("voiceResult");
			showFinanceResults(financeProducts);
			break;
		case 310:
			payeeList = intent.getParcelableArrayListExtra("voiceResult");
			showPayeeResults(payeeList);
			break;
		// The province query runs in the background; its list arrives later as message 0.
		case 313:
			Province province = intent.getParcelableExtra("voiceResult");
			if (province != null)
				queryByProvinceCode(province.getPROCODE());
			break;
		case 315:
			Pagee acname = intent.getParcelableExtra("voiceResult");
			String accountNames[] = { acname.getRECACCNAME() };
			ArrayAdapter<String> accountAdapter = new ArrayAdapter<String>(
					activity, android.R.layout.simple_list_item_1,
					android.R.id.text1, accountNames);
			resultList.setAdapter(accountAdapter);
			break;
		default:
			break;
		}
	}

	private Intent getActivityIntent() {
		return activity.getIntent();
	}

	/**
	 * Dispatches every dialog message and always returns true; unlisted what values are ignored.
	 */
	public boolean handleVoiceMessage(Message msg) {
		switch (msg.what) {

		case 0:
			// Province list from ProvinceQueryTask, shown by PRONAME; a null or empty list leaves
			// the current adapter in place.
			List<Map<String, String>> provinces = (List<Map<String, String>>) msg.obj;
			if (provinces != null && provinces.size() > 0) {
				SimpleAdapter provinceAdapter = new SimpleAdapter(activity,
						provinces, android.R.layout.simple_list_item_1,
						new String[] { "PRONAME" },
						new int[] { android.R.id.text1 });
				resultList.setAdapter(provinceAdapter);
			}
			break;
		case SpeechUtil.SPEECH_BUILD_SUCCESS:
			// arg1 is the build state and arg2 a login condition: ready only when arg1 is 0 and
			// either arg2 is 0 with no user logged in, or arg2 is 1 or 2 with a user logged in.
			// For example arg1 0, arg2 1 while logged out stays not ready.
			int state = msg.arg1, loginState = msg.arg2;
			if (state == 0
					&& ((loginState == 0 && !FrameworkManager.userIsLogin())
							|| (loginState == 1 && FrameworkManager
									.userIsLogin()) || (loginState == 2 && FrameworkManager
									.userIsLogin()))) {
				voiceReady = true;
				if (hintView != null) {
					hintView.setTextColor(Color.parseColor("#999999"));
					hintView.setText("按住按钮说出您的需求");
				}
			}
			break;
		// Carries the RETMSG text from ProvinceQueryTask.
		case 1:
			String textResult = (String) msg.obj;
			DialogCenter.showMessageDialogWithAlert(activity, textResult);

			break;
		case SpeechUtil.SPEECH_NO_RESULT:
			DialogCenter.showMessageDialogWithAlert(activity, "没有识别结果");
			break;
		case SpeechUtil.SPEECH_DATA_BUILD_SUCCESS:
			// obj is a Byte, so this sets mode to a value from -128 to 127.
			mode = ((Byte) msg.obj).byteValue();
			voiceReady = true;
			if (hintView != null) {
				hintView.setTextColor(Color.parseColor("#999999"));
				hintView.setText("按住按钮说出您的需求");
			}
			if (searchInput != null) {
				searchInput.setEnabled(true);
			}
			break;
		case SpeechUtil.SPEECH_SUCCESS_MENU_RESULT:
			ArrayList<String> menuResults = (ArrayList<String>) msg.obj;

			// A single menu id opens the menu element whose id attribute equals it; zero or
			// several results switch to mode 306 and list the matching titles.
			if (menuResults.size() == 1) {
				List<Element> menus = AllMenuParseUtil.getInstance()
						.getDocument(activity).elements("menu");
				for (Element el : menus) {
					if (el.attribute("id").getText()
							.equals(menuResults.get(0))) {
						Util.clickItemEvent(activity, el);
						break;
					}
				}
			} else {
				this.voiceResults = menuResults;
				mode = 306;
				showMenuResults();
			}

			break;
		case SpeechUtil.SPEECH_CSTNAME_SUCCESS_RESULT:
			// Lists every menu plus any localPayees from the launch intent.
			mode = 307;
			showAllMenus();
			break;
		case SpeechUtil.SPEECH_SUCCESS_FPLIST_RESULT:
			ArrayList<FinancialProductBean> resultFinances = (ArrayList<FinancialProductBean>) msg.obj;

			// Exactly one product fetches its details with this handler for the reply, handled
			// under GET_SINGLE_FINANCE_SUCCESS or GET_FINANCIAL_ERROR; a null or longer list goes
			// to mode 308, where null shows the no-match label.
			if (resultFinances != null && resultFinances.size() == 1) {
				FinancialUtil.getFinanceInfoByPrdcode(resultFinances.get(0)
						.getPrdcode(), resultFinances.get(0).getAreano(),
						handler);
			} else {
				mode = 308;
				financeProducts = resultFinances;
				showFinanceResults(financeProducts);
			}
			break;
		case SpeechUtil.SPEECH_SUCCESS_PAYEECARDLIST_RESULT:
			ArrayList<Pagee> payeeResults = (ArrayList<Pagee>) msg.obj;
			// A single payee with ISSELF "0" opens the page of menu element 100201 with the payee
			// serialized by Gson and clienttype set to 2; any other single payee opens the account
			// query page.
			if (payeeResults.size() == 1) {
				if (payeeResults.get(0).getISSELF().equals("0")) {
					try {
						Element domElement = (Element) AllMenuParseUtil.getInstance()
								.getELementById(activity, "100201");
						Gson gson = new Gson();
						payeeResults.get(0).setClienttype("2");

						String json = gson.toJson(payeeResults.get(0));
						JSONObject buildConfirmParams = new JSONObject(json);
						Util.gotoHtmlPage(activity, buildConfirmParams,
								domElement);
					} catch (Exception e) {
						LoggerUtil.exception(e);
					}
				} else {
					Intent intent = new Intent(activity,
							CBWebviewActivity.class);
					intent.putExtra("title", "账户查询");
					intent.putExtra("url", "MBMyAccount/AccountSearch.html");
					activity.startActivity(intent);
				}

			} else {
				mode = 310;
				payeeList = payeeResults;
				showPayeeResults(payeeList);
			}
			break;
		// Starts listening only when ready, and clears voiceReady so a repeated 400 cannot restart
		// it. It sets voiceInput so the next consumeSearchText returns empty text, and clears
		// pendingText. A nonzero startListening code is only logged.
		case 400:
			if (voiceReady) {
				listening = true;
				voiceReady = false;
				voiceInput = true;
				if (!TextUtils.isEmpty(pendingText)) {
					pendingText = "";
				}
				int code = speechUtil.startListening();
				if (code != 0) {
					LoggerUtil.debug("speechu", "识别失败,错误码: " + code);
				}
			} else {
				LoggerUtil.debug("speechu", "语法构建成功后开放此功能  ");
				DialogCenter.showMessageDialogWithAlert(getContext(), "语音识别初始化中，请稍后再试！");
			}

			break;
		// Ignored unless listening; restores voiceReady so the next press can start again.
		case 401:
			if (listening) {
				voiceReady = true;
				speechUtil.stopListening();
				listening = false;
			}

			break;
		case FinancialUtil.GET_SINGLE_FINANCE_SUCCESS:
			// obj is a JSON array string: its first object gets clienttype 2 and is passed as
			// param to the purchase page. Empty text or any parse error shows the no-result alert.
			try {
				String iflyinvestString = (String) msg.obj;
				if (!TextUtils.isEmpty(iflyinvestString)) {
					JSONArray ja = new JSONArray(iflyinvestString);
					JSONObject ifJson = (JSONObject) ja.get(0);
					ifJson.put("clienttype", "2");

					Intent intent = new Intent(activity,
							CBWebviewActivity.class);
					intent.putExtra("title", "理财产品购买");
					intent.putExtra("url", "MBInvestFinance/financial/FinancialToBuy.html");
					intent.putExtra("param", ifJson.toString());
					activity.startActivity(intent);
				} else {
					DialogCenter.showMessageDialogWithAlert(activity,"没有识别结果");
				}
			} catch (Exception e) {
				LoggerUtil.exception(e);
				DialogCenter.showMessageDialogWithAlert(activity,"没有识别结果");
			}
			break;
		case FinancialUtil.GET_FINANCIAL_ERROR:
			// Hides the progress dialog before showing the error text.
			String result = (String) msg.obj;
			ProgressDialogCreater.hideProgressDialog();
			DialogCenter.showMessageDialogWithAlert(activity, result);
			break;
		default:
			break;
		}

		return true;
	}

	// 根据文本识别的地区
	private void queryByProvinceCode(final String procode) {
		// Runs ProvinceQueryTask on the ThreadManager pool, off the UI thread; the answer returns
		// through handler as message 0 or 1.
		ThreadManager.getSinglePool().execute(new ProvinceQueryTask(this, procode));
	}

	/**
	 * Keeps the menu titles that appear in voiceResults, in menu document order. A title is added
	 * once for each equal entry in voiceResults, so duplicates repeat. The label shows the row
	 * count, for example 3 matches gives 查询结果（3）:.
	 */
	public void showMenuResults() {
		if (displayItems != null) {
			displayItems.clear();
			List<Element> menus = AllMenuParseUtil.getInstance().getDocument(
					activity).elements("menu");
			for (Element el : menus) {
				String name = el.attribute("title").getText();
				for (String result : voiceResults) {
					if (name.equals(result)) {
						displayItems.add(el.attributeValue("title"));
					}
				}
			}
			voiceServiceLabel.setText("查询结果" + "（" + displayItems.size() + "）"
					+ ":");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					displayItems);
			resultList.setAdapter(adapter);
		} else {
			voiceServiceLabel.setText("无匹配结果");
		}
	}

	/**
	 * Rebuilds voiceResults as all menu titles, then lists those titles followed by one row per
	 * local payee. For example 40 menus and 2 payees give 42 rows, with positions 40 and 41 being
	 * the payees.
	 */
	public void showAllMenus() {
		if (displayItems != null) {
			displayItems.clear();
			voiceResults = new ArrayList<String>();
			List<Element> menus = AllMenuParseUtil.getInstance().getDocument(
					activity).elements("menu");
			for (Element el : menus) {
				voiceResults.add(el.attributeValue("title"));
				displayItems.add(el.attributeValue("title"));
			}
			// Payee rows are name, CRLF, then getRECACCNO_Show(); onItemClick rebuilds the same
			// string to find the payee.
			if (localPayees != null) {
				for (Pagee payee : localPayees) {
					displayItems.add(payee.getRECACCNAME() + "\r\n"
							+ payee.getRECACCNO_Show());
				}
			}
			voiceServiceLabel.setText("查询结果" + "（" + displayItems.size() + "）"
					+ ":");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					displayItems);
			resultList.setAdapter(adapter);
		}
	}

	/**
	 * Rows are name(code), the exact form onItemClick compares in mode 308. A null list only sets
	 * the no-match label and keeps the old adapter.
	 */
	public void showFinanceResults(ArrayList<FinancialProductBean> data) {
		if (data != null) {
			displayItems.clear();
			voiceServiceLabel.setText("查询结果" + "（" + data.size() + "）" + ":");
			for (FinancialProductBean f : data) {
				displayItems.add(f.getPrdname() + "(" + f.getPrdcode() + ")");
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					displayItems);
			resultList.setAdapter(adapter);
		} else {
			voiceServiceLabel.setText("无匹配结果");
		}
	}

	/**
	 * The name is 本人 when ISSELF is "1", otherwise the account name, then branch and, after a
	 * newline, getRECACCNO_Show(). This must stay identical to the label onItemClick builds for
	 * mode 310.
	 */
	public void showPayeeResults(ArrayList<Pagee> data) {
		if (displayItems != null && data != null) {
			displayItems.clear();
			voiceServiceLabel.setText("查询结果" + "（" + data.size() + "）" + ":");
			for (Pagee payee : data) {
				String name;
				if ("1".equals(payee.getISSELF())) {
					name = "本人";
				} else {
					name = payee.getRECACCNAME();
				}
				displayItems.add(name + "/" + payee.getBRANCHNAME() + "\n"
						+ payee.getRECACCNO_Show());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					displayItems);
			resultList.setAdapter(adapter);
		} else {
			voiceServiceLabel.setText("无匹配结果");
		}
	}

	/**
	 * Needs the views assigned by findViews.
	 */
	private void bindListeners() {
		resultList.setOnItemClickListener(this);
		cancelView.setOnClickListener(this);
		cancelRealView.setOnClickListener(this);
		setOnDismissListener(this);
		searchInput.setOnFocusChangeListener(this);
	}

	/**
	 * Also attaches the editor search listener and keeps the soft keyboard hidden when the window
	 * opens.
	 */
	protected void findViews() {
		voiceServiceLabel = (TextView) findViewById(R.id.tv_voice_result);
		resultList = (ListView) findViewById(R.id.listView);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		cancelRealView = (TextView) findViewById(R.id.tv_cancel_real);
		searchInput = (EditText) findViewById(R.id.textSearch);
		searchInput.setOnEditorActionListener(new SearchEditorListener(this));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(firstShow && hasFocus){
			firstShow = false;
		}
	}

	/**
	 * Every click first goes to searchByButton, which ignores other ids; the cancel ids then
	 * cancel the dialog, which dismisses it and so runs onDismiss.
	 */
	@Override
	public void onClick(View v) {
		searchByButton(v);
		switch (v.getId()) {
		case R.id.tv_cancel_real:
		case R.id.tv_cancel:
		case R.id.id_webview_title_leftbutton:
			cancel();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		// Menu modes match the tapped text against menu titles, or against payee rows for
		// positions after the menus. Taps in mode 315 do nothing.
		if (mode == 306 || mode == 2
				|| mode == 307) {
			// Menu rows come first: without local payees every row, with them the leading ones.
			if (localPayees == null || position < displayItems.size() - localPayees.size()) {
				List<Element> menus = AllMenuParseUtil.getInstance()
						.getDocument(activity).elements("menu");
				for (Element el : menus) {
					if (el.attribute("title").getText()
							.equals(displayItems.get(position))) {
						Util.clickItemEvent(activity, el);
						break;
					}
				}
			} else {
				// Null payees are skipped; the loop stops only after a successful page open, so a
				// failed attempt keeps looking for another equal row.
				for (Pagee payee : localPayees) {
					if (payee != null)
						if (displayItems.get(position).equals(
								payee.getRECACCNAME() + "\r\n"
										+ payee.getRECACCNO_Show())) {
							Element domElement;
							try {
								domElement = (Element) AllMenuParseUtil.getInstance()
										.getELementById(activity, "100201");
								Gson gson = new Gson();
								payee.setClienttype("2");
								String json = gson.toJson(payee);
								JSONObject buildConfirmParams = new JSONObject(json);
								Util.gotoHtmlPage(activity,	buildConfirmParams, domElement);
								break;
							} catch (Exception e) {
								LoggerUtil.exception(e);
							}

						}
				}
			}

		} else if (mode == 315) {
		} else if (mode == 308) {
			// Matches the name(code) row and requests that product's details, replying to handler.
			for (FinancialProductBean fpb : financeProducts) {
				if (displayItems.get(position).equals(
						fpb.getPrdname() + "(" + fpb.getPrdcode() + ")")) {
					FinancialUtil.getFinanceInfoByPrdcode(fpb.getPrdcode(),
							fpb.getAreano(), handler);
					break;
				}
			}

		} else if (mode == 310) {
			// Rebuilds each payee's row label the way showPayeeResults does; on a match ISSELF "0"
			// opens the 100201 page with the payee JSON, anything else opens account query.
			for (Pagee pagee : payeeList) {
				String name;
				if ("1".equals(pagee.getISSELF())) {
					name = "本人";
				} else {
					name = pagee.getRECACCNAME();
				}
				if (displayItems.get(position).equals(
						name + "/" + pagee.getBRANCHNAME() + "\n"
								+ pagee.getRECACCNO_Show())) {
					if(pagee.getISSELF().equals("0")){
					Element domElement;
					try {
						domElement = (Element) AllMenuParseUtil.getInstance()
								.getELementById(activity, "100201");
						Gson gson = new Gson();
						pagee.setClienttype("2");
						String json = gson.toJson(pagee);
						JSONObject buildConfirmParams = new JSONObject(json);
						Util.gotoHtmlPage(activity,	buildConfirmParams, domElement);
				   } catch (Exception e) {
						LoggerUtil.exception(e);
					}
					}else{
						Intent intent = new Intent(activity,CBWebviewActivity.class);
					    intent.putExtra("title", "账户查询");
						intent.putExtra("url", "MBMyAccount/AccountSearch.html");
						activity.startActivity(intent);
					}
                     break;
				}
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		hideKeyboard(activity, voiceView.getFocusedChild());
		if (searchInput != null && (searchInput.getText().length() > 0)) {
			searchInput.setText("");
		}
		if (voiceView != null) {
			voiceView.reset(true);
		}
	}
	
	/**
	 * Does nothing when the input method is not active or no view is given; the view only supplies
	 * the window token.
	 */
	public static void hideKeyboard(Context c, View f) {
	    InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    if (imm.isActive() && f != null) {
	        imm.hideSoftInputFromWindow(f.getApplicationWindowToken(), 0);
	    }
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	public void show() {
		// Resets the first-focus flag on each show.
		firstShow = true;
		super.show();
	}
	
	/**
	 * Returns the query for the latest search and clears what it used. A submitted, non-empty
	 * typed text wins, and the submitted flag resets even when the text is empty. Next comes
	 * pendingText from a shortcut button. After a voice search an empty string is returned once,
	 * clearing voiceInput. Otherwise pendingText is returned, which is empty at that point. For
	 * example after tapping 转账, the first call returns 转账 and the second returns "".
	 */
	public String consumeSearchText() {
		if(searchSubmitted == 1){
			searchSubmitted = 0;
			if(searchInput != null && searchInput.getText().length() > 0)
				return searchInput.getText().toString();
		}
		String ret;
		if(!TextUtils.isEmpty(pendingText)){
			ret = pendingText;
			pendingText = ""; //consumed
		}else if(voiceInput){
			voiceInput = false;
			ret = "";
		}else{
			ret = pendingText;
		}
		return ret;
	}

}
