/*
 * On click, opens CBWebviewActivity with a relative page path as the "url" extra and an empty JSON
 * object as the "param" extra.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

class WebviewBalPackClickListener implements View.OnClickListener {

    final WebviewActivity activity;

    WebviewBalPackClickListener(final WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Intent i = new Intent(activity, CBWebviewActivity.class);
        // The string has no scheme, so Uri.parse treats it as a relative reference, and getPath
        // returns the string unchanged: "MBBalPack/BalPackSign.html".
        final Uri u = Uri.parse("MBBalPack/BalPackSign.html");
        final String url = u.getPath();
        final JSONObject param = new JSONObject();
        i.putExtra("url", url);
        // An empty JSONObject serializes to "{}".
        i.putExtra("param", param.toString());
        activity.startActivity(i);
    }
}
