/*
 * Binds one row position to a click and forwards that position to the overseas adapter's
 * deleteListener through onSwitch.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class OverseasPayeeAdapterItemClickListener implements View.OnClickListener {
    private final PayeeManagementActivity.OverseasPageeListAdapter adapter;
    private final int position;
    
    OverseasPayeeAdapterItemClickListener(PayeeManagementActivity.OverseasPageeListAdapter overseasPageeListAdapter, int position) {
        this.adapter = overseasPageeListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time rather than at construction. A listener set after the
        // row was built is still used. While it is null, clicks do nothing.
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onSwitch(position);
        }
    }
}
