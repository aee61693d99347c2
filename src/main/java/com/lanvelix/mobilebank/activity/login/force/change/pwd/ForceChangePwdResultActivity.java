/*
 * Closing screen of the forced login-password change: it offers no way back and moves the user
 * forward through one button. Both the button's label and its target depend on whether
 * Parameters.userInfo.getBSNRSN() equals "PESC010". When it does, the label becomes 下一步 and a
 * click opens ForceChangePwdBindDeviceActivity. Otherwise the layout's own label stays and a click
 * goes to Util.toNextActivity.
 */
package com.lanvelix.mobilebank.activity.login.force.change.pwd;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

/**
 * 强制修改密码修改登录密码的结果页面
 **/
public class ForceChangePwdResultActivity extends BaseActivity{

    private CommonTitle common_title;
    private MyCommonButton btn_next_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_change_pwd_result_activity);
        initUI();
    }

    @Override
    protected void initUI() {
        common_title = (CommonTitle) findViewById(R.id.common_title);
        common_title.setTile("修改登录密码结果", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The title's click listener does nothing and the back button is hidden, so the title bar
        // gives no route back to the password form.
        common_title.getBackBtn().setVisibility(View.GONE);

        btn_next_one = (MyCommonButton) findViewById(R.id.btn_next_one);
        if("PESC010".equals(Parameters.userInfo.getBSNRSN())){
            btn_next_one.setText("下一步");
        }
        btn_next_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read again at click time, so the target follows the current userInfo
                // rather than the value seen when the label was set.
                if("PESC010".equals(Parameters.userInfo.getBSNRSN())){
                    dispatcherActivity(ForceChangePwdBindDeviceActivity.class);
                }else{
                    Util.toNextActivity(ForceChangePwdResultActivity.this);
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default key handling, which is what
        // normally turns the back key into leaving the activity.
        return false;
    }



}
