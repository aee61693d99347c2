/*
 * Fetches one page of notice entries for the current customer (PEDBMLIQ) and appends them to the
 * activity's noticeList. It then signals the activity's defaultHandler with 17 on success, or with
 * 18 and a ResponseInfo on failure. The page number comes from the activity's currentPage, and
 * each page asks for 10 entries.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.YxInfoList;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadYxInfoRunnable implements Runnable {
	final NoticeListActivity activity;

	LoadYxInfoRunnable(final NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject requestData = new JSONObject();
		try {
			requestData.put("YXSTATUSCON", "0");
			requestData.put("CSTNO", Parameters.userInfo.getCSTNO());
			// STARTNM is currentPage as text; for example, currentPage 2 is sent as "2". QUERYNM
			// fixes the page size at 10.
			requestData.put("STARTNM", String.valueOf(this.activity.currentPage));
			requestData.put("QUERYNM", "10");
		} catch (JSONException localJSONException) {
		}
		YxInfoList.Info info;
		ResponseInfo responseInfo = new ResponseInfo();

		JSONObject response = FrameworkManager.request(requestData, "PEDBMLIQ");
		responseInfo = FrameworkManager.getResponseInfo(response);
		if (responseInfo.isSuccsess()) {
			this.activity.noticeList.YXCOUNT = response.optString("YXCOUNT");

			JSONArray resultList = response.optJSONArray("resultList");
			int length = resultList.length();

			// Entries are appended rather than replaced, so noticeList grows across pages. Array
			// slots that are not JSON objects are skipped.
			for (int x = 0; x < length; x++) {
				JSONObject obj = resultList.optJSONObject(x);
				if (obj != null) {
					info = new YxInfoList.Info();
					info.YXPHASEID = obj.optString("YXPHASEID");
					info.YXNAME = obj.optString("YXNAME");
					info.YXSTATUS = obj.optString("YXSTATUS");
					info.STARTDATE = obj.optString("STARTDATE");
					info.ENDDATE = obj.optString("ENDDATE");
					this.activity.noticeList.addInfo(info);
				}

			}

			this.activity.defaultHandler.obtainMessage(17).sendToTarget();
			return;
		}

		responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
		this.activity.defaultHandler.obtainMessage(18, responseInfo).sendToTarget();
	}
}
