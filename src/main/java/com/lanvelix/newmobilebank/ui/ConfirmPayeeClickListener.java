package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.bean.OverseasPagee;

//确认删除
class ConfirmPayeeClickListener implements View.OnClickListener {
	final CGJRSelectOverseaPayeeActivity activity;

    ConfirmPayeeClickListener(CGJRSelectOverseaPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.payeeList != null) {
            // deletePosition indexes the list of the shown adapter. deletePayee is called before
            // the adapter's confirmDelete.
            activity.deletePayee((OverseasPagee) activity.adapter.getItem(activity.deletePosition));
            activity.adapter.confirmDelete();
        }
    }
}
