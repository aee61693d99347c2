/*
 * Updates a menu list row on the UI thread when a background menu update reports back; message.obj
 * carries the row's view. what=0 shows the row's new-item label again, hides its progress bar and
 * re-enables it. what=1 re-enables the row, hides its progress bar and calls setHideItem(-1) on
 * every MenuGridAdapter in CyberMainMenuUtil.mAllMenuAdapterList.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter;
import com.garretor.bank.mobile.R;

import java.util.Iterator;

class MenuUpdateHandler2 extends Handler {
    final MyAcountMenuListActivity activity;

    MenuUpdateHandler2(MyAcountMenuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The activity's progress bar is hidden only when it is message.obj's item bar.
        if (message.obj instanceof View
                && ((View) message.obj).findViewById(R.id.id_pb_update_url) == this.activity.progressBar) {
            this.activity.progressBar.setVisibility(View.GONE);
        }
        // Any other what value changes nothing beyond the progress-bar check above.
        switch(message.what) {
            case 0:
                // Both cases cast message.obj to View, so a message of either kind must carry the
                // row view rather than null.
                View itemView = (View)message.obj;
                ProgressBar itemProgress = (ProgressBar)itemView.findViewById(R.id.id_pb_update_url);
                ((TextView)itemView.findViewById(R.id.id_tv_show_menu_isnew)).setVisibility(View.VISIBLE);
                itemProgress.setVisibility(View.INVISIBLE);
                itemView.setEnabled(true);
                break;
            case 1:
                View updatedView = (View)message.obj;
                updatedView.setEnabled(true);
                ProgressBar updatedProgress = (ProgressBar)updatedView.findViewById(R.id.id_pb_update_url);
                updatedProgress.setVisibility(View.INVISIBLE);
                Iterator iterator = CyberMainMenuUtil.mAllMenuAdapterList.iterator();

                while(iterator.hasNext()) {
                    MenuGridAdapter adapter = (MenuGridAdapter)iterator.next();
                    // Case 1 has no break, but it is the last case, so nothing runs after it.
                    adapter.setHideItem(-1);
                    LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", "==========>刷新主界面的gridview了");
                }
        }

    }
}
