/*
 * Sends one follow or unfollow request for a fund, identified by its fund code and TA code. The
 * constructor captures all inputs. run builds the parameter map, calls the framework request named
 * PEFDPDGZ, parses the reply into a ResponseInfo and posts the outcome to CBWebviewActivity's
 * handler.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;

import java.util.HashMap;

class AttentionStatusRunnable implements Runnable
{
    final CBWebviewActivity activity;
    /**
     * true requests a follow and false an unfollow; this maps to VIEWFLAG "1" or "0".
     */
    private final boolean viewFlag;
    private final String fundCode;
    private final String taCode;

    AttentionStatusRunnable(CBWebviewActivity cbWebviewActivity,String fundCode,String taCode,boolean viewFlag)
    {
        this.activity = cbWebviewActivity;
        this.fundCode = fundCode;
        this.taCode = taCode;
        this.viewFlag = viewFlag;
    }
    @Override
    public void run()
    {
        // 封装请求数据

        ResponseInfo rspInfo = new ResponseInfo();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("FUNDCODE", fundCode);
        paramMap.put("TACODE", taCode);
        if(viewFlag)
        {
            // 关注
            paramMap.put("VIEWFLAG", "1");
        }
        else
        {
            paramMap.put("VIEWFLAG", "0");
        }
        // The ResponseInfo created above is replaced here, and only the parsed reply decides which
        // message is sent.
        rspInfo = FrameworkManager.getResponseInfo(FrameworkManager.request(paramMap, "PEFDPDGZ"));
        // Success sends CHANGE_ATTENTION_STATUS_OK. Failure sends CHANGE_ATTENTION_STATUS_ERROR with the response info.
        if (rspInfo.isSuccsess()==true)
        {
            // The outcome goes back as a handler message instead of touching views directly, so
            // run can be executed off the UI thread.
            activity.handler.sendEmptyMessage(CBWebviewActivity.CHANGE_ATTENTION_STATUS_OK);
        }
        else
        {
            activity.handler.obtainMessage(CBWebviewActivity.CHANGE_ATTENTION_STATUS_ERROR,rspInfo).sendToTarget();
        }
    }
}
