/*
 * On click, bundles url, param and the static ScannerActivity.qrCodeResult, registers
 * CBWebviewActivity as the next screen with that bundle, opens login and finishes the scanner.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Bundle;
import android.view.View;

import com.lanvelix.newmobilebank.common.util.Util;

class ScannerOpenWebViewListener implements View.OnClickListener {
    private final String url;
    private final ScannerActivity activity;
    private final String param;
    
    ScannerOpenWebViewListener(ScannerActivity scannerActivity, String url, String param) {
        this.activity = scannerActivity;
        this.url = url;
        this.param = param;
    }
    
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("param",param);
        // The result is read at click time, so the bundle carries whatever the last successful
        // ScanQrCodeQueryTask stored.
        bundle.putSerializable("bean",ScannerActivity.qrCodeResult);
        Util.setToNextIntent(CBWebviewActivity.class, bundle);
        Util.goLoginActivity(activity,null);
        activity.finish();
    }
}
