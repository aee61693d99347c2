/*
 * Queries trade PEODROQY with parameters from the caller's map and converts the reply's resultList
 * into BaiduNodeInfo objects for the Handler. The transport is requestBL when
 * ServiceRequestManager.isSitTest is set and request otherwise. On success the list, in array
 * order, is posted with BAIDU_NODE_INFO_LIST_OK. Otherwise BAIDU_NODE_INFO_LIST_ERROR is posted
 * with a ResponseInfo. Unlike its sibling runnables, an exception replaces that ResponseInfo with
 * a fresh one, so any codes already parsed from the reply are dropped.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.BaiduNodeInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class NearbyBranchRunnable implements Runnable
{
	private final Handler defaultHandler;

	private final Map maps;

	NearbyBranchRunnable(final Map maps, final Handler defaultHandler)
	{
		this.maps = maps;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void run()
	{
		ResponseInfo response = new ResponseInfo();
		try
		{
			// 拼装请求交易body
			JSONObject request = ServiceRequestManager
					.getRequestData(maps);

			// 发送请求
			JSONObject result = null; 
			if(ServiceRequestManager.isSitTest){
				result = FrameworkManager.requestBL(request, "PEODROQY");
			}else{
				result = FrameworkManager.request(request, "PEODROQY");
			}
			
			if (null != result)
			{
				LoggerUtil.debug("fyg", "setusername  response --> "
						+ result.toString(4));
			}

			// 获取返回码和返回信息
			response = FrameworkManager.getResponseInfo(result);
			if (response.isSuccsess())
			{
				// 网点信息列表
				JSONArray nodeArray = result.getJSONArray("resultList");

				ArrayList<BaiduNodeInfo> nodeInfoList = new ArrayList<BaiduNodeInfo>();

				// An empty array yields an empty list that is still posted as success. Every
				// element must be a JSON object, or getJSONObject throws and the whole list is
				// abandoned.
				for (int i = 0; i < nodeArray.length(); i++)
				{
					JSONObject resultObj = nodeArray.getJSONObject(i);

					BaiduNodeInfo bnf = new BaiduNodeInfo();
					// Each field is copied exactly as Util.getjsonObj returns it for the same key.
					// No value, such as the coordinates or distance, is converted or checked here.
					bnf.setBRANCHNO(Util.getjsonObj(resultObj, "BRANCHNO"));
					bnf.setBRANCHNAME(Util.getjsonObj(resultObj, "BRANCHNAME"));
					bnf.setBSNTIME(Util.getjsonObj(resultObj, "BSNTIME"));
					bnf.setBRANCHLAT(Util.getjsonObj(resultObj, "BRANCHLAT"));
					bnf.setBRANCHLNG(Util.getjsonObj(resultObj, "BRANCHLNG"));
					bnf.setBRANCHADD(Util.getjsonObj(resultObj, "BRANCHADD"));
					bnf.setBRANCHADS(Util.getjsonObj(resultObj, "BRANCHADS"));
					bnf.setATMTYPES(Util.getjsonObj(resultObj, "ATMTYPES"));
					bnf.setBRANCHTEL(Util.getjsonObj(resultObj, "BRANCHTEL"));
					bnf.setDISTANCE(Util.getjsonObj(resultObj, "DISTANCE"));
					bnf.setISORDER(Util.getjsonObj(resultObj, "ISORDER"));

					nodeInfoList.add(bnf);
				}
			
				this.defaultHandler.obtainMessage(ServiceRequestManager.BAIDU_NODE_INFO_LIST_OK, nodeInfoList).sendToTarget();
				return;
			}else{
				response.setRetMsg(ResponseMsgParseUtil.getErrMsg(result));
			}

		}
		catch (Exception e)
		{
			LoggerUtil.debug("fyg", "PEODROQY failed --> " + e.toString());
			// After an exception, the error message therefore carries a fresh ResponseInfo rather
			// than the codes parsed from the reply.
			response = new ResponseInfo();
		}
		// Reached on a failed response or on any exception, which is logged in the catch above.
		this.defaultHandler.obtainMessage(ServiceRequestManager.BAIDU_NODE_INFO_LIST_ERROR, response).sendToTarget();

	}

}
