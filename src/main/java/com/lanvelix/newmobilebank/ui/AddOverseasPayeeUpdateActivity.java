/*
 * Screen for editing an overseas payee. It fills its inputs from the launching intent's extras,
 * lets the user pick countries and a bank-information type in child activities, checks the form
 * and passes the update to a runnable on a background pool. The chosen bank-information type, read
 * from the type button's text, decides which bank fields are visible, both on load and after the
 * type picker returns, and which fields the confirm handler checks. onClick records which country
 * button opened the picker in countrySelectType, and onActivityResult reads it to route the shared
 * result code 100. handleMessage reacts to codes 0 and 1 by navigating away or showing an error.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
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
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.InputLowerToUpper;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.garretor.bank.mobile.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddOverseasPayeeUpdateActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView;
    private ImageButton titleLeftButton;
    private LinearLayout swiftLayout,bankNameLayout,bankAddressLayout
    ,bankCountryLayout,otherMessageLayout;
    private Intent intent;
    /**
     * These hold values read from the intent extras; onClick declares its own locals bankName and
     * bankAddress, which shadow these fields within that method.
     */
    private String payeeName,payeeAddress,payeeAccountNo,payeeCountry,messageType,
    bankName,bankAddress,bankCountry,swiftCode,otherBankInfo,messageTypeName;
    /**
     * Country codes are kept apart from the displayed names; onActivityResult replaces them with
     * the picker's RECVALUE extra.
     */
    String payeeCountryCode,bankCountryCode;
    /**
     * Both country pickers are started with request code 100, so "1" (payee country) or "2" (bank
     * country) is stored here before launching to tell the result apart.
     */
    private String countrySelectType;
    EditText nameEdit,addressEdit,swiftEdit,bankNameEdit,bankAddressEdit,otherMessageEdit;
    TextView accountNoView;
    private Button countryButton,bankCountryButton;
    Button messageTypeButton;
    private MyCommonButton confirmButton;
    private View divider1,divider2;
    /**
     * Stays null unless the CGJR extra is non-empty; handleMessage compares it to "true" to choose
     * where to go after a successful update.
     */
    private String cgjrFlag;
    /**
     * Reused by every check in onClick; only the result of find() is read, so no state carries
     * over between fields.
     */
    private Matcher chineseMatcher;
    /**
     * Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5; a single such
     * character anywhere in a field fails that field.
     */
    private static String chineseRegex = "[\\u4e00-\\u9fa5]";
    private static Pattern chinesePattern = Pattern.compile(chineseRegex);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_overseaspagee_update_activity);
		// Keeps the soft keyboard hidden when the screen opens, even though it contains editable
		// fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initUI();
	}
	@Override
	protected void initUI() {
		super.initUI();
		// Taken before any click reassigns the field, so populateFieldsFromIntent reads the
		// launching intent's extras.
		intent = getIntent();
		titleView = (TextView) findViewById(R.id.id_webview_title_centertext);
        titleView.setText("修改境外收款人");
		nameEdit = (EditText) findViewById(R.id.et_payeeName);
		
		// A TransformationMethod changes only how text is drawn; getText still returns what was
		// typed, so the later check on the name sees the raw input.
		nameEdit.setTransformationMethod(new InputLowerToUpper());
		addressEdit = (EditText) findViewById(R.id.et_payeeAdress);
		accountNoView = (TextView) findViewById(R.id.tv_payeeNo);
		countryButton = (Button) findViewById(R.id.btn_payeeCountry);
		messageTypeButton = (Button) findViewById(R.id.btn_payeeHMessageType);
		swiftEdit = (EditText) findViewById(R.id.et_payeeHSWIFT);
		
		otherMessageEdit = (EditText) findViewById(R.id.et_payeeHOtherMessage);
		
		bankNameEdit = (EditText) findViewById(R.id.et_payeeHName);
		
		bankAddressEdit = (EditText) findViewById(R.id.et_payeeHAdress);
		bankCountryButton = (Button) findViewById(R.id.btn_payeeHCountry);
		swiftLayout = (LinearLayout)findViewById(R.id.ll_payeeHSWIFT);
		bankNameLayout = (LinearLayout)findViewById(R.id.ll_payeeHName);
		bankAddressLayout = (LinearLayout)findViewById(R.id.ll_payeeHAdress);
		bankCountryLayout = (LinearLayout)findViewById(R.id.ll_payeeHCountry);
		otherMessageLayout = (LinearLayout)findViewById(R.id.ll_payeeHOtherMessage);
		confirmButton = (MyCommonButton) findViewById(R.id.btn_confirm);
		titleLeftButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		divider1 = findViewById(R.id.view1);
		divider2 = findViewById(R.id.view2);
		countryButton.setOnClickListener(this);
		messageTypeButton.setOnClickListener(this);
		bankCountryButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		titleLeftButton.setOnClickListener(this);
		
		// Must run after every findViewById above, because it writes into those views.
		populateFieldsFromIntent();
	}
	
	private void populateFieldsFromIntent(){
		payeeName = intent.getStringExtra("RECNM");
		nameEdit.setText(payeeName);
		payeeAccountNo = intent.getStringExtra("RECACCNO");
		accountNoView.setText(payeeAccountNo);
		payeeAddress = intent.getStringExtra("RECADDR");
		addressEdit.setText(payeeAddress);
		payeeCountryCode = intent.getStringExtra("RECCNTCD");
		// The button shows the name mapped from the code, while the code itself stays in
		// payeeCountryCode.
		payeeCountry = Parameters.country_map.get(payeeCountryCode);
		countryButton.setText(payeeCountry);
		messageType = intent.getStringExtra("PayeeHMessageType");
            messageTypeButton.setText(messageType);

            // Bank name and address are loaded only for this type; the bank country is set only
            // when its code extra is non-empty, so otherwise the button keeps its layout text.
            if("收款行名称地址".equals(messageType)){
                bankName = intent.getStringExtra("RBNKNM");
                bankAddress = intent.getStringExtra("RBNKADDR");
                bankNameEdit.setText(bankName);
                bankAddressEdit.setText(bankAddress);
                if(intent.getStringExtra("RBNKCNTCD")!=null && !"".equals(intent.getStringExtra("RBNKCNTCD"))){
                    bankCountryCode = intent.getStringExtra("RBNKCNTCD");
                    bankCountry = Parameters.country_map.get(bankCountryCode);
                    bankCountryButton.setText(bankCountry);
                }
            }
		// The SWIFT code is loaded only for the SWIFT type.
		if("收款行SWIFT代码".equals(messageType)){
			swiftCode = intent.getStringExtra("SWIFTCODE");
			swiftEdit.setText(swiftCode);
		}
		// Other bank info is loaded for either type.
		if(intent.getStringExtra("RBNKOTHINF")!=null && !"".equals(intent.getStringExtra("RBNKOTHINF"))){
    		otherBankInfo = intent.getStringExtra("RBNKOTHINF");
            otherMessageEdit.setText(otherBankInfo);
    	}
		// Visibility follows the button text just set from the same extra; a value matching
		// neither literal leaves the layout's default visibility.
		if("收款行名称地址".equals(messageTypeButton.getText().toString())){
			bankNameLayout.setVisibility(View.VISIBLE);
			bankAddressLayout.setVisibility(View.VISIBLE);
			bankCountryLayout.setVisibility(View.VISIBLE);
			otherMessageLayout.setVisibility(View.VISIBLE);
			swiftLayout.setVisibility(View.GONE);
			divider1.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
		}
		if("收款行SWIFT代码".equals(messageTypeButton.getText().toString())){
			bankNameLayout.setVisibility(View.GONE);
			bankAddressLayout.setVisibility(View.GONE);
			bankCountryLayout.setVisibility(View.GONE);
			otherMessageLayout.setVisibility(View.VISIBLE);
			swiftLayout.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
		}
		if(intent.getStringExtra("CGJR")!=null && !"".equals(intent.getStringExtra("CGJR"))){
			cgjrFlag = intent.getStringExtra("CGJR");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_webview_title_leftbutton:
			finish();
			break;
		// Checks run in order; the first failure shows one alert and break leaves the switch, so
		// submitUpdate is reached only when every applicable check passes.
		case R.id.btn_confirm:
            String name = nameEdit.getText().toString();
            String address = addressEdit.getText().toString();
            String accountNo = accountNoView.getText().toString();
            String country = countryButton.getText().toString();
            String swift = swiftEdit.getText().toString();
            String bankName = bankNameEdit.getText().toString();
            String bankAddress = bankAddressEdit.getText().toString();
            String bankCountry = bankCountryButton.getText().toString();
            // An empty name is reported before the Chinese-character check, so each field gives at
            // most one alert.
            if(TextUtils.isEmpty(name)){
                DialogCenter.showMessageDialogWithAlert(this, "姓名不能为空");
                break;
			}else{
				if(!TextUtils.isEmpty(name)){
					chineseMatcher = chinesePattern.matcher(name);
			        if (chineseMatcher.find()){
			        	DialogCenter.showMessageDialogWithAlert(this, "您输入的姓名不能有中文");
			        	break;
			        }
				}
			}
            if(TextUtils.isEmpty(address)){
                DialogCenter.showMessageDialogWithAlert(this, "收款人地址不能为空");
                break;
			}else{
				if(!TextUtils.isEmpty(address)){
					chineseMatcher = chinesePattern.matcher(address);
			        if (chineseMatcher.find()){
			        	DialogCenter.showMessageDialogWithAlert(this, "您输入的收款人地址不能有中文");
			        	break;
			        }
				}
			}
            if(TextUtils.isEmpty(accountNo)){
                DialogCenter.showMessageDialogWithAlert(this, "收款账号不能为空");
                break;
			}	

            // Only emptiness is checked here, so any non-empty button text passes.
            if(TextUtils.isEmpty(country)){
                DialogCenter.showMessageDialogWithAlert(this, "收款人常驻国家不能为空");
                break;
			}
            // SWIFT checks apply only when the SWIFT type is selected; otherwise the SWIFT field
            // is ignored.
            if("收款行SWIFT代码".equals(messageTypeButton.getText().toString())){
                if(TextUtils.isEmpty(swift)){
                    DialogCenter.showMessageDialogWithAlert(this, "收款行SWIFT代码不能为空");
                    break;
    			}else{
    				if(!TextUtils.isEmpty(address)){
    					chineseMatcher = chinesePattern.matcher(swift);
    			        if (chineseMatcher.find()){
    			        	DialogCenter.showMessageDialogWithAlert(this, "您输入的收款行SWIFT代码不能有中文");
    			        	break;
    			        }
    				}
    			}
                /**
                 * SWIFT代码长度只能为8位或者11位，且第5、6位不能为'CN'
                 */
                if(swift.length()!=8 && swift.length()!=11){
                    DialogCenter.showMessageDialogWithAlert(this, "收款行SWIFT代码长度为8位或11位");
                    break;
                }
                // Safe to index 4 and 5 because the length is already 8 or 11; for example
                // "ABCDCNBJ" is rejected and "ABCDGB2L" passes.
                if('C' == swift.charAt(4) && 'N' == swift.charAt(5)){
                    DialogCenter.showMessageDialogWithAlert(this, "SWIFT代码为境外账户行代码，请重新填写");
                    break;
                }

            }
            // Bank name, address and country are checked only for the name-and-address type.
            if("收款行名称地址".equals(messageTypeButton.getText().toString())){

                if(TextUtils.isEmpty(bankName)){
                    DialogCenter.showMessageDialogWithAlert(this, "收款行名称不能为空");
                    break;
                }else{
        			if(!TextUtils.isEmpty(bankName)){
    					chineseMatcher = chinesePattern.matcher(bankName);
    			        if (chineseMatcher.find()){
    			        	DialogCenter.showMessageDialogWithAlert(this, "您输入的收款行名称不能有中文");
    			        	break;
    			        }
    				}
    			}
                if(TextUtils.isEmpty(bankAddress)){
                    DialogCenter.showMessageDialogWithAlert(this, "收款行地址不能为空");
                    break;
    			}else{
        			if(!TextUtils.isEmpty(bankAddress)){
    					chineseMatcher = chinesePattern.matcher(bankAddress);
    			        if (chineseMatcher.find()){
    			        	DialogCenter.showMessageDialogWithAlert(this, "您输入的收款行地址不能有中文");
    			        	break;
    			        }
    				}
    			}
                // The bank country counts as missing while the button still shows this literal,
                // not when it is empty.
                if("请选择".equals(bankCountry)){
                    DialogCenter.showMessageDialogWithAlert(this, "收款行所在国家/地区不能为空");
                    break;
    			}

            }
            // Reached only after all checks for the selected type have passed.
            submitUpdate();
			break;
		case R.id.btn_payeeCountry:
			countrySelectType = "1";
			// Replaces the field that held the launching intent; populateFieldsFromIntent has
			// already read from it by this point.
			intent = new Intent(this, SelectOverseaPayeeCountryActivity.class);
			intent.putExtra("isHiden", true);
			intent.putExtra("title", "收款行所在国家/地区");
			intent.putExtra("hint", "请输入收款行所在国家/地区");
			intent.putExtra("type", 1);
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_payeeHMessageType:
			// No countrySelectType is set here; the type picker's result is handled under code
			// 101.
			intent = new Intent(this, OverseaPayeeHMessageTypeActivtiy.class);
			intent.putExtra("title", "收款行信息类型");
			intent.putExtra("type", 1);
			startActivityForResult(intent, 101);
			break;
		case R.id.btn_payeeHCountry:
			countrySelectType = "2";
			intent = new Intent(this, SelectOverseaPayeeHCountryActivity.class);
			intent.putExtra("isHiden", true);
			intent.putExtra("title", "选择常驻国家/地区");
			intent.putExtra("hint", "请输入常驻国家/地区");
			intent.putExtra("type", 1);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Code 0 navigates away after success; code 1 hides the progress dialog and shows msg.obj
		// as the error text.
		switch (msg.what) {
		case 0:
			if("true".equals(cgjrFlag)){
                intent = new Intent(this, CGJRSelectOverseaPayeeActivity.class);
                // With CLEAR_TOP, if the target activity is already in the task, the activities
                // above it are removed and that one is brought forward, and this screen finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
			}else{
                intent = new Intent(this, PayeeManagementActivity.class);
                intent.putExtra("PAYEEFLAG", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
			}
			break;
		case 1:
			ProgressDialogCreater.hideProgressDialog();
			// msg.obj is cast to String, so a sender must put the message text there.
			DialogCenter.showMessageDialogWithAlert(this, (String) msg.obj);
			break;

		default:
			break;
		}
		// The superclass handler also runs for every message, after the cases above.
		return super.handleMessage(msg);
	}
	
    private void submitUpdate() {
		// Runs on the single-thread pool with a reference to this activity.
		ThreadManager.getSinglePool().execute(
				new UpdateOverseasPayeeRunnable(AddOverseasPayeeUpdateActivity.this));
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        // Branches on the result code the picker returned, not the request code; both country
        // pickers return under 100.
        switch(resultCode){
        case 100:
        	if (null != data) {
        		// Which button to update is taken from countrySelectType, the value set when the
        		// picker was opened.
        		if ("1".equals(countrySelectType)) {
        			String country = data.getExtras().getString("COUNTRY");
        			countryButton.setText(country);
        			payeeCountryCode = data.getExtras().getString("RECVALUE");
        		}else if ("2".equals(countrySelectType)) {
        			String country = data.getExtras().getString("COUNTRY");
        			bankCountryButton.setText(country);
        			bankCountryCode = data.getExtras().getString("RECVALUE");
				}
        	}
        	break;
        case 101:
        	// The code reads the queryType extra straight from data, with no null check on data.
        	String queryType = data.getStringExtra("queryType");
        	// For a result such as "2:X", messages[1] is "X"; with no colon the button text is
        	// unchanged, but visibility is still set again from the current text.
        	String[] messages = queryType.split(":");
        	if(messages.length>1){
        		messageTypeName = messages[1];
        		messageTypeButton.setText(messages[1]);
        	} 
			if("收款行名称地址".equals(messageTypeButton.getText().toString())){
				bankNameLayout.setVisibility(View.VISIBLE);
				bankAddressLayout.setVisibility(View.VISIBLE);
				bankCountryLayout.setVisibility(View.VISIBLE);
				otherMessageLayout.setVisibility(View.VISIBLE);
				swiftLayout.setVisibility(View.GONE);
				
				divider1.setVisibility(View.VISIBLE);
				divider2.setVisibility(View.VISIBLE);
			}
			if("收款行SWIFT代码".equals(messageTypeButton.getText().toString())){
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
		// Clears every entry in the "insuranceConfig" preferences file each time this activity is
		// destroyed; commit writes synchronously.
		SharedPreferences sp = getSharedPreferences("insuranceConfig", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity here, and the superclass still receives the key event.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
