/*
 * Opens the about page's website outside the app: a click parses the activity's websiteUrl and
 * starts an ACTION_VIEW intent for that Uri.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutUsLinkClickListener implements View.OnClickListener {

    final AboutUsActivity activity;

    AboutUsLinkClickListener(AboutUsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(activity.websiteUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
