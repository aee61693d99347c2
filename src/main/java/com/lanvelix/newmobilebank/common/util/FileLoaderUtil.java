/*
 * Downloads a file over HTTP on an AsyncTask into the external storage root, or the download cache
 * directory when external storage is not mounted, showing progress in a dialog or bar and
 * reporting start, cancel and finish through a listener. The plugin entry points (loadApk and the
 * two update dialogs) share one static listener together with the static mContext and installFlag,
 * which they set before a download starts. On success that listener installs the apk, on failure
 * it shows the error, and whether the activity closes depends on the flag; it then clears mContext
 * so later callbacks do nothing. loadFile instead uses the caller's listener and directory and
 * keeps the file name unchanged.
 */
package com.lanvelix.newmobilebank.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import com.lanvelix.cbframework.common.util.AppInfo;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.garretor.bank.mobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileLoaderUtil {

	static final String	APK_TAG										= ApkLoaderUtil.class.getName();

	/**
	 * Values of installFlag; the shared listener uses them to decide whether a finished or
	 * cancelled download also closes the activity.
	 */
	private static final int	  FIRST_LOAD								= 0x01;
	private static final int	  UPDATE									= 0x02;
	private static final int	  FORCE_UPDATE							= 0x03;

	/**
	 * Set by loadApk and the two dialog methods and nulled by the listener after its first cancel
	 * or finish; a second call before that replaces both this and installFlag.
	 */
	static CBWebviewActivity mContext;
	static int			  installFlag;

	static final OnFileLoadFinishListener fileLoadFinishListener = new OnFileLoadFinishListener() {

		public void onStart() {
			LoggerUtil.debug(APK_TAG, "apk loadding task start...");
		}

		// Reached from the progress dialog's dismiss handler when the download has not finished; a
		// cancelled forced update leaves the activity.
		public void onCancel() {
			if (mContext != null) {
				LoggerUtil.debug(APK_TAG, "apk loadding task has bean cancel...");
				if(installFlag == FORCE_UPDATE){
					//取消强制更新，则退出应用
					mContext.onBackPressed();
				}
				mContext = null;
			}
		}

		// On success the apk is taken from getloadFile, i.e. the default base path with the ".apk"
		// rule, and an update (not a first load) then backs out of the activity; a failure shows
		// the error text and backs out only for a forced update.
		public void onFinish(int status, String errorMsg, String fileName) {
			if (mContext != null) {
				if (status == ApkLoader.END_SUCCESS) {
					AppInfo.installApk(ApkLoader.getloadFile(fileName));
					if(installFlag != FIRST_LOAD){
						mContext.onBackPressed();
					}
				} else {
					//提示升级失败
					ToastCreater.showToast(mContext.getApplicationContext(), errorMsg);
					if(installFlag == FORCE_UPDATE){
						//强制更新，直接退出
						mContext.onBackPressed();
					}
				}
				mContext = null;
			}
		}
	};

	/***
	 * 首次加载HCE控件
	 *
	 * @param path
	 *            控件下载路径
	 * @param versionName
	 *            控件名
	 */
	public static void loadApk(CBWebviewActivity context, String path, String versionName) {
		mContext = context;
		// FIRST_LOAD makes a successful install keep the activity open.
		installFlag = FIRST_LOAD;
		ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setIndeterminate(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("云支付安全插件下载");
		dialog.setMessage("程序正在下载中,请稍候...");
		// The params array is URL then name; every ApkLoader constructor rejects any other length.
		ApkLoader loadTask = new ApkLoader(new String[] { path, versionName }, dialog, fileLoadFinishListener);
		loadTask.schedule();
	}

	/**
	 * 加载文件
	 */
	public static void loadFile(Context context, String path, String url, String fileName,
			OnFileLoadFinishListener listener) {
		// No dialog or bar is given, so progress updates are dropped and only the listener
		// reports; a null listener is tolerated by every task callback.
		ApkLoader loader = new ApkLoader(new String[] { url, fileName }, listener);
		// 存放路径, kept by this loader alone, so the apk folder and other loads keep theirs
		loader.basePath = path;
		// Keeps fileName exactly as given instead of appending ".apk", both when writing and when
		// deleting on cancel.
		loader.loadFile = true;
		loader.schedule();
	}

	/**
	 * 强制更新
	 */
	public static void showForceUpdateDialog(final CBWebviewActivity context, String path, String versionName) {
		mContext = context;
		// FORCE_UPDATE makes cancel or failure back out of the activity; the exit button finishes
		// it directly.
		installFlag = FORCE_UPDATE;
		String updatebutton = context.getString(R.string.button_download_text);
		String exitbutton = context.getString(R.string.button_exit_text);
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("云支付安全插件更新下载");
		dialog.setMessage("程序正在下载中,请稍候...");
		View.OnClickListener rightListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.finish();
			}
		};
		// The message body is the "tip" entry of VersionManageUtil.hceVersionInfo; the left button
		// starts the download with the prepared progress dialog.
		DialogCenter.showTwoButtonDialogWithScrollContent(context, updatebutton, exitbutton,
				VersionManageUtil.hceVersionInfo.get("tip"), createLeftListener(dialog, path, versionName), rightListener, false, false);
		DialogCenter.getBuilder().setTitle("云支付安全插件更新");
		DialogCenter.getBuilder().setLeftIcon(0);
	}

	/***
	 * 更新控件
	 *
	 * @param path
	 *            控件下载路径
	 * @param versionName
	 *            控件名
	 */
	public static void showUpdateDialog(CBWebviewActivity context, String path, String versionName) {
		mContext = context;
		// UPDATE backs out of the activity only after a successful install; cancel or failure
		// leaves it open.
		installFlag = UPDATE;
		String updatebutton = context.getString(R.string.button_download_text);
		String leaterbutton = context.getString(R.string.button_updatalater_text);
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("云支付安全插件更新下载");
		dialog.setMessage("程序正在下载中,请稍候...");
		DialogCenter.showTwoButtonDialogWithScrollContent(context, updatebutton, leaterbutton,
				VersionManageUtil.hceVersionInfo.get("tip"), createLeftListener(dialog, path, versionName), null, false, false);
		DialogCenter.getBuilder().setTitle("云支付安全插件更新");
		DialogCenter.getBuilder().setLeftIcon(0);
	}

    /**
     * Each click creates and schedules a new task bound to the same progress dialog and the shared
     * listener.
     */
    private static View.OnClickListener createLeftListener(final ProgressDialog dialog, final String path, final String versionName) {
        return new View.OnClickListener(){

            @Override
            public void onClick(View view) {
				// Started here and not through loadApk, which would set the first-load flag.
				new ApkLoader(new String[] { path, versionName }, dialog, fileLoadFinishListener).schedule();
            }
        };
    }

	/**
	 * Progress values are Integer pairs: {0, length} sets the maximum, then {1, bytesSoFar} moves
	 * the bar or dialog.
	 */
	static class ApkLoader extends AsyncTask<String, Integer, Boolean> {
		private static final int	END_FAILED	= 0x01;
		private static final int	END_SUCCESS	= 0x02;
		/**
		 * Filled on the background thread and read in onPostExecute as the failure message.
		 */
		private final StringBuilder errorMsg;
		private String	  params[];
    private ProgressDialog mDialog;
    private static String BASE_PATH;
    /**
     * Default copied from BASE_PATH, which the static block has set before any instance exists.
     */
    private String basePath = BASE_PATH;
    private ProgressBar mBar;
    /**
     * Lets the dismiss handler tell a user dismissal apart from the dismissal done at the end of
     * the task.
     */
    boolean mFinished;
    private boolean  loadFile;
    OnFileLoadFinishListener loadFinishListener;

		/**
		 * A task built here shows its progress in the given dialog.
		 */
		private ApkLoader(String params[], ProgressDialog mDialog, OnFileLoadFinishListener loadFinishListener) {
			errorMsg = new StringBuilder();
			if (params.length != 2) {
				throw new RuntimeException("params is not conllect!!!");
			}
			this.params = params;
			this.mDialog = mDialog;
			this.loadFinishListener = loadFinishListener;
			LoggerUtil.debug(FileLoaderUtil.APK_TAG, "url:" + params[0] + "  //// name:" + params[1]);
		}

		/**
		 * A task built here shows its progress in the given bar instead of a dialog.
		 */
		private ApkLoader(String params[], ProgressBar pb, OnFileLoadFinishListener loadFinishListener) {
			errorMsg = new StringBuilder();
			if (params.length != 2) {
				throw new RuntimeException("params is not conllect!!!");
			}
			this.params = params;
			this.mBar = pb;
			this.loadFinishListener = loadFinishListener;
			LoggerUtil.debug(FileLoaderUtil.APK_TAG, "url:" + params[0] + "  //// name:" + params[1]);
		}

		private ApkLoader(String params[], OnFileLoadFinishListener loadFinishListener) {
			errorMsg = new StringBuilder();
			if (params.length != 2) {
				throw new RuntimeException("params is not conllect!!!");
			}
			this.params = params;
			this.loadFinishListener = loadFinishListener;
			LoggerUtil.debug(FileLoaderUtil.APK_TAG, "url:" + params[0] + "  //// name:" + params[1]);
		}

		static {
			// BASE_PATH always ends with a separator so names can be appended to it.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				ApkLoader.BASE_PATH = (new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()))
						.append(File.separatorChar).toString();
			} else {
				ApkLoader.BASE_PATH = (new StringBuilder(Environment.getDownloadCacheDirectory().getAbsolutePath()))
						.append(File.separatorChar).toString();
			}
		}

		final void schedule() {
			execute(params);
		}

		/**
		 * Example: "plugin" becomes "plugin.apk", "plugin.apk" stays, and with loadFile true any
		 * name stays; a name merely containing ".apk" anywhere is also left as is.
		 */
		private static String parse(String filename, boolean loadFile) {
			return loadFile || filename.contains(".apk") ? filename : (new StringBuilder(filename)).append(".apk")
					.toString();
		}

		/**
		 * Connects with a 6 second connect timeout, creates the directory and file if needed, then
		 * streams 1024-byte blocks while reporting progress. An IOException or a failed create
		 * appends to errorMsg and returns false; a cancel only stops the copy loop.
		 */
		private boolean loadFile(String filename) {
			try {
				URL url = new URL(params[0]);
				HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
				httpconn.setDoInput(true);
				httpconn.setConnectTimeout(6000);
				// Identity encoding keeps the byte count read equal to the Content-Length being
				// compared against.
				httpconn.setRequestProperty("Accept-Encoding", "identity");
				httpconn.connect();
				InputStream is = httpconn.getInputStream();
				File base_dir = new File(basePath);
				if (!base_dir.exists() && !base_dir.mkdirs()) {
					errorMsg.append("create dirs failed,");
					is.close();
					return false;
				}
				File loadFile = new File(basePath, parse(filename, this.loadFile));
				// An existing file is reused, and FileOutputStream truncates it before writing.
				if (!loadFile.exists() && !loadFile.createNewFile()) {
					errorMsg.append("create file failed,");
					is.close();
					return false;
				}
				httpconn.getContentLength();
				// -1 when the header is absent, which then becomes the progress maximum.
				int contentLength = httpconn.getHeaderFieldInt("Content-Length", -1);
				Integer progress[] = new Integer[] { 0, contentLength };
				onProgressUpdate(progress);
				FileOutputStream fos = new FileOutputStream(loadFile);
				byte buf[] = new byte[1024];
				int byte_read = 0;
				int total_read = 0;
				// From here every update is a {1, total} pair, so the maximum is set only once.
				progress[0] = 1;
				// Ends when read returns -1 at end of stream, or after a block once the task is
				// cancelled.
				while ((byte_read = is.read(buf)) > 0 && !isCancelled()) {
					fos.write(buf, 0, byte_read);
					total_read += byte_read;
					progress[1] = total_read;
					onProgressUpdate(progress);
				}
				fos.close();
				is.close();

			} catch (IOException e) {
				// The exception text follows the network-failure prefix and is what onFinish
				// passes to the listener.
				errorMsg.append("网络连接失败" + e.toString());
				LoggerUtil.e(APK_TAG, errorMsg.toString() + "error-->" + e.getMessage());
				return false;
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
			if (loadFinishListener != null) {
				loadFinishListener.onStart();
			}
			mFinished = false;
			if (mBar != null) {
				if (mBar.getVisibility() != View.VISIBLE)
					mBar.setVisibility(View.VISIBLE);
			}
			if (mDialog != null) {
				mDialog.show();
          // The dialog cannot be closed by touching outside it, so this mainly catches the back
          // key: it notifies onCancel and cancels the task, which then runs onCancelled instead of
          // onPostExecute.
          mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
              // 对话框消失时队列结束，防止无效跳转
              if (!mFinished) {
                if (loadFinishListener != null) {
                  loadFinishListener.onCancel();
                }
                cancel(true);
              }
            }
          });
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Kept in a local because the field is cleared below.
			final OnFileLoadFinishListener listenerForPost = loadFinishListener;
			if (result) {
				if (listenerForPost != null)
					listenerForPost.onFinish(ApkLoader.END_SUCCESS,
              null,
							params[1]);
			} else if (listenerForPost != null) {
				listenerForPost.onFinish(ApkLoader.END_FAILED, errorMsg
            .toString(), params[1]);
			}
			// Dialog delivers its dismiss callback through a posted message, so mFinished, set
			// below, is already true when the dismiss handler checks it.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mFinished = true;
			mBar = null;
			mDialog = null;
			loadFinishListener = null;
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... params) {
			OnFileLoadFinishListener listenerForProgress = loadFinishListener;
			
			if (mBar != null) {
				if (!isCancelled()) {
					if (params[0] == 0) {
						mBar.setMax(params[1]);
						if (listenerForProgress != null) listenerForProgress.onStart();
					} else {
						mBar.setProgress(params[1]);
					}
				}
			} else {
				if (mDialog != null && !isCancelled()) {
					if (params[0] == 0) {
						mDialog.setMax(params[1]);
						if (listenerForProgress != null) listenerForProgress.onStart();
					} else {
						mDialog.setProgress(params[1]);
					}
				}
			}
			super.onProgressUpdate(params);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// params[1] is the file name; the URL is read from the field params[0] inside
			// loadFile.
			return loadFile(params[1]);
		}

		@Override
		protected void onCancelled() {
			// Removes the partly written file, found by the same name rule and basePath used when
			// writing.
			File cancelFile = new File(basePath, parse(params[1], loadFile));
			if (cancelFile.exists()) cancelFile.delete();
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mFinished = true;
			mBar = null;
			mDialog = null;
			loadFinishListener = null;
			super.onCancelled();
		}
		
		static File getloadFile(String filename) {
			// Always uses BASE_PATH with the ".apk" rule, so it matches downloads that kept the
			// default basePath.
			return new File(BASE_PATH, parse(filename, false));
		}
	}

	/**
	 * 加载结束监听
	 */
	public static interface OnFileLoadFinishListener {
		/**
		 * result is END_SUCCESS or END_FAILED, msg is null on success, and the last value is the
		 * task's name parameter.
		 */
		public void onFinish(int result,String msg, String versionName);
		public void onCancel();
		void onStart();
	}
}
