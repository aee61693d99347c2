/*
 * Turns any message it receives into a new autofocus request on the camera manager, whatever the
 * message holds.
 */
package com.lanvelix.cbframework.barcode.camera;

import android.os.Handler;
import android.os.Message;

final class AutoFocusHandler extends Handler {
	
	final CameraManager manager;
	
	AutoFocusHandler(CameraManager manager){
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message message) {


		manager.requestAutoFocus();
		
	}

}
