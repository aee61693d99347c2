package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * Any click finishes the scanner activity.
 */
class ScannerCancelClickListener implements View.OnClickListener {
    private final ScannerActivity targetClass;
    
    ScannerCancelClickListener(ScannerActivity scannerActivity) {
        this.targetClass = scannerActivity;
    }
    
    @Override
    public void onClick(View v) {
        targetClass.finish();
    }
}
