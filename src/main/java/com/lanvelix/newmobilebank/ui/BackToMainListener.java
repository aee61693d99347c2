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
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing MainActivity is brought
        // forward and the activities above it are cleared.
        intent.setFlags(67108864);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
