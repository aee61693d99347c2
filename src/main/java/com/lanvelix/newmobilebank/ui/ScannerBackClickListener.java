package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * Any click finishes the scanner activity.
 */
class ScannerBackClickListener implements View.OnClickListener {
    private final ScannerActivity targetClass;
    
    ScannerBackClickListener(ScannerActivity scannerActivity) {
        this.targetClass = scannerActivity;
    }
    
    @Override
    public void onClick(View v) {
        targetClass.finish();
    }
}
