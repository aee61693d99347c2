package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * Any click finishes the scanner activity.
 */
class ScannerExitClickListener implements View.OnClickListener {
    private final ScannerActivity activity;
    
    ScannerExitClickListener(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
