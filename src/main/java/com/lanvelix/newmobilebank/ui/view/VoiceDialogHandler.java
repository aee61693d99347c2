/*
 * Forwards every message to handleVoiceMessage, so all its cases run on this handler's looper
 * thread.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Handler;
import android.os.Message;

class VoiceDialogHandler extends Handler {
	
	final VoiceSearchDialog dialog;
	
	VoiceDialogHandler(VoiceSearchDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		dialog.handleVoiceMessage(msg);
	};
}
