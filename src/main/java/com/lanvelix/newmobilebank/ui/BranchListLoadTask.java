/*
 * Loads the branch list with request code "PESMFHRK" and drives BranchListHandler. It sends 3 to
 * show progress before the request and 4 to hide it afterwards. It then parses FHINFO into a list
 * of BranchInfo and hands the list to the activity through a posted Runnable. Finally it sends 1
 * to refresh, or 2 to show the closing notice when the response is null, unsuccessful, unparseable
 * or empty.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

class BranchListLoadTask implements Runnable{

    final BranchListActivity activity;

    BranchListLoadTask(BranchListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.handler.sendEmptyMessage(3);
        JSONObject jsonObject = FrameworkManager.request(new JSONObject(), "PESMFHRK");
        activity.handler.sendEmptyMessage(4);
        if (jsonObject != null) {
            LoggerUtil.debug(BranchListActivity.TAG, "jsonObject:" + jsonObject.toString());
            try {
                String retCode = jsonObject.getString("RETCODE");
                if ("AAAAAAA".equals(retCode)) {
                    String fhInfo = jsonObject.getString("FHINFO");
                    Gson gson = new Gson();
                    Type type = new BranchListTypeToken(this).getType();
                    final List parsed = gson.fromJson(fhInfo, type);
                    // branches is replaced on the handler's thread; the Runnable is queued ahead
                    // of message 1 on the same handler, so the adapter refresh already sees the
                    // new list.
                    activity.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.branches = parsed;
                        }
                    });

                    // A null or empty list counts as no data and is reported like a failure.
                    if (parsed != null && parsed.size() != 0 ) {
                        activity.handler.sendEmptyMessage(1);
                    } else {//无数据
                        //取消进度
                        activity.handler.sendEmptyMessage(4);
                        activity.handler.sendEmptyMessage(2);
                    }
                } else {//无数据
                    activity.handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                // 解析错误
                activity.handler.sendEmptyMessage(2);
            }
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
