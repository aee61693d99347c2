/*
 * Collects an overseas payee's details, validates them when the user confirms, and queues
 * AddOverseasPayeeRunnable to submit them. The receiving-bank section switches between a
 * SWIFT-code form and a bank name/address/country form. The text of messageTypeButton picks the
 * form: it starts as the SWIFT option and changes with the message-type picker's result. The
 * country pickers and the type picker are started for results, and onActivityResult writes their
 * choices into buttons and fields. Validation reads field and button texts only at confirm time,
 * so the visible form mode decides which checks run.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.InputLowerToUpper;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.garretor.bank.mobile.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddOverseasPayeeActivity extends BaseActivity implements
		android.view.View.OnClickListener{
	
	// 正则表达式
	private static String chineseRegex = "[\\u4e00-\\u9fa5]";

	// 编译正则表达式
	private static Pattern chinesePattern = Pattern.compile(chineseRegex);

	// 正则匹配器
	private Matcher matcher;
	
	private ImageButton backButton;
	/**
	 * Reused: it first holds the launching intent and is then replaced by each picker intent built
	 * in onClick.
	 */
	private Intent intent;
	EditText payeeNameEdit,payeeAddressEdit,payeeNoEdit;
	EditText swiftEdit,bankNameEdit,bankAddressEdit,otherMessageEdit;
	/**
	 * Filled from the RECVALUE extra of the payee-country result; bankCountryValue is the same for
	 * the bank country.
	 */
	String countryValue;
	String bankCountryValue ;
	Button messageTypeButton;
	
	private TextView titleView;
	private MyCommonButton confirmButton;
	private Button payeeCountryButton,bankCountryButton;
	private LinearLayout swiftLayout,bankNameLayout,bankAddressLayout,otherMessageLayout,bankCountryLayout;
	private View divider1,divider2;
	/**
	 * countryTarget is "1" for the payee country and "2" for the bank country. It is set before
	 * launch because both pickers share request 100. messageType keeps the text after the colon of
	 * the type result.
	 */
	private String messageType,countryTarget,countryCode,bankCountryCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_overseaspagee_activity);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initUI();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		intent  = getIntent();
		String title = intent.getStringExtra("title");
		titleView = (TextView) findViewById(R.id.id_webview_title_centertext);
		titleView.setText(title);
		
		divider1 = findViewById(R.id.view1);
		divider2 = findViewById(R.id.view2);
		payeeNameEdit = (EditText) findViewById(R.id.et_payeeName);
		// The transformation changes only how the name is displayed; getText still returns the
		// characters as typed.
		payeeNameEdit.setTransformationMethod(new InputLowerToUpper());
		payeeAddressEdit = (EditText) findViewById(R.id.et_payeeAdress);
		payeeNoEdit = (EditText) findViewById(R.id.et_payeeNo);
		payeeCountryButton = (Button) findViewById(R.id.btn_payeeCountry);
		messageTypeButton = (Button) findViewById(R.id.btn_payeeHMessageType);
		// Set before the visibility check below, so the screen always opens in the SWIFT form.
		messageTypeButton.setText("收款行SWIFT代码");
		swiftEdit = (EditText) findViewById(R.id.et_payeeHSWIFT);
		otherMessageEdit =  (EditText) findViewById(R.id.et_payeeHOtherMessage);
		bankNameEdit =  (EditText) findViewById(R.id.et_payeeHName);
		bankAddressEdit = (EditText)findViewById(R.id.et_payeeHAdress);
		bankCountryButton = (Button) findViewById(R.id.btn_payeeHCountry);
		swiftLayout = (LinearLayout) findViewById(R.id.ll_payeeHSWIFT);
		bankNameLayout = (LinearLayout) findViewById(R.id.ll_payeeHName);
		bankAddressLayout = (LinearLayout) findViewById(R.id.ll_payeeHAdress);
		bankCountryLayout = (LinearLayout) findViewById(R.id.ll_payeeHCountry);
		otherMessageLayout =(LinearLayout) findViewById(R.id.ll_payeeHOtherMessage);
		
		confirmButton = (MyCommonButton) findViewById(R.id.btn_confirm);
		
		backButton = (ImageButton)findViewById(R.id.id_webview_title_leftbutton);
		
		// The name/address form shows bank name, address, country, other message and both
		// dividers, and hides SWIFT. The SWIFT form shows only SWIFT and other message. Any other
		// label leaves the layout as inflated.
		if("收款行名称地址".equals(messageTypeButton.getText().toString())
				){
			bankNameLayout.setVisibility(View.VISIBLE);
			bankAddressLayout.setVisibility(View.VISIBLE);
			bankCountryLayout.setVisibility(View.VISIBLE);
			otherMessageLayout.setVisibility(View.VISIBLE);
			swiftLayout.setVisibility(View.GONE);
			divider1.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
		}else if("收款行SWIFT代码".equals(messageTypeButton.getText().toString())){
			
			bankNameLayout.setVisibility(View.GONE);
			bankAddressLayout.setVisibility(View.GONE);
			bankCountryLayout.setVisibility(View.GONE);
			otherMessageLayout.setVisibility(View.VISIBLE);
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
		switch(v.getId()){
		case R.id.btn_payeeCountry:
			// Both country pickers use request 100, so this flag is what tells their results
			// apart.
			countryTarget = "1";
			intent = new Intent(AddOverseasPayeeActivity.this, SelectOverseaPayeeCountryActivity.class);
			intent.putExtra("isHiden", true);
			intent.putExtra("title", "选择常驻国家/地区");
			intent.putExtra("hint", "请输入常驻国家/地区");
			intent.putExtra("type",1);
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_payeeHMessageType:
			intent = new Intent(AddOverseasPayeeActivity.this,OverseaPayeeHMessageTypeActivtiy.class);
			intent.putExtra("type",1);
			startActivityForResult(intent, 101);
			break;
		case R.id.btn_payeeHCountry:
			countryTarget = "2";
			intent = new Intent(AddOverseasPayeeActivity.this, SelectOverseaPayeeHCountryActivity.class);
			intent.putExtra("isHiden", true);
			intent.putExtra("title", "收款行所在国家/地区");
			intent.putExtra("hint", "请输入收款行所在国家/地区");
			intent.putExtra("type",1);
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_confirm:
			// Fields are checked in screen order; the first failure shows an alert and returns
			// without submitting.
			String payeeName = payeeNameEdit.getText().toString();
			String payeeAddress = payeeAddressEdit.getText().toString();
			String payeeNo = payeeNoEdit.getText().toString();
			String payeeCountry = payeeCountryButton.getText().toString();
			String swift = swiftEdit.getText().toString();
			
			String bankName = bankNameEdit.getText().toString();
			String bankAddress = bankAddressEdit.getText().toString();
			String bankCountry = bankCountryButton.getText().toString();
			
			if (TextUtils.isEmpty(payeeName)) {
				// 姓名为空
				DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this, "姓名不能为空");
				return;
			}
			if (!TextUtils.isEmpty(payeeName)) {
				// find() succeeds on a single CJK unified ideograph anywhere in the text, so "Li
				// 明" is rejected while "LI MING" passes.
				matcher = chinesePattern.matcher(payeeName);
				if (matcher.find()) {
					DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this,"您输入的姓名不能有中文");
					return;
				}
			}
			if (TextUtils.isEmpty(payeeAddress)) {
				// 收款人地址为空
				DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this, "收款人地址不能为空");
				return;
			}
			if (!TextUtils.isEmpty(payeeAddress)) {
				matcher = chinesePattern.matcher(payeeAddress);
				if (matcher.find()) {
					DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this,"您输入的收款人地址不能有中文");
					return;
				}
			}
			if (TextUtils.isEmpty(payeeNo)) {
				// 收款账号为空
				DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this, "收款账号不能为空");
				return;
			}
			// A country counts as missing while its button still shows "请选择".
			if ("请选择".equals(payeeCountry)) {
				// 收款人常驻国家为空
				DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this, "收款人常驻国家不能为空");
				return;
			}
			
			
			// The SWIFT checks run only while the SWIFT form is selected.
			if("收款行SWIFT代码".equals(messageTypeButton.getText().toString())){
				if (TextUtils.isEmpty(swift)) {
					// SWIFT代码为空
					DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this, "收款行SWIFT代码不能为空");
					return;
				}
				if (!TextUtils.isEmpty(payeeAddress)) {
					matcher = chinesePattern.matcher(swift);
					if (matcher.find()) {
						DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this,"您输入的收款行SWIFT代码不能有中文");
						return;
					}
				}
				// The length must be 8 or 11, so 10 characters are rejected; passing this check
				// also guarantees that indexes 4 and 5 exist for the next test.
				if (swift.length() != 8 && swift.length() != 11) {
					// SWIFT代码长度不符
					DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this, "收款行SWIFT代码长度为8位或11位");
					return;
				}
                // Indexes 4 and 5 are the country letters of a SWIFT/BIC code; a code with "CN"
                // there, such as "ABCDCNXX", is refused.
                if (('C' == swift.charAt(4)) && ('N' == swift.charAt(5))) {
                    DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this, "SWIFT代码为境外账户行代码，请重新填写");
                    return;
                }
			}
			// In the name/address form, bank name and address must be non-empty and contain no CJK
			// characters, and a bank country must be picked.
			if("收款行名称地址".equals(messageTypeButton.getText().toString())){
				if (TextUtils.isEmpty(bankName)) {
					// 收款行名称为空
					DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this, "收款行名称不能为空");
					return;
				}
				if (!TextUtils.isEmpty(bankName)) {
					matcher = chinesePattern.matcher(bankName);
					if (matcher.find()) {
						DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this,"您输入的收款行名称不能有中文");
						return;
					}
				}
				if (TextUtils.isEmpty(bankAddress)) {
					// 收款行地址为空
					DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this, "收款行地址不能为空");
					return;
				}
				if (!TextUtils.isEmpty(bankAddress)) {
					matcher = chinesePattern.matcher(bankAddress);
					if (matcher.find()) {
						DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this,"您输入的收款行地址不能有中文");
						return;
					}
				}
				if ("请选择".equals(bankCountry)) {
					// 收款行所在国家为空
					DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this, "收款行所在国家/地区不能为空");
					return;
				}
			}
			
			// Reached only after every check for the current form has passed.
			submitPayee();
			break;
		case R.id.id_webview_title_leftbutton:
			finish();
            break;
		}
	}
	
	@Override
	public boolean handleMessage(Message message) {
		// what 0 shows the result screen and closes this one. what 1 hides the progress dialog and shows message.obj as the
		// error text. Both then fall through to the base handler.
		switch (message.what) {
		case 0:
			startActivity(new Intent(this, AddOverseasPayeeResultActivity.class));
			finish();
			break;
		case 1:
			ProgressDialogCreater.hideProgressDialog();
			String error_message = (String) message.obj;
			DialogCenter.showMessageDialogWithAlert(AddOverseasPayeeActivity.this,error_message);
			break;
		default:
			break;
		}
		return super.handleMessage(message);
	}

	private void submitPayee() {
		// Queues the runnable on ThreadManager's single pool with this activity, so onClick
		// returns at once.
		ThreadManager.getSinglePool().execute(new AddOverseasPayeeRunnable(AddOverseasPayeeActivity.this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode: 100 carries a country and 101 a message type.
		// For 100, the COUNTRY, COUNTRYZIMU and RECVALUE extras fill the button text, code and
		// value of the side named by countryTarget, and a null intent is ignored.
		switch (resultCode) {
		case 100:
			if(data != null){
				if("1".equals(countryTarget)){
					String country = data.getExtras().getString("COUNTRY");
					payeeCountryButton.setText(country);
					countryCode = data.getExtras().getString("COUNTRYZIMU");
					countryValue = data.getExtras().getString("RECVALUE");
				}else if("2".equals(countryTarget)){
					String country = data.getExtras().getString("COUNTRY");
					bankCountryButton.setText(country);
					bankCountryCode = data.getExtras().getString("COUNTRYZIMU");
					bankCountryValue = data.getExtras().getString("RECVALUE");
				}
			}
			break;
		case 101:
			// The type string is split on ":" and the second piece becomes the label. For example,
			// "x:收款行名称地址" switches to the name/address form; a string without a colon leaves the
			// label unchanged.
			String result= data.getStringExtra("queryType");
			String[] resultArray = result.split(":");
			if(resultArray.length > 1){
				messageType = resultArray[1];
				messageTypeButton.setText(resultArray[1]);
			}
			// Same visibility switch as in initUI, applied again now that the label may have
			// changed.
			if("收款行名称地址".equals(messageTypeButton.getText().toString())
				){
				bankNameLayout.setVisibility(View.VISIBLE);
				bankAddressLayout.setVisibility(View.VISIBLE);
				bankCountryLayout.setVisibility(View.VISIBLE);
				otherMessageLayout.setVisibility(View.VISIBLE);
				swiftLayout.setVisibility(View.GONE);
				divider1.setVisibility(View.VISIBLE);
				divider2.setVisibility(View.VISIBLE);
			}else if("收款行SWIFT代码".equals(messageTypeButton.getText().toString())){
				
				bankNameLayout.setVisibility(View.GONE);
				bankAddressLayout.setVisibility(View.GONE);
				bankCountryLayout.setVisibility(View.GONE);
				otherMessageLayout.setVisibility(View.VISIBLE);
				swiftLayout.setVisibility(View.VISIBLE);
				
				divider1.setVisibility(View.GONE);
				divider2.setVisibility(View.GONE);
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears three preference files before super.onDestroy, so the next visit starts without
		// their stored entries.
		SharedPreferences preferences = getSharedPreferences("insuranceConfig", MODE_PRIVATE);
		preferences.edit().clear().commit();
		SharedPreferences preferences2 = getSharedPreferences("SelectOverseaPayeeCountry", MODE_PRIVATE);
		preferences2.edit().clear().commit();
		SharedPreferences preferences3 = getSharedPreferences("SelectOverseaPayeeHCountry", MODE_PRIVATE);
		preferences3.edit().clear().commit();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the key event is still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
