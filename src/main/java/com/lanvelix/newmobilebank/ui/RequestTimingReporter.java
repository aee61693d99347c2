/*
 * Turns each request report JSON into a "request" Tracker event holding the url, start and end
 * times, HTTP code, an app code and a success flag ("0" success, "1" failure). A non-200 HTTP code
 * reports "default" as a failure. For 200 the result is classified by the BaseActivity.GetBus
 * status and by the business JSON's RETCODE or ret.
 */
package com.lanvelix.newmobilebank.ui;

import android.text.TextUtils;

import com.lanvelix.cbframework.FrameworkCallback;
import com.tordarel.Tracker;

import java.util.HashMap;

import org.json.JSONObject;

class RequestTimingReporter implements FrameworkCallback.JsonCallback{

    @Override
    public void onJson(JSONObject json) {
        HashMap<String,String> params = new HashMap<String, String>();
        String httpcode = json.optString("code");

        String appcode ;
        String success ;

        if("200".equals(httpcode)){
            BaseActivity.BusinessResult businessResult = BaseActivity.GetBus(json);
            JSONObject rt = businessResult.business;

            // Status 0, and status 2 without a business object, both count as success under
            // "default"; any other status except 2 is reported as a parse error.
            if(businessResult.status == 0){
                appcode = "default";
                success = "0";
            }else if(2 == businessResult.status && rt == null){//上报default
                appcode = "default";
                success = "0";
            }else if(2 == businessResult.status){//其他情况解析返回码
                appcode = rt.optString("RETCODE");
                String ret = rt.optString("ret");
                // RETCODE is checked before ret. {RETCODE: "E1", ret: "OK"} gives appcode E1 and
                // success "1", while {ret: "OK"} alone gives appcode OK and success "0".
                if(!TextUtils.isEmpty(appcode)){
                    success = "AAAAAAA" .equals(appcode)? "0" : "1";
                }else if(!TextUtils.isEmpty(ret)){
                    appcode = ret;
                    success = "OK" .equals(appcode)? "0" : "1";
                }else {
                    appcode = "parseerror";
                    success = "1";
                }

            }else{//解析错误
                appcode = "parseerror";
                success = "1";
            }

        }else{//其他http code都是失败
            appcode = "default";
            success = "1";
        }

        // Missing start, end or url values are sent as "-1". A missing code gives an httpcode that
        // is not "200", so it counts as a failure.
        String start = json.optString("start","-1");
        String end = json.optString("end","-1");
        String url = json.optString("url","-1");

        params.put("url",url);
        params.put("requesttime",start);
        params.put("responsetime",end);
        params.put("httpcode",httpcode);
        params.put("appcode",appcode);
        params.put("success",success);
        Tracker.track("request",params);
    }
}
