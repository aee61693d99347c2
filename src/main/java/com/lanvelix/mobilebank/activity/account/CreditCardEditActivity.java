/*
 * Verifies a registered card holder by expiry date and card security code before moving on to
 * login-password setup. On creation it shows the masked card number and a hint with the card's
 * last four digits, both taken from the shared RegisterUser.user. It then fetches the bank name
 * from the server ("PEDBACTY") on a pooled thread. Pressing next validates the fields and submits
 * card, ID and the two secure inputs ("PEMBVAIFWEB"). Worker threads touch the UI only by posting
 * codes to defaultHandler, which bussnessHandlerMassage turns into view updates, alerts or
 * navigation.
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

public class CreditCardEditActivity extends BaseActivity{
	CommonTitle commonTitle;
	CBDefaultSecurityEditText edt_flagPwd;
	CBDefaultSecurityEditText edt_yxq;
	
	TextView tv_credit_account;
	TextView tv_credit_bank;
	
	LinesView linesView;

	MyCommonButton last;
	MyCommonButton next;
	
	TextView tv_notice;
	
	/**
	 * Handler message codes posted from the worker threads; the values only need to differ from
	 * each other and from codes the base class handles.
	 */
	private static final int FAILE_GET_BANKNAME = 2440;
	private static final int SUCCESS_GET_BANKNAME = 409;
	private static final int FAILE_YZ = 68;
	private static final int SUCCESS_YZ = 153;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card_edit);
		commonTitle = (CommonTitle) findViewById(R.id.common_title);
		commonTitle.setTile("身份验证", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		last = (MyCommonButton) findViewById(R.id.btn_last);
		next = (MyCommonButton) findViewById(R.id.btn_next);
		
		linesView =(LinesView) findViewById(R.id.linesView);
		linesView.setSteps(1,4);
		
		tv_credit_account = (TextView) findViewById(R.id.tv_credit_account);
		tv_credit_bank = (TextView) findViewById(R.id.tv_credit_bank);
		
		edt_flagPwd = (CBDefaultSecurityEditText) findViewById(R.id.edt_kbflag);
		edt_yxq = (CBDefaultSecurityEditText) findViewById(R.id.edt_yxq);	
		// Shows a previously cached bank name at once; qureyBank refreshes it when the server
		// answers.
		if (!TextUtils.isEmpty(RegisterUser.user.getACCBANK()))
		    tv_credit_bank.setText(RegisterUser.user.getACCBANK()); 
		
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		
		tv_credit_account.setText(Util.hideCardNoFromat(RegisterUser.user.getACCNO()));
		
		qureyBank();
		
		tv_notice.setText("温馨提示：输入的卡号必须为之前注册手机银行用户时使用的卡号(末4位为"+getWeiNumber(RegisterUser.user.getACCNO())+")");
		setListener();
    }
	
	/**
	 * Returns the last four characters, e.g. "6222001234" gives "1234"; a null, empty or
	 * shorter-than-four value gets a fixed four-digit fallback instead of throwing on substring.
	 */
	private String getWeiNumber(String accno){
	    if(TextUtils.isEmpty(accno)  || accno.length()<4){
		return "8191";
	    }
	    int length = accno.length();
	    return accno.substring(length-4,length);
	}
	
	/**
	 * Opens a progress dialog that only the handler branches for SUCCESS_GET_BANKNAME or
	 * FAILE_GET_BANKNAME close, so every path of the runnable must post one of them.
	 */
	protected void qureyBank() {
	    ProgressDialogCreater.showProgressDialog(CreditCardEditActivity.this);
	    ThreadManager.getShortPool().execute(new Runnable() {

			@Override
			public void run() {
				JSONObject param = new JSONObject();
				ResponseInfo respInfo = new ResponseInfo();
				try {
					param.put("ACCNO", RegisterUser.user.getACCNO());
					
					JSONObject jsonObject = FrameworkManager.request(param, "PEDBACTY");
					//解析返回信息头
					respInfo = FrameworkManager.getResponseInfo(jsonObject);
					if (respInfo.isSuccsess()) {
						//查询成功
						
						RegisterUser.user.setACCBANK(jsonObject.optString("BANKNAME"));
						defaultHandler.sendEmptyMessage(SUCCESS_GET_BANKNAME);
						return;
					} else {
						respInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(jsonObject));
						defaultHandler.obtainMessage(FAILE_GET_BANKNAME,respInfo).sendToTarget();
					}
				} catch (JSONException e) {
					// A JSON failure has no return in the try, so it falls through to the failure
					// message below.
					respInfo.setRetMsg(e.getMessage());
				}
				defaultHandler.obtainMessage(FAILE_GET_BANKNAME,respInfo).sendToTarget();
			}
		});
		
	}
	
    @Override
    protected void onDestroy() {
        
        super.onDestroy();
        // Dismisses any dialog DialogCenter is showing so it does not outlive this activity's
        // window.
        DialogCenter.hideDialog();
    }
	private void setListener() {
		last.setOnClickListener(this);
		next.setOnClickListener(this);
		
		InputFilter filter =new InputFilter() {
			

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				LoggerUtil.warn("test---", "start="+start+"  end = "+end);
				LoggerUtil.warn("test---", "dstart="+dstart+"  dend = "+dend);
				LoggerUtil.warn("test---", "source ="+source);
				// Deletions arrive as an empty source and pass through unchanged.
				if(!source.equals("")){
					//每输入4位字符前插入一个空格
					String afterDestStrg = dest.toString().replaceAll(" ", "");
					// Example: dest "1234" strips to length 4, 4 % 4 == 0, so typing "5" yields "
					// 5" and the text becomes "1234 5"; the length check keeps an empty dest,
					// where 0 % 4 == 0, from getting a leading space.
					if(dest.length()>1 && afterDestStrg.length()%4==0){
						return " "+source;
					}
				}
				
				return source;
			}
		};
		
		InputFilter[] filters = {filter};
	}

   
	final String getACCNO(){
		return RegisterUser.user.getACCNO();
	}
	@Override
	protected boolean inputIsValidate(){
		if (TextUtils.isEmpty(tv_credit_account.getText().toString().trim())) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.register_card_empty);
			return false;
		}else if(TextUtils.isEmpty(edt_yxq.getText().toString().trim())) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.yxq_edit_empty);
			return false;
		}else if (TextUtils.isEmpty(edt_flagPwd.getText().toString().trim())) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.kb_pwd_empty);
			return false;
		}else if (tv_credit_account.getText().toString().trim().length() < 15) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.card_min_length_error);
			return false;
		}else if (edt_yxq.getText().toString().trim().length() < 4) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.yxq_length_error);
			return false;
		}else if (edt_flagPwd.getText().toString().trim().length() < 3) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.kb_pwd_length_error);
			return false;
		}				
		return true;
	}
	
	private void next() {
		// Resets the security keyboard state before the secure field values are read on the worker
		// thread.
		FrameworkManager2.getKeyboardHandler().reset();
		ProgressDialogCreater.showProgressDialog(CreditCardEditActivity.this);
		ThreadManager.getShortPool().execute(new Runnable() {
			
			@Override
			public void run() {
				JSONObject param = new JSONObject();
				ResponseInfo respInfo = new ResponseInfo();
				try {
					param.put("ACCNO", getACCNO());
					
					param.put("CTFTYPE", RegisterUser.user.getCTFTYPE());
					param.put("CTFNO", RegisterUser.user.getCTFNO());
					// The secure fields are sent from their tags, not from their displayed text.
					param.put("IVLDPRD", edt_yxq.getTag().toString().trim());
					param.put("ICVV2", edt_flagPwd.getTag().toString().trim());
					
					JSONObject jsonObject = FrameworkManager.request(param, "PEMBVAIFWEB");
					//解析返回信息头
					respInfo = FrameworkManager.getResponseInfo(jsonObject);
					// Success and both failure branches return or post exactly once, so the
					// progress dialog opened above is always closed by the handler.
					if (respInfo.isSuccsess()) {
						//验证成功
						defaultHandler.sendEmptyMessage(SUCCESS_YZ);
						return;
					} else {
						respInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(jsonObject));
						defaultHandler.obtainMessage(FAILE_YZ,respInfo).sendToTarget();
						return;
					}
				} catch (JSONException e) {
					respInfo.setRetMsg(e.getMessage());
				}
				defaultHandler.obtainMessage(FAILE_YZ,respInfo).sendToTarget();
			}
		});
	}
	
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
        	// Each branch hides the progress dialog opened by the request that posted the code,
        	// and all codes, handled or not, still go on to the base class.
        	switch (msg.what) {
		    case SUCCESS_YZ:
		    	ProgressDialogCreater.hideProgressDialog();
		    	Intent intent = new Intent(CreditCardEditActivity.this,FristSetLoginPwdActivity.class);
		    	startActivity(intent);
		    	break;
        	    case FAILE_YZ:
        		ProgressDialogCreater.hideProgressDialog();
        		// FAILE_YZ always carries a ResponseInfo in obj; its toString supplies the alert
        		// text.
        		DialogCenter.showMessageDialogWithAlert(CreditCardEditActivity.this, ((ResponseInfo) msg.obj).toString());
        		break;
        	    case FAILE_GET_BANKNAME:
        		// A failed bank lookup is silent and leaves whatever bank text is already
        		// displayed.
        		ProgressDialogCreater.hideProgressDialog();
        		break;
        	    case SUCCESS_GET_BANKNAME:
        		ProgressDialogCreater.hideProgressDialog();
        		tv_credit_bank.setText(RegisterUser.user.getACCBANK());
        		break;
        	    default:
        		break;
        	}
		return super.bussnessHandlerMassage(msg);
	}
	
	@Override
	public void viewClickListener(View v) {
		super.viewClickListener(v);
		switch (v.getId()) {
		case R.id.btn_last:
			finish();
			break;
		case R.id.btn_next:
		    // Only input that passes every validation rule reaches the network request.
		    if (inputIsValidate()) {
			next();
		    }
			
			break;
		default:
			break;
		}
	}
	    	
}
