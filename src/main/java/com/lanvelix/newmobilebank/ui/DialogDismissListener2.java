/*
 * On click, dismisses the dialog that DialogCenter's builder currently holds and then calls
 * LeftMenuView.refreshAllMenus, so the refresh runs after the dialog has closed.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.ui.view.LeftMenuView;

class DialogDismissListener2
        implements View.OnClickListener
{
    final MainActivity owner;

    DialogDismissListener2(MainActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        DialogCenter.getBuilder().getDialog().dismiss();
        LeftMenuView.refreshAllMenus();
    }
}
