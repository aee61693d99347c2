/*
 * Updates the CGJRActivity screen after an item refresh ends. Every message first hides the
 * activity's own progress bar. For what 0 or 1, msg.obj must be the item View: its small progress
 * bar is hidden and the item is enabled again. For what 0 the item's new label is also shown.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

class CGJRUpdateHandler extends Handler
{
    final CGJRActivity activity;

    CGJRUpdateHandler(CGJRActivity cGJRActivity)
    {
        this.activity = cGJRActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        //消失转圈图 
        activity.progressBar.setVisibility(android.view.View.GONE);
        
        // Any other what value only hides the activity's progress bar.
        switch (msg.what)
        {
            case 0:
                // The cast throws if msg.obj is not a View, and a null obj fails at findViewById.
                View v = (View) msg.obj;
                ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.id_pb_update_url);
                TextView isNew = (TextView) v.findViewById(R.id.id_tv_show_menu_isnew);
                isNew.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                v.setEnabled(true);

                break;
            case 1:
                v = (View) msg.obj;
                progressBar = (ProgressBar) v.findViewById(R.id.id_pb_update_url);
                progressBar.setVisibility(View.INVISIBLE);
                v.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
