package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * Any click finishes the scanner activity.
 */
class ScannerCloseClickListener implements View.OnClickListener {
    private final ScannerActivity targetClass;
    
    ScannerCloseClickListener(ScannerActivity scannerActivity) {
        this.targetClass = scannerActivity;
    }
    
    @Override
    public void onClick(View v) {
        targetClass.finish();
    }
}
