/*
 * Forwards a click on a payee row to the adapter's deleteListener as onSwitch, using the row
 * position fixed at construction. If no listener is set, the click does nothing.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class PayeeItemClickListener2 implements View.OnClickListener {
    /**
     * 所属适配器
     */
    final CGJRSelectOverseaPayeeActivity.OverseasPayeeAdapter adapter;

    /**
     * 位置
     */
    private final int position;

    /**
     * 构造器，创建一个点击监听器
     *
     * @param contactAdapter 所属适配器
     * @param index          位置
     */
    PayeeItemClickListener2(CGJRSelectOverseaPayeeActivity.OverseasPayeeAdapter contactAdapter, int index) {
        this.adapter = contactAdapter;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onSwitch(this.position);
        }
    }
}
