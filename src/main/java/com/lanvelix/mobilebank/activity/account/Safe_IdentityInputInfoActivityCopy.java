/*
 * Collects the supplementary identity details (pinyin name, issuing area and office, ID expiry
 * date, occupation, employer, address, postcode and landline) and checks them in checkInput. On
 * confirm it copies them into the shared SafeIdentityValidInfo singleton and the
 * "IdentityChecking" preferences. The task id and identity values are read from those preferences
 * in onCreate, and card details come from the launching intent. Area and occupation come back from
 * picker activities through onActivityResult. The flow then opens RegisterYzActivity or answers
 * the web task stored under mTaskId in Parameters.taskMap, and bussnessHandlerMassage answers that
 * same task for message codes 200 and 404.
 */
package com.lanvelix.mobilebank.activity.account;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.SafeIdentityValidInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：身份收集
 */
public class Safe_IdentityInputInfoActivityCopy extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Bound to R.id.edt_fullname in initContentView; checkInput requires at least one space and
	 * otherwise only letters.
	 */
	private EditText edt_issuedby_name_pingyin;            // 姓名拼音
	private TableRow  tb_issuedby_area_select;           // 发证地区选择
	private TextView txt_Issuedby_Area = null;            // 发证地区
	/**
	 * Filled by checkInput from the area text view and only tested for being non-empty; the stored
	 * code and name come from selectCity instead.
	 */
	private String issueByArea = "";

	private EditText edt_Issuedby_Office = null;            // 发证机关
	private String issueByOffice = "";
	
	/**
	 * Shows either the long-term label set by showSelectIDValidDate or a yyyyMMdd string set by
	 * showDateSelectDialog.
	 */
	TextView txt_CertOverDate = null;  					  // 有效截止日期
	/**
	 * Copied from txt_CertOverDate by checkInput; the confirm branch of onClick then swaps the
	 * long-term label for a fixed date before storing it.
	 */
	private String certOverDate = "";

	private TextView txt_Occupation = null;               //  职业类别
	private String occupation = "";

	private EditText edt_Companyname = null;              // 单位名称
	private String companyName = "";

	private EditText edt_PostAddress = null;              // 通信地址
	private String postAddress = "";

	private EditText edt_Postcode = null;                 // 邮编
	private String postcode = "";

	private EditText edt_Telephone_AreaNumber = null;     // 固定电话（区号）
	private EditText edt_Telephone_PhoneNumber = null;    // 电话号码
	private String telephone_AreaNumber = "";
	private String telephone_PhoneNumber = "";
	private ImageView img_CertOverDate_Select = null;     // 有效截止期选择

	private ImageView img_Occupation_Select = null;       //  职业类别 选择

	MyCommonButton btn_cert_ok;
	/**
	 * The three credit_ values are set only when the intent source is "citiccard"; otherwise they
	 * stay empty strings and are still written into the singleton on confirm.
	 */
	private String credit_DateValid = "";
	private String credit_Mobile = "";
	private String credit_CVN2 = "";
	/**
	 * Key into Parameters.taskMap, read from preferences in onCreate; it is an empty string when
	 * the preference is missing.
	 */
	private String mTaskId;

    private String pingyin;

	/**
	 * Set by onActivityResult for result code 10; its city number and name are what get stored and
	 * sent, while the text view only shows the name.
	 */
	private Safe_IdentitySelectCityActivity.IdentityCityInfo selectCity;

	/**
	 * Replaced by the String in msg.obj for message 200; "0" and "2" are mapped to failure
	 * messages there.
	 */
	private String verifiCardResult = "0";
	/**
	 * Stays null unless parseIntentExtra found source "citiccard" and a "credit_bank" extra.
	 */
	private BankInfo bankInfo = null;
	/**
	 * Starts as a fresh instance, so it is non-null before any occupation has been picked.
	 */
	private Safe_IdentityInputInfoActivity.IdentityOccupationInfo selectOccupation = new Safe_IdentityInputInfoActivity.IdentityOccupationInfo();
	/**
	 * Chooses the confirm path: true opens RegisterYzActivity, false answers the web task;
	 * defaults to true when the extra is absent.
	 */
	boolean isFaceElectron = true;
    /**
     * The CTF, IMGRESULT and FILLFLAG values are read once in onCreate and used only by
     * sendMsgToHtml5; the first three are sent only when the user is not logged in.
     */
    private String CTFNAME;
    private String CTFTYPE;
    private String CTFNO;
    private String IMGRESULT;
    private String FILLFLAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_identityinput_layout);
		isFaceElectron = getIntent().getBooleanExtra("FaceElectron", true);
        // Every value is read from the same "IdentityChecking" preferences file, with an
        // empty-string default for each.
        mTaskId = getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("mTaskId","");

        CTFNAME = getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CTFNAME","");
        CTFTYPE = getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CTFTYPE","");
        CTFNO = getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CTFNO","");
        IMGRESULT = getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("IMGRESULT","");
        FILLFLAG = getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("FILLFLAG","");

            // Fills only bankInfo and the credit values from the intent; the views are looked up
            // afterwards in initContentView.
            parseIntentExtra();
		initHeadView();
		initContentView();
	}

	@Override
	protected void onResume() {
		// Runs each time the screen returns to the foreground, including after a picker closes, so
		// the singleton is empty until the confirm branch refills it in one pass.
		super.onResume();
		// 清空个人身份认证数据
		SafeIdentityValidInfo.getInstance().clear();
	}

	private void parseIntentExtra() {
		Intent intent = getIntent();
		if (intent != null) {
			String source = intent.getStringExtra("source");
			if (!TextUtils.isEmpty(source)) {
				// Only the "citiccard" source carries card data; any other or empty source leaves
				// these fields at their defaults.
				if ("citiccard".equals(source)) {
					bankInfo = (BankInfo) intent
							.getSerializableExtra("credit_bank");
					credit_DateValid = intent.getStringExtra("credit_datevalid");
					credit_Mobile = intent.getStringExtra("credit_mobile");
					credit_CVN2 = intent.getStringExtra("credit_cvn2");
				}
			}
		}
	}

	private void initContentView() {

		// 发证地区选择
		tb_issuedby_area_select = (TableRow) findViewById(R.id.tb_issuedby_area_select);
		// The row is the area control registered here, and onClick maps its id to the city picker.
		tb_issuedby_area_select.setOnClickListener(this);
		// 发证地区
		txt_Issuedby_Area = (TextView) findViewById(R.id.txt_issuedby_area);
		// 发证机关
		edt_Issuedby_Office = (EditText) findViewById(R.id.edt_issuedby_office);
		// 有效截止期
		txt_CertOverDate = (TextView) findViewById(R.id.txt_certoverdate);
		// The expiry text and its icon share one handler, as do the occupation text and icon
		// below.
		txt_CertOverDate.setOnClickListener(this);
		img_CertOverDate_Select = (ImageView) findViewById(R.id.img_certoverdate_select);
		img_CertOverDate_Select.setOnClickListener(this);
		// 职业类别
		txt_Occupation = (TextView) findViewById(R.id.txt_occupation);
		txt_Occupation.setOnClickListener(this);
		img_Occupation_Select = (ImageView) findViewById(R.id.img_occupation_select);
		img_Occupation_Select.setOnClickListener(this);
		// 单位名称
		edt_Companyname = (EditText) findViewById(R.id.edt_companyname);
		// 通讯地址
		edt_PostAddress = (EditText) findViewById(R.id.edt_postaddress);
		// 邮政编码
		edt_Postcode = (EditText) findViewById(R.id.edt_postcode);
		// 固定电话区号
		edt_Telephone_AreaNumber = (EditText) findViewById(R.id.edt_telephone_areanumber);
		// 固定电话
		edt_Telephone_PhoneNumber = (EditText) findViewById(R.id.edt_telephone_phonenumber);
		
		btn_cert_ok = (MyCommonButton) findViewById(R.id.btn_cert_ok);
		btn_cert_ok.setOnClickListener(this);
		edt_issuedby_name_pingyin = (EditText) findViewById(R.id.edt_fullname);
	}


	private void initHeadView() {
		CommonTitle commonTitle = (CommonTitle) findViewById(R.id.common_title);
		commonTitle.setTitle("补充身份信息");
	}

	@Override
	public void onClick(View v) {
		// Pickers are started with request codes 10 and 20, but onActivityResult branches on the
		// result code, so each picker must return 10 or 20 as its result.
		switch (v.getId()) {
		case R.id.tb_issuedby_area_select: // 发证地区选择
		case R.id.txt_issuedby_area:       // 发证地区输入
			Intent intent_area = new Intent(this,
					Safe_IdentitySelectCityActivity.class);
			startActivityForResult(intent_area, 10);
			break;
		case R.id.txt_certoverdate:       // 有效截止期选择
		case R.id.img_certoverdate_select: // 有效截止期选择
			showSelectIDValidDate();		
			break;
		case R.id.txt_occupation:           // 选择职业类别
		case R.id.img_occupation_select:   // 选择职业类别
			Intent intent_occupation = new Intent(
					this,
					Safe_IdentitySelectOccupationActivity.class);
			startActivityForResult(intent_occupation, 20);
			break;

        case R.id.btn_cert_ok:
            try{
                // checkInput must run first because it copies the trimmed view text into the
                // String fields that the rest of this branch stores.
                if (checkInput()) {
                    if (bankInfo != null) {
                        SafeIdentityValidInfo.getInstance().setAccno(bankInfo.getACCNO());
                        SafeIdentityValidInfo.getInstance().setCardType(bankInfo.getCARDTYPE());
                    }


                    // 手机号码
                    SafeIdentityValidInfo.getInstance().setMobile(credit_Mobile);
                    // Compares against the exact label that showSelectIDValidDate writes into the
                    // text view.
                    if ("长期有效".equals(certOverDate)) {
                        certOverDate = "20991231";
                    }
                    // 证件有效期截止日,证件为长期有效时填写20991231,ctfendDate，证件到期字段，长期有效证件请填写20991231
                    SafeIdentityValidInfo.getInstance().setCtfendDate(certOverDate);
                    // 通信地址 adrsInf
                    SafeIdentityValidInfo.getInstance().setAdrsinf(postAddress);

                    // 发证机关区域代码 CTFORGARCD
                    SafeIdentityValidInfo.getInstance().setCtforgarcd(selectCity.getCityNo());


                    // 发证机关区域名称 CTFORGARNM
                    SafeIdentityValidInfo.getInstance().setCtforgarnm(selectCity.getCityName());



                    // 发证机关 CTFORG
                    SafeIdentityValidInfo.getInstance().setCtforg(issueByOffice);


                    // 职业类别 CAREERTYPE
                    SafeIdentityValidInfo.getInstance().setCareerType(selectOccupation.getOccupationID());

                    // 工作单位 CORPORATION
                    SafeIdentityValidInfo.getInstance().setCorporation(companyName);

                    // 邮政编码 zipCode
                    SafeIdentityValidInfo.getInstance().setZipcode(postcode);

                    // 固定电话 TELPHONE
                    SafeIdentityValidInfo.getInstance().setTelphone(telephone_AreaNumber
                                    + telephone_PhoneNumber);

                    SafeIdentityValidInfo.getInstance().setExpdate(credit_DateValid);
                    SafeIdentityValidInfo.getInstance().setCvn2(credit_CVN2);

                    SafeIdentityValidInfo.getInstance().setFullName(pingyin);
                    // Each value is committed in its own edit, under the same uppercase keys that
                    // sendMsgToHtml5 uses in its JSON.
                    getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).edit().putString("FULLNAME", pingyin).commit();
                    getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).edit().putString("CTFORGARNM", selectCity.getCityName()).commit();
                    getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).edit().putString("CTFORGARCD", selectCity.getCityNo()).commit();
                    getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).edit().putString("CTFORG", issueByOffice).commit();
                    getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).edit().putString("CTFENDDATE", certOverDate).commit();
                    getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).edit().putString("CAREERTYPE", selectOccupation.getOccupationID()).commit();
                    getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).edit().putString("CORPORATION", companyName).commit();
                    getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).edit().putString("ADRSINF", postAddress).commit();
                    getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).edit().putString("ZIPCODE", postcode).commit();
                    // The telephone is read back from the singleton so it matches the joined value
                    // stored just above.
                    getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).edit().putString("TELPHONE", SafeIdentityValidInfo.getInstance().getTelphone()).commit();

                    if(isFaceElectron){
                        Intent intent = new Intent(Safe_IdentityInputInfoActivityCopy.this,RegisterYzActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        // If no task is registered under mTaskId, sendMsgToHtml5 does nothing and
                        // the screen stays open.
                        sendMsgToHtml5();
                    }
                }
            }catch(Exception e){
                // Any exception in this branch is only logged; the activity is not finished and
                // the user can press confirm again.
                LoggerUtil.exception(e);
            }

            break;
		default:
			break;
		}

	}

	/**
	 * Sends the collected values to the task registered under mTaskId as {"data":{...}} through
	 * task.success. It then removes the task from the map so it cannot be answered twice, and
	 * finishes. A JSONException is swallowed, which leaves the task unanswered and the screen
	 * open.
	 */
	private void sendMsgToHtml5() {
		AbstractTask task = Parameters.taskMap.get(mTaskId);
		LoggerUtil.e("dev-人脸识别","Parameters.taskMap=="+Parameters.taskMap);
		LoggerUtil.e("dev-人脸识别","task=="+task);
		if (task!=null){
			LoggerUtil.e("dev-人脸识别","task != null");
			JSONObject root2 = new JSONObject();
			JSONObject data = new JSONObject();
			try {
				root2.put("data",data);
				// Name, type and number are included only when the login flag is false.
				if(!Parameters.userInfo.getLoginFlag()){
					data.put("CTFNAME",CTFNAME);
					data.put("CTFTYPE",CTFTYPE);
					data.put("CTFNO",CTFNO);
				}
				data.put("IMGRESOUT",IMGRESULT);
				data.put("FILLFLAG",FILLFLAG);
				// Fixed return code sent with every successful answer from this method.
				data.put("RETCODE","AAAAAAA");
				data.put("FULLNAME",pingyin);
				data.put("CTFORGARNM",selectCity.getCityName());
				data.put("CTFORGARCD",selectCity.getCityNo());
				data.put("CTFORG",issueByOffice);
				data.put("CTFENDDATE",certOverDate);
				data.put("CAREERTYPE",selectOccupation.getOccupationID());
				data.put("CORPORATION",companyName);
				data.put("ADRSINF",postAddress);
				data.put("ZIPCODE",postcode);
				data.put("TELPHONE",SafeIdentityValidInfo.getInstance().getTelphone());
				task.success(root2);
				LoggerUtil.e("dev-人脸识别","task.success");
				Parameters.taskMap.remove(mTaskId);
				finish();
				LoggerUtil.e("dev-人脸识别","人脸识别成功---finish");
			} catch (JSONException e) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The singleton is cleared here too, so values needed after this screen must come from the
		// "IdentityChecking" preferences.
		DialogCenter.hideDialog();
		SafeIdentityValidInfo.getInstance().clear();
	}

	/**
	 * 显示证件有效截止日选择
	 */
	private void showSelectIDValidDate() {
		
		// The chosen list index is passed to the item listener: 0 sets the long-term label, 1
		// opens the date picker.
		final String[] items = { "长期有效", "选择具体日期" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请您选择身份证有效截止日期");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					txt_CertOverDate.setText("长期有效");
					break;
				case 1:
					showDateSelectDialog();
					break;
				default:
					break;
				}
				// The list dialog is dismissed after either choice; for choice 1 the date picker
				// has already been shown by then.
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 方法描述：日期选择-dialog显示
	 */
	final void showDateSelectDialog() {

		// 创建DatePickerDialog对象
		DatePickerDialog dateDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 拼接日期字符串 yyyyMMdd
						StringBuffer sb = new StringBuffer();
						// The log call builds the same string separately from the one set on the
						// text view.
						LoggerUtil.warn("日期为：", sb.append(year)
								.append(monthOfYear + 1 < 10 ? "0"
										+ (monthOfYear + 1) : monthOfYear + 1)
								.append(dayOfMonth < 10 ? "0" + dayOfMonth
										: dayOfMonth).toString());
						txt_CertOverDate.setText(new StringBuffer().append(year)
								.append(monthOfYear + 1 < 10 ? "0"
										+ (monthOfYear + 1) : monthOfYear + 1)
								.append(dayOfMonth < 10 ? "0" + dayOfMonth
										: dayOfMonth).toString());

					}
				},
				Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH),
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

		dateDialog.show();
	}

	/**
	 * Reads and trims each view into its field in a fixed order and stops at the first failure
	 * with an alert and false. Fields after the failing one keep whatever they held before. It
	 * returns true only when every check passes.
	 */
	private boolean checkInput() {
		boolean flag = false;

        pingyin= edt_issuedby_name_pingyin.getText().toString().trim();
        if(TextUtils.isEmpty(pingyin)){
            DialogCenter.showMessageDialogWithAlert(
                    this, "请输入您的姓名拼音");
            return flag;
        }else{
            // The trimmed pinyin must contain a space, e.g. "ZHANG SAN" passes and "ZHANGSAN" is
            // rejected here.
            if(pingyin.indexOf(" ")==-1){
                DialogCenter.showMessageDialogWithAlert(
                        this, "您输入的姓名拼音格式不正确，请重新输入");
                return flag;
            }else{

                // Applied to Util.trimAll(pingyin); the pattern accepts only ASCII letters of
                // either case, so digits or other characters fail.
                String regex = "^[A-Za-z]+$";
                Pattern p = Pattern.compile(regex);
                Matcher m = p
                        .matcher(Util.trimAll(pingyin));
                if (!m.matches()) {
                    DialogCenter.showMessageDialogWithAlert(
                            this, "您输入的姓名拼音格式不正确，请重新输入");
                    return flag;

                }
            }
        }

		// 发证地区
		issueByArea = txt_Issuedby_Area.getText().toString().trim();
		// Only emptiness is checked here; the selectCity object is not tested.
		if (TextUtils.isEmpty(issueByArea)) {
			DialogCenter.showMessageDialogWithAlert(
					this, "请输入您的身份证发证地区");
			return flag;
		}
		
		// 发证机关
		issueByOffice = edt_Issuedby_Office.getText().toString().trim();		
		if (TextUtils.isEmpty(issueByOffice)) {
			DialogCenter.showMessageDialogWithAlert(
					this, "请输入您的身份证发证机关");
			return flag;
		}

		// 身份证截止日期
		certOverDate = txt_CertOverDate.getText().toString().trim();
		if (TextUtils.isEmpty(certOverDate)) {
			DialogCenter.showMessageDialogWithAlert(
					this, "请输入您的身份证截止日期");
			return flag;		
		}
		
		// 职业类别
		occupation = txt_Occupation.getText().toString().trim();
		if (TextUtils
				.isEmpty(occupation)) {
			DialogCenter.showMessageDialogWithAlert(
					this, "请输入您的职业类别");
			return flag;
		}
		
		// 单位名称
		companyName = edt_Companyname.getText().toString().trim();
		if (TextUtils
				.isEmpty(companyName)) {
			DialogCenter.showMessageDialogWithAlert(
					this, "请输入您的单位名称");
			return flag;
		}
		
		// 通讯地址
		postAddress = edt_PostAddress.getText().toString().trim();
		if (TextUtils
				.isEmpty(postAddress)) {
			DialogCenter.showMessageDialogWithAlert(
					this, "请输入您的通讯地址");
			return flag;
		}
		
		// 邮政编码
		postcode = edt_Postcode.getText().toString().trim();
		if (TextUtils.isEmpty(postcode)) {
			DialogCenter.showMessageDialogWithAlert(
					this, "请输入您的邮政编码");
			return flag;
		} else {
			// Exactly six characters are required; this check does not test whether they are
			// digits.
			if (postcode.length() != 6) {
				DialogCenter.showMessageDialogWithAlert(
						this, "您输入的邮政编码格式不正确，请重新输入");
				return flag;
			}

		}
		
		// 固定电话
		telephone_AreaNumber = edt_Telephone_AreaNumber.getText().toString()
				.trim();
		telephone_PhoneNumber = edt_Telephone_PhoneNumber.getText().toString()
				.trim();
		
		if (TextUtils
				.isEmpty(telephone_AreaNumber)||(TextUtils
				.isEmpty(telephone_PhoneNumber))) {
			DialogCenter.showMessageDialogWithAlert(
					this, "请输入您的固定电话");
			return flag;
		}

		// Lower bounds only: at least 3 characters for the area code and 7 for the number, e.g.
		// "010" with "1234567" passes.
		if (telephone_AreaNumber.length() < 3) {
			DialogCenter.showMessageDialogWithAlert(
					this, "您输入的固定电话格式不正确，请重新输入");
			return flag;
		}

		if (telephone_PhoneNumber.length() < 7) {
			DialogCenter.showMessageDialogWithAlert(
					this, "您输入的固定电话格式不正确，请重新输入");
			return flag;
		}

		flag = true;
		return flag;
	}
	
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		try {
			switch (msg.what) {
			case 200:
				ProgressDialogCreater.hideProgressDialog();
					verifiCardResult = (String) msg.obj;
					String failMsg = null;
					// Any value other than "0" or "2" leaves failMsg null, so the screen finishes
					// at once without an alert.
					if("0".equals(verifiCardResult)){
						failMsg = "身份未验证";
						
						} else if ("2".equals(verifiCardResult)) {
							failMsg = "身份验证失败";
							}
					// The task is answered only when both the task id and the result are
					// non-empty; CTFAUTHSTT carries the raw result string.
					if (!TextUtils.isEmpty(mTaskId)&&!TextUtils.isEmpty(verifiCardResult)) {
						AbstractTask<JSONObject> task = Parameters.taskMap.get(mTaskId);
						if(task!=null){
							JSONObject root2 = new JSONObject();
							JSONObject data = new JSONObject();
							try {
								root2.put("data",data);
								data.put("CTFAUTHSTT",verifiCardResult);
								data.put("RETCODE","AAAAAAA");
								task.success(root2);
								Parameters.taskMap.remove(mTaskId);
							} catch (JSONException e) {
							}

						}						

					} else {
						LoggerUtil.debug("verifiCardResult = null");
					}
					// Runs after every 200 message, whether or not a task was answered, so the
					// caller always gets result 100; a failure alert finishes once it is confirmed.
					if (failMsg != null) {
						new AlertDialog.Builder(this).setMessage(failMsg).setCancelable(false)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										setResultFinish();
									}
								}).show();
					} else {
						setResultFinish();
					}

				break;
				
			case 404:
				// The error response is passed on with CTFAUTHSTT fixed at "2" and the response's
				// own message and code.
				ResponseInfo response = (ResponseInfo) msg.obj;
				if (!TextUtils.isEmpty(mTaskId)) {
					AbstractTask<JSONObject> task = Parameters.taskMap.get(mTaskId);
					if(task!=null){
						JSONObject root2 = new JSONObject();
						JSONObject data = new JSONObject();
						try {
							root2.put("data",data);
							data.put("CTFAUTHSTT","2");
							data.put("RETMSG",response.getRetMsg());
							data.put("RETCODE",response.getRetCode());
							task.success(root2);
							Parameters.taskMap.remove(mTaskId);
						} catch (JSONException e) {
						}

					}
				}
				DialogCenter.showMessageDialogWithAlert(this, response.toString());
				// setResultFinish is called right after the alert is requested, without waiting
				// for the user to confirm it.
				setResultFinish();
				break;
			default:
				break;
			}
			
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
		return true;
	}

	/**
	 * Returns result code 100 to the caller and closes; both branches of bussnessHandlerMassage
	 * end here.
	 */
	private void setResultFinish() {
		setResult(100);
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null result Intent is ignored, so backing out of a picker keeps the previous
		// selection.
		if (data != null) {
			// select city
			if (resultCode == 10) {

				// Replaced on every city result; the text view then shows the new name.
				selectCity = (Safe_IdentitySelectCityActivity.IdentityCityInfo) data
						.getSerializableExtra("city");
				 txt_Issuedby_Area.setText(selectCity.getCityName());
				// select occupation
			} else if (resultCode == 20) {
				LoggerUtil.e("dev-onActivityResult-20",""+((Safe_IdentityInputInfoActivity.IdentityOccupationInfo) data
						.getSerializableExtra("occupation")).getOccupationName());
				// The extra is read twice, once for the log and once for the field, so both reads
				// must find an "occupation" extra.
				selectOccupation = (Safe_IdentityInputInfoActivity.IdentityOccupationInfo) data
						.getSerializableExtra("occupation");
				 txt_Occupation.setText(selectOccupation.getOccupationName());
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen through finishActivity without calling setResult.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				finishActivity();
				return true;
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 方法描述：Activity的关闭
	 */
	private void finishActivity() {
		finish();

	}


	/**
	 * Serializable holder read from the "credit_bank" extra; the account number and card type are
	 * copied into the singleton on confirm.
	 */
	public static class BankInfo implements Serializable {
		String ACCNO;
		String CARDTYPE;

		public String getACCNO() {
			return ACCNO;
		}

		public String getCARDTYPE() {
			return CARDTYPE;
		}

	}


}
