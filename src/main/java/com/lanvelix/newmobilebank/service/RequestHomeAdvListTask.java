/*
 * Requests an advertisement list with SEAT "01" and turns each result into an AdvInfo. It hands
 * the list to AdvUtil for image preloading, removal of unused files and saving, and records in
 * shared preferences whether any entries were found. Any successful reply sends message 311,
 * whatever the list held; a failed reply or a JSONException sends message 1080 with the
 * ResponseInfo. Unlike RequestHomeAdvTask, it writes nothing to AdvService's static fields.
 */
package com.lanvelix.newmobilebank.service;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.AdvInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RequestHomeAdvListTask implements Runnable {
    private final Handler handler;

    RequestHomeAdvListTask(Handler handler) {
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
            param.put("IMAGSIZE", "1224*2208");
            param.put("SEAT", "01");
            JSONObject responseJson = FrameworkManager.request(param, "PEPTMHLQ");
            LoggerUtil.e("AdvUtil", ".............request result: " + responseJson);
            info = FrameworkManager.getResponseInfo(responseJson);
            if (info.isSuccsess()) {
                // One DETAILPATH at the top of the reply is shared by all entries, and each
                // entry's own HOMEPATH is joined onto it.
                String commonPath = responseJson.optString("DETAILPATH");
                // A missing resultList and an empty one are treated alike: hasData is saved as
                // false and the AdvUtil steps are skipped.
                if (responseJson.has("resultList")) {
                    ArrayList<AdvInfo> _advs = new ArrayList<AdvInfo>();
                    JSONArray pageListJson = responseJson.getJSONArray("resultList");
                    int length = pageListJson.length();
                    if(length>0) {
                        for (int i = 0; i < length; i++) {
                            // getJSONObject throws JSONException for an element that is not an
                            // object; that abandons the whole list before any AdvUtil step and
                            // sends 1080 instead.
                            JSONObject object = pageListJson.getJSONObject(i);
                            AdvInfo advInfo = new AdvInfo();
                            advInfo.setID(object.optString("ID"));
                            advInfo.setHomepath(object.optString("HOMEPATH"));
                            advInfo.setSubjecturl(object.optString("SUBJECTURL"));
                            advInfo.setType(object.optString("TYPE"));
                            advInfo.setTotalnum(object.optString("TOTALNUM"));
                            advInfo.setDetailpath(AdvUtil.joinPath(commonPath, advInfo.getHomepath()));
                            _advs.add(advInfo);
                            LoggerUtil.e("requestPageAdv", advInfo.toJSON());
                        }
                        AdvUtil.preloadAdvImages(_advs);
                        PhoneUtil.saveValueToSharedPreferences("hasData", true);
                        AdvUtil.deleteUnusedPageFiles(_advs);
                        AdvUtil.saveAdvsToFile(_advs);
                    } else {
                        PhoneUtil.saveValueToSharedPreferences("hasData", false);
                    }
                } else {
                    PhoneUtil.saveValueToSharedPreferences("hasData", false);
                }
                // Carries no payload, so this message alone does not say whether any
                // advertisements arrived; the hasData preference records that.
                handler.obtainMessage(311).sendToTarget();
                return;
            }
        } catch (JSONException e) {
            LoggerUtil.debug(e.getMessage());
        }
        handler.obtainMessage(1080, info).sendToTarget();
    }
}
