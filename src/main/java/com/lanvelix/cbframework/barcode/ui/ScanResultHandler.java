/*
 * Turns decode results into handleResult calls and manages the shared decoding flag. Code 1000
 * carries a frame result and 1001 a file result, each a String or null.
 */
package com.lanvelix.cbframework.barcode.ui;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.cbframework.barcode.camera.CameraManager;

final class ScanResultHandler extends Handler
{
    final CaptureActivity activity;
    
    ScanResultHandler(CaptureActivity activity)
    {
        this.activity= activity;
    }
    
    @Override
    public final void handleMessage(Message message)
    {
        // 预览帧解码结果
        if (message.what == 1000)
        {
            // A missing or empty frame result clears the flag so the next frame is decoded. A
            // found code leaves the flag set, which pauses frame decoding.
            if (message.obj != null && ((String)message.obj).length() > 0)
            {
                activity.handleResult((String)message.obj);
            }
            else
            {
                CameraManager.getInstance().setDecoding(false);
            }
        }
        // 图片文件解码结果
        else if (message.what == 1001)
        {
            // File results always clear the flag and always reach handleResult, null included.
            CameraManager.getInstance().setDecoding(false);
            if (message.obj != null)
            {
                activity.handleResult((String)message.obj);
            }
            else
            {
                activity.handleResult(null);
            }
        }
    }
}
