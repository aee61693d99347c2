/*
 * Shows a web page from the "url" extra in a WebView with JavaScript enabled, and adds a share
 * button when a "shareData" extra is present or the URL contains "share=1". A caller can pass a
 * "taskid" that names an AbstractTask in Parameters.taskMap. That task is completed with an empty
 * data object and removed either when the user steps back inside the page or when the screen is
 * destroyed. When the WISDOM_INVESMENT_QUERY_OK message arrives, the fetched count decides between
 * sharing an invitation and offering a sign-up dialog.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;
import com.sm.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;
    private String url;
    String taskId;
    Handler handler = new Handler();
    private ImageView backButton;
    private ImageView shareButton;
    String alertMessage;
    String shareData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        initUI();
        initShare();
    }
    
    private void initShare() {
        shareData = getIntent().getStringExtra("shareData");
        if(!TextUtils.isEmpty(shareData)){
            ImageView shareBtn = (ImageView) findViewById(R.id.com_img_share);
            shareBtn.setVisibility(View.VISIBLE);
            // initShare runs after initUI, so when the URL also contains "share=1", this listener
            // replaces the one initUI set on the same view.
            shareBtn.setOnClickListener(new ShareClickListener(this));
        }
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        webView = (WebView)findViewById(R.id.id_webview);
        // JavaScript and both clients are set before loadUrl, so they apply to the first page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebviewChromeClient(this));
        webView.setWebViewClient(new WebviewPageClient(this));
        
        // Without a "url" extra nothing loads and taskId stays null, so onDestroy and back
        // navigation skip completing a task.
        if (!Util.isEmpty(getIntent().getStringExtra("url"))) {
            LoggerUtil.debug("-----  getStringExtra(LOAD_URL)  -->:",
                getIntent().getStringExtra("url"));
            
            url = getIntent().getStringExtra("url");
            taskId = getIntent().getStringExtra("taskid");
            alertMessage = getIntent().getStringExtra("alertMsg");
           
            loadUrl(url);
        }

        backButton = (ImageView) findViewById(R.id.com_img_back);
        backButton.setOnClickListener(new WebviewCloseClickListener(this));
        
        shareButton=(ImageView) findViewById(R.id.com_img_share);
        if(getIntent().getStringExtra("url") != null
                && getIntent().getStringExtra("url").contains("share=1"))
        {   Parameters.adCallBackUrl = getIntent().getStringExtra("url");
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new WebviewWisdomInvestClickListener(this));
        }
    }
    
    /**
     * 分享基金智慧投资账户
     */
    private void shareInvestmentActivity() {
        // 推荐页面url
        String accountUrl = "http://ac.fund.example/campaign/bank/investname.jsp?fudmngrise="
            + Parameters.wisdomInvesment.getNewrise();
        // Platforms offered in the share sheet, converted by getSharePlateformCustomList before
        // they are passed to shareCustom.
        List<String> baseList = new ArrayList<String>();
        // 增加分享的平台
        baseList.add("Wechat");
        baseList.add("WechatMoments");
        Logger.error("TAG", "" + baseList);
        MyQrCodeActivity
            .shareCustom(
                this,
                "基金智慧投资账户不只给荣誉感，更有实惠领哦！",
                "基金智慧投资账户重磅来袭",
                "",
                "http://www.fund.example/activity/16042001/share.jpg",
                accountUrl,
                MyQrCodeActivity
                    .getSharePlateformCustomList(baseList));
    }
    
    /*
     * 加载型如 www.xxx.html?p1=v1&p2=v2&... 的URL
     */
    private void loadUrl(String url) {
        LoggerUtil.debug("-----WebviewActivity--load url -->:", url);
        webView.loadUrl(url);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ServiceRequestManager.WISDOM_INVESMENT_QUERY_OK:
                // qryflag is copied into the static Parameters before the count is checked.
                Parameters.qryflag = Parameters.wisdomInvesment.getQryflag();
                // The count is parsed as an int, and a non-numeric value throws
                // NumberFormatException out of handleMessage. A non-zero count shares the
                // invitation; zero asks whether to sign up.
                if (Integer.parseInt(Parameters.wisdomInvesment.getFudmngcot()) != 0) {
                    shareInvestmentActivity();
                } else if (Integer.parseInt(Parameters.wisdomInvesment.getFudmngcot()) == 0) {
                    DialogCenter.showTwoButtonDialog(this, "确定", "取消", "您未签约示例智慧投资，尚不具备活动资格，是否进行签约？",
                            new WebviewBalPackClickListener(this),
                            new WebviewNoOpClickListener(this), false, false);
                }
                break;
        }

        return super.handleMessage(msg);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because completion also removes the task, it runs at most once: after a back step has
        // completed it, the lookup here gets null.
        if (!TextUtils.isEmpty(taskId)) {
            AbstractTask<JSONObject> task = Parameters.taskMap.get(taskId);
            if (task != null) {
                try {
                    // org.json parses the unquoted keys leniently, giving an object with an empty
                    // "data"; a JSONException is swallowed and leaves the task in the map.
                    task.success(new JSONObject("{data:{}}"));
                    Parameters.taskMap.remove(taskId);
                }
                catch (JSONException e) {
                }
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first walks the page history, and the screen closes only when no history is
            // left. The first in-page step also completes and removes the pending task.
            if (webView.canGoBack()) {
                webView.goBack();
                if (!TextUtils.isEmpty(taskId)) {
                    AbstractTask<JSONObject> task = Parameters.taskMap.get(taskId);
                    if (task != null) {
                        try {
                            task.success(new JSONObject("{data:{}}"));
                            Parameters.taskMap.remove(taskId);
                        }
                        catch (JSONException e) {
                        }
                    }
                }
            }
            else {
                finish();
            }
            return true;
        }
        // Keys other than back return false without calling super.onKeyDown.
        return false;
    }
    
}
