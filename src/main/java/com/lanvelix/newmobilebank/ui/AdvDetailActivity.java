/*
 * Shows the details of an advertisement. initUI reads "advId" and "type", shows a progress dialog,
 * and asks one of three loaders to deliver the result to defaultHandler. bussnessHandlerMassage
 * hides the dialog for every message. On what 33 it fills the title, validity date, abstract, HTML
 * body and image from an AdvDetailInfo; on what 34 it shows the ResponseInfo error with a close
 * listener.
 */
package com.lanvelix.newmobilebank.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.AdvImageView;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.AdvDetailInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.util.HceProgressCreater;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapManager;
import com.lanvelix.newmobilebank.service.AdvService;
import com.lanvelix.newmobilebank.service.AdvUtil;
import com.garretor.bank.mobile.R;

/*
 * 广告活动详情
 */

public class AdvDetailActivity extends BaseActivity {

    private LinearLayout abstractLayout;
    private LinearLayout detailLayout;
    private TextView subtitleText;
    private TextView validityText;
    private TextView abstractText;
    AdvImageView advImage;
    private ImageView backImage;
    private WebView detailWebView;
    private HceProgressCreater progressCreater = new HceProgressCreater();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.adv_detail_activity);
        initUI();
    }

    /**
     * 初始化View及数据
     */
    @Override
    protected void initUI() {
        super.initUI();

        String advId = getIntent().getStringExtra("advId");

        // An empty id is only logged; the request below is still sent with it.
        if (Util.isEmpty(advId)) {
            LoggerUtil.debug("请求数据错误");

        }

        subtitleText = (TextView) findViewById(R.id.id_adv_detail_subtitle);
        validityText = (TextView) findViewById(R.id.id_adv_detail_validitydate);
        abstractText = (TextView) findViewById(R.id.id_adv_detail_abs);
        advImage = (AdvImageView) findViewById(R.id.id_adv_detail_img);

        abstractLayout = (LinearLayout) findViewById(R.id.layout_adv_detail_abs);
        detailLayout = (LinearLayout) findViewById(R.id.layout_adv_detail_des);

        backImage = (ImageView) findViewById(R.id.com_img_back);
        backImage.setOnClickListener(new AdvDetailCloseListener(this));

        detailWebView = (WebView) findViewById(R.id.id_detail_webview);
        detailWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        detailWebView.setBackground(null);
        // "#00000000" is fully transparent ARGB, so the page background shows through the WebView.
        detailWebView.setBackgroundColor(Color.parseColor("#00000000"));
        detailWebView.setWebViewClient(new AdvWebViewClient(this));

        progressCreater.showProgressDialog(this);
        // Type 0 asks AdvService for the detail, 1 loads page adverts and 2 loads login adverts.
        // Any other type sends no request, so nothing in this class hides the progress dialog.
        int type = getIntent().getIntExtra("type", 0);
        // 判读请求连接
        switch (type) {
            case 0: {
                AdvService.requestAdvDetail(defaultHandler, advId);
            }
                break;
            case 1: {
                AdvUtil.loadPageAdvs(defaultHandler, advId);
            }
                break;
            case 2: {
                AdvUtil.loadLoginAdvs(defaultHandler, advId);
            }
                break;
        }

    }

    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        // The dialog is hidden before dispatch, so every message closes it, including unknown
        // ones.
        progressCreater.hideProgressDialog();
        switch (msg.what) {
            case 33:

                if (msg.obj != null) {
                    AdvDetailInfo detail = (AdvDetailInfo) msg.obj;

                    subtitleText.setText(detail.getTitle());
                    // The validity date is formatted into the adv_detail_date string resource.
                    validityText.setText(getString(R.string.adv_detail_date, detail.getValiditydate()));
                    String abstractContent = detail.getAbstractcontent();
                    // Empty sections are collapsed rather than left blank.
                    if (TextUtils.isEmpty(abstractContent)) {
                        abstractLayout.setVisibility(View.GONE);
                    } else {
                        abstractText.setText(abstractContent);
                    }
                    String content = detail.getContent();
                    if (TextUtils.isEmpty(content)) {
                        detailLayout.setVisibility(View.GONE);
                    } else {
                        // The body is loaded as UTF-8 HTML with no base URL.
                        detailWebView.loadDataWithBaseURL(null, detail.getContent(), "text/html", "UTF-8", null);
                    }

                    String detailPath = detail.getDetailpath();
                    LoggerUtil.debug("--------detail_date--------->", detail.getContent());
                    LoggerUtil.e("test====", "detail.getDetailpath()= " + detailPath);

                    // A non-null bitmap is shown at once. A null return leaves the image unset
                    // here, and AdvBitmapLoadCallback is the callback handed to the loader.
                    Bitmap bitmap = BitmapManager.getInstance().loadBitmap(detailPath, UniqueKey.HOME_ADV_SAVEURL, new AdvBitmapLoadCallback(this));
                    if (bitmap != null) {
                        advImage.setImageBitmap(bitmap);
                    }
                }
                break;
            case 34: {
                ResponseInfo error = (ResponseInfo) msg.obj;
                DialogCenter.showOneButtonDialogWithAlert(this, error.toString(), new AdvCloseClickListener(this), false, false);
            }
                break;
            default:
                break;
        }
        // Returns true for every message, including unmatched ones.
        return true;
    }

}
