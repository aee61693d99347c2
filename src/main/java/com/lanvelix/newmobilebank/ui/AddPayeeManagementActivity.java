/*
 * Tab host with two tabs: AddPayeeActivity at index 0 and AddOverseasPayeeActivity at index 1. Two
 * LinearLayout headers switch between them. A "PAYEEFLAG" extra of "2" opens the second tab; any
 * other value, or no extra, opens the first. setupTabs and onClick each restyle both headers,
 * giving the selected one a red background with white text and the other a gray background with
 * shallow_blue text. Each restyle must stay paired with the matching setCurrentTab index.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

public class AddPayeeManagementActivity extends TabActivity implements View.OnClickListener {
    /**
     * Obtained in setupTabs; onClick relies on it, so setupTabs must run before any click.
     */
    private TabHost tabHost;
    private LinearLayout myPayeeTab;
    private LinearLayout overseasPayeeTab;
    private TextView myPayeeText;
    private TextView overseasPayeeText;

    // 跳转过来的参数
    private String payeeFlag;
    private TextView titleText;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_payee_management_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // bindViews must run first, because setupTabs uses every view it finds.
        bindViews();
        setupTabs();
    }

    private void bindViews() {
        titleText = (TextView) this.findViewById(R.id.id_webview_title_centertext);
        backButton = (ImageButton) this.findViewById(R.id.id_webview_title_leftbutton);
        myPayeeTab = (LinearLayout) this.findViewById(R.id.linear_myPayee);
        overseasPayeeTab = (LinearLayout) this.findViewById(R.id.linear_myOverseasPayee);
        myPayeeText = (TextView) this.findViewById(R.id.tv_myPayee);
        overseasPayeeText = (TextView) this.findViewById(R.id.tv_myOverseasPayee);
    }

    private void setupTabs() {
        titleText.setText("添加收款人");
        // 根据外部传入参数确定显示哪一张标签页
        Intent intent = getIntent();
        // A null intent leaves payeeFlag null, which selects the first tab.
        if (intent != null) {
            payeeFlag = intent.getStringExtra("PAYEEFLAG"); // 打开是境外还是境内
        }
        myPayeeTab.setOnClickListener(this);
        overseasPayeeTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tabHost = this.getTabHost();
        // The tabs are added in this order, and the setCurrentTab(0) and setCurrentTab(1) calls
        // elsewhere depend on it.
        tabHost.addTab(tabHost.newTabSpec("tab_myPayee").setIndicator("tab_myPayee").setContent(new Intent(this, AddPayeeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tab_oversea_payee").setIndicator("tab_oversea_payee").setContent(new Intent(this, AddOverseasPayeeActivity.class)));
        // Only the exact string "2" selects the overseas tab.
        if ("2".equals(payeeFlag)) {
            myPayeeTab.setBackgroundResource(R.drawable.label_default_gray);
            overseasPayeeTab.setBackgroundResource(R.drawable.label_default_red);
            overseasPayeeText.setTextColor(Color.WHITE);
            myPayeeText.setTextColor(getResources().getColor(R.color.shallow_blue));
            tabHost.setCurrentTab(1);
        } else {
            myPayeeTab.setBackgroundResource(R.drawable.label_default_red);
            overseasPayeeTab.setBackgroundResource(R.drawable.label_default_gray);
            myPayeeText.setTextColor(Color.WHITE);
            overseasPayeeText.setTextColor(getResources().getColor(R.color.shallow_blue));
            tabHost.setCurrentTab(0);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Restyles both headers and then switches to index 0.
            case R.id.linear_myPayee:
                myPayeeTab.setBackgroundResource(R.drawable.label_default_red);
                overseasPayeeTab.setBackgroundResource(R.drawable.label_default_gray);
                myPayeeText.setTextColor(Color.WHITE);
                overseasPayeeText.setTextColor(getResources().getColor(R.color.shallow_blue));
                tabHost.setCurrentTab(0);
                break;

            // Mirrors the first case, for index 1.
            case R.id.linear_myOverseasPayee:
                overseasPayeeTab.setBackgroundResource(R.drawable.label_default_red);
                overseasPayeeText.setTextColor(Color.WHITE);

                myPayeeTab.setBackgroundResource(R.drawable.label_default_gray);
                myPayeeText.setTextColor(getResources().getColor(R.color.shallow_blue));

                tabHost.setCurrentTab(1);
                break;

            // 左上角的返回键
            case R.id.id_webview_title_leftbutton:
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键时关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
