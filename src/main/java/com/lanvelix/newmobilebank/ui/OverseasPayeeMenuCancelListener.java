package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * Cancels the pending delete on the list payeeFlag selects: "1" the pagee list, "2" the overseas
 * list.
 */
class OverseasPayeeMenuCancelListener implements View.OnClickListener {
    private final PayeeManagementActivity targetClass;
    
    OverseasPayeeMenuCancelListener(PayeeManagementActivity payeeManageActivity) {
        this.targetClass = payeeManageActivity;
    }
    
    @Override
    public void onClick(View v) {
        // Any other flag, or a null adapter for that flag, makes the click do nothing.
        if(targetClass.pageeAdapter != null && "1".equals(targetClass.payeeFlag)){
            targetClass.pageeListView.reset();
        }else if(targetClass.overseasAdapter != null && "2".equals(targetClass.payeeFlag)){
            targetClass.overseasListView.reset();
        }
    }
}
