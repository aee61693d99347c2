/*
 * Shows a QR code for the client download link and lets the user share it. setupViews starts QR
 * generation on a background thread through QrCodeSaveRunnable, which is given the activity's
 * defaultHandler. The result comes back to bussnessHandlerMassage, where what 0 carries the bitmap
 * and what 1 signals a failure. The share button passes the SD path and the temporary file name to
 * MyQrCodeActivity.share. run deletes that same file. ShareSDK is initialised in onCreate and
 * stopped in onDestroy.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.SDCardUtil;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.bitmap.DiskCache;
import com.garretor.bank.mobile.R;

public class AboutUsShareActivity extends BaseActivity implements Runnable {

    private Context context;

    private CommonTitle commonTitle;

    /**
     * Both share() and run() use this name together with SDCardUtil.SDPATH, so they refer to the
     * same image file.
     */
    String tempBitmapFileName = "temp_bmp.png";
    DiskCache diskCache = new DiskCache();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus_share);
        // Initialised before setupViews, so the SDK is ready before any share can start.
        ShareSDK.initSDK(this);

        context = this;

        commonTitle = (CommonTitle) findViewById(R.id.common_title);

        commonTitle.setTile("分享给好友", new AboutUsCloseClickListener(this));

        setupViews();
    }

    public void setupViews() {
        findViewById(R.id.as_share).setOnClickListener(this);
        // 生成二维码
        generateQrCode(this, "https://wap.bank.example/MobileBankCS/clientDownload.html", this.defaultHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the initSDK call in onCreate.
        ShareSDK.stopSDK(this);
    }

    @Override
    public void run() {
        // This is the Runnable implementation. It removes the temporary PNG under the SD path
        // whose name was passed to share.
        diskCache.deleteFile(tempBitmapFileName, SDCardUtil.SDPATH);
    }

    @Override
    public void viewClickListener(View v) {
        super.viewClickListener(v);
        switch (v.getId()) {
            case R.id.as_share:
                // 分享
                if (SDCardUtil.isExistSDCard()) {
                    MyQrCodeActivity.share(this, "示例银行客户端，扫描二维码或登录应用商店下载:"
                            + "https://wap.bank.example/MobileBankCS/clientDownload.html", SDCardUtil.SDPATH,
                            tempBitmapFileName, "https://wap.bank.example/MobileBankCS/clientDownload.html",
                            MyQrCodeActivity.getAllSharePlateformList());
                } else {
                    DialogCenter.showMessageDialogWithAlert(this, "你不存在SD卡，无法分享该图片");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        // The dialog is hidden for every message, including what values that no case below
        // handles.
        ProgressDialogCreater.hideProgressDialog();
        switch (msg.what) {
            // 成功
            case 0:
                Bitmap icon2 = (Bitmap) msg.obj;
                // A null bitmap leaves the image view unchanged.
                if (icon2 != null) {
                    ((ImageView) findViewById(R.id.as_code_img)).setImageBitmap(icon2);
                }
                break;
            case 1:
                DialogCenter.showOneButtonDialogWithAlert(this, "二维码生成有误，请重新生成！", null, false, false);
                break;
        }
        // Every message is reported as handled, whatever its what value.
        return true;
    }

    /**
     * 二维码生成
     */
    public Bitmap generateQrCode(Context context, String content, Handler handler) {
        // The dialog stays up until bussnessHandlerMassage hides it when the generation result
        // arrives.
        ProgressDialogCreater.showProgressDialog(context, "", null, false);
        // 执行二维码的生成
        ThreadUtil.run(new QrCodeSaveRunnable(this, content, handler));
        // This always returns null; the bitmap reaches the screen only through the handler
        // message.
        return null;
    }
}
