/*
 * Screen for entering or editing a payee's bank card. The user types a card number and an alias,
 * and picks the bank, city and branch in BankCardActivity, which sends its choices back through
 * onActivityResult. When the intent carries a Pagee, the screen edits that payee and first stores
 * its BANKCODE and CITYCODE in the "config" preferences. Otherwise it builds a new Pagee and
 * returns it as result 100 or 200. When isCiticBranch or isCiticAccount is set, the city and
 * branch rows are hidden and confirm runs verifyCard on a background pool; handleMessage then acts
 * on the reply codes, such as 67, whose ISACCORDANCE value decides whether the card is saved.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.Bank;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.view.MyEditText;
import com.garretor.bank.mobile.R;

import org.json.JSONObject;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * The card number field; initFromIntent gives it editor-action, focus and paste listeners,
	 * each of which holds this activity.
	 */
	MyEditText cardNumberEdit;
	private EditText aliasEdit;
	private TextView titleText;
	private ImageButton backButton;
	private Button bankTypeButton;
	private Button branchesButton;
	private Button cityButton;
	private RadioGroup radioGroup;
	private RadioButton deleteRadio;
	private RadioButton confirmRadio;
	boolean hasLoaded = false;
	private View divider1;
	private View divider2;
	/**
	 * Bank code from the bank picker's BANKCODE extra. It becomes BRANCHNO and BANKID of a new
	 * Pagee, and the value "302" switches the form to the isCiticAccount layout.
	 */
	private String bankCode;
	/**
	 * RCVTGFI extra from the branch picker. When a payee is being edited, its first three
	 * characters also become that payee's BRANCHNO and BANKID.
	 */
	private String rcvTgfi;
	/**
	 * The payee being edited. Null means the screen adds a new card, which changes what confirm,
	 * delete and the branch picker do.
	 */
	Pagee payee;
	/**
	 * Payee count sent by the caller. When it is 1, delete is hidden and confirm uses the red
	 * selector instead of the right-button selector.
	 */
	private int payeeSize;
	String cardNumber;
	/**
	 * When set, a new card is returned as result 200 with nameFlag; otherwise it is returned as
	 * result 100.
	 */
	private boolean addNowFlag;
	/**
	 * Set from the bank code chosen in the picker or found by lookup. Like isCiticBranch, it
	 * routes confirm through verifyCard instead of saving at once.
	 */
	private boolean isCiticAccount;
	/**
	 * The "name" extra, sent together with the card number to verifyCard.
	 */
	private String accountName;
	private TextView cityText;
	private TextView branchesText;
	private LinearLayout cityLayout;
	private LinearLayout branchesLayout;
	/**
	 * Set from the branch name or the lookup result; message 34 clears it on its own, leaving
	 * isCiticAccount as it is.
	 */
	private boolean isCiticBranch;
	/**
	 * Read by message 17 to fill in the bank button; while it is null, that message changes
	 * nothing.
	 */
	Bank bank;

	/**
	 * Card number of the latest lookup started by queryCardInfo; it is null until the first
	 * lookup.
	 */
	private String lastQueriedCardNo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bank_activity);
		// findViews must run first, because bindListeners and initFromIntent use the view fields
		// it fills.
		findViews();
		bindListeners();
		initFromIntent();
	}

	/**
	 * 获取上一页面传来的数据
	 */
	private void initFromIntent() {
		Intent intent = getIntent();
		accountName = intent.getStringExtra("name");
		payee = (Pagee) intent.getParcelableExtra("data");
		payeeSize = intent.getIntExtra("payeeSize", 0);
		String title = intent.getStringExtra("title");
		titleText.setText(TextUtils.isEmpty(title) ? "添加银行账号" : title);
		addNowFlag = intent.getBooleanExtra("isAddNow", false);
		// A payee count of 1 hides delete and gives confirm the red background; the else branch
		// and the new-card branch below repeat or override this.
		if (payeeSize == 1) {
			deleteRadio.setVisibility(View.GONE);
			confirmRadio
					.setBackgroundResource(R.drawable.btn_pressed_red_bg_selector);
		} else {
			confirmRadio.setBackgroundResource(R.drawable.right_button_selector);
		}
		if (payee != null) {
			// 如果修改界面，缓存数据
			getSharedPreferences("config", MODE_PRIVATE).edit()
					.putString("BANKCODE", resolveBankCode()).commit();
			getSharedPreferences("config", MODE_PRIVATE).edit()
					.putString("CITYCODE", payee.getRECADRESSID()).commit();
			// Starts the account lookup for the payee being edited on the single-thread pool.
			fetchPayeeInfo(payee);
			aliasEdit.setText(payee.getALIAS());
			// Copies ACCPHONE into RECACCPH on the same payee object that submitPayee and the
			// branch picker later use.
			payee.setRECACCPH(payee.getACCPHONE());
			if (payeeSize == 1) {
				deleteRadio.setVisibility(View.GONE);
			} else {
				deleteRadio.setVisibility(View.VISIBLE);
			}
			bankTypeButton.setText(payee.getBRANCHNAME());
			// A branch name containing the checked literal sets both flags and hides the city and
			// branch rows together with their dividers; any other name shows them all.
			// getBRANCHNAME must not be null here, or contains throws.
			if (payee.getBRANCHNAME().contains("中信")) {
				isCiticBranch = true;
				isCiticAccount = true;
				cityButton.setVisibility(View.GONE);
				branchesButton.setVisibility(View.GONE);
				divider1.setVisibility(View.GONE);
				divider2.setVisibility(View.GONE);
				cityLayout.setVisibility(View.GONE);
				branchesLayout.setVisibility(View.GONE);
			} else {
				isCiticBranch = false;
				isCiticAccount = false;
				cityButton.setVisibility(View.VISIBLE);
				branchesButton.setVisibility(View.VISIBLE);
				divider1.setVisibility(View.VISIBLE);
				divider2.setVisibility(View.VISIBLE);
				cityLayout.setVisibility(View.VISIBLE);
				branchesLayout.setVisibility(View.VISIBLE);
			}
			cityButton.setText(payee.getRECADRESS());
			branchesButton.setText(payee.getRCVNODE());
		} else {
			deleteRadio.setVisibility(View.GONE);
			confirmRadio
					.setBackgroundResource(R.drawable.btn_pressed_red_bg_selector);
		}
		// The card number listeners are attached in both modes, after the edit fields have been
		// filled in.
		cardNumberEdit.setOnEditorActionListener(new AddBankCardEditorActionListener(
				this));
		cardNumberEdit.setOnFocusChangeListener(new AddBankCardFocusListener(
				this));
		cardNumberEdit.setPasteListener(new CardNumberChangeListener(this));
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		bankTypeButton.setOnClickListener(this);
		branchesButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		// The layout listener is registered on the root view and runs on every global layout pass
		// of the window.
		View root = findViewById(R.id.root_relative);
		ViewTreeObserver treeObserver = root.getViewTreeObserver();
		ViewTreeObserver.OnGlobalLayoutListener layoutListener = new AddBankCardLayoutListener(
				this, root);
		treeObserver.addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	public void onClick(View v) {
		// Clearing focus first fires the card number focus listener before any picker opens or the
		// screen closes.
		cardNumberEdit.clearFocus();
		switch (v.getId()) {
		case R.id.id_webview_title_leftbutton:
			finish();
			break;
		// All three pickers use request code 100. The "type" extra (1 = bank, 2 = branch, 3 =
		// city) tells BankCardActivity which list to show, and onActivityResult tells the replies
		// apart by the marker text in their extras.
		case R.id.btn_bank_type:
			Intent bankTypeIntent = new Intent(AddBankCardActivity.this,
					BankCardActivity.class);
			bankTypeIntent.putExtra("isHiden", true);
			bankTypeIntent.putExtra("title", "选择收款行");
			bankTypeIntent.putExtra("hint", "请输入银行名称");
			bankTypeIntent.putExtra("type", 1);
			startActivityForResult(bankTypeIntent, 100);
			break;
		case R.id.btn_branches:
			String city = cityButton.getText().toString();
			// A branch can be picked only after a bank and a city have been chosen.
			if (Util.isEmpty(bankTypeButton.getText().toString())) {
				DialogCenter.showMessageDialogWithAlert(this, "请选择所属银行");
			} else if (Util.isEmpty(city)) {
				DialogCenter.showMessageDialogWithAlert(this, "请选择所开户城市");
			} else {
				Intent branchesIntent = new Intent(AddBankCardActivity.this,
						BankCardActivity.class);
				branchesIntent.putExtra("isHiden", true);
				branchesIntent.putExtra("title", "选择网点");
				branchesIntent.putExtra("hint", "请输入网点名称");
				branchesIntent.putExtra("type", 2);
				if (payee != null) {
					LoggerUtil.debug("pagee:mid", payee.getBANKID() + "   "
							+ payee.getRCVTGFI() + "   " + payee.getBRANCHNO());
					LoggerUtil.debug("pagee:initData.start1", "");
					String loadBankcode = "";
					// While Parameters.isFirstChange is set, or this payee equals
					// Parameters.payee, the bank code is read back from BANKCODE, which
					// initFromIntent and message 17 write. Otherwise the payee is stored in
					// Parameters, isFirstChange ends up false, and the code is worked out again by
					// resolveBankCode.
					if (Parameters.isFirstChange
							|| payee.equals(Parameters.payee)) {
						loadBankcode = getSharedPreferences("config",
								MODE_PRIVATE).getString("BANKCODE", "");
						LoggerUtil.debug("pagee:initData.start5", loadBankcode);
					} else {
						if (!payee.equals(Parameters.payee)) {
							Parameters.isFirstChange = false;
						}
						Parameters.payee = payee;
						loadBankcode = resolveBankCode();
					}
					// An empty code stops here, so the branch picker never opens without a bank
					// code.
					if (TextUtils.isEmpty(loadBankcode)) {
						DialogCenter.showMessageDialogWithAlert(this, "请重新选择所属银行");
						return;
					}
					branchesIntent.putExtra("bankCode", loadBankcode);
					branchesIntent.putExtra("cityCode", payee.getRECADRESSID());
					branchesIntent.putExtra("pagee", payee);
				}
				// In add mode no bankCode, cityCode or pagee extras are sent.
				startActivityForResult(branchesIntent, 100);
			}
			break;
		case R.id.btn_city:
			Intent cityIntent = new Intent(AddBankCardActivity.this,
					BankCardActivity.class);
			cityIntent.putExtra("isHiden", true);
			cityIntent.putExtra("citySort", true);
			cityIntent.putExtra("title", "选择城市");
			cityIntent.putExtra("hint", "请输入城市名称");
			cityIntent.putExtra("type", 3);
			startActivityForResult(cityIntent, 100);
			break;
		}
	}

	public void fetchPayeeInfo(Pagee pagee) {
		// A null payee is ignored; otherwise AccountLookupRunnable runs on the single-thread pool.
		if (pagee != null) {
			ThreadManager.getSinglePool().execute(
					new AccountLookupRunnable(this, pagee));
		}
	}

	/**
	 * 提交新增银行账号
	 */
	private void submitNewCard() {
		String bankTypeStr = bankTypeButton.getText().toString();
		String number = cardNumberEdit.getText().toString().replaceAll(" ", "");
		String branches = branchesButton.getText().toString();
		String city = cityButton.getText().toString();
		String alias = aliasEdit.getText().toString();
		SharedPreferences preferences = getSharedPreferences("config",
				MODE_PRIVATE);
		// Spaces are stripped before the checks, so "1234 5" becomes "12345"; at 5 characters it
		// is rejected as too short.
		if (TextUtils.isEmpty(number)) {
			DialogCenter.showMessageDialogWithAlert(this, "银行卡号不能为空");
		} else if (number.length() < 6) {
			DialogCenter.showMessageDialogWithAlert(this, "您输入的银行卡号不能小于6位");
		} else if (TextUtils.isEmpty(bankTypeStr)) {
			DialogCenter.showMessageDialogWithAlert(this, "所属银行不能为空");
		} else {
			"302".equals(bankCode);
			// The alias is optional, but if given it may hold only ASCII letters, digits and
			// characters in the CJK range U+4E00 to U+9FA5; "my card" fails because of the space.
			if (!TextUtils.isEmpty(alias)
					&& !alias.matches("[a-zA-Z0-9\u4e00-\u9fa5]+")) {
				DialogCenter.showMessageDialogWithAlert(this, "您输入的别名不符合规范");
			} else if (isCiticBranch || isCiticAccount) {
				verifyCard(number, accountName);
			} else if (!TextUtils.isEmpty(number)
					&& !Util.isEmpty(bankTypeStr) && number.length() > 5) {
				// The new Pagee takes the city, province and province name codes from preferences
				// rather than from the form, so it carries whatever the pickers stored under
				// CITYCODE, PROCODE and PRONAME.
				Pagee pagee = new Pagee();
				pagee.setALIAS(TextUtils.isEmpty(alias) ? "" : alias);
				pagee.setRECADRESS(!TextUtils.isEmpty(city) ? city : "");
				pagee.setRECADRESSID(preferences.getString("CITYCODE", ""));
				pagee.setBRANCHNAME(bankTypeStr);
				pagee.setRECACCNO(number);
				pagee.setBRANCHNO(bankCode);
				pagee.setBANKID(bankCode);
				pagee.setRCVNODE(!TextUtils.isEmpty(branches) ? branches : "");
				pagee.setRECPROVINCEID(preferences.getString("PROCODE", ""));
				pagee.setRECPROVINCE(preferences.getString("PRONAME", ""));
				pagee.setRCVTGFI(rcvTgfi);
				Intent intent = new Intent(AddBankCardActivity.this,
						AddPayeeActivity.class);
				intent.putExtra("pagee", pagee);
				if (!addNowFlag) {
					setResult(100, intent);
				} else {
					intent.putExtra("nameFlag", true);
					setResult(200, intent);
				}
				// The result is set before finish, so the caller receives the pagee extra.
				finish();
			}
		}
	}

	/**
	 * 验证银行卡
	 */
	private void verifyCard(String number, String name) {
		// The progress dialog shown here is hidden by message 136, 67 or 3.
		ProgressDialogCreater.showProgressDialog(AddBankCardActivity.this);
		ThreadManager.getShortPool().execute(
				new AddBankCardQueryTask(this, number, name));
	}

	// 卡号与上次查询的不同时才重新查询
	void queryCardInfo(String number) {
		if (TextUtils.isEmpty(lastQueriedCardNo)
				|| !lastQueriedCardNo.equals(number)) {
			// The number is recorded before the task starts, so the same number entered twice in a
			// row starts only one BankLookupTask.
			lastQueriedCardNo = number;
			ThreadManager.getShortPool().execute(
					new BankLookupTask(this, number));
		}
	}

	private void findViews() {
		cardNumberEdit = (MyEditText) findViewById(R.id.et_number);
		aliasEdit = (EditText) findViewById(R.id.et_alias);
		titleText = (TextView) findViewById(R.id.id_webview_title_centertext);
		backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		bankTypeButton = (Button) findViewById(R.id.btn_bank_type);
		branchesButton = (Button) findViewById(R.id.btn_branches);
		cityButton = (Button) findViewById(R.id.btn_city);
		radioGroup = (RadioGroup) findViewById(R.id.rdg);
		deleteRadio = (RadioButton) findViewById(R.id.rd_delete);
		confirmRadio = (RadioButton) findViewById(R.id.rd_confim);
		divider1 = (View) findViewById(R.id.view_divider1);
		divider2 = (View) findViewById(R.id.view_divider2);
		branchesText = (TextView) findViewById(R.id.tv_branches);
		cityText = (TextView) findViewById(R.id.tv_city);
		cityLayout = (LinearLayout) findViewById(R.id.city_layout);
		branchesLayout = (LinearLayout) findViewById(R.id.branches_layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each picker reply is recognised by the marker text in its own extra. The text shown on
		// the button is the part before the first comma, so "Name,选择收款行" shows "Name".
		if (resultCode == 100 || data != null) {
			String city = data.getExtras().getString("city");
			String cityid = data.getStringExtra("cityCode");
			String loadBankcode = data.getStringExtra("bankCode");
			String bankType = data.getExtras().getString("banktype");
			String branches = data.getExtras().getString("branches");
			if (bankType != null && bankType.contains("选择收款行")) {
				bankTypeButton.setText(bankType.split(",")[0]);
				bankCode = data.getExtras().getString("BANKCODE");
				if (payee != null) {
					payee.setBANKID(bankCode);
					payee.setBRANCHNO(bankCode);
				}
				// The code "302" sets isCiticAccount and hides the city and branch rows;
				// isCiticBranch is left unchanged.
				if ("302".equals(bankCode)) {
					isCiticAccount = true;
					cityButton.setVisibility(View.GONE);
					branchesButton.setVisibility(View.GONE);
					divider1.setVisibility(View.GONE);
					divider2.setVisibility(View.GONE);
					cityLayout.setVisibility(View.GONE);
					branchesLayout.setVisibility(View.GONE);
				} else {
					isCiticAccount = false;
					cityLayout.setVisibility(View.VISIBLE);
					branchesLayout.setVisibility(View.VISIBLE);
					cityButton.setVisibility(View.VISIBLE);
					branchesButton.setVisibility(View.VISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.VISIBLE);
				}
				// A branch already chosen is cleared when its text differs from the newly chosen
				// bank name.
				if (!TextUtils.isEmpty(branchesButton.getText().toString())
						&& !branchesButton.getText().toString()
								.equals(bankType.split(",")[0])) {
					branchesButton.setText("");
				}
			}
			if (city != null && city.contains("选择城市")) {
				// 当修改了城市后，将网点清空
				if (!TextUtils.isEmpty(cityButton.getText().toString())
						&& !cityButton.getText().toString()
								.equals(city.split(",")[0])) {
					branchesButton.setText("");
				}
				cityButton.setText(city.split(",")[0]);
				if (!TextUtils.isEmpty(cityid) && payee != null) {
					payee.setRECADRESSID(cityid);
				}
			}
			// A bankCode returned by a picker overrides the edited payee's BRANCHNO and BANKID.
			if (!TextUtils.isEmpty(loadBankcode) && payee != null) {
				payee.setBRANCHNO(loadBankcode);
				payee.setBANKID(loadBankcode);
			}
			if (!TextUtils.isEmpty(branches)) {
				rcvTgfi = data.getExtras().getString("RCVTGFI");
				// Only an RCVTGFI of three or more characters updates the edited payee, so
				// "30229000" gives "302" and "30" changes nothing. rcvTgfi itself is still kept
				// for a new Pagee.
				if (!TextUtils.isEmpty(rcvTgfi) && rcvTgfi.length() >= 3
						&& payee != null) {
					String substring = rcvTgfi.substring(0, 3);
					payee.setBRANCHNO(substring);
					payee.setBANKID(substring);
					payee.setRCVTGFI(rcvTgfi);
				}
				branchesButton.setText(branches.split(",")[0]);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each case handles one message code, and super.handleMessage runs after every case.
		switch (msg.what) {
		// Returns the card number, masked by hideCardNoNotNormal, under "reccnoSshow" with result
		// 300.
		case 2:
			Intent intent = new Intent();
			String cardNumber = cardNumberEdit.getText().toString();
			cardNumber = com.lanvelix.newmobilebank.common.util.Util
					.hideCardNoNotNormal(cardNumber);
			intent.putExtra("reccnoSshow", cardNumber);
			setResult(300, intent);
			finish();
			break;
		// The card was rejected: the dialog shows the server RETCODE in brackets, for example
		// "(PMRA888)".
		case 136:
			ProgressDialogCreater.hideProgressDialog();
			JSONObject result136 = (JSONObject) msg.obj;
			String RETCODE = result136.optString("RETCODE");
			if(isCiticBranch || isCiticAccount){
				if ("PMRA888".equals(RETCODE)) {
					DialogCenter.showMessageDialogWithAlert(AddBankCardActivity.this,
							"卡号或账号不存在(" + RETCODE + ")");
				}else{
					DialogCenter.showMessageDialogWithAlert(AddBankCardActivity.this,
							"卡号或账号不存在(" + RETCODE + ")");
				}
			}else{
				DialogCenter.showMessageDialogWithAlert(AddBankCardActivity.this,
						"卡号或账号不存在(" + RETCODE + ")");
			}
			break;
		// An ISACCORDANCE of "1" means the name and card matched. In edit mode the payee is saved
		// by saveEditedPayee; in add mode a Pagee is built and returned the same way submitNewCard
		// does it.
		case 67:
			ProgressDialogCreater.hideProgressDialog();
			JSONObject result = (JSONObject) msg.obj;
			String isAccordance = result.optString("ISACCORDANCE");
			String bankTypeStr = bankTypeButton.getText().toString();
			String number = cardNumberEdit.getText().toString().replaceAll(" ",
					"");
			String branches = branchesButton.getText().toString();
			String city = cityButton.getText().toString();
			String alias = aliasEdit.getText().toString();
			if (payee != null) {
				if ("1".equals(isAccordance)) {
					saveEditedPayee(number, bankTypeStr, city, branches, alias);
				}else{
					DialogCenter.showMessageDialogWithAlert(
							AddBankCardActivity.this, "姓名或账号输入有误，请确认后再提交");
				}
			} else {
				if ("1".equals(isAccordance)) {
					SharedPreferences preferences = getSharedPreferences(
							"config", MODE_PRIVATE);
					if (!TextUtils.isEmpty(number)
							&& !Util.isEmpty(bankTypeStr) && number.length() > 5) {
						Pagee pagee = new Pagee();
						pagee.setALIAS(TextUtils.isEmpty(alias) ? "" : alias);
						pagee.setRECADRESS(TextUtils.isEmpty(city) ? "" : city);
						pagee.setRECADRESSID(preferences.getString("CITYCODE",
								""));
						pagee.setBRANCHNAME(bankTypeStr);
						pagee.setRECACCNO(number);
						pagee.setBRANCHNO(bankCode);
						pagee.setBANKID(bankCode);
						pagee.setRCVNODE(TextUtils.isEmpty(branches) ? ""
								: branches);
						pagee.setRECPROVINCEID(preferences.getString("PROCODE",
								""));
						pagee.setRECPROVINCE(preferences.getString("PRONAME",
								""));
						pagee.setRCVTGFI(rcvTgfi);
						Intent intent2 = new Intent(AddBankCardActivity.this,
								AddPayeeActivity.class);
						intent2.putExtra("pagee", pagee);
						if (!addNowFlag) {
							setResult(100, intent2);
						} else {
							intent2.putExtra("nameFlag", true);
							setResult(200, intent2);
						}
						finish();
					}
				}else{
					DialogCenter.showMessageDialogWithAlert(
							AddBankCardActivity.this, "姓名或账号输入有误，请确认后再提交");
				}
			}
			break;
		// Delete finished: result 300 is returned without data and a toast is shown.
		case 1:
			setResult(300);
			finish();
			ToastCreater.showToast(AddBankCardActivity.this, "删除成功!");
			break;
		case 4:
			// Keeps the card number from the message in the cardNumber field and shows it in the
			// edit box.
			this.cardNumber = (String) msg.obj;
			cardNumberEdit.setText(this.cardNumber);
			break;
		// Shows the message text as a short toast and hides any progress dialog.
		case 3:
			Toast.makeText(AddBankCardActivity.this, (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			ProgressDialogCreater.hideProgressDialog();
			break;
		// In edit mode the looked-up code is written to BANKCODE, which the branch picker reads
		// back. The code "03020000" sets both flags but hides only the layouts and dividers, not
		// the city and branch buttons.
		case 17:
			if (bank != null) {
				bankTypeButton.setText(bank.getBankName());
				if (payee != null) {
					payee.setBANKID(bank.getBANKCODE());
					payee.setBRANCHNO(bank.getBANKCODE());
					getSharedPreferences("config", MODE_PRIVATE).edit()
							.putString("BANKCODE", bank.getBANKCODE()).commit();
				}
		
				if ("03020000".equals(bank.getBANKCODE())) {
					isCiticBranch = true;
					isCiticAccount = true;
					divider1.setVisibility(View.GONE);
					divider2.setVisibility(View.GONE);
					cityLayout.setVisibility(View.GONE);
					branchesLayout.setVisibility(View.GONE);
				}else{
					isCiticBranch = false;
					isCiticAccount = false;
					cityLayout.setVisibility(View.VISIBLE);
					branchesLayout.setVisibility(View.VISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 34:
			isCiticBranch = false;
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rd_delete:
			// Delete is unchecked right away. RadioGroup reports only changes, so a still-checked
			// button would ignore the next tap.
			if (deleteRadio.isChecked()) {
				deleteRadio.setChecked(false);
			}
			deletePayee();
			break;
		case R.id.rd_confim:
			// Confirm is also unchecked at once, so every tap is reported as a new change.
			if (confirmRadio.isChecked()) {
				confirmRadio.setChecked(false);
			}
			// An existing payee is edited and resubmitted; without one, a new card is built.
			if (payee != null) {
				submitPayee(payee);
			} else {
				submitNewCard();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交修改的收款人信息
	 */
	private void submitPayee(Pagee pagee) {
		// Returns quietly when there is no payee to edit.
		if (pagee == null) {
			return;
		}
		String bankTypeStr = bankTypeButton.getText().toString();
		String number = cardNumberEdit.getText().toString().replaceAll(" ", "");
		String branches = branchesButton.getText().toString();
		String city = cityButton.getText().toString();
		String alias = aliasEdit.getText().toString();
		// Runs the same card number, bank and alias checks as submitNewCard, but unflagged
		// accounts are saved at once by saveEditedPayee instead of being returned to the caller.
		if (TextUtils.isEmpty(number)) {
			DialogCenter.showMessageDialogWithAlert(this, "银行卡号不能为空");
		} else if (number.length() < 6) {
			DialogCenter.showMessageDialogWithAlert(this, "您输入的银行卡号不能小于6位");
		} else if (TextUtils.isEmpty(bankTypeStr)) {
			DialogCenter.showMessageDialogWithAlert(this, "所属银行不能为空");
		} else {
			bankTypeStr.contains("中信");
			if (!TextUtils.isEmpty(alias)
					&& !alias.matches("[a-zA-Z0-9\u4e00-\u9fa5]+")) {
				DialogCenter.showMessageDialogWithAlert(this, "您输入的别名不符合规范");
			} else if (isCiticBranch || isCiticAccount) {
				verifyCard(number, accountName);
			} else {
				saveEditedPayee(number, bankTypeStr, city, branches, alias);
			}
		}
	}

	/**
	 * 保存修改的收款人信息
	 */
	private void saveEditedPayee(String number, String bankTypeStr,
			String city, String branches, String alias) {
		// Runs the edit on the single-thread pool, so it queues behind other work on that pool,
		// such as the payee lookup.
		ThreadManager.getSinglePool().execute(
				new ModifyBankCardRunnable(this, number, bankTypeStr, city,
						branches, alias));
	}

	/**
	 * 删除选中的收款人
	 */
	private void deletePayee() {
		// Deleting needs an existing payee; in add mode this does nothing.
		if (payee != null) {
			ThreadManager.getSinglePool().execute(
					new DeleteBankCardRunnable(this));
		}
	}

	/**
	 * 解析bankcode
	 */
	private String resolveBankCode() {
		// Uses BANKID with spaces removed. If that is empty, it takes the first three characters
		// of RCVTGFI, and failing that of BRANCHNO; for example, an empty BANKID with RCVTGFI
		// "30512345" gives "305". A non-empty RCVTGFI shorter than three characters returns ""
		// without trying BRANCHNO. payee must not be null.
		String bankId = payee.getBANKID();
		if (!TextUtils.isEmpty(bankId)) {
			bankId = bankId.replace(" ", "");
		}
		LoggerUtil.debug("pagee:initData.start2", bankId);
		if (TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(payee.getRCVTGFI())) {
			bankId = payee.getRCVTGFI().length() >= 3 ? payee.getRCVTGFI()
					.substring(0, 3) : "";
			LoggerUtil.debug("pagee:initData.start3", bankId);
		} else if (TextUtils.isEmpty(bankId)
				&& !TextUtils.isEmpty(payee.getBRANCHNO())) {
			bankId = payee.getBRANCHNO().length() >= 3 ? payee.getBRANCHNO()
					.substring(0, 3) : "";

			LoggerUtil.debug("pagee:initData.start4", bankId);
		}
		return bankId;
	}
}
