/*
 * Applies the download progress and completion messages from DownloadProgressListener to the
 * notification held by its UpdateDownloadServer. Message 116 updates the bar, the file label and
 * the percentage text from the bundle's progress value, then reposts the notification. Message 118
 * shows the success text and calls stopSelf on the server.
 */
package com.lanvelix.newmobilebank.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.garretor.bank.mobile.R;

import java.io.File;

//消息处理类
class DownloadProgressHandler extends Handler {
	final UpdateDownloadServer server;

	DownloadProgressHandler(UpdateDownloadServer server){
		// The no-argument Handler constructor binds to the Looper of the creating thread, so
		// messages are handled on that thread.
		super();
		this.server=server;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored.
		switch (msg.what) {
		case 116:
			//刷新通知
			Bundle bundle = msg.getData();
			server.notificationView.setProgressBar(R.id.progressBar1, 100,
					bundle.getInt("progress"), false);
			// The label depends only on whether server.downloadUrl is empty.
			if (!TextUtils.isEmpty(server.downloadUrl)) {
				server.notificationView.setTextViewText(R.id.tv_package_name, "示例理财.apk");
			}else{
				server.notificationView.setTextViewText(R.id.tv_package_name, "NewMobileBank.apk");
			}
			server.notificationView.setTextViewText(R.id.tv_progress_num,
					bundle.getInt("progress") + "%");
			server.notificationManager.notify(UpdateDownloadServer.NOTIFICATION_ID,
					server.notification);
			break;
			
		// The notification is cancelled only when downloadUrl is empty, and only then is the file
		// at msg.obj, which DownloadProgressListener took from server.apkPath, passed to
		// VersionManageUtil.installNewPackage. With a URL set, the success notification stays.
		case 118:
			if (!TextUtils.isEmpty(server.downloadUrl)) {
				
				server.notificationView.setTextViewText(R.id.tv_package_name, "示例理财.apk 下载成功");
				server.notificationManager.notify(UpdateDownloadServer.NOTIFICATION_ID, server.notification);
				
			} else {
				server.notificationView.setTextViewText(R.id.tv_package_name, "NewMobileBank.apk 下载成功");
				server.notificationManager.notify(UpdateDownloadServer.NOTIFICATION_ID, server.notification);
				server.notificationManager.cancel(UpdateDownloadServer.NOTIFICATION_ID);
				VersionManageUtil.installNewPackage(new File((String) msg.obj));
			}
			server.stopSelf();
			break;
		}
	}
}
