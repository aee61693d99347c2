/*
 * Wraps another click listener and forwards a click only when the static
 * BaseActivity.isValidClick() allows it, so all wrapped controls share one gate.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class ValidClickListener implements View.OnClickListener{

    final BaseActivity activity;

    private final View.OnClickListener clickListener;

    ValidClickListener(BaseActivity activity, View.OnClickListener clickListener){
         this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if(BaseActivity.isValidClick()){
            clickListener.onClick(v);
        }
    }
}
