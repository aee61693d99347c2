/*
 * On click, calls reset() on the list view that matches payeeFlag: pageeListView for "1" and
 * overseasListView for "2". Each call happens only when that flag's adapter is non-null. Any other
 * flag does nothing. Unlike the delete path, no invalidate follows the reset.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class OverseasPayeeMenuCancelListener implements View.OnClickListener {
    private final PayeeManagementActivity activity;
    
    OverseasPayeeMenuCancelListener(PayeeManagementActivity payeeManageActivity) {
        this.activity = payeeManageActivity;
    }
    
    @Override
    public void onClick(View v) {
        if(activity.pageeAdapter != null && "1".equals(activity.payeeFlag)){
            activity.pageeListView.reset();
        }else if(activity.overseasAdapter != null && "2".equals(activity.payeeFlag)){
            activity.overseasListView.reset();
        }
    }
}
