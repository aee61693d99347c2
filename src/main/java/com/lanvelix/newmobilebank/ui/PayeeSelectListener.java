/*
 * When a row is tapped, sends the payee at that row's position to ModifyPayeeActivity's handler as
 * what=0. Clears Parameters.isFirstChange if that payee differs from Parameters.payee.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.view.View;

import com.lanvelix.newmobilebank.common.Parameters;

class PayeeSelectListener implements View.OnClickListener {
    private final int position;
    final ModifyPayeeActivity.PayeeAdapter adapter;

    PayeeSelectListener(ModifyPayeeActivity.PayeeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With no payee list loaded the tap does nothing; a null entry is still sent but leaves
        // isFirstChange as it is.
        if(this.adapter.activity.payees != null) {
            Message message = Message.obtain();
            message.obj = this.adapter.activity.payees.get(this.position);
            if(this.adapter.activity.payees.get(this.position) != null && !this.adapter.activity.payees.get(this.position).equals(Parameters.payee)) {
                Parameters.isFirstChange = false;
            }

            message.what = 0;
            this.adapter.activity.defaultHandler.sendMessage(message);
        }

    }
}
