/*
 * Click handler that starts the download and install of a new package through VersionManageUtil
 * for the AboutUsActivity it was built with.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.util.VersionManageUtil;

class AboutUsDownloadListener implements View.OnClickListener {
	final AboutUsActivity activity;
	
	AboutUsDownloadListener(AboutUsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VersionManageUtil.downloadAndInstallNewPackage(activity);
	}
}
