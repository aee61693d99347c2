package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

class BackToMainListener implements View.OnClickListener {
    final MyAcountMenuListActivity activity;

    BackToMainListener(MyAcountMenuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, MainActivity.class);
        // An existing MainActivity is brought forward and the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
