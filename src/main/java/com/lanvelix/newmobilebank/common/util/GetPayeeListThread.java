/*
 * Runs on its own thread to set up speech login with payees: if speechUtil reports the login
 * grammar is not initialised, it loads financial products, fetches payees from the "PETRRECQ"
 * service with up to two attempts, and on success hands both to speechUtil.initMASLoginWithPayee.
 * The lists, handler and speechUtil are static, so each constructor call replaces them for every
 * instance. stopRunning only clears the flag, which is checked before each attempt and before the
 * hand-off, so a request already in progress runs to its end.
 */
package com.lanvelix.newmobilebank.common.util;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import iflytek.speech.util.SpeechUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetPayeeListThread extends Thread {
	/**
	 * Gets only the payees whose ISSELF is "0".
	 */
	private static List<Pagee> pageesCard = new ArrayList<Pagee>();
	/**
	 * Gets every payee in the response, whatever its ISSELF value.
	 */
	private static List<Pagee> selfCard = new ArrayList<Pagee>();
	private static String TAG = "speechu";
	private static Handler handler = null;
	private static SpeechUtil speechUtil = null;
	private boolean isRunning = false;

	public GetPayeeListThread(Handler mHandler, SpeechUtil mSpeechUtil) {
		handler = mHandler;
		speechUtil = mSpeechUtil;
	}

	public void stopRunning() {
		if (isRunning) {
			isRunning = false;
		}
	}

	@Override
	public void run() {
		isRunning = true;

		// Work is done only when speechUtil reports that the SOTYPE_LOGIN_MAINACTIVITY grammar is not
		// yet initialised. Otherwise the thread just ends.
		if (isRunning && !speechUtil.isInitGrammarId(handler, SpeechUtil.SOTYPE_LOGIN_MAINACTIVITY)) {
			GetFinancialPorductThread.getFinancialPorduct();

			boolean isSuccess = false;

			// 最多尝试两次获取收款人
			for (int i = 0; isRunning && i < 2 && !isSuccess; i++) {
				LoggerUtil.debug(TAG, "获取收款人");
				if (getPayee()) {
					LoggerUtil.debug(TAG, "获取收款人成功");
					isSuccess = true;
				}
			}
			// If both attempts fail, the hand-off is skipped for this run.
			if (isRunning && isSuccess) {
				speechUtil.initMASLoginWithPayee(pageesCard, selfCard, GetFinancialPorductThread.getFinancialProducts(), handler,
						SpeechUtil.SOTYPE_LOGIN_MAINACTIVITY);
			}
		}
		isRunning = false;

	}

	/**
	 * @Title: getPayee
	 * @Description: 查询收款人列表
	 */
	private boolean getPayee() {
		// Both lists are cleared on every attempt, so a retry does not keep rows added by a failed
		// earlier one.
		selfCard.clear();
		pageesCard.clear();
		boolean rspRetCode = false;
		try {
			JSONObject requestMsgBody = new JSONObject();
			requestMsgBody.put("QUERYFLD", "0");
			JSONObject responseJsonObject = FrameworkManager.request(requestMsgBody, "PETRRECQ");
			LoggerUtil.debug(TAG, "getPayee" + responseJsonObject.toString());

			// Any RETCODE other than "AAAAAAA" returns false with both lists left empty.
			if (responseJsonObject != null && responseJsonObject.getString("RETCODE").equals("AAAAAAA")) {
				rspRetCode = true;
			}
			if (rspRetCode) {
				String resultJSONArray = responseJsonObject.getString("resultList");
				List<Pagee> payees = new Gson().fromJson(resultJSONArray, new TypeToken<List<Pagee>>() {
				}.getType());
				for (Pagee pagee : payees) {
					selfCard.add(pagee);
					if ("0".equals(pagee.getISSELF())) {
						pageesCard.add(pagee);
					}
				}
			}
		} catch (Exception exception) {
			// Exceptions are logged and swallowed. The method then reports failure.
			LoggerUtil.exception(exception);
			rspRetCode = false;
		}
		return rspRetCode;
	}
}
