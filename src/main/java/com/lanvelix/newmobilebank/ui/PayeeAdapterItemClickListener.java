/*
 * Binds one row position to a click and forwards it to the domestic adapter's deleteListener
 * through onSwitch.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class PayeeAdapterItemClickListener implements View.OnClickListener {
    private final int                   position;

    private final PayeeManagementActivity.PageeListAdapter adapter;

    PayeeAdapterItemClickListener(PayeeManagementActivity.PageeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time. While it is null, clicks are ignored.
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onSwitch(position);
        }
    }
}
