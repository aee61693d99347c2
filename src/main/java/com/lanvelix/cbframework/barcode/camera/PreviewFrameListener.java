/*
 * Sends each preview frame to the decode handler as request 9876, with the camera's preview width
 * and height in arg1 and arg2 and the raw bytes in obj.
 */
package com.lanvelix.cbframework.barcode.camera;

import android.hardware.Camera;
import android.os.Message;

public class PreviewFrameListener implements Camera.PreviewCallback{
	
	private boolean enabled = false;
	

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) 
	{
		Camera.Size size = camera.getParameters().getPreviewSize();
		Message msg = CameraManager.getInstance().getDecodeHandler().obtainMessage();
		msg.arg1 = size.width;
		msg.arg2 = size.height;
		msg.obj = data;
		// 预览帧解码请求
		msg.what = 9876;
		CameraManager.getInstance().getDecodeHandler().sendMessage(msg);
	}

}
