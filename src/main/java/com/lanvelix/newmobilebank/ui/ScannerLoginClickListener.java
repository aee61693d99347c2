/*
 * Sends the user to login with ScannerActivity set as the next screen, finishes the scanner and
 * stores isTurnToLogin = true in shared preferences. The flag is written after finish() is called.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.util.Util;

class ScannerLoginClickListener implements View.OnClickListener {
    private final ScannerActivity activity;
    
    ScannerLoginClickListener(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }
    
    @Override
    public void onClick(View v) {
        Util.setToNextIntent(ScannerActivity.class, null);
        Util.goLoginActivity(activity,null);
        activity.finish();
        PhoneUtil.saveValueToSharedPreferences("isTurnToLogin", true);
    }
}
