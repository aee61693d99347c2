/*
 * Fetches the sales-area list and hands one city to the transfer demand screen. Logged-in users
 * query PEMBUDAC and read AREANM as the name, while guests query PEMBPROQ and read CITYNAME; both
 * read BRANCHCODE as the number. On RETCODE AAAAAAA the name goes to the activity's handler as
 * what 1 and the number is stored in activity.salesArea. Any other code sends RETMSG as what 2.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class TransferDemandCityTask implements Runnable {

    final FinancialTransferDemandActivity activity;

    TransferDemandCityTask(FinancialTransferDemandActivity financialTransferDemandActivity) {
        this.activity = financialTransferDemandActivity;
    }

    @Override
    public void run() {
        JSONObject request = new JSONObject();
        JSONObject response;
        try {
            //登录判断
            if (Parameters.userInfo.getLoginFlag()) {
               response = FrameworkManager.request(request, "PEMBUDAC");
            }else{
               response = FrameworkManager.request(request, "PEMBPROQ");
            }
            
            // A null response ends the task with no message and without hiding the progress
            // dialog.
            if (response != null) {
                String retcode = response.getString("RETCODE");
                if (retcode.equals("AAAAAAA")) {
                    // The progress dialog is hidden here, on the failure branch and in the catch.
                    ProgressDialogCreater.hideProgressDialog();
                    // optString gives an empty string when resultList is missing, so in that case,
                    // as with empty list text, nothing is posted.
                    String  result = response.optString("resultList");
                    if (!TextUtils.isEmpty(result)) {
                        JSONArray jsonarray = new JSONArray(result);
                        // Rows go into a HashSet of maps, so rows with equal number and name
                        // collapse into one entry and the server order is lost.
                        Set<Map<String,String>> city = new HashSet<Map<String,String>>();
                        int i;
                        //登录
                        if (Parameters.userInfo.getLoginFlag()) {
                            for (i = 0;i < jsonarray.length();i++) {
                                Map<String,String> citymap = new HashMap<String,String>();
                                citymap.put("cityNo",
                                        jsonarray.getJSONObject(i).optString("BRANCHCODE"));
                                citymap.put("cityNm", jsonarray.getJSONObject(i).optString("AREANM"));
                                city.add(citymap);
                            }
                        }else{

                            for (i = 0;i < jsonarray.length();i++) {
                                Map<String,String> citymap = new HashMap<String,String>();
                                citymap.put("cityNo",
                                        jsonarray.getJSONObject(i).optString("BRANCHCODE"));
                                citymap.put("cityNm",
                                        jsonarray.getJSONObject(i).optString("CITYNAME"));
                                city.add(citymap);
                            }

                        }

                        List<Map<String,String>> citylist = new ArrayList<Map<String,String>>();
                        citylist.addAll(city); 
                        // get(0) is the first entry in the set's iteration order, not necessarily
                        // the first server row. An empty JSON array makes this call throw, and the
                        // catch below logs it.
                        Map<String,String> citymap = citylist.get(0);
                        String cityNm = citymap.get("cityNm");
                        String cityNo = citymap.get("cityNo");
                        Message msg = Message.obtain();
                        msg.obj = cityNm;
                        msg.what = 1;
                        activity.handler.sendMessage(msg);
                        // Only the city number is kept on the activity; the name travels in the
                        // message.
                        activity.salesArea = cityNo;
                    }

                }else {
                    ProgressDialogCreater.hideProgressDialog();
                    String msg_ = response.getString("RETMSG");
                    // What 2 carries RETMSG, which TransferDemandHandler shows in a dialog.
                    activity.handler.sendMessage(activity.handler.obtainMessage(2, msg_));
                }
            }
        }catch (Exception e) {
            // JSON errors and a missing RETCODE end here with a log entry and the dialog hidden.
            ProgressDialogCreater.hideProgressDialog();
            LoggerUtil.exception(e);
        }
    }
}
