/*
 * Click handler that leaves the AboutUsActivity screen for MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, then finishes the current screen.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

class ToMainClickListener implements View.OnClickListener {
    final AboutUsActivity aboutUsActivity;

    ToMainClickListener(AboutUsActivity aboutUsActivity) {
        this.aboutUsActivity = aboutUsActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(aboutUsActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        aboutUsActivity.startActivity(intent);
        aboutUsActivity.finish();
    }
}
