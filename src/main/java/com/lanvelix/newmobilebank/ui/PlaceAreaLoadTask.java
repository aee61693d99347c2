/*
 * Loads place data for SelectPlaceArea on a worker thread and picks the request by the activity's
 * act value. With "financialCity", it parses resultList into a HashSet of Area, stores it in
 * areaSet and sends message 0. With "openAccCity_financial", it parses a City list into cities and
 * sends message 4. Any code other than the success code sends message 1 with RETMSG. Exceptions
 * hide the shared progress dialog and are logged.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 文件名称 : PlaceAreaLoadTask.java<br>
 * 模块描述 : 地区及城市加载任务<br>
 * 
 */
class PlaceAreaLoadTask implements Runnable {
        final SelectPlaceArea activity;

        PlaceAreaLoadTask(SelectPlaceArea activity) {
                this.activity = activity;
        }

        @Override
        public void run() {
                JSONObject response = null;
                try {
                        // Any other act value, including null or empty, leaves response null, so
                        // the task ends without sending a message.
                        if (!TextUtils.isEmpty(activity.act) && "financialCity".equals(activity.act)) {
                                response = FrameworkManager.request(new JSONObject(), "PEMBUDAC");
                        } else if (!TextUtils.isEmpty(activity.act) && "openAccCity_financial".equals(activity.act)) {
                                response = FrameworkManager.request(new JSONObject(), "PEMBPROQ");
                        }

                        if (response != null) {
                                String retCode = response.getString("RETCODE");
                                if (retCode.equals("AAAAAAA")) {
                                        Gson gson = new Gson();
                                        String resultList = response.getString("resultList");
                                        // act is checked again because the parsed type and the
                                        // message number depend on which request was made; this
                                        // reuses the value read before the request.
                                        if (!TextUtils.isEmpty(activity.act) && "financialCity".equals(activity.act)) {
                                                Type responseType = new AreaSetTypeToken(this).getType();
                                                // Gson fills a HashSet for this set type, so the
                                                // cast holds; areas that are equal under Area's own
                                                // equals collapse into one entry.
                                                activity.areaSet = (HashSet) gson.fromJson(resultList, responseType);
                                                activity.defaultHandler.sendEmptyMessage(0);
                                        } else if (!TextUtils.isEmpty(activity.act) && "openAccCity_financial".equals(activity.act)) {
                                                Type responseType = new CityListTypeToken(this).getType();
                                                activity.cities = (ArrayList) gson.fromJson(resultList, responseType);
                                                activity.defaultHandler.sendEmptyMessage(4);
                                        }
                                } else {
                                        String retMsg = response.getString("RETMSG");
                                        Message msg = Message.obtain();
                                        msg.what = 1;
                                        msg.obj = retMsg;
                                        activity.defaultHandler.sendMessage(msg);
                                }
                        }
                } catch (Exception e) {
                        ProgressDialogCreater.hideProgressDialog();
                        LoggerUtil.exception(e);
                }

        }

}
