/*
 * Form for entering an overseas payee: name, address, account number, home country, and the
 * receiving bank given either as a SWIFT code or as name, address and country. The message-type
 * button's text selects the mode, and the same text drives which bank fields are visible and which
 * are validated. The country and message-type pickers are child activities whose results come back
 * through onActivityResult, with countrySelector recording which country button started the pick.
 * On confirm, the fields are checked in a fixed order and submitPayee hands the work to a
 * background pool. handleMessage either closes the screen or shows a message, and onDestroy clears
 * three preference files.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.InputLowerToUpper;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.garretor.bank.mobile.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CGJRAddOverseaPayeeActivity extends BaseActivity implements View.OnClickListener {
	private View divider1;
	private View divider2;

	private TextView titleText;
	private Intent intent;
	private ImageButton backButton;
	private Button payeeCountryButton;// 收款人常驻国家按钮
	private Button bankCountryButton;// 收款行所在国家按钮
	private LinearLayout bankCountryLayout;// 收款行所在国家

	private LinearLayout swiftLayout;// swift代码布局
	private LinearLayout bankNameLayout;// 收款行名称
	private LinearLayout bankAddressLayout;// 收款行地址
	private LinearLayout bankOtherMessageLayout;// 收款行其他信息

	private MyCommonButton confirmButton;

	/**
	 * Both country pickers use request code 100, so this value is the only record of which button
	 * the returned country belongs to. It is "1" for the payee country and "2" for the bank
	 * country.
	 */
	private String countrySelector;// 国家选择器标识 1收款人常驻国家 2收款行所在国家

	/**
	 * 正则表达式: 验证汉字
	 */
	private static String CHINESE_REGEX = "[\u4e00-\u9fa5]";
	/**
	 * 正则表达式: 编译汉字Pattern
	 */
	private static Pattern chinesePattern = Pattern.compile(CHINESE_REGEX);
	private Matcher matcher;

	private String payeeFlag;// 1是查看我的收款人2是查看我的境外收款人
	private String payeeCountryCode;// 收款人国家或地区标识
	private String bankCountryCode;// 收款行国家或地区标识
	String payeeCountryValue;// 收款人国家或地区码值
	String bankCountryValue;// 收款行国家或地区码值

	EditText payeeNameEdit;// 收款人
	EditText payeeAddressEdit;// 收款人地址
	EditText payeeNoEdit;// 收款人账号
	EditText swiftEdit;// Swift代码
	EditText bankNameEdit;// 收款行名称
	EditText bankAddressEdit;// 收款行地址
	EditText bankOtherMessageEdit;// 收款行其他信息
	Button messageTypeButton;

	private String messageType;// 收款行信息类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cgjr_add_overseaspagee_activity);
		// Keeps the soft keyboard hidden when the form first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		intent = getIntent();
		String title = intent.getStringExtra("title");
		titleText = (TextView) this.findViewById(R.id.id_webview_title_centertext);
		titleText.setText(title);

		payeeFlag = intent.getStringExtra("PAYEEFLAG");
		divider1 = findViewById(R.id.view1);
		divider2 = findViewById(R.id.view2);

		payeeNameEdit = (EditText) this.findViewById(R.id.et_payeeName);
		// A transformation method changes only what the field displays. getText in the confirm
		// handler still reads the characters exactly as typed.
		payeeNameEdit.setTransformationMethod(new InputLowerToUpper());
		payeeAddressEdit = (EditText) this.findViewById(R.id.et_payeeAdress);
		payeeNoEdit = (EditText) this.findViewById(R.id.et_payeeNo);
		payeeCountryButton = (Button) this.findViewById(R.id.btn_payeeCountry);

		messageTypeButton = (Button) this.findViewById(R.id.btn_payeeHMessageType);
		messageTypeButton.setText("收款行SWIFT代码");
		swiftEdit = (EditText) this.findViewById(R.id.et_payeeHSWIFT);
		bankOtherMessageEdit = (EditText) this.findViewById(R.id.et_payeeHOtherMessage);
		bankNameEdit = (EditText) this.findViewById(R.id.et_payeeHName);
		bankAddressEdit = (EditText) this.findViewById(R.id.et_payeeHAdress);
		bankCountryButton = (Button) this.findViewById(R.id.btn_payeeHCountry);

		swiftLayout = (LinearLayout) this.findViewById(R.id.ll_payeeHSWIFT);
		bankNameLayout = (LinearLayout) this.findViewById(R.id.ll_payeeHName);
		bankAddressLayout = (LinearLayout) this.findViewById(R.id.ll_payeeHAdress);
		bankCountryLayout = (LinearLayout) this.findViewById(R.id.ll_payeeHCountry);
		bankOtherMessageLayout = (LinearLayout) this.findViewById(R.id.ll_payeeHOtherMessage);

		confirmButton = (MyCommonButton) this.findViewById(R.id.btn_confirm);
		backButton = (ImageButton) this.findViewById(R.id.id_webview_title_leftbutton);

		// The button text was just set to the SWIFT label, so at start the SWIFT branch runs: the
		// SWIFT and other-info rows are shown, and the bank name, address and country rows and
		// both dividers are hidden.
		if ("收款行名称地址".equals(messageTypeButton.getText().toString())) {
			bankNameLayout.setVisibility(View.VISIBLE);
			bankAddressLayout.setVisibility(View.VISIBLE);
			bankCountryLayout.setVisibility(View.VISIBLE);
			bankOtherMessageLayout.setVisibility(View.VISIBLE);
			swiftLayout.setVisibility(View.GONE);
			divider1.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
		} else if ("收款行SWIFT代码".equals(messageTypeButton.getText().toString())) {
			bankNameLayout.setVisibility(View.GONE);
			bankAddressLayout.setVisibility(View.GONE);
			bankCountryLayout.setVisibility(View.GONE);
			bankOtherMessageLayout.setVisibility(View.VISIBLE);
			swiftLayout.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
		}

		payeeCountryButton.setOnClickListener(this);

		messageTypeButton.setOnClickListener(this);
		bankCountryButton.setOnClickListener(this);

		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_webview_title_leftbutton:// 返回按钮
			this.finish();
			break;
		// Switches to the regular payee form with flag "1" and an empty Pagee, then finishes so
		// this form does not stay underneath it.
		case R.id.linear_myPayee:// 我的收款人
			payeeFlag = "1";
			intent = new Intent(this, AddPayeeActivity.class);
			intent.putExtra("isHiden", true);// 隐藏线条图
			intent.putExtra("title", "添加收款人");// 标题
			intent.putExtra("pagees", new Pagee());// 传递的参数
			intent.putExtra("PAYEEFLAG", payeeFlag);// 传递的参数
			startActivity(intent);
			this.finish();
			break;
		case R.id.linear_myOverseasPayee:// 我的境外收款人
			payeeFlag = "2";
			break;

		case R.id.btn_payeeCountry:// 收款人常驻国家
			countrySelector = "1";
			intent = new Intent(this, SelectOverseaPayeeCountryActivity.class);
			intent.putExtra("isHiden", true);// 隐藏线条图
			intent.putExtra("title", "选择常驻国家/地区");// 标题
			intent.putExtra("hint", "请输入常驻国家/地区");// 提示
			intent.putExtra("type", 1);
			// The picker's reply is routed by the result code it returns and by countrySelector,
			// not by this request code.
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_payeeHMessageType:// 收款行信息类型
			intent = new Intent(this, OverseaPayeeHMessageTypeActivtiy.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 101);
			break;
		case R.id.btn_payeeHCountry:// 收款行所在国家
			countrySelector = "2";
			intent = new Intent(this, SelectOverseaPayeeHCountryActivity.class);
			intent.putExtra("isHiden", true);// 隐藏线条图
			intent.putExtra("title", "收款行所在国家/地区");// 标题
			intent.putExtra("hint", "请输入收款行所在国家/地区");// 提示
			intent.putExtra("type", 1);
			startActivityForResult(intent, 100);
			break;
		// Checks run in a fixed order, and the first failure shows an alert and breaks out of the
		// switch. submitPayee is therefore reached only when every check for the current mode
		// passes.
		case R.id.btn_confirm:// 确定按钮
			String payeename = payeeNameEdit.getText().toString();
			String payeeAddress = payeeAddressEdit.getText().toString();
			String payeeNo = payeeNoEdit.getText().toString();
			String payeeCountry = payeeCountryButton.getText().toString();
			String payeeHSwift = swiftEdit.getText().toString();
			String payeeHName = bankNameEdit.getText().toString();
			String bankAddress = bankAddressEdit.getText().toString();
			String payeeHCountry = bankCountryButton.getText().toString();

			if (TextUtils.isEmpty(payeename)) {
				DialogCenter.showMessageDialogWithAlert(this, "姓名不能为空");
				break;
			} else {
				if (!TextUtils.isEmpty(payeename)) {
					matcher = chinesePattern.matcher(payeename);
					if (matcher.find()) {
						DialogCenter.showMessageDialogWithAlert(this, "您输入的姓名不能有中文");
						break;
					}
				}
			}

			if (TextUtils.isEmpty(payeeAddress)) {
				DialogCenter.showMessageDialogWithAlert(this, "收款人地址不能为空");
				break;
			} else {
				if (!TextUtils.isEmpty(payeeAddress)) {
					matcher = chinesePattern.matcher(payeeAddress);
					if (matcher.find()) {
						DialogCenter.showMessageDialogWithAlert(this, "您输入的收款人地址不能有中文");
						break;
					}
				}
			}

			if (TextUtils.isEmpty(payeeNo)) {
				DialogCenter.showMessageDialogWithAlert(this, "收款账号不能为空");
				break;
			}

			// "请选择" is the country button's text until a picker result replaces it with a country
			// name, so it means no country has been chosen yet.
			if ("请选择".equals(payeeCountry)) {
				DialogCenter.showMessageDialogWithAlert(this, "收款人常驻国家不能为空");
				break;
			}

			// The SWIFT field is checked only in SWIFT mode, and in name/address mode it is
			// ignored even if it holds text.
			if ("收款行SWIFT代码".equals(messageTypeButton.getText().toString())) {
				if (TextUtils.isEmpty(payeeHSwift)) {
					DialogCenter.showMessageDialogWithAlert(this, "收款行SWIFT代码不能为空");
					break;
				} else {
					if (!TextUtils.isEmpty(payeeAddress)) {
						matcher = chinesePattern.matcher(payeeHSwift);
						if (matcher.find()) {
							DialogCenter.showMessageDialogWithAlert(this, "您输入的收款行SWIFT代码不能有中文");
							break;
						}
					}
					// Only lengths 8 and 11 pass, and characters 5 and 6 (indexes 4 and 5) must
					// not be "CN". For example, "ABCDUS33" passes, "ABCDCNBJ" is rejected as a
					// domestic code, and a 9-character code gets the length alert.
					if (payeeHSwift.length() == 8 || payeeHSwift.length() == 11) {
						// 第5、6位为CN时不允许
						if ('C' == payeeHSwift.charAt(4) && 'N' == payeeHSwift.charAt(5)) {
							DialogCenter.showMessageDialogWithAlert(this, "SWIFT代码为境外账户行代码，请重新填写");
							break;
						}
					} else {
						DialogCenter.showMessageDialogWithAlert(this, "收款行SWIFT代码长度为8位或11位");
						break;
					}
				}
			}

			// In name/address mode the bank name, bank address and bank country are all required,
			// with the same Chinese-character rule as the payee fields.
			if ("收款行名称地址".equals(messageTypeButton.getText().toString())) {
				if (TextUtils.isEmpty(payeeHName)) {
					DialogCenter.showMessageDialogWithAlert(this, "收款行名称不能为空");
					break;

				} else {
					if (!TextUtils.isEmpty(payeeHName)) {
						matcher = chinesePattern.matcher(payeeHName);
						if (matcher.find()) {
							DialogCenter.showMessageDialogWithAlert(this, "您输入的收款行名称不能有中文");
							break;
						}
					}
				}

				if (TextUtils.isEmpty(bankAddress)) {
					DialogCenter.showMessageDialogWithAlert(this, "收款行地址不能为空");
					break;

				} else {
					if (!TextUtils.isEmpty(bankAddress)) {
						matcher = chinesePattern.matcher(bankAddress);
						if (matcher.find()) {
							DialogCenter.showMessageDialogWithAlert(this, "您输入的收款行地址不能有中文");
							break;
						}
					}
				}

				if ("请选择".equals(payeeHCountry)) {
					DialogCenter.showMessageDialogWithAlert(this, "收款行所在国家/地区不能为空");
					break;
				}
			}
			submitPayee();

			break;

		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 0 closes the screen, and what 1 hides the progress dialog and shows msg.obj, which
		// must be a String, in an alert. Every message, including other codes, is then passed on
		// to the base class.
		switch (msg.what) {
		case 0:
			finish();
			break;
		case 1:
			ProgressDialogCreater.hideProgressDialog();
			DialogCenter.showMessageDialogWithAlert(this, (String) msg.obj);
			break;
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	private void submitPayee() {
		// The submission runs on ThreadManager's single pool instead of the UI thread. The
		// runnable receives this activity.
		ThreadManager.getSinglePool().execute(new SubmitOverseaPayeeRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the code the child returns: 100 for a country pick and 101 for a
		// message-type pick.
		switch (resultCode) {
		case 100:
			if (data != null) {
				// The extras give three values: COUNTRY is the display name shown on the button,
				// COUNTRYZIMU is kept as the country code, and RECVALUE is kept as the code value.
				if ("1".equals(countrySelector)) {
					String countryName = data.getExtras().getString("COUNTRY");
					payeeCountryButton.setText(countryName);
					payeeCountryCode = data.getExtras().getString("COUNTRYZIMU");
					payeeCountryValue = data.getExtras().getString("RECVALUE");
				} else if ("2".equals(countrySelector)) {
					String bankCountry = data.getExtras().getString("COUNTRY");
					bankCountryButton.setText(bankCountry);
					bankCountryCode = data.getExtras().getString("COUNTRYZIMU");
					bankCountryValue = data.getExtras().getString("RECVALUE");
				}
			}
			break;
		case 101:
			String chooseType = data.getStringExtra("queryType");
			// Only the part after the first colon is used, so "x:收款行名称地址" sets the button to
			// "收款行名称地址". Without a colon the button keeps its text, but the visibility below is
			// still re-applied.
			String typeParts[] = chooseType.split(":");
			if (typeParts.length > 1) {
				messageType = typeParts[1];
				messageTypeButton.setText(typeParts[1]);
			}
			// Applies the same show/hide rules as initUI for the newly chosen mode, so the visible
			// fields always match the checks that confirm will run.
			if ("收款行名称地址".equals(messageTypeButton.getText().toString())) {
				bankNameLayout.setVisibility(View.VISIBLE);
				bankAddressLayout.setVisibility(View.VISIBLE);
				bankCountryLayout.setVisibility(View.VISIBLE);
				bankOtherMessageLayout.setVisibility(View.VISIBLE);
				swiftLayout.setVisibility(View.GONE);
				divider1.setVisibility(View.VISIBLE);
				divider2.setVisibility(View.VISIBLE);
			} else if ("收款行SWIFT代码".equals(messageTypeButton.getText().toString())) {
				bankNameLayout.setVisibility(View.GONE);
				bankAddressLayout.setVisibility(View.GONE);
				bankCountryLayout.setVisibility(View.GONE);
				bankOtherMessageLayout.setVisibility(View.VISIBLE);
				swiftLayout.setVisibility(View.VISIBLE);
				divider1.setVisibility(View.GONE);
				divider2.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears every key in these three preference files when the form is destroyed.
		getSharedPreferences("insuranceConfig", MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("SelectOverseaPayeeCountry", MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("SelectOverseaPayeeHCountry", MODE_PRIVATE).edit().clear().commit();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		// The activity is finished, and the key is still passed to the base class, whose result is
		// returned.
		return super.onKeyDown(keyCode, event);
	}

}
