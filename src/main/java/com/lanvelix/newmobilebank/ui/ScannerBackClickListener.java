/*
 * Finishes ScannerActivity when the back view is clicked, with no other side effect.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class ScannerBackClickListener implements View.OnClickListener {
    private final ScannerActivity activity;
    
    ScannerBackClickListener(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
