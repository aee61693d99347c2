/*
 * Finishes ScannerActivity when the attached view is clicked, with no other effect.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class ScannerDismissClickListener implements View.OnClickListener {
    private final ScannerActivity activity;
    
    ScannerDismissClickListener(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
