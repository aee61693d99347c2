/*
 * Relays a click on a whole notice row to NoticeListAdapter's itemListener with the position
 * captured at construction; the listener is read at click time, so a null listener means no
 * action.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.view.View;

// 列表中的每一项监听点击
class NoticeItemListener implements View.OnClickListener {

    final NoticeListAdapter adapter;

    private final int position;

    NoticeItemListener(NoticeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (null != adapter.itemListener) {
            adapter.itemListener.onItemClick(v, position);
        }
    }
}
