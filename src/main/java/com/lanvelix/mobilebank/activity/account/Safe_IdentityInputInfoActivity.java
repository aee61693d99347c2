/*
 * Collects the identity details needed to verify an ID card: name pinyin, issuing area and office,
 * card expiry date, occupation, employer, address, postcode and landline. When OK is pressed,
 * checkInput copies the trimmed field values into this activity's fields, and the click handler
 * then writes them into the shared SafeIdentityValidInfo singleton. It then starts one of two
 * SafeIdentityUtils requests with defaultHandler, and bussnessHandlerMassage handles the reply
 * codes. The issuing area and occupation come from two picker activities through onActivityResult.
 * If the intent carried a "taskid", the matching task in Parameters.taskMap is reported once,
 * either with the server result or, from onDestroy, with the current verifiCardResult, and is then
 * removed from the map.
 */
package com.lanvelix.mobilebank.activity.account;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import com.lanvelix.newmobilebank.common.util.SafeIdentityUtils;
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
 * 身份验证信息录入页面
 */
public class Safe_IdentityInputInfoActivity extends BaseActivity implements
        View.OnClickListener{
    
    /**
     * 选择发证地区
     */
    private TableRow tb_issuedby_area_select;
    
    /**
     * 发证地区
     */
    private TextView txt_Issuedby_Area = null;
    /**
     * Filled by checkInput from the area text view and used only for the empty check; the area
     * code and name actually submitted come from selectCity.
     */
    private String issueByArea ="";
    
    /**
     * 拼音
     */
    private EditText edt_issuedby_name_pingyin;
    /**
     * Trimmed pinyin name as checked by checkInput; sent as the full name on submit.
     */
    private String pingyin;
    
    /**
     * 发证机关
     */
    private EditText edt_Issuedby_Office = null;
    private String issueByOffice = "";
    
    /**
     * 证件有效期截止日
     */
    TextView txt_CertOverDate = null;
    /**
     * Either "长期有效" or a yyyyMMdd string built by showDateSelectDialog. On submit, "长期有效" is
     * overwritten with the fixed server value, but checkInput reads the text view again on every
     * attempt.
     */
    private String certOverDate = "";
    
    /**
     * 职业类别
     */
    private TextView txt_Occupation = null;
    private String occupation = "";
    
    /**
     * 单位名称
     */
    private EditText edt_Companyname = null;
    private String companyName = "";
    
    /**
     * 通讯地址
     */
    private EditText edt_PostAddress = null;
    private String postAddress = "";
    
    /**
     * 邮政编码
     */
    private EditText edt_Postcode = null;
    private String postcode = "";
    
    /**
     * 固定电话(区号)
     */
    private EditText edt_Telephone_AreaNumber = null;
    
    /**
     * 固定电话(电话)
     */
    private EditText edt_Telephone_PhoneNumber = null;
    private String telephone_AreaNumber = "";
    private String telephone_PhoneNumber = "";
    /**
     * Set only by onActivityResult when the city picker returns result code 10; submit reads its
     * number and name.
     */
    private Safe_IdentitySelectCityActivity.IdentityCityInfo selectCity;
    
    private ImageView img_CertOverDate_Select = null;
    private ImageView img_Occupation_Select = null;
    
    MyCommonButton btn_cert_ok;
    /**
     * Key into Parameters.taskMap for the caller's pending task; it may be empty, and then no task
     * is reported.
     */
    private String mTaskId;
    
    /**
     * 信用卡信息转入
     */
    private String credit_DateValid = "";
    private String credit_Mobile = "";
    private String credit_CVN2 = "";
    /**
     * Status reported to the caller's task as CTFAUTHSTT. It stays "0" until a success reply
     * replaces it with msg.obj, so leaving the page without submitting reports "0" from onDestroy.
     */
    private String verifiCardResult = "0";
    
    // 银行信息
    private BankInfo bankInfo = null;

    /**
     * Starts as an empty instance so that submit can call getOccupationID without a null check;
     * the occupation picker's result replaces it.
     */
    private IdentityOccupationInfo selectOccupation = new IdentityOccupationInfo();;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_identityinput_layout);
        // Read before parseIntentExtra and before the views are bound; it is needed only later,
        // when a reply arrives or the page is destroyed.
        mTaskId = getIntent().getStringExtra("taskid");
        parseIntentExtra();
        initHeadView();
        initContentView();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs again every time a picker activity returns, so nothing may be stored in the
        // singleton before submit; the submit branch fills every field in one go, just before
        // sending the request.
        SafeIdentityValidInfo.getInstance().clear();
    }
    
    /**
     * Only when source is "citiccard" are the card's account info, expiry, mobile and CVN2 taken
     * from the intent. Otherwise bankInfo stays null, which later selects the plain ID-card
     * request instead of the card request.
     */
    private void parseIntentExtra(){
        Intent intent = getIntent();
        if (intent != null){
            String source = intent.getStringExtra("source");
            if (!TextUtils.isEmpty(source) && "citiccard".equals(source)){
                bankInfo = (BankInfo) intent.getSerializableExtra("credit_bank");
                credit_DateValid = intent.getStringExtra("credit_datevalid");
                credit_Mobile = intent.getStringExtra("credit_mobile");
                credit_CVN2 = intent.getStringExtra("credit_cvn2");
            }
        }
        
    }

    private void initContentView(){
        tb_issuedby_area_select = (TableRow) findViewById(R.id.tb_issuedby_area_select);
        tb_issuedby_area_select.setOnClickListener(this);
        txt_Issuedby_Area = (TextView)findViewById(R.id.txt_issuedby_area);
        edt_Issuedby_Office = (EditText)findViewById(R.id.edt_issuedby_office);
        txt_CertOverDate = (TextView)findViewById(R.id.txt_certoverdate);
        txt_CertOverDate.setOnClickListener(this);
        img_CertOverDate_Select = (ImageView)findViewById(R.id.img_certoverdate_select);
        img_CertOverDate_Select.setOnClickListener(this);
        txt_Occupation = (TextView)findViewById(R.id.txt_occupation);
        txt_Occupation.setOnClickListener(this);
        img_Occupation_Select = (ImageView)findViewById(R.id.img_occupation_select);
        img_Occupation_Select.setOnClickListener(this);
        edt_Companyname = (EditText)findViewById(R.id.edt_companyname);
        edt_PostAddress = (EditText)findViewById(R.id.edt_postaddress);
        edt_Postcode = (EditText)findViewById(R.id.edt_postcode);
        edt_Telephone_AreaNumber = (EditText)findViewById(R.id.edt_telephone_areanumber);
        edt_Telephone_PhoneNumber = (EditText)findViewById(R.id.edt_telephone_phonenumber);
        btn_cert_ok = (MyCommonButton)findViewById(R.id.btn_cert_ok);
        btn_cert_ok.setOnClickListener(this);
        // The pinyin name field uses the layout id edt_fullname.
        edt_issuedby_name_pingyin = (EditText) findViewById(R.id.edt_fullname);
        
    }
    
    private void initHeadView(){
        CommonTitle titleBar = (CommonTitle) findViewById(R.id.common_title);
        titleBar.setTitle("身份验证");
    }
    
    @Override
    public void onClick(View v){
        // Both the icon and the text of a row open the same chooser. The request codes 10 and 20
        // match the result codes that onActivityResult tests.
        switch (v.getId()) {
            case R.id.img_certoverdate_select:
            case R.id.txt_certoverdate://选择有效期
                showSelectIDValidDate();
                break;
            case R.id.img_occupation_select:
            case R.id.txt_occupation://选择职业
                Intent intent = new Intent(this,
                        Safe_IdentitySelectOccupationActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.btn_cert_ok:
                try {
                    // checkInput shows its own alert on the first invalid field and also refreshes
                    // the string fields read below; without this call they would hold stale or
                    // empty values.
                    boolean check = checkInput();
                    if (check) {
                        //获取银行信息
                        if (bankInfo != null){
                            // Account number and card type are set only when card info came in
                            // through the intent; otherwise those singleton fields keep whatever
                            // onResume's clear left.
                            SafeIdentityValidInfo.getInstance().setAccno(bankInfo.getACCNO());
                            SafeIdentityValidInfo.getInstance().setCardType(bankInfo.getCARDTYPE());
                        }
                        //获取手机号
                        SafeIdentityValidInfo.getInstance().setMobile(credit_Mobile);

                        // 长期有效服务器的时间传20991231
                        if ("长期有效".equals(certOverDate)) {
                            certOverDate = "20991231";
                        }
                        SafeIdentityValidInfo.getInstance()
                                .setCtfendDate(certOverDate);
                        SafeIdentityValidInfo.getInstance().setAdrsinf(
                                postAddress);
                        // selectCity must already be set by the city picker here; it is the source
                        // of both the area code and the area name.
                        SafeIdentityValidInfo.getInstance().setCtforgarcd(selectCity.getCityNo());
                        SafeIdentityValidInfo.getInstance().setCtforgarnm(selectCity.getCityName());
                        SafeIdentityValidInfo.getInstance().setCtforg(issueByOffice);
                        SafeIdentityValidInfo.getInstance().setCareerType(selectOccupation.getOccupationID());
                        SafeIdentityValidInfo.getInstance().setCorporation(companyName);
                        SafeIdentityValidInfo.getInstance().setZipcode(postcode);
                        // The area code and number are joined with no separator, e.g. "010" and
                        // "12345678" give "01012345678".
                        SafeIdentityValidInfo.getInstance().setTelphone(
                                telephone_AreaNumber + telephone_PhoneNumber);
                        
                        SafeIdentityValidInfo.getInstance().setExpdate(credit_DateValid);
                        SafeIdentityValidInfo.getInstance().setCvn2(credit_CVN2);
                        SafeIdentityValidInfo.getInstance().setFullName(pingyin);
                        
                        ProgressDialogCreater.showProgressDialog(this);
                        // A non-null bankInfo means the page was opened from the card flow, so the
                        // card validation request is used. Both requests deliver their result to
                        // defaultHandler.
                        if (bankInfo != null){
                            SafeIdentityUtils.requestCiticCardValid(defaultHandler);
                        } else {
                            ProgressDialogCreater.showProgressDialog(this);
                            SafeIdentityUtils.requestIdentityCardValid(defaultHandler);
                        }
                    }
                } catch (Exception e) {
                    LoggerUtil.exception(e);
                }
                break;
            case R.id.tb_issuedby_area_select:
            case R.id.txt_issuedby_area:// 选择签发地
                // Result code 10 from this picker carries the chosen city in the "city" extra.
                startActivityForResult(new Intent(this,
                        Safe_IdentitySelectCityActivity.class),10);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any task not yet reported by bussnessHandlerMassage is completed here, so the caller
        // always gets an answer. Tasks already reported were removed from the map, so the lookup
        // returns null for them and they are not reported twice.
        super.onDestroy();
        DialogCenter.hideDialog();
        SafeIdentityValidInfo.getInstance().clear();
        if (!TextUtils.isEmpty(mTaskId)) {
            AbstractTask<JSONObject> task = Parameters.taskMap.get(mTaskId);
            if (null != task) {
                JSONObject json = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    json.put("data", data);
                    // Holds only the status and no RETCODE, unlike the reply paths; it is "0" when
                    // no reply ever arrived.
                    data.put("CTFAUTHSTT", verifiCardResult);
                    task.success(json);
                    Parameters.taskMap.remove(mTaskId);
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * 选择身份证有效时间或者长期有效
     */
    private void showSelectIDValidDate(){
        // The index passed to the item listener matches this array: 0 sets the long-term text and
        // 1 opens the date picker.
        String[] items = { "长期有效", "选择具体日期" };
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("请您选择身份证有效截止日期");
        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Putting the text straight on the view is enough, because checkInput
                        // reads the expiry date from this TextView.
                        txt_CertOverDate.setText("长期有效");
                        break;
                    case 1:
                        showDateSelectDialog();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        alertBuilder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int sumthin) {
                        dlg.dismiss();
                    }
                });
        alertBuilder.show();
    }
    
    // 日期选择对话框
    final void showDateSelectDialog(){
        // 获得当前日期
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the picker
        // opens on today's date.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 弹出日期选择对话框
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(
                this, new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(
                                          DatePicker view,
                                          int year,
                                          int monthOfYear,
                                          int dayOfMonth){
                        // 把选择的日期写入文本框，month从0开始
                        LoggerUtil.warn("日期为：", "" + year
                                + (monthOfYear + 1 < 10
                                        ? "0" + (monthOfYear + 1) : monthOfYear + 1) + (dayOfMonth < 10
                                        ? "0" + dayOfMonth : dayOfMonth));
                        // Builds yyyyMMdd with zero padding. monthOfYear is zero-based, so picking
                        // 5 March 2030 gives year 2030, monthOfYear 2 and dayOfMonth 5, and the
                        // text "20300305".
                        txt_CertOverDate.setText(""
                                + year
                                + (monthOfYear + 1 < 10 ? "0"
                                        + (monthOfYear + 1) : monthOfYear + 1)
                                + (dayOfMonth < 10 ? "0" + dayOfMonth
                                        : dayOfMonth));
                    }
                }, year, month, day);
        dialog.show();
    }
    
    /**
     * Checks the fields in screen order and stops at the first failure, which shows one alert and
     * returns false. Every field read on the way is stored trimmed in its matching member, so a
     * true result means all of them are current for the submit.
     */
    private boolean checkInput(){
        boolean ret = false;
        
        //拼音
        pingyin = edt_issuedby_name_pingyin.getText().toString().trim();
        if (TextUtils.isEmpty(pingyin)){
            DialogCenter.showMessageDialogWithAlert(this, "请输入您的姓名拼音");
            return ret;
        }
        
      //拼音中间是否有空格
        if (pingyin.indexOf(" ") == -1){
            DialogCenter.showMessageDialogWithAlert(this, "您输入的姓名拼音格式不正确，请重新输入");
            return ret;
        }
        
        //拼音检查
        Pattern p1 = Pattern.compile("^[A-Za-z]+$");
        // The name must contain a space (checked just above), and the result of Util.trimAll must
        // consist only of ASCII letters. For example, "ZHANG SAN" passes the space check, while
        // "ZHANGSAN" is rejected before the pattern is tried.
        Matcher m1 = p1.matcher(Util.trimAll(pingyin));
        
        if (!m1.matches()){
            DialogCenter.showMessageDialogWithAlert(this, "您输入的姓名拼音格式不正确，请重新输入");
            return ret;
        }
        
        // 发证区域
        issueByArea = txt_Issuedby_Area.getText().toString().trim();
        if (TextUtils.isEmpty(issueByArea)) {
            DialogCenter.showMessageDialogWithAlert(this, "请输入您的身份证发证地区");
            return ret;
        }

        // 发证机关
        issueByOffice = edt_Issuedby_Office.getText().toString().trim();
        if (TextUtils.isEmpty(issueByOffice)) {
            DialogCenter.showMessageDialogWithAlert(this, "请输入您的身份证发证机关");
            return ret;
        }

        // 证件截止日期
        certOverDate = txt_CertOverDate.getText().toString().trim();
        if (TextUtils.isEmpty(certOverDate)) {
            DialogCenter.showMessageDialogWithAlert(this, "请输入您的身份证截止日期");
            return ret;
        } 

        // 职业
        occupation = txt_Occupation.getText().toString().trim();
        if (TextUtils.isEmpty(occupation)) {
            DialogCenter.showMessageDialogWithAlert(this, "请输入您的职业类别");
            return ret;
        } 

        // 单位名称
        companyName = edt_Companyname.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            DialogCenter.showMessageDialogWithAlert(this, "请输入您的单位名称");
            return ret;
        } 

        // 通讯地址
        postAddress = edt_PostAddress.getText().toString().trim();
        if (TextUtils.isEmpty(postAddress)) {
            DialogCenter.showMessageDialogWithAlert(this, "请输入您的通讯地址");
            return ret;
        } 

        // 邮政编码
        postcode = edt_Postcode.getText().toString().trim();
        if (TextUtils.isEmpty(postcode)) {
            DialogCenter.showMessageDialogWithAlert(this, "请输入您的邮政编码");
            return ret;
        } else {
            // Only the length is checked, so exactly six characters of any kind pass.
            if (postcode.length() != 6) {
                DialogCenter.showMessageDialogWithAlert(this, "您输入的邮政编码格式不正确，请重新输入");
                return ret;
            }
        }
        // 电话
        telephone_AreaNumber = edt_Telephone_AreaNumber.getText().toString()
                .trim();
        telephone_PhoneNumber = edt_Telephone_PhoneNumber.getText().toString()
                .trim();
        if (TextUtils.isEmpty(telephone_AreaNumber)
                || TextUtils.isEmpty(telephone_PhoneNumber)) {
            DialogCenter.showMessageDialogWithAlert(this, "请输入您的固定电话");
            return ret;
        } else {
            // The area code must have at least 3 characters and the number at least 7; there is no
            // upper bound or digit check.
            if (telephone_AreaNumber.length() < 3) {
                DialogCenter.showMessageDialogWithAlert(this, "您输入的固定电话格式不正确，请重新输入");
                return ret;
            } else if (telephone_PhoneNumber.length() < 7) {
                DialogCenter.showMessageDialogWithAlert(this, "您输入的固定电话格式不正确，请重新输入");
                return ret;
            }

        }
        ret = true;
        return ret;
    }
    
    /**
     * Handles the two reply codes from SafeIdentityUtils. On success, msg.obj is the status
     * string; on failure, it is a ResponseInfo. Either way the caller's task, if any, is reported
     * and removed, and the page finishes with result 100. Any exception is logged, and the message
     * still counts as handled.
     */
    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        try {
            switch (msg.what) {
                case SafeIdentityUtils.WHAT_MSG_SUBMIT_INFO_SUCCESS: {
                    ProgressDialogCreater.hideProgressDialog();
                    verifiCardResult = (String)msg.obj;
                    String failMsg = null;
                    // Status "0" and status "2" each get a message dialog that finishes the page
                    // on confirm; any other value finishes the page at once.
                    if ("0".equals(verifiCardResult)){
                        failMsg = "身份未验证";
                    }else if ("2".equals(verifiCardResult)){
                        failMsg = "身份验证失败";
                    }
                    
                    // An empty status skips the report, so the task stays in the map and onDestroy
                    // later reports it with that same status.
                    if (!TextUtils.isEmpty(mTaskId) && !TextUtils.isEmpty(verifiCardResult)) {
                        AbstractTask<JSONObject> task = Parameters.taskMap.get(mTaskId);
                        if (null != task) {
                            JSONObject json = new JSONObject();
                            JSONObject data = new JSONObject();
                            try {
                                json.put("data", data);
                                data.put("CTFAUTHSTT", verifiCardResult);
                                // The success path always reports the fixed RETCODE "AAAAAAA"
                                // along with the server's status.
                                data.put("RETCODE", "AAAAAAA");
                                task.success(json);
                                Parameters.taskMap.remove(mTaskId);
                            } catch (JSONException e) {
                            }
                        }
                    }else{
                        LoggerUtil.debug("verifiCardResult = null");
                    }
                    
                    // The dialog cannot be cancelled, so the user has to press confirm, and that
                    // is what closes the page.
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
                    
                }
                    break;
                case SafeIdentityUtils.WHAT_MSG_SUBMIT_INFO_FALSE: {
                    // On failure the task gets status "2" plus the server's RETMSG and RETCODE
                    // taken from this ResponseInfo.
                    ResponseInfo responseInfo = (ResponseInfo) msg.obj;
                    if (!TextUtils.isEmpty(mTaskId)){
                        AbstractTask<JSONObject> task = Parameters.taskMap.get(mTaskId);
                        if (null != task){
                            JSONObject json = new JSONObject();
                            JSONObject data = new JSONObject();
                            try {
                                json.put("data", data);
                                data.put("CTFAUTHSTT", "2");
                                data.put("RETMSG", responseInfo.getRetMsg());
                                data.put("RETCODE", responseInfo.getRetCode());
                                task.success(json);
                                Parameters.taskMap.remove(mTaskId);
                            } catch (JSONException e) {
                            }
                        }
                    }
                    ProgressDialogCreater.hideProgressDialog();
                    setResultFinish();
                }    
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
     * 设置返回值，并结束页面
     */
    private void setResultFinish(){        
        // Both reply paths finish with result code 100; a back press finishes without setting a
        // result.
        setResult(100);
        finish();
    }
    
    /**
     * The branches test resultCode, not requestCode, so each picker must return 10 or 20 as its
     * result code. A cancelled picker that returns no data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果选择了地区的话
        if (data != null){
            // The city picker returns code 10 with a "city" extra; the area text view shows the
            // name, and selectCity keeps the number for submit.
            if (resultCode == 10) {
                selectCity = (Safe_IdentitySelectCityActivity.IdentityCityInfo) data.getSerializableExtra("city");
                txt_Issuedby_Area.setText(selectCity.getCityName());
            } else if (resultCode == 20) {//返回职业类别
                selectOccupation = (IdentityOccupationInfo) data
                        .getSerializableExtra("occupation");
                txt_Occupation.setText(selectOccupation.getOccupationName());
            }
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back finishes the page and consumes the key; onDestroy then reports the pending task, if
        // any.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            try {
                finishActivity();
                return true;
            } catch (Exception e) {
                LoggerUtil.exception(e);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void finishActivity(){
        finish();
    }
    
    /**
     * 银行信息
     */
    public static class BankInfo implements Serializable {
        /**
         * The fields are package-private and have no setters here; they are filled by
         * deserializing the "credit_bank" intent extra.
         */
        String ACCNO;
        String CARDTYPE;

        public String getACCNO(){
            return ACCNO;
        }

        public String getCARDTYPE(){
            return CARDTYPE;
        }
    }

    /**
     * 选中的职业类别
     */
    public static class IdentityOccupationInfo implements Serializable{
        private static final long serialVersionUID = 1L;
        
        /**
         * Set either by the two-argument constructor or by the setters; submit sends id as the
         * career type, and name is only displayed.
         */
        private String id;
        private String name;
        
        public IdentityOccupationInfo(){
            
        }
        
        public IdentityOccupationInfo(String occupationID, String occupationName){
            this.id = occupationID;
            this.name = occupationName;
        }

        public String getOccupationID(){
            return id;
        }

        /**
         * Returns a CharSequence so that the name can be passed straight to TextView.setText.
         */
        public CharSequence getOccupationName(){
            return name;
        }

        public void setOccupationID(String occupationID){
            this.id = occupationID;
        }

        public void setOccupationName(String occupationName){
            this.name = occupationName;
        }
    }
    
}
