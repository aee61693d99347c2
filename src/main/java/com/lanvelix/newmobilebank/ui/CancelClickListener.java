/*
 * Supplies the cancel button listener for the remove dialog built by
 * RemoveYxGjDialogClickListener; its click handler does nothing itself.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final RemoveYxGjDialogClickListener outer;
    CancelClickListener(RemoveYxGjDialogClickListener removeYxGjDialogClickListener)
    {
        this.outer = removeYxGjDialogClickListener;
    }

    @Override
    public void onClick(View v)
    {
        
    }
}
