/*
 * A Runnable that, each time it runs, shows the forced-update dialog over the activity held by
 * ResponseBundle, passing the "downloadAddress" value from VersionManageUtil.hceVersionInfo and
 * the file name hce.apk.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.util.ApkLoaderUtil;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;

class HceForceUpdateTask implements Runnable {
	final ActivityServlet servlet;
	HceForceUpdateTask(ActivityServlet servlet) {
        this.servlet = servlet;
    }
	@Override
	public void run() {
		ApkLoaderUtil.showForceUpdateDialog(
				ResponseBundle.getInstance().getActivity(),
				VersionManageUtil.hceVersionInfo
						.get("downloadAddress"), "hce.apk");
		
	}
	
}
