/*
 * Shows the outcome of a scan-based authorization and offers two buttons that both return to
 * MainActivity, one of them logging the user out first. onCreate inflates the layout, wires the
 * title and the buttons through initUI, and then sets the title handler again.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

/**
 * C 扫一扫验证结果页面
 */
public class AuthorityLoginResultActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitle title;
    private Button unholdButton;
    private Button holdButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authority_login_result_activity);
        initUI();
        title = (CommonTitle)findViewById(R.id.common_title);
        // This runs after initUI, so the close listener set here replaces the back listener
        // installed there and is the one the title keeps.
        title.setTile("扫一扫", new AuthorityResultCloseListener(this));
    }

    @Override
    protected void initUI() {
        super.initUI();
        title = (CommonTitle)findViewById(R.id.common_title);
        title.setTile("扫一扫", new AuthorityResultBackListener(this));
        unholdButton = (Button)findViewById(R.id.authority_login_unhold);
        holdButton = (Button)findViewById(R.id.authority_login_hold);

        // Both buttons share this activity's onClick, which tells them apart by view id.
        unholdButton.setOnClickListener(this);
        holdButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.authority_login_unhold:
                // Log out before returning to the main screen
                Util.logoutByHand(this, null, false, null);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing
                // MainActivity in the task, and finish() drops this page as well.
                i.setClass(AuthorityLoginResultActivity.this, MainActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                break;
            case R.id.authority_login_hold:
                i.setClass(AuthorityLoginResultActivity.this, MainActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
    }
}
