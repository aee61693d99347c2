/*
 * Queries the user's smart-investment summary on a worker thread and stores it in the app-wide
 * Parameters.wisdomInvesment object before notifying a Handler. run sends the caller's map under
 * "PENFNSIQ" through FrameworkManager.request. On success it copies the summary fields from the
 * reply, then takes NEWRISE from one entry of resultList. WISDOM_INVESMENT_QUERY_OK carries no
 * payload, so receivers read Parameters.wisdomInvesment. A failed reply or an exception sends
 * WISDOM_INVESMENT_QUERY_ERROR with a ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 智能投资查询
 */

public class WisdomInvestmentQueryTask implements Runnable {
	private final Map maps;

	private final Handler defaultHandler;

	/**
	 * Public, unlike the other tasks shown in this package, so code outside the package can
	 * construct and run it.
	 */
	public WisdomInvestmentQueryTask(final Map maps, final Handler defaultHandler) {
        this.maps = maps;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void run() {
		// Starts non-null so the ERROR message still carries an object when an exception is thrown
		// before getResponseInfo returns.
		ResponseInfo respInfo = new ResponseInfo();

		try {

			JSONObject requestJsonObject = ServiceRequestManager
					.getRequestData(maps);
			JSONObject respJsonObject = FrameworkManager.request(
					requestJsonObject, "PENFNSIQ");
			respInfo = FrameworkManager.getResponseInfo(respJsonObject);

			if (respInfo.isSuccsess()) {
                // Every field is overwritten on each successful query, so the shared object always
                // reflects the latest reply rather than a merge with earlier ones.
                Parameters.wisdomInvesment.setQryflag(Util.getjsonObj(respJsonObject,"QRYFLAG"));
                Parameters.wisdomInvesment.setQrytoken(Util.getjsonObj(respJsonObject,"QRYTOKEN"));
                Parameters.wisdomInvesment.setQrytim(Util.getjsonObj(respJsonObject,"QRYTIM"));

                Parameters.wisdomInvesment.setZhcstlvl(Util.getjsonObj(respJsonObject,"ZHCSTLVL"));
                Parameters.wisdomInvesment.setZhcstlvldate(Util.getjsonObj(respJsonObject,"ZHCSTLVLDATE"));
                Parameters.wisdomInvesment.setZhcstenddate(Util.getjsonObj(respJsonObject,"ZHCSTENDDATE"));
                Parameters.wisdomInvesment.setSigncount(Util.getjsonObj(respJsonObject,"SIGNCOUNT"));
                Parameters.wisdomInvesment.setTolasset(Util.getjsonObj(respJsonObject,"TOLASSET"));
                Parameters.wisdomInvesment.setTolincome(Util.getjsonObj(respJsonObject,"TOLINCOME"));
                Parameters.wisdomInvesment.setNewincome(Util.getjsonObj(respJsonObject,"NEWINCOME"));
                Parameters.wisdomInvesment.setNewraise(Util.getjsonObj(respJsonObject,"NEWRAISE"));
                Parameters.wisdomInvesment.setCahmngcot(Util.getjsonObj(respJsonObject,"CAHMNGCOT"));
                Parameters.wisdomInvesment.setCahmngass(Util.getjsonObj(respJsonObject,"CAHMNGASS"));
                Parameters.wisdomInvesment.setCahmnginc(Util.getjsonObj(respJsonObject,"CAHMNGINC"));
                Parameters.wisdomInvesment.setCahmngninc(Util.getjsonObj(respJsonObject,"CAHMNGNINC"));
                Parameters.wisdomInvesment.setCahmngrise(Util.getjsonObj(respJsonObject,"CAHMNGRISE"));
                Parameters.wisdomInvesment.setFudmngcot(Util.getjsonObj(respJsonObject,"FUDMNGCOT"));
                Parameters.wisdomInvesment.setFudmngass(Util.getjsonObj(respJsonObject,"FUDMNGASS"));
                Parameters.wisdomInvesment.setFudmnginc(Util.getjsonObj(respJsonObject,"FUDMNGINC"));
                Parameters.wisdomInvesment.setFudmngninc(Util.getjsonObj(respJsonObject,"FUDMNGNINC"));
                Parameters.wisdomInvesment.setFudmngrise(Util.getjsonObj(respJsonObject,"FUDMNGRISE"));


                JSONArray array = respJsonObject.optJSONArray("resultList");
                // Newrise is reset first, so it stays empty when resultList is missing, empty or
                // has no matching product, instead of keeping a value from an earlier query.
                Parameters.wisdomInvesment.setNewrise("");

                // optJSONArray returns null when resultList is absent or not an array, which this
                // check covers along with an empty array.
                if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.optJSONObject(i);
                        // The first entry whose PRDCODE equals this fixed code wins and the loop
                        // stops. With three entries where the second and third both match, only
                        // the second entry's NEWRISE is stored.
                        if ("Z00300A00001".equals(Util.getjsonObj(jsonObject,"PRDCODE"))) {
                            Parameters.wisdomInvesment.setNewrise(Util.getjsonObj(jsonObject,"NEWRISE"));
                            break;
                        }
					}

				}



                // Sent only after Parameters.wisdomInvesment is fully updated, so a receiver
                // reading it on this message sees the new values.
                defaultHandler.obtainMessage(ServiceRequestManager.WISDOM_INVESMENT_QUERY_OK).sendToTarget();


				return;
			}

			respInfo.setRetMsg(ResponseMsgParseUtil
					.getErrMsg(respJsonObject));
		} catch (Exception e) {
			LoggerUtil.debug("异常处理     " + e);
		}

		defaultHandler.obtainMessage(
				ServiceRequestManager.WISDOM_INVESMENT_QUERY_ERROR,
				respInfo).sendToTarget();
	}

}
