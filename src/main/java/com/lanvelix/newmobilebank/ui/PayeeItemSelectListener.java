package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * Confirms deleting the entry at pendingDeletePosition in the list payeeFlag selects.
 */
class PayeeItemSelectListener implements View.OnClickListener {
    private final PayeeManagementActivity activity;
    
    PayeeItemSelectListener(PayeeManagementActivity payeeManageActivity) {
        this.activity = payeeManageActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.displayedPagees != null && "1".equals(activity.payeeFlag)) {
            // pendingDeletePosition must be a valid index into that list, or get() throws.
            // resetAndInvalidate runs as soon as deletePagee returns.
            activity.deletePagee(activity.displayedPagees.get(activity.pendingDeletePosition));
            activity.pageeListView.resetAndInvalidate();
        } else if (activity.displayedOverseasPagees != null && "2".equals(activity.payeeFlag)) {
            activity.deleteOverseasPagee(activity.displayedOverseasPagees.get(activity.pendingDeletePosition));
            activity.overseasListView.resetAndInvalidate();
        }
    }
}
