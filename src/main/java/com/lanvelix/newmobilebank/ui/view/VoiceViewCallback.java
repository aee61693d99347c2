/*
 * Reacts to the voice view's recognize start and stop. Start hides the title icon and sets state
 * 0; stop shows it again, sets state -1 and hides the keyboard.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.view.View;

class VoiceViewCallback implements MyVoiceServiceView.OnRecognizeListener {
	
	final VoiceSearchDialog dialog;
	
	VoiceViewCallback(VoiceSearchDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onRecognizeStart() {
		dialog.titleIcon.setVisibility(View.GONE);
		dialog.voiceView.setRecognizeState(0);
	}

	@Override
	public void onRecognizeStop() {
		dialog.titleIcon.setVisibility(View.VISIBLE);
		dialog.voiceView.setRecognizeState(-1);
		VoiceSearchDialog.hideKeyboard(dialog.activity, dialog.searchInput);
		
	}
}
