/*
 * Turns download callbacks into messages on server.handler. onData sends message 116 with the
 * percentage, and onFinish sends message 118 with server.apkPath once the downloaded file exists.
 */
package com.lanvelix.newmobilebank.service;

import android.os.Bundle;
import android.os.Message;

import com.lanvelix.cbframework.communication.DownloadListener2;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.io.File;

class DownloadProgressListener implements DownloadListener2 {
	final UpdateDownloadServer server;

	DownloadProgressListener(UpdateDownloadServer server, File downloadFile) {
		this.server=server;
		this.downloadFile=downloadFile;
	}

	private final File downloadFile;

	@Override
	public void onData(long totalSize, long downSize) {
		Message msg = server.handler.obtainMessage();
		Bundle bundle = new Bundle();
		// The integer percent plus one, capped at 100. For example, 50 of 200 bytes gives 26, and
		// all 200 gives 101, which is capped to 100. A total of zero or less gives 0.
		int progress = totalSize > 0 ? (int) Math.min(100, 100 * downSize / totalSize + 1) : 0;
		bundle.putInt("progress", progress);
		bundle.putString("text", "开始下载......");
		msg.what = 116;
		msg.setData(bundle);
		server.handler.sendMessage(msg);
	}

	@Override
	public void onFinish() {
		// If the file is missing, only a warning is logged and no completion message is sent.
		if (downloadFile.exists()) {
			Message msg = server.handler.obtainMessage();
			msg.obj = server.apkPath;
			msg.what = 118;// 告诉主线程下载完成
			server.handler.sendMessage(msg);
		} else {
			LoggerUtil.warn("UpdateDownloadServer", "安装包不存在");
		}
	}

}
