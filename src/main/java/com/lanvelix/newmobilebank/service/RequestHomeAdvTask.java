/*
 * Loads the home advertisement list for AdvService.requestAdv and publishes it through
 * AdvService's static state. Each result becomes an AdvInfo in a new advInfos list, and its
 * HOMEPATH is added to homePaths. A successful reply sends message 17 and then runs
 * clearDirtyFiles; a failed reply or a JSONException sends message 18 with the ResponseInfo.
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

class RequestHomeAdvTask implements Runnable {
    private final Handler handler;

    RequestHomeAdvTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ResponseInfo info = new ResponseInfo();
        try {
            JSONObject param = new JSONObject();
            param.put("IMAGETYPE", "1");
            param.put("COUNT", "10");
            param.put("TYPE", "");
            param.put("IMAGSIZE", "1242*438");
            JSONObject responseJson = FrameworkManager.request(param, "PEPTMHLQ");
            LoggerUtil.debug("advService", ".............request result: " + responseJson);
            info = FrameworkManager.getResponseInfo(responseJson);
            if (info.isSuccsess()) {
                String commonPath = responseJson.optString("DETAILPATH");
                // Without resultList, the earlier advInfos and homePaths stay as they were, and
                // message 17 is still sent.
                if (responseJson.has("resultList")) {
                	LoggerUtil.debug("advService", ".............requestAdv has datas");
                    // A new list is assigned rather than cleared, so a list a caller got earlier
                    // from getAdvInfos stays unchanged. homePaths, by contrast, is the same list
                    // emptied in place.
                    AdvService.advInfos = new ArrayList<AdvInfo>();
                    AdvService.homePaths.clear();
                    JSONArray pageListJson = responseJson.getJSONArray("resultList");
                    for (int i = 0; i < pageListJson.length(); i++) {
                        JSONObject object = pageListJson.getJSONObject(i);
                        AdvInfo advInfo = new AdvInfo();
                        advInfo.setID(object.optString("ID"));
                        advInfo.setHomepath(object.optString("HOMEPATH"));
                        advInfo.setSubjecturl(object.optString("SUBJECTURL"));
                        advInfo.setType(object.optString("TYPE"));
                        advInfo.setDetailpath(AdvService.combinePath(commonPath, advInfo.getHomepath()));
                        AdvService.advInfos.add(advInfo);
                        AdvService.homePaths.add(advInfo.getHomepath());
                    }
                }
                // Sent before the cleanup below, so the receiver can read advInfos while files are
                // still being deleted on this thread.
                handler.obtainMessage(17).sendToTarget();
                //删除中间产生的无用的文件
                AdvService.clearDirtyFiles(AdvService.advInfos);
                return;
            }
        } catch (JSONException e) {
            LoggerUtil.debug(e.getMessage());
        }
        handler.obtainMessage(18, info).sendToTarget();
    }

}
