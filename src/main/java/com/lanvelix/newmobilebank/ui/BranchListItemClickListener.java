/*
 * Maps a tapped row to the BranchInfo at the same position in activity.branches, logs it, and
 * hands it to openBranchMenu.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanvelix.newmobilebank.bean.BranchInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

class BranchListItemClickListener implements AdapterView.OnItemClickListener {

    final BranchListActivity activity;

    BranchListItemClickListener(BranchListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes branches directly, so the adapter must show branches in the same order
        // with no extra rows.
        BranchInfo item = activity.branches.get(position);
        LoggerUtil.debug(BranchListActivity.TAG, "item点击 ==> " + item.toString());
        activity.openBranchMenu(item);
    }
}
