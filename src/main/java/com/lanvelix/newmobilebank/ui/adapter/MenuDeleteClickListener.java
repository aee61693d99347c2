/*
 * Forwards a click on a menu cell's delete icon to the owning MenuGridAdapter, which reads the
 * index stored in the clicked view's tag.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.view.View;

class MenuDeleteClickListener implements View.OnClickListener {

    final MenuGridAdapter adapter;

    MenuDeleteClickListener(MenuGridAdapter adapter) {
        this.adapter = adapter;
    }
    public void onClick(View v) {
        adapter.onDeleteClick(v);
    }
}
