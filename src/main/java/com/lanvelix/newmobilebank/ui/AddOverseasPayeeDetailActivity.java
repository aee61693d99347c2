/*
 * Shows one overseas payee's details, taken from the extras of the launching Intent, and shows
 * country codes as names from a country list loaded in the background. initUI binds the views and
 * calls loadCountries. That runs QueryCountryListRunnable on a single-thread pool, and the reply
 * comes back as a Message to handleMessage. Only message 2 with a non-null country list fills
 * Parameters.country_map and then calls fillPayeeDetail. The fields keep the extras that were
 * read, so the title's right text can forward them to AddOverseasPayeeUpdateActivity.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.Country;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.garretor.bank.mobile.R;

import java.util.List;

public class AddOverseasPayeeDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton titleLeftButton;
	private TextView titleText;
	private TextView titleRightText;
	private TextView payeeNameText;
	private TextView payeeAddressText;
	private TextView payeeNoText;
	private TextView countryText;
	private TextView messageTypeText;
	private TextView swiftText;
	private TextView bankNameText;
	private TextView bankAddressText;
	private TextView bankCountryText;
	private TextView otherMessageText;

	private LinearLayout swiftLayout;
	private LinearLayout bankNameLayout;
	private LinearLayout bankAddressLayout;
	private LinearLayout bankCountryLayout;
	private LinearLayout otherMessageLayout;
	private LinearLayout addressLayout;

	private MyCommonButton leftButton;
	private MyCommonButton rightButton;

	private String messageTypeLabel; // 收款行信息类型
	private String swiftCode; // SWIFT代码
	private String bankName; // 收款行名称
	private String bankAddress; // 收款行地址
	private String bankOtherInfo; // 其他收款行信息
	/**
	 * Stored only when the CGJR extra is non-empty, and forwarded only when it equals "true".
	 */
	private String crossBorderFlag; // CGJR标志
	private String bankCountryCode; // 收款行国家代码
	private String bankCountryName; // 收款行国家名称

	private String countryName; // 收款人国家名称
	// 收款人信息
	private String recipientName;
	private String recipientAddress;
	private String recipientAccount;
	private String recipientCountryCode;

	/**
	 * First holds the launching Intent, then is replaced in onClick by the Intent for the update
	 * screen.
	 */
	private Intent intent;
	/**
	 * Read when message 2 arrives; if it is still null then, fillPayeeDetail never runs and the
	 * detail views keep their layout defaults.
	 */
	protected List<Country> countries;
	private View divider1;
	private View divider2;
	private View divider3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_overseaspagee_detail_activity);
		initUI();
	}

	// 初始化UI
	protected void initUI() {
		super.initUI();
		titleText = (TextView) this
				.findViewById(R.id.id_webview_title_centertext);
		titleText.setText("查看境外收款人");

		payeeNameText = (TextView) findViewById(R.id.tv_payeeName);
		payeeAddressText = (TextView) findViewById(R.id.tv_payeeAdress);
		payeeNoText = (TextView) findViewById(R.id.tv_payeeNo);
		countryText = (TextView) findViewById(R.id.et_payeeCountry);
		messageTypeText = (TextView) findViewById(R.id.et_payeeHMessageType);

		swiftText = (TextView) findViewById(R.id.tv_payeeHSWIFT);
		bankNameText = (TextView) findViewById(R.id.tv_payeeHName);
		bankAddressText = (TextView) findViewById(R.id.tv_payeeHAdress);
		bankCountryText = (TextView) findViewById(R.id.tv_payeeHCountry);
		otherMessageText = (TextView) findViewById(R.id.tv_payeeHOtherMessage);

		swiftLayout = (LinearLayout) findViewById(R.id.ll_payeeHSWIFT);
		bankNameLayout = (LinearLayout) findViewById(R.id.ll_payeeHName);
		bankAddressLayout = (LinearLayout) findViewById(R.id.ll_payeeHAdress);
		bankCountryLayout = (LinearLayout) findViewById(R.id.ll_payeeHCountry);
		otherMessageLayout = (LinearLayout) findViewById(R.id.ll_payeeHOtherMessage);
		addressLayout = (LinearLayout) findViewById(R.id.linear_payeeAdress);

		leftButton = (MyCommonButton) findViewById(R.id.btn_left);
		rightButton = (MyCommonButton) findViewById(R.id.btn_right);

		titleLeftButton = (ImageButton) this
				.findViewById(R.id.id_webview_title_leftbutton);
		titleRightText = (TextView) this
				.findViewById(R.id.id_webview_title_righttext);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText("修改");

		divider1 = (View) findViewById(R.id.view1);
		divider2 = (View) findViewById(R.id.view2);
		divider3 = (View) findViewById(R.id.view3);

		// 绑定事件
		titleLeftButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		titleRightText.setOnClickListener(this);

		// Must come after every view is bound, because the async reply leads to fillPayeeDetail,
		// which writes to these views.
		loadCountries();

	}

	// 填充收款人信息
	private void fillPayeeDetail() {
		// Runs only from handleMessage case 2, after country_map is filled, so the code lookups
		// below can find names. A code with no map entry gives null. RECADDR must be present,
		// because its length is read to size the address row.
		intent = getIntent();

		// 收款人信息
		recipientName = intent.getStringExtra("RECNM");
		recipientAddress = intent.getStringExtra("RECADDR");
		recipientAccount = intent.getStringExtra("RECACCNO");
		recipientCountryCode = intent.getStringExtra("RECCNTCD");
		countryName = Parameters.country_map.get(recipientCountryCode);

		payeeNameText.setText(recipientName);
		payeeAddressText.setText(recipientAddress);
		// 根据地址的长度来调整布局的高度
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) addressLayout.getLayoutParams();
		// Row height follows address length: 31 to 69 characters use the first size, 70 to 89 the
		// second, 90 or more the third. Lengths of 30 or less keep the layout's own height.
		if (recipientAddress.length() > 30 && recipientAddress.length() < 70) {
			ll.height = (int) getResources().getDimension(
					R.dimen.oversea_payee_address_frame_high);
			addressLayout.setLayoutParams(ll);
		} else if (recipientAddress.length() >= 70
				&& recipientAddress.length() < 90) {
			ll.height = (int) getResources().getDimension(
					R.dimen.oversea_payee_address_frame_high2);
			addressLayout.setLayoutParams(ll);
		} else if (recipientAddress.length() >= 90) {
			ll.height = (int) getResources().getDimension(
					R.dimen.oversea_payee_address_frame_high3);
			addressLayout.setLayoutParams(ll);
		}

		payeeNoText.setText(recipientAccount);
		countryText.setText(countryName);

		// 收款行SWIFT代码
		if (intent.getStringExtra("SWIFTCODE") != null
				&& !"".equals(intent.getStringExtra("SWIFTCODE"))) {
			swiftLayout.setVisibility(View.VISIBLE);
			bankNameLayout.setVisibility(View.GONE);
			bankAddressLayout.setVisibility(View.GONE);
			bankCountryLayout.setVisibility(View.GONE);
			swiftCode = intent.getStringExtra("SWIFTCODE");
			messageTypeLabel = "收款行SWIFT代码";
			messageTypeText.setText(messageTypeLabel);
			swiftText.setText(swiftCode);

			// 处理分割线
			divider1.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
		}

		// Runs after the SWIFT branch and needs both bank name and bank address to be non-empty.
		// If SWIFT, name and address are all given, this branch wins: the SWIFT row is hidden and
		// the label becomes the name-address one. swiftCode and the SWIFT text stay set.
		if (intent.getStringExtra("RBNKADDR") != null
				&& !"".equals(intent.getStringExtra("RBNKADDR"))
				&& intent.getStringExtra("RBNKNM") != null
				&& !"".equals(intent.getStringExtra("RBNKNM"))) {
			swiftLayout.setVisibility(View.GONE);
			bankNameLayout.setVisibility(View.VISIBLE);
			bankAddressLayout.setVisibility(View.VISIBLE);
			bankName = intent.getStringExtra("RBNKNM");
			bankAddress = intent.getStringExtra("RBNKADDR");
			messageTypeLabel = "收款行名称地址";
			messageTypeText.setText(messageTypeLabel);
			bankNameText.setText(bankName);
			bankAddressText.setText(bankAddress);
			// 处理分割线
			if (intent.getStringExtra("RBNKCNTCD") != null
					&& !"".equals(intent.getStringExtra("RBNKCNTCD"))) {
				bankCountryLayout.setVisibility(View.VISIBLE);
				bankCountryCode = intent.getStringExtra("RBNKCNTCD");
				bankCountryName = Parameters.country_map.get(bankCountryCode);
				bankCountryText.setText(bankCountryName);
				divider2.setVisibility(View.VISIBLE);
			}
			divider1.setVisibility(View.VISIBLE);
		}
		// 其他信息
		otherMessageLayout.setVisibility(View.VISIBLE);
		bankOtherInfo = intent.getStringExtra("RBNKOTHINF");
		otherMessageText.setText(bankOtherInfo);
		divider3.setVisibility(View.VISIBLE);
		// 处理CGJR标志
		if (intent.getStringExtra("CGJR") != null
				&& !"".equals(intent.getStringExtra("CGJR"))) {
			crossBorderFlag = intent.getStringExtra("CGJR");
		}
	}

	/**
	 * The dialog shown here is hidden by handleMessage case 1 or case 2.
	 */
	private void loadCountries() {
		ProgressDialogCreater.showProgressDialog(this);
		ThreadManager.getSinglePool().execute(new QueryCountryListRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_webview_title_leftbutton:
			finish();
			break;
		case R.id.id_webview_title_righttext:
			// 修改境外收款人信息
			intent = new Intent(AddOverseasPayeeDetailActivity.this,
					AddOverseasPayeeUpdateActivity.class);

			// 收款人信息
			intent.putExtra("RECNM", recipientName);
			intent.putExtra("RECADDR", recipientAddress);
			intent.putExtra("RECACCNO", recipientAccount);
			intent.putExtra("RECCNTCD", recipientCountryCode);

			// 收款行信息
			if (swiftText.getText().toString() != null && !"".equals(swiftText.getText().toString())) {
				intent.putExtra("SWIFTCODE", swiftCode);

				// 同时传递收款行信息类型
				intent.putExtra("PayeeHMessageType", messageTypeLabel);
			}
			// The bank address is forwarded together with the name without its own check. The
			// country test uses the displayed country name, not the code.
			if (bankNameText.getText().toString() != null && !"".equals(bankNameText.getText().toString())) {
				intent.putExtra("RBNKNM", bankName);
				intent.putExtra("RBNKADDR", bankAddress);

				// 同时传递收款行信息类型
				intent.putExtra("PayeeHMessageType", messageTypeLabel);
				
				if (bankCountryText.getText().toString() != null && !"".equals(bankCountryText.getText().toString())) {
					intent.putExtra("RBNKCNTCD", bankCountryCode);
				}
			}
			
			//其他消息
			if (otherMessageText.getText().toString() != null && !"".equals(otherMessageText.getText().toString())) {
				intent.putExtra("RBNKOTHINF", bankOtherInfo);
			}
			// 处理CGJR标志
			if ("true".equals(crossBorderFlag)) {
				intent.putExtra("CGJR", crossBorderFlag);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Finishes on back, then still passes the key to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message codes: 0 closes the screen without hiding the progress dialog. 1 hides it and
		// shows msg.obj, which must be a String. 2 means the country list is ready.
		switch (msg.what) {
		case 0:
			finish();
			break;
		case 1:
			ProgressDialogCreater.hideProgressDialog();
			DialogCenter.showMessageDialogWithAlert(this, (String) msg.obj);
			break;
		case 2:
			if (countries != null) {
				// Maps each RECVALUE code to its RECSHOWMSG text in the class-level
				// Parameters.country_map. When a code repeats, the later entry overwrites the
				// earlier one.
				for (int i = 0; i < countries.size(); i++) {
					Country country = countries.get(i);
					Parameters.country_map.put(country.getRECVALUE(),
							country.getRECSHOWMSG());
				}
				fillPayeeDetail();
			}
			// Hidden whether or not the list arrived.
			ProgressDialogCreater.hideProgressDialog();
			break;
		}
		return super.handleMessage(msg);
	}
}
