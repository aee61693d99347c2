package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * Any click finishes the scanner activity.
 */
class ScannerFinishClickListener implements View.OnClickListener {
    private final ScannerActivity targetClass;
    
    ScannerFinishClickListener(ScannerActivity scannerActivity) {
        this.targetClass = scannerActivity;
    }
    
    @Override
    public void onClick(View v) {
        targetClass.finish();
    }
}
