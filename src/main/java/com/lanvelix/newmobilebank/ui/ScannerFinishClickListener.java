package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * Any click finishes the scanner activity.
 */
class ScannerFinishClickListener implements View.OnClickListener {
    private final ScannerActivity activity;
    
    ScannerFinishClickListener(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
