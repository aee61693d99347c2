/*
 * Requests one advertisement's details for the full-screen image size and posts the result to the
 * supplied Handler. It sends message 33 with a filled AdvDetailInfo when getResponseInfo reports
 * success, and message 34 with the ResponseInfo otherwise. It differs from AdvDetailBannerTask
 * only in the IMAGSIZE value, so a change to the reply handling has to be made in both.
 */
package com.lanvelix.newmobilebank.service;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.newmobilebank.bean.AdvDetailInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AdvDetailFullScreenTask implements Runnable{
    private final String advId;
    private final Handler handler;

    AdvDetailFullScreenTask(String advId, Handler handler) {
        this.advId = advId;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Replaced by the parsed reply once getResponseInfo returns; until then it is the empty
        // default, which is what message 34 carries if a JSONException is thrown earlier.
        ResponseInfo info = new ResponseInfo();
        try {
            JSONObject param = new JSONObject();
            param.put("ID", advId);
            param.put("IMAGETYPE", "1");
            param.put("IMAGSIZE", "1224*2208");
            JSONObject responseJson = FrameworkManager.request(param, "PEPTMESI");
            LoggerUtil.e("AdvUtil", ".............request result: " + responseJson);
            info = FrameworkManager.getResponseInfo(responseJson);
            // Only a successful ResponseInfo leads to reading the payload fields; a failed one
            // falls through to message 34 carrying that same ResponseInfo.
            if (info.isSuccsess()) {
                AdvDetailInfo advDetailInfo = new AdvDetailInfo();
                advDetailInfo.setTitle(responseJson.optString("TITLE"));
                advDetailInfo.setType(responseJson.optString("TYPE"));
                advDetailInfo.setValiditydate(responseJson.optString("VALIDITYDATE"));
                advDetailInfo.setInvaliditydate(responseJson.optString("INVALIDITYDATE"));
                advDetailInfo.setImagetitle(responseJson.optString("IMAGETITLE"));
                advDetailInfo.setSubjecturl(responseJson.optString("SUBJECTURL"));
                advDetailInfo.setHomepath(responseJson.optString("HOMEPATH"));
                advDetailInfo.setAbstractcontent(responseJson.optString("ABSTRACTCONTENT"));
                advDetailInfo.setContent(responseJson.optString("CONTENT"));
                // HOMEPATH is stored in the bean first because the detail path is computed from it
                // together with DETAILPATH.
                advDetailInfo.setDetailpath(AdvUtil.joinPath(responseJson.optString("DETAILPATH"),
                        advDetailInfo.getHomepath()));
                Message msg = handler.obtainMessage();
                msg.obj = advDetailInfo;
                msg.what = 33;
                handler.sendMessage(msg);
                return;
            }
        } catch (JSONException e) {
            LoggerUtil.debug(e.getMessage());
        }
        handler.obtainMessage(34, info).sendToTarget();
    }

}
