/*
 * Activity that shows the card registered in the shared RegisterUser.user, looks up its bank name,
 * and checks the card against the transaction password before opening FristSetLoginPwdActivity.
 * onCreate starts the bank-name lookup in qureyBank, and the Next button runs next() only after
 * inputIsValidate passes. Both requests run on ThreadManager's short pool and report back only by
 * posting message codes to defaultHandler. bussnessHandlerMassage reacts to those codes by hiding
 * the progress dialog and updating the screen, showing an alert, or starting the next activity.
 * RegisterUser.user must already hold the account number and certificate fields before this screen
 * opens.
 */
package com.lanvelix.mobilebank.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.securitykeyboard.impl.CBDefaultSecurityEditText;
import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.RegisterUser;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.LinesView;
import com.garretor.bank.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CardEditActivity extends BaseActivity {
    
    /**
     * 成功获取银行名称
     */
    private static final int SUCCESS_GET_BANKNAME = 409;
    
    /**
     * 银行账号验证失败
     */
    private static final int FAILE_YZ = 68;
    
    /**
     * 银行账号验证成功
     */
    private static final int SUCCESS_YZ = 153;
    
    /**
     * 获取银行名称错误
     */
    private static final int FAILE_GET_BANKNAME = 2440;
    
    CommonTitle commonTitle;
    
    MyCommonButton last;
    
    MyCommonButton next;
    
    CBDefaultSecurityEditText pwd;
    
    TextView tv_bank, tv_card_account, tv_notice;
    
    LinesView linesView;
    
    /**
     * Comes from the "type" intent extra, defaulting to 0; when it is 0 or less, a failed
     * bank-name lookup shows an alert, and a positive value hides that alert.
     */
    int type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_card_edit);
        commonTitle = (CommonTitle) findViewById(R.id.common_title);
        commonTitle.setTile("身份验证", new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        last = (MyCommonButton) findViewById(R.id.btn_last);
        next = (MyCommonButton) findViewById(R.id.btn_next);
        pwd = (CBDefaultSecurityEditText) findViewById(R.id.pwd);
         tv_bank = (TextView) findViewById(R.id.tv_card_bank);
        tv_card_account = (TextView) findViewById(R.id.tv_card_account);
         tv_notice = (TextView) findViewById(R.id.tv_notice);
        linesView = (LinesView) findViewById(R.id.linesView);
        linesView.setSteps(1, 4);
        // Starts the background bank-name request right away; tv_bank is filled in later when
        // SUCCESS_GET_BANKNAME is handled.
        qureyBank();
        // 温馨提示
        tv_notice.setText("温馨提示：输入的卡号必须为之前注册手机银行用户时使用的卡号(末4位为"
                + getWeiNumber(RegisterUser.user.getACCNO()) + ")");
        // 卡号
        tv_card_account.setText(Util.hideCardNoFromat(RegisterUser.user.getACCNO()));
        
        type = this.getIntent().getIntExtra("type", 0);
        setListener();
    }
    
    /**
     * Returns the last four characters of the card number, e.g. "6222021234567890" gives "7890";
     * null, empty or shorter input returns the fixed fallback in result.
     */
    private String getWeiNumber(String cardnum) {
        String result = "8191";
        if (TextUtils.isEmpty(cardnum)) {
            return result;
        }
        if (cardnum.length() >= 4) {
            int length = cardnum.length();
            result = cardnum.substring(length - 4, length);
        }
        return result;
    }
    
    /**
     * 设置监听-简单监听
     */
    private void setListener() {
        last.setOnClickListener(this);
        next.setOnClickListener(this);
        
        // Groups typed digits in fours. If dest has more than one character and its space-free
        // length is a multiple of 4, a space goes in front of the new input, e.g. dest "1234" plus
        // typed "5" becomes "1234 5".
        InputFilter filter = new InputFilter() {
            
            @Override
            public CharSequence filter(CharSequence source,
                    int start,
                    int end,
                    Spanned dest,
                    int dstart,
                    int dend) {
                LoggerUtil.warn("test---", "start="+start+"  end = "+end);
                LoggerUtil.warn("test---", "dstart="+dstart+"  dend = "+dend);
                LoggerUtil.warn("test---", "source ="+source);
                // Empty source means a deletion, which passes through unchanged.
                if(!source.equals("")){
                    //空格替换,重要
                    String temp =dest.toString().replaceAll(" ", "");
                    if(dest.length() >1){
                    if(temp.length() % 4 ==0){
                        //每4位插入空格
                        source =" "+ source;
                    }
                }
                    
                }
                
                return source;
            }
        };
        (new InputFilter[1])[0] = filter;
    }
    
    /**
     * Sends ACCNO under code "PEDBACTY". On success it stores BANKNAME into RegisterUser.user and
     * posts SUCCESS_GET_BANKNAME. Otherwise it posts FAILE_GET_BANKNAME with the parsed error
     * message.
     */
    protected void qureyBank() {
        ProgressDialogCreater.showProgressDialog(this);
        ThreadManager.getShortPool().execute(new Runnable() {
            
            @Override
            public void run() {
                JSONObject request = new JSONObject();
                ResponseInfo responseinfo = new ResponseInfo();
                
                try {
                    
                    request.put("ACCNO", RegisterUser.user.getACCNO());
                    JSONObject responseJSON = FrameworkManager.request(request, "PEDBACTY");
                    responseinfo = FrameworkManager.getResponseInfo(responseJSON);
                    if (responseinfo.isSuccsess()) {
                        // optString yields an empty string when BANKNAME is absent, so the bank
                        // field is then blank rather than failing.
                        String bankname = responseJSON.optString("BANKNAME");
                        RegisterUser.user.setACCBANK(bankname);
                        defaultHandler.sendEmptyMessage(SUCCESS_GET_BANKNAME);
                        return;
                    } else {
                        responseinfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseJSON));
                        defaultHandler.obtainMessage(FAILE_GET_BANKNAME, responseinfo).sendToTarget();
                        return;
                    }
                    
                } catch (JSONException e) {
                    responseinfo.setRetMsg(e.getMessage());
                }
                // Reached only after a JSONException, because both response branches return early.
                defaultHandler.obtainMessage(FAILE_GET_BANKNAME, responseinfo).sendToTarget();
            }
        });
    }
    
    /**
     * 下一步
     */
    private void next() {
        FrameworkManager2.getKeyboardHandler().hide();
        ProgressDialogCreater.showProgressDialog(this);
        ThreadManager.getShortPool().execute(new Runnable() {
            
            @Override
            public void run() {
                JSONObject request = new JSONObject();
                ResponseInfo responseinfo = new ResponseInfo();
                try {
                    request.put("ACCNO", getACCNO());
                    request.put("CTFTYPE", RegisterUser.user.getCTFTYPE());
                    request.put("CTFNO", RegisterUser.user.getCTFNO());
                    // The password comes from the control's tag, not its visible text, and
                    // getTag() is dereferenced directly, so the security control must have set it.
                    request.put("TRANPWD", pwd.getTag().toString().trim());
                    JSONObject responseJSON = FrameworkManager.request(request, "PEMBVAIFWEB");
                    // A null response skips to the final FAILE_YZ post carrying an empty
                    // ResponseInfo.
                    if (responseJSON != null) {
                        responseinfo = FrameworkManager.getResponseInfo(responseJSON);
                        if (responseinfo.isSuccsess()) {
                            defaultHandler.sendEmptyMessage(SUCCESS_YZ);
                            return;
                        } else {
                            responseinfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseJSON));
                            defaultHandler.obtainMessage(FAILE_YZ, responseinfo).sendToTarget();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    responseinfo.setRetMsg(e.getMessage());
                }
                defaultHandler.obtainMessage(FAILE_YZ, responseinfo).sendToTarget();
            }
        });
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume so that a change to the stored keyboard-randomisation setting
        // takes effect; the value defaults to "false".
        JSONObject configJson = new JSONObject();
        // 安全控件
        try {
            configJson.put("random",
                    StorageRegistry.getString("MOBILEBANK_KEYBOARD_IS_RANDOM", "false"));
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
        pwd.setKeyboardConfig(configJson);
    }
    
    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        // Runs each message code posted by the workers. Every handled case first hides the
        // progress dialog, and every message is still passed to the superclass afterwards.
        switch (msg.what) {
            case SUCCESS_GET_BANKNAME:
                ProgressDialogCreater.hideProgressDialog();
                tv_bank.setText(RegisterUser.user.getACCBANK());
                break;
            case SUCCESS_YZ:
                // 验证成功
                ProgressDialogCreater.hideProgressDialog();
                // This activity is not finished, so pressing back on the next screen returns here.
                Intent intent = new Intent(CardEditActivity.this, FristSetLoginPwdActivity.class);
                startActivity(intent);
                break;
            case FAILE_GET_BANKNAME:
                ProgressDialogCreater.hideProgressDialog();
                // A positive type suppresses the alert, leaving the bank field empty and the
                // progress dialog closed.
                if (type <= 0) {
                    ResponseInfo error = (ResponseInfo) msg.obj;
                    DialogCenter.showMessageDialogWithAlert(this, error.toString());
                }
                break;
            case FAILE_YZ:
                // 验证失败
                ProgressDialogCreater.hideProgressDialog();
                ResponseInfo error = (ResponseInfo) msg.obj;
                DialogCenter.showMessageDialogWithAlert(this, error.toString());
                break;
            default:
                break;
        }
        return super.bussnessHandlerMassage(msg);
    }
    
    /**
     * Reads the shared user's account number at call time; next() calls it on the worker thread.
     */
    final String getACCNO() {
        return RegisterUser.user.getACCNO();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any DialogCenter alert still open when the activity goes away.
        DialogCenter.hideDialog();
        
    }
    
    @Override
    protected boolean inputIsValidate() {
        // Checks run in order, and the first failure shows its message and returns false. The card
        // text here is the masked form from Util.hideCardNoFromat, so the 15-character minimum
        // applies to that masked string.
        if (TextUtils.isEmpty(tv_card_account.getText().toString().trim())) {
            DialogCenter.showMessageDialogWithAlert(this, R.string.register_card_empty);
            return false;
        }
        if (TextUtils.isEmpty(pwd.getText().toString().trim())) {
            DialogCenter.showMessageDialogWithAlert(this, R.string.pay_pwd_empty);
            return false;
        }
        if (tv_card_account.getText().toString().trim().length() < 15) {
            DialogCenter.showMessageDialogWithAlert(this, R.string.card_min_length_error);
            return false;
        }
        // The password must be at least 6 characters once surrounding spaces are trimmed.
        if (pwd.getText().toString().trim().length() < 6) {
            DialogCenter.showMessageDialogWithAlert(this, R.string.card_pwd_length_error);
            return false;
        }
        return true;
    }
    
    @Override
    public void viewClickListener(View view) {
        // The superclass handler runs first for every click; Next submits only when
        // inputIsValidate returns true.
        super.viewClickListener(view);
        switch (view.getId()) {
            case R.id.btn_last:
                finish();
                break;
            case R.id.btn_next:
                if (inputIsValidate())
                    next();
                break;
            default:
                break;
        }
    }
    
}
