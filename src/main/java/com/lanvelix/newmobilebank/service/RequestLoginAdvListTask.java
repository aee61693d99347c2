/*
 * Requests an advertisement list with SEAT "03" and stores the parsed entries in the static
 * AdvUtil.advList. A successful reply sends message 311, and then AdvUtil.deleteUnusedLoginFiles
 * runs with AdvUtil.advList. A failed reply or a JSONException sends message 1080 with the
 * ResponseInfo.
 */
package com.lanvelix.newmobilebank.service;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.AdvInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RequestLoginAdvListTask implements Runnable {
    private final Handler handler;

    RequestLoginAdvListTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ResponseInfo info = new ResponseInfo();
        try {
            JSONObject param = new JSONObject();
            param.put("IMAGETYPE", "1");
            param.put("COUNT", "5");
            param.put("TYPE", "");
            param.put("SEAT", "03");
            param.put("IMAGSIZE", "1162*410");
            JSONObject responseJson = FrameworkManager.request(param, "PEPTMHLQ");
            LoggerUtil.e("AdvUtil", ".............request result: " + responseJson);
            info = FrameworkManager.getResponseInfo(responseJson);
            if (info.isSuccsess()) {
                // The shared DETAILPATH prefix; each entry's detail path is this joined with its
                // own HOMEPATH by AdvUtil.joinPath.
                String commonPath = responseJson.optString("DETAILPATH");
                // When resultList is absent, AdvUtil.advList keeps its previous value, and that
                // value is what deleteUnusedLoginFiles receives.
                if (responseJson.has("resultList")) {
                    // The list is assigned before it is filled, so a JSONException on a later
                    // element leaves the entries added so far in AdvUtil.advList and sends 1080.
                    AdvUtil.advList = new ArrayList<AdvInfo>();
                    JSONArray pageListJson = responseJson.getJSONArray("resultList");
                    for (int i = 0; i < pageListJson.length(); i++) {
                        JSONObject object = pageListJson.getJSONObject(i);
                        AdvInfo advInfo = new AdvInfo();
                        advInfo.setID(object.optString("ID"));
                        advInfo.setHomepath(object.optString("HOMEPATH"));
                        advInfo.setSubjecturl(object.optString("SUBJECTURL"));
                        advInfo.setType(object.optString("TYPE"));
                        advInfo.setDetailpath(AdvUtil.joinPath(commonPath, advInfo.getHomepath()));
                        AdvUtil.advList.add(advInfo);
                        LoggerUtil.e("requestLoginAdv", advInfo.toJSON());
                    }
                }
                handler.obtainMessage(311).sendToTarget();
                //删除中间产生的无用的文件
                AdvUtil.deleteUnusedLoginFiles(AdvUtil.advList);
                return;
            }
        } catch (JSONException e) {
            LoggerUtil.debug(e.getMessage());
        }
        handler.obtainMessage(1080, info).sendToTarget();
    }
}
