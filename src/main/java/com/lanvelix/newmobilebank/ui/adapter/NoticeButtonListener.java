/*
 * Relays a click on a notice row's button to NoticeListAdapter's buttonListener, together with the
 * row position fixed at construction, and does nothing when no listener is set.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.view.View;

class NoticeButtonListener implements View.OnClickListener {

    final NoticeListAdapter adapter;

    private final int position;

    NoticeButtonListener(NoticeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (null != adapter.buttonListener) {
            adapter.buttonListener.onButtonClick(v, position);
        }

    }
}
