package com.lanvelix.newmobilebank.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.garretor.bank.mobile.R;

import java.io.File;

/**
 * 下载安装包的服务，在通知栏显示下载进度。
 * <p>
 * Started without extras it downloads the new client version (the "downloadAddress" from the
 * version check) and installs it when done. Started with the "ZC" extra it downloads the APK at
 * that URL; DownloadProgressHandler then only reports success. Progress (116) and completion (118)
 * reach DownloadProgressHandler on the main thread; the service stops itself at the end.
 */
public class UpdateDownloadServer extends Service {

	private static final String CHANNEL_ID = "update_download";

	/** 通知 id，与 DownloadProgressHandler 共用 */
	static final int NOTIFICATION_ID = 4;

	/** "ZC" 传入的下载地址；为空时下载客户端新版本 */
	String downloadUrl;

	/** 安装包保存路径 */
	String apkPath;

	Handler handler;

	NotificationManager notificationManager;

	Notification notification;

	RemoteViews notificationView;

	/** 正在下载时不再接受新的下载 */
	private boolean downloading;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new DownloadProgressHandler(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!downloading) {
			downloading = true;
			downloadUrl = intent == null ? null : intent.getStringExtra("ZC");
			showNotification();
			ThreadManager.getDownloadPool().execute(new DownloadStartRunnable(this));
		}
		return START_NOT_STICKY;
	}

	private void showNotification() {
		notificationView = new RemoteViews(getPackageName(), R.layout.app_download_notification);
		notificationView.setProgressBar(R.id.progressBar1, 100, 0, false);
		notificationView.setTextViewText(R.id.tv_package_name,
				TextUtils.isEmpty(downloadUrl) ? UniqueKey.CITIC_BANK_APP_NAME : fileName(downloadUrl));
		notificationView.setTextViewText(R.id.tv_progress_num, "0%");

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(channel);
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContent(notificationView)
				.setOngoing(true)
				.setOnlyAlertOnce(true);
		notification = builder.build();
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Downloads on the calling (pool) thread. DownloadProgressListener posts progress and, once the
	 * file is in place, the finish message with apkPath. A failed download removes the
	 * notification and stops the service.
	 */
	void startDownload() {
		String url = TextUtils.isEmpty(downloadUrl)
				? VersionManageUtil.serverVersionInfo.get("downloadAddress") : downloadUrl;
		if (TextUtils.isEmpty(url)) {
			LoggerUtil.warn("UpdateDownloadServer", "下载地址为空");
			stopDownload();
			return;
		}
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = TextUtils.isEmpty(downloadUrl) ? UniqueKey.CITIC_BANK_APP_NAME : fileName(url);
		File apkFile = new File(dir, name);
		apkPath = apkFile.getAbsolutePath();
		try {
			CBCommunicationHelper.downloadToFile(url, apkPath,
					new DownloadProgressListener(this, apkFile));
		} catch (Exception e) {
			LoggerUtil.warn("UpdateDownloadServer", "下载失败: " + e.getMessage());
			stopDownload();
		}
	}

	private void stopDownload() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				notificationManager.cancel(NOTIFICATION_ID);
				stopSelf();
			}
		});
	}

	private static String fileName(String url) {
		int query = url.indexOf('?');
		String path = query == -1 ? url : url.substring(0, query);
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() == 0 ? UniqueKey.CITIC_BANK_APP_NAME : name;
	}
}
