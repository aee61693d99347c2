/*
 * Handles a tap on one dropdown row. It stores the matching real username in the static
 * UniqueKey.userName, shows the display name in the adapter's input field, disables input, closes
 * the popup and sets UniqueKey.isDownPull.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanvelix.newmobilebank.common.UniqueKey;

class DropdownItemClickListener implements OnClickListener {

    final DropdownAdapter owner;
    private final int position;

    DropdownItemClickListener(DropdownAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        UniqueKey.userName = owner.usernames.get(position);

        owner.inputField.setText(owner.displayNames.get(position));
        owner.inputField.setInputType(InputType.TYPE_NULL);// 不可进行操作
        owner.popupWindow.dismiss();// 隐藏下拉菜单

        UniqueKey.isDownPull = true;

    }
}
