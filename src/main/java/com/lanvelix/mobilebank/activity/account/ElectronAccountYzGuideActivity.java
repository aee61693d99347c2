/*
 * Shows a static identity-verification guide layout under a titled header.
 */
package com.lanvelix.mobilebank.activity.account;

import android.os.Bundle;
import android.view.View;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

public class ElectronAccountYzGuideActivity extends BaseActivity {
    
    private CommonTitle common_title;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eletronaccount_guide);
        common_title = (CommonTitle)findViewById(R.id.common_title);
        common_title.setTitle("身份验证");
        // The title's back button just finishes this screen and returns to whichever screen
        // started it.
        common_title.setBackBtnListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    
}
