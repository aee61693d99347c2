/*
 * Shows an alert that cannot be cancelled, titled with the given text. Its single 确认 button
 * finishes the wrapped activity. onDestory clears the stored activity, so call showDialog only
 * before it.
 */
package com.lanvelix.mobilebank.megvii.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {
    Activity activity ;
    public DialogUtil(Activity activity){
        this.activity = activity;
    }
    public void showDialog(String str) {
        new AlertDialog.Builder(activity).setTitle(str)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }

                }).setCancelable(false).create().show();

    }
    public void onDestory(){
        activity = null;
    }
}
