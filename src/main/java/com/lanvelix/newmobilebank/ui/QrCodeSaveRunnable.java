/*
 * Builds a QR code bitmap from the given content, with the red logo drawable. It then hands the
 * bitmap to AboutUsShareActivity's disk cache, which writes it under SDCardUtil.SDPATH with the
 * activity's temp file name. Saving reports through a BitmapSaveHandler that wraps this runnable
 * and the caller's handler. If any exception is thrown, message 1 goes to that handler instead.
 */
package com.lanvelix.newmobilebank.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.SDCardUtil;
import com.garretor.bank.mobile.R;

class QrCodeSaveRunnable implements Runnable
{
    final AboutUsShareActivity activity;
    private final Handler handler;
    /**
     * Holds the generated image and is reset to null when generation or saving throws.
     */
    Bitmap bitmap;
    private final String content;

    QrCodeSaveRunnable(AboutUsShareActivity activity, String content,Handler handler)
    {
        this.activity = activity;
        this.content = content;
        this.handler=handler;
        bitmap = null;
    }

    @Override
    public void run()
    {
        try
        {
            // The content is turned into bytes with the platform charset and read back as UTF-8
            // before it is encoded.
            bitmap = MyQrCodeActivity.cretaeQWCodeBitmap(
                    new String(content.getBytes(), "UTF-8"),
                    R.drawable.lanvelix_red_logo);// 生成二维码
            activity.diskCache.saveBitmapToFile(SDCardUtil.SDPATH, activity.tempBitmapFileName, "", bitmap,
                    new BitmapSaveHandler(this, handler)// 保存二维码图片
            );

        }
        catch (Exception e)
        {
            LoggerUtil.debug("异常处理     " + e);
            bitmap = null;
            handler.obtainMessage(1)
                    .sendToTarget();
        }
    }
}
