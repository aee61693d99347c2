/*
 * Background thread that, when speech grammar for the pre-login main screen is not yet
 * initialized, fetches the recommended product list up to three times and passes a deduplicated
 * name list to SpeechUtil. The lists from the last successful fetch stay in static fields and are
 * readable through the static getters. stopRunning may be called from another thread to end
 * retries and skip the hand-off.
 */
package com.lanvelix.newmobilebank.common.util;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.bean.FinancialProductBean;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import iflytek.speech.util.SpeechUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class GetFinancialPorductThread extends Thread {

	private static String TAG = "speechu";
	private static List<FinancialProductBean> financialProducts = null;
	private static List<FinancialProductBean> originalFinancialList = null;
	/**
	 * Static but assigned by the constructor, so each new thread replaces these for every
	 * instance.
	 */
	private static Handler handler;
	private static SpeechUtil speechUtil;
	
	/**
	 * Volatile so a stopRunning call from another thread is seen by the retry loop.
	 */
	private volatile boolean isRunning = false;//线程是否在运行
	public GetFinancialPorductThread(Handler handler, SpeechUtil speechUtil){
		super();
		this.handler = handler;
		this.speechUtil = speechUtil;
	}
	//外部控制停止
	public void stopRunning(){
		if(isRunning){
			isRunning = false;
		}
	}
	@Override
	public void run() {
		isRunning = true;
		LoggerUtil.debug(TAG, "GetFinancialPorductThread.run");
		if(isRunning && !speechUtil.isInitGrammarId(handler, SpeechUtil.SOTYPE_BEFORELOGIN_MAINACTIVITY)){
			LoggerUtil.debug(TAG, "SOTYPE_BEFORELOGIN_MAINACTIVITY");
			int count = 0;
			boolean  isGetFinance = false; 
			//线程运行中且尚未获取成功时，最多尝试3次
			while(isRunning && count < 3 && !isGetFinance){
				LoggerUtil.debug(TAG, "获取理财产品"+count);
				if(getFinancialPorduct()){
					LoggerUtil.debug(TAG, "获取理财产品成功 at  ： "+count);
					isGetFinance = true;
				}
				count++;
			}
			//获取理财产品列表成功 并且 当前Thread未被停止，
			if(isRunning && isGetFinance){
				LoggerUtil.debug(TAG, "speechUtil.initMASNoLogin");
				speechUtil.initMASNoLogin(handler, financialProducts, SpeechUtil.SOTYPE_BEFORELOGIN_MAINACTIVITY);
			}
		}
	}
	//获取理财产品列表
	public static boolean getFinancialPorduct(){
		JSONObject _resultjson = null;
		boolean isGetFinancial = false;
		try {
			JSONObject queryJosn = new JSONObject();
            queryJosn.put("isRecommend", "2");
			_resultjson = FrameworkManager.request(queryJosn,"PECPQPST");
			if(_resultjson != null){
                LoggerUtil.debug(TAG, "getPayee"+_resultjson.toString());
			}
			// Success needs code "AAAAAAA" and TOTALNM above zero; an empty resultList still
			// returns true and leaves the previous lists in place.
			if(_resultjson!=null && _resultjson.getString("RETCODE").equals("AAAAAAA") && _resultjson.getInt("TOTALNM") > 0){
				String datajsonString = _resultjson.getString("resultList");
				if(!TextUtils.isEmpty(datajsonString)){
					Gson gson = new Gson();
					List<Map<String, String>> financialMapList = gson.fromJson(datajsonString, new TypeToken<List<Map<String, String>>>(){}.getType());
					// Keeps every entry, including those dropped from financialProducts below.
					originalFinancialList = gson.fromJson(datajsonString, new TypeToken<List<FinancialProductBean>>(){}.getType());
					financialProducts = new CopyOnWriteArrayList<FinancialProductBean>();
					String name = "";
					for(Map<String, String> map : financialMapList){
						if(map != null){
							FinancialProductBean f = new FinancialProductBean();
							f.setPrdname(map.get("PRDNAME"));
							f.setPrdcode(map.get("PRDCODE"));
							f.setAreano(map.get("AREANO"));
							// Only consecutive repeats of PRDNAME are dropped: names A, A, B, A
							// give A, B, A.
							if(!name.equals(map.get("PRDNAME"))){
								financialProducts.add(f);
							}
							name = map.get("PRDNAME");
						}
					}
				}
				LoggerUtil.debug(TAG, datajsonString);
				isGetFinancial = true;
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
		return isGetFinancial;
	}
	
	public static List<FinancialProductBean> getFinancialProducts() {
		return financialProducts;
	}
	public static List<FinancialProductBean> getOriginalFinancialProducts() {
		return originalFinancialList;
	}
}
