/*
 * Shows the app's about screen: a version label read from the package manager, an update badge and
 * update dialog both driven by MainActivity.forceUpdateState, and rows that dial service numbers,
 * open the website, offer a client download or open the share screen. setupViews registers this
 * activity as the click listener of every row, and viewClickListener switches on the clicked
 * view's id to choose the action. The back key returns to MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP instead of just closing this screen.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.garretor.bank.mobile.R;

public class AboutUsActivity extends BaseActivity {

    private Context context;

    private CommonTitle commonTitle;

    private TextView versionInfoView;
    private TextView updateDisplayView;

    String websiteUrl = "http://bank.example";

    /**
     * Public and static, read by viewClickListener as the body of the "already up to date" alert.
     */
    public static String latestVersionMessage = "当前已经是最新版本！";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);

        context = getApplicationContext();

        commonTitle = (CommonTitle) findViewById(R.id.common_title);

        commonTitle.getCom_header_edit().setTextColor(Color.parseColor("#333333"));
        commonTitle.getCom_header_edit().setTextSize(21);

        // The title's click handler is a ToMainClickListener bound to this activity.
        commonTitle.setTile("关于我们", new ToMainClickListener(this));

        // Must run after setContentView, because setupViews looks up views that exist only in the
        // aboutus layout.
        setupViews();
    }

    public void setupViews() {
        versionInfoView = (TextView) findViewById(R.id.au_versioninfo);

        // Starts empty so that, if the package lookup fails, the label reads just "v".
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            // Flags 0 ask only for basic package info, which already includes versionName.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
        }

        // 冲版本信息中取出 监测更新的更新的时间
        try {
            PackageManager packageManager = getPackageManager();
            // GET_META_DATA is required; without it the returned metaData bundle is null.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String key = "APP_RELEASE_DATE";
            String dateInformation = applicationInfo.metaData.getString(key);

        } catch (NameNotFoundException e) {

        }

        // For example, versionName "2.1" is shown as "v2.1".
        versionInfoView.setText("v" + versionName);

        updateDisplayView = (TextView) findViewById(R.id.au_update_display);
        // The badge is shown only when the state is exactly 1; otherwise it keeps the visibility
        // set in the layout.
        if (MainActivity.forceUpdateState == 1) {
            updateDisplayView.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.au_update_rl).setOnClickListener(this);
        findViewById(R.id.au_share_rl).setOnClickListener(this);

        findViewById(R.id.au_service_phone).setOnClickListener(this);
        findViewById(R.id.au_credit_phone).setOnClickListener(this);
        findViewById(R.id.au_website).setOnClickListener(this);
        findViewById(R.id.au_apk_url1).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void viewClickListener(View v) {
        // The base handler runs first, before the id switch below.
        super.viewClickListener(v);
        Uri uri;
        Intent intent;
        switch (v.getId()) {
            case R.id.au_update_rl:
                // The same flag that controls the badge chooses here between a two-button update
                // dialog, whose confirm action is AboutUsDownloadListener, and a single-button
                // alert.
                if (MainActivity.forceUpdateState == 1) {
                    DialogCenter.showTwoButtonDialogWithUpdate(this, "更新", "取消", "检测到新版本，是否进行更新？", "检测更新",
                        new AboutUsDownloadListener(this), null);
                } else {
                    DialogCenter
                            .showOneButtonDialogWithAlert(this, "检测更新", AboutUsActivity.latestVersionMessage, null, false, false);
                }
                break;
            case R.id.au_apk_url1:
                //下载动卡空间客户端
                DialogCenter.showTwoButtonDialogWithUpdate(this, "确定", "取消", "是否下载动卡空间客户端?", "提示",
                        new AboutUsLinkClickListener(this), null);
                break;
            case R.id.au_service_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                uri = Uri.parse("tel:5550100");
                startActivity(new Intent(Intent.ACTION_DIAL, uri));
                break;
            case R.id.au_credit_phone:
                uri = Uri.parse("tel:5550101");
                startActivity(new Intent(Intent.ACTION_DIAL, uri));
                break;
            case R.id.au_website:
                // ACTION_VIEW hands the URL to whichever installed app handles its scheme.
                uri = Uri.parse(websiteUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.au_share_rl:
                intent = new Intent(this, AboutUsShareActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 捕获返回键的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        // Returning true consumes the back key, so the default back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent();
            intent.setClass(AboutUsActivity.this, MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity in the task instead
            // of stacking a new copy on top; finish() then closes this screen as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        // Any other key falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
