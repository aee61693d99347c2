/*
 * Applies download results to CharacteristicServiceActivity's rows. Each message carries the item
 * view as obj, and what 0 (failure) or what 1 (success) sets that row's widgets.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

class CharacteristicMenuUpdateHandler extends Handler {
	final CharacteristicServiceActivity activity;

	CharacteristicMenuUpdateHandler(CharacteristicServiceActivity characteristicServiceActivity) {
		this.activity = characteristicServiceActivity;
	}

	@Override
	public void handleMessage(Message message) {
		// activity.progressBar is hidden only when it is this message's item bar; the click
		// listener sets it before a download starts.
		if (message.obj instanceof View
				&& ((View) message.obj).findViewById(R.id.id_pb_update_url) == this.activity.progressBar) {
			this.activity.progressBar.setVisibility(View.GONE);
		}
		View view;
		switch (message.what) {
			case 0:
				view = (View) message.obj;
				ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.id_pb_update_url);
				((TextView) view.findViewById(R.id.id_tv_show_menu_isnew)).setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				view.setEnabled(true);
				break;
			case 1:
				view = (View) message.obj;
				((ProgressBar) view.findViewById(R.id.id_pb_update_url)).setVisibility(View.INVISIBLE);
				view.setEnabled(true);
				break;
		}
	}
}
