/*
 * Click listener that ignores every click; the stored activity is never read.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class WebviewNoOpClickListener implements View.OnClickListener {

    final WebviewActivity activity;

    WebviewNoOpClickListener(final WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        return;
    }
}
