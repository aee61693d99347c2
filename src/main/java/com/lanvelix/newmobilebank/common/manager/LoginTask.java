/*
 * Logs the user in on a worker thread and, on success, fills app-wide session state from the
 * reply. run builds the request from the caller's map and sends it under "MBSMQKLG", through
 * loginRequest when ServiceRequestManager.isSitTest is set and through request otherwise. A
 * successful reply is copied into the static Parameters.userInfo, a fresh static
 * RegisterUser.user, the security-question list and a SharedUtil entry. Only after all that is
 * LOGIN_OK sent, so Handler code can read those objects as soon as it arrives. A failed reply or
 * any exception sends LOGIN_ERROR with a ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.mobilebank.megvii.util.SharedUtil;
import com.lanvelix.newmobilebank.bean.PrivateIssueInfo;
import com.lanvelix.newmobilebank.bean.RegisterUser;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录请求
 * 
 * @ClassName: LoginTask
 *
 */

class LoginTask implements Runnable {
	private final Map maps;
	
	private final Handler defaultHandler;
	
	LoginTask(final Map maps,final Handler defaultHandler){
		this.maps = maps;
		this.defaultHandler = defaultHandler;
	}
	

	
	@Override
	public void run() {
		// Kept non-null so LOGIN_ERROR carries an object even when an exception is thrown before
		// getResponseInfo returns.
		ResponseInfo respInfo = new ResponseInfo();
		try {
			// 封装请求报文
			JSONObject requestJsonObject = ServiceRequestManager.getRequestData(maps);
			JSONObject respJsonObject;
			LoggerUtil.debug("login  request   --> ","login  request   --> "+ requestJsonObject.length());

			if (ServiceRequestManager.isSitTest) {
				respJsonObject =  FrameworkManager.loginRequest(requestJsonObject, "MBSMQKLG");
			}else{
				respJsonObject = FrameworkManager.request(requestJsonObject,"MBSMQKLG");
			}
			if(respJsonObject!= null){
			LoggerUtil.debug("login  request   --> "," login  request response total  --> "+ respJsonObject.length());
			LoggerUtil.debug("login  request   --> ","login  response --> "+ respJsonObject.length());
			}
			
	        
			respInfo =FrameworkManager.getResponseInfo(respJsonObject);
			// Everything in this block writes shared static state, so an exception partway through
			// leaves userInfo partly updated and still ends in LOGIN_ERROR.
			if (respInfo.isSuccsess()) {

				// Most values are read with Util.getjsonObj, which returns the named reply field
				// as a String for these setters.
				Parameters.userInfo.setGestureFlg(Util.getjsonObj(respJsonObject,"GESTUREFLG"));


                Parameters.userInfo.setLGNRSN(Util.getjsonObj(respJsonObject,"LGNRSN"));

                Parameters.userInfo.setBSNRSN(Util.getjsonObj(respJsonObject,"BSNRSN"));

                Parameters.userInfo.setMDPWDFLG(Util.getjsonObj(respJsonObject,"MDPWDFLG"));

                Parameters.userInfo.setISAPPOINT(Util.getjsonObj(respJsonObject,"ISAPPOINT"));
				Parameters.userInfo.setGestureFlg(Util.getjsonObj(respJsonObject,"GESTUREFLG"));
				Parameters.userInfo.setLGNRSN(Util.getjsonObj(respJsonObject,"LGNRSN"));
				Parameters.userInfo.setBSNRSN(Util.getjsonObj(respJsonObject,"BSNRSN"));
				Parameters.userInfo.setMDPWDFLG(Util.getjsonObj(respJsonObject,"MDPWDFLG"));
				Parameters.userInfo.setISAPPOINT(Util.getjsonObj(respJsonObject,"ISAPPOINT"));
				Parameters.userInfo.setUSERID(Util.getjsonObj(respJsonObject,"USERID"));
				Parameters.userInfo.setCSTNO(Util.getjsonObj(respJsonObject,"CSTNO"));
				Parameters.userInfo.setCSTNAME(Util.getjsonObj(respJsonObject,"CSTNAME"));
				Parameters.userInfo.setCTFTYPE(Util.getjsonObj(respJsonObject,"CTFTYPE"));
				Parameters.userInfo.setCTFNO(Util.getjsonObj(respJsonObject,"CTFNO"));
				// Every successful login replaces any earlier static RegisterUser instance.
				// PWFLAG, ACCNO, ACCTYPE and BANKNO are read with optString, which yields an empty
				// string when the key is absent.
				RegisterUser.user = new RegisterUser();
				RegisterUser.user.setPWFLAG(respJsonObject.optString("PWFLAG"));
				RegisterUser.user.setACCNO(respJsonObject.optString("ACCNO"));
				RegisterUser.user.setACCTYPE(respJsonObject.optString("ACCTYPE"));
				RegisterUser.user.setBANKNO(respJsonObject.optString("BANKNO"));
				RegisterUser.user.setCSTNO(Util.getjsonObj(respJsonObject,"CSTNO"));
				RegisterUser.user.setCTFTYPE(Util.getjsonObj(respJsonObject,"CTFTYPE"));
				RegisterUser.user.setCTFNO(Util.getjsonObj(respJsonObject,"CTFNO"));
				RegisterUser.user.setMOBPHNO(Util.getjsonObj(respJsonObject,"MOBPHNO"));
				Parameters.userInfo.setMOBPHNO(Util.getjsonObj(respJsonObject,"MOBPHNO"));
				Parameters.userInfo.setGUARDMSG(Util.getjsonObj(respJsonObject,"GUARDMSG"));
				Parameters.userInfo.setSEX(Util.getjsonObj(respJsonObject,"SEX"));
				Parameters.userInfo.setBIRTHDAY(Util.getjsonObj(respJsonObject,"BIRTHDAY"));
				Parameters.userInfo.setTOTALLGNNM(Util.getjsonObj(respJsonObject,"TOTALLGNNM"));
				Parameters.userInfo.setTDLGNNM(Util.getjsonObj(respJsonObject,"TDLGNNM"));
				Parameters.userInfo.setLASTLGNDATE(Util.getjsonObj(respJsonObject,"LASTLGNDATE"));
				Parameters.userInfo.setLASTLGNTIME(Util.getjsonObj(respJsonObject,"LASTLGNTIME"));
				Parameters.userInfo.setSCOPENSTT(Util.getjsonObj(respJsonObject,"SCOPENSTT"));
				Parameters.userInfo.setFAILEDLGNNM(Util.getjsonObj(respJsonObject,"FAILEDLGNNM"));
				Parameters.userInfo.setSUBLGNNM(Util.getjsonObj(respJsonObject,"SUBLGNNM"));
				Parameters.userInfo.setCHOPNFLG(Util.getjsonObj(respJsonObject,"CHOPNFLG"));
				Parameters.userInfo.setICOID(Util.getjsonObj(respJsonObject,"ICOID"));
				Parameters.userInfo.setOPENLEVEL(Util.getjsonObj(respJsonObject,"OPENLEVEL"));
				Parameters.userInfo.setFSTLGFLAG(Util.getjsonObj(respJsonObject,"FSTLGFLAG"));
				Parameters.userInfo.setATTACKFLAG(Util.getjsonObj(respJsonObject,"ATTACKFLAG"));
				Parameters.userInfo.setREGISTERCHAL(Util.getjsonObj(respJsonObject,"REGISTERCHAL"));
				Parameters.userInfo.setMAC(Util.getjsonObj(respJsonObject,"MAC"));
				Parameters.userInfo.setNotreadCount(Util.getjsonObj(respJsonObject,"NOTREADCOUNT"));
			

				
				// An empty or absent PRICRLINF is treated as 0, and "5" gives 5. A non-numeric
				// value makes parseInt throw, so the login reports LOGIN_ERROR after the fields
				// above have already been written.
				String strindex="0";
				if (Util.isEmpty(Util.getjsonObj(respJsonObject,"PRICRLINF"))) {
					strindex="0";
				}else{
					strindex=Util.getjsonObj(respJsonObject,"PRICRLINF");
				}
			 	Parameters.userInfo.setPRICRLINF(Integer.parseInt(strindex));
			 	
			 	Parameters.userInfo.setTempstatus(Util.getjsonObj(respJsonObject,"TEMPSTATUS"));
				Parameters.userInfo.setOpendate(Util.getjsonObj(respJsonObject,"OPENDATE"));
				Parameters.userInfo.setControltime(Util.getjsonObj(respJsonObject,"CONTROLTIME"));
				// The question list is cleared and rebuilt only when the reply has priQueList;
				// without that key the previous list is kept as it was. A reply whose priQueList
				// holds two entries leaves exactly two PrivateIssueInfo items, each holding one
				// entry's QUESTIONID, QUESTIONTEXT and QUESTIONTYPE.
				if(respJsonObject.has("priQueList")){
					JSONArray jsonArray = respJsonObject.getJSONArray("priQueList");
					LoggerUtil.debug("  jsonArray  长度为：  --> ",""+jsonArray.length());				
					Parameters.userInfo.getPriQueList().clear();
					for(int i=0;i<jsonArray.length();i++){
						JSONObject  jsonObject = jsonArray.getJSONObject(i);
						PrivateIssueInfo info = new PrivateIssueInfo();
						info.setPrivateIssueId(Util.getjsonObj(jsonObject,"QUESTIONID"));
						info.setPrivateContent(Util.getjsonObj(jsonObject,"QUESTIONTEXT"));
						info.setPrivateType(Util.getjsonObj(jsonObject,"QUESTIONTYPE"));
						Parameters.userInfo.getPriQueList().add(info);
					}
				}
				Parameters.userInfo.setCurrentstt(Util.getjsonObj(respJsonObject,"CURRENTSTT"));
			  	Parameters.userInfo.setAlterpwdtype(Util.getjsonObj(respJsonObject,"ALTERPWDTYPE"));
				// the user is logged in: the lock screen, the idle logout and the login-only lists read this
				Parameters.userInfo.setLoginFlag(true);




					// The Adresult field is saved through SharedUtil under the key "advStr", built
					// with the application context rather than any Activity's.
					SharedUtil mSharedUtil = new SharedUtil(ApplicationExtension.getInstance().getApplicationContext());
					mSharedUtil.saveStringValue("advStr", Util.getjsonObj(respJsonObject,"Adresult"));



				// LOGIN_OK carries no payload; receivers read the login result from
				// Parameters.userInfo and RegisterUser.user.
				defaultHandler.obtainMessage(ServiceRequestManager.LOGIN_OK).sendToTarget();
				return;
			}
			
			// The server's error text is attached only on a failed reply; after an exception the
			// ResponseInfo keeps whatever it held when the throw happened.
			respInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(respJsonObject));
		}catch (Exception ee) {
			LoggerUtil.debug("    登录      异常处理     "+ ee.getMessage());
			LoggerUtil.debug("    登录      异常处理     "+ ee.getCause());
			LoggerUtil.debug("异常处理     " + ee);
        }
		
		defaultHandler.obtainMessage(ServiceRequestManager.LOGIN_ERROR, respInfo).sendToTarget();
	}

}
