/*
 * Applies feedback-submit results on the activity's thread. Code 114 opens the result screen and
 * clears the form; code 115 shows the ResponseInfo text in a dialog. Both first hide the progress
 * dialog.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;

class OpinionFeedBackHandler extends Handler {
	final OpinionFeedBackActivity activity;

	OpinionFeedBackHandler(final OpinionFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 114: {
				ProgressDialogCreater.hideProgressDialog();
				Intent intent = new Intent(this.activity, OpinionFeedBackResultActivity.class);
				this.activity.startActivity(intent);
				this.activity.resetForm();
			}
			break;
			case 115: {
				ProgressDialogCreater.hideProgressDialog();
				// msg.obj must be a ResponseInfo, and the dialog shows its toString() output.
				ResponseInfo info = (ResponseInfo) msg.obj;

				DialogCenter.showMessageDialogWithAlert(this.activity, info.toString());
			}
			break;
		}
	}
}
