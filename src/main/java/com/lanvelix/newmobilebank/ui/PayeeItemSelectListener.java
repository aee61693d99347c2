package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * Confirms deleting the entry at pendingDeletePosition in the list payeeFlag selects.
 */
class PayeeItemSelectListener implements View.OnClickListener {
    private final PayeeManagementActivity targetClass;
    
    PayeeItemSelectListener(PayeeManagementActivity payeeManageActivity) {
        this.targetClass = payeeManageActivity;
    }

    @Override
    public void onClick(View v) {
        if (targetClass.displayedPagees != null && "1".equals(targetClass.payeeFlag)) {
            // pendingDeletePosition must be a valid index into that list, or get() throws.
            // resetAndInvalidate runs as soon as deletePagee returns.
            targetClass.deletePagee(targetClass.displayedPagees.get(targetClass.pendingDeletePosition));
            targetClass.pageeListView.resetAndInvalidate();
        } else if (targetClass.displayedOverseasPagees != null && "2".equals(targetClass.payeeFlag)) {
            targetClass.deleteOverseasPagee(targetClass.displayedOverseasPagees.get(targetClass.pendingDeletePosition));
            targetClass.overseasListView.resetAndInvalidate();
        }
    }
}
