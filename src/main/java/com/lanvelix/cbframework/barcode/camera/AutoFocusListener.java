/*
 * After every autofocus attempt, successful or not, queues a message that makes the autofocus
 * handler focus again one second later, so focusing keeps cycling.
 */
package com.lanvelix.cbframework.barcode.camera;

import android.hardware.Camera;
import android.os.Message;

public class AutoFocusListener implements Camera.AutoFocusCallback 
{
 
	@Override
	public void onAutoFocus(boolean success, Camera camera) 
	{
		if(camera!=null){
			Message msg = CameraManager.getInstance().getAutoFocusHandler().obtainMessage();
			CameraManager.getInstance().getAutoFocusHandler().sendMessageDelayed(msg, 1000);
		}
	}

}
