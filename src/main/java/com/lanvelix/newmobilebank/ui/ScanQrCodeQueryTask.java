/*
 * Queries QR-code details with the given params under service code "PENFQRQN" and reports the
 * result on the supplied handler. On success it fills the static ScannerActivity.qrCodeResult and
 * sends what 114 with no payload. On failure it sends what 115 carrying a ResponseInfo.
 * ScannerOpenWebViewListener later reads that static result and puts it into the next screen's
 * bundle.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.Penfqrqn_RW_Code;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Map;

import org.json.JSONObject;

class ScanQrCodeQueryTask implements Runnable {
    private final Map<String, String> params;

    private final Handler             handler;

    private final ScannerActivity activity;

    ScanQrCodeQueryTask(ScannerActivity activity, Map<String, String> params,
            Handler handler) {
        this.activity = activity;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public void run() {
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            // 查询二维码信息
            JSONObject responseObject = FrameworkManager.request(
                    ServiceRequestManager.getRequestData(params),
                    "PENFQRQN");

            responseInfo = FrameworkManager.getResponseInfo(responseObject);

            if (responseInfo.isSuccsess()) {
                // A fresh object replaces any earlier result. A failed query never reaches this
                // line, so it leaves the previous result in place.
                ScannerActivity.qrCodeResult = new Penfqrqn_RW_Code();
                ScannerActivity.qrCodeResult.setCstno(Util.getjsonObj(responseObject, "CSTNO"));
                ScannerActivity.qrCodeResult.setQrcode(Util.getjsonObj(responseObject, "QRCODE"));
                ScannerActivity.qrCodeResult.setQrstatus(Util.getjsonObj(responseObject, "QRSTATUS"));
                ScannerActivity.qrCodeResult.setRetcode(Util.getjsonObj(responseObject, "RETCODE"));
                ScannerActivity.qrCodeResult.setReturl(Util.getjsonObj(responseObject, "RETURL"));

                handler.obtainMessage(114).sendToTarget();
                // Returning here skips the what 115 send at the end of the method.
                return;
            }

            // On a non-success response, the parsed error text becomes the message that the
            // handler receives with 115.
            responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObject));

        } catch (Exception e) {
            // After an exception, responseInfo is the fresh empty one if the request or parsing
            // threw. If a later step threw, it is the parsed one, and qrCodeResult may be only
            // partly filled. Either way, 115 is still sent below.
            LoggerUtil.debug("异常处理     " + e);
        }
        handler.obtainMessage(115, responseInfo).sendToTarget();
    }
}
