/*
 * Downloads an APK from a URL into external storage, or into the download cache directory when
 * external storage is not mounted, while a horizontal progress dialog shows progress, and then
 * passes the file to AppInfo.installApk. loadApk starts the download at once. showUpdateDialog and
 * showForceUpdateDialog first show a two-button prompt, and its left button starts the download.
 * Each entry point stores the activity in the static mContext and the mode in the static
 * installFlag. When the ApkLoader task ends, the shared fileLoadFinishListener reads both to
 * decide whether to leave the activity, then clears mContext. A later call overwrites the values
 * that an earlier, still running download will read.
 */
package com.lanvelix.newmobilebank.common.util;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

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

/**
 * 资源文件下载管理工具类
 *
 */
public class ApkLoaderUtil {

    static final String APK_TAG = ApkLoaderUtil.class.getName();
    private static final int FIRST_LOAD = 1;
    /**
     * Holds FIRST_LOAD, UPDATE or FORCE_UPDATE. On success every mode except FIRST_LOAD backs out
     * of the activity; on failure or cancel only FORCE_UPDATE does.
     */
    static int installFlag;
    private static final int UPDATE = 2;
    private static final int FORCE_UPDATE = 3;

    /**
     * 强制更新插件
     */
    public static void showForceUpdateDialog(final CBWebviewActivity context, final String url,
            final String apkName) {
        // Both statics are set before any dialog appears, so the shared listener sees this
        // activity and this mode when the download ends.
        mContext = context;
        installFlag = FORCE_UPDATE;
        String retUploadButtonName = context.getString(R.string.button_download_text);
        String exitUploadButtonName = context.getString(R.string.button_exit_text);
        // Built here but shown only in ApkLoader.onPreExecute, after the left button is tapped.
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setIndeterminate(false);
        // Touching outside does not dismiss it. Any dismissal before the task finishes cancels the
        // download through the listener installed in onPreExecute.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("云支付安全插件更新下载");
        mProgressDialog.setMessage("程序正在下载中,请稍候...");
        // In forced mode the second button finishes the activity, so the user can only download or
        // leave.
        View.OnClickListener exitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        };
        // The prompt text is the "tip" entry of VersionManageUtil.hceVersionInfo. The left button
        // starts the download.
        DialogCenter.showTwoButtonDialogWithScrollContent(context, retUploadButtonName,
                exitUploadButtonName, VersionManageUtil.hceVersionInfo.get("tip"),
                createLeftListener(mProgressDialog, url, apkName), exitListener, false, false);
        // Title and icon are changed through DialogCenter.getBuilder() after the prompt has been
        // shown.
        DialogCenter.getBuilder().setTitle("云支付安全插件更新");
        DialogCenter.getBuilder().setLeftIcon(0);
    }

    /**
     * 更新插件
     */
    public static void showUpdateDialog(final CBWebviewActivity context, final String url,
            final String apkName) {
        mContext = context;
        installFlag = UPDATE;
        String retUploadButtonName = context.getString(R.string.button_download_text);
        String exitUploadButtonName = context.getString(R.string.button_updatalater_text);
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("云支付安全插件更新下载");
        mProgressDialog.setMessage("程序正在下载中,请稍候...");
        DialogCenter.showTwoButtonDialogWithScrollContent(context, retUploadButtonName,
                exitUploadButtonName, VersionManageUtil.hceVersionInfo.get("tip"),
                createLeftListener(mProgressDialog, url, apkName), null, false, false);
        DialogCenter.getBuilder().setTitle("云支付安全插件更新");
        DialogCenter.getBuilder().setLeftIcon(0);
    }

    /**
     * Builds the download button's handler. Each tap creates a new ApkLoader, because an AsyncTask
     * can be executed only once. The same progress dialog and the shared finish listener are
     * reused.
     */
    private static View.OnClickListener createLeftListener(final ProgressDialog mProgressDialog,
            final String url, final String apkName) {
        View.OnClickListener leftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started here and not through loadApk, which would set the first-load flag and
                // show a second dialog; the loader shows this one.
                new ApkLoader(new String[] {
                        url, apkName
                }, mProgressDialog, fileLoadFinishListener).schedule();
                // 开始下载
                DialogCenter.hideDialog();
            }
        };
        return leftListener;
    }

    /**
     * Starts the download without a prompt, in FIRST_LOAD mode, so the activity stays open after a
     * successful install.
     */
    public static void loadApk(CBWebviewActivity context, String url, String filename) {
        mContext = context;
        installFlag = FIRST_LOAD;
        ProgressDialog progressDilog = new ProgressDialog(context);
        progressDilog.setIndeterminate(false);
        progressDilog.setCanceledOnTouchOutside(false);
        progressDilog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDilog.setTitle("云支付安全插件下载");
        progressDilog.setMessage("程序正在下载中,请稍候...");
        ApkLoader loader = new ApkLoader(new String[] {
                url, filename
        }, progressDilog, fileLoadFinishListener);
        loader.schedule();
    }

    /**
     * Non-null while a download result is still waiting to be handled. The finish listener sets it
     * back to null after the first onFinish or onCancel, so any later callback is ignored.
     */
    static CBWebviewActivity mContext;

    /**
     * onStart comes from the first progress update, onFinish from onPostExecute, and onCancel from
     * the progress dialog being dismissed before the task ends.
     */
    interface OnFileLoadFinishListener {
        void onStart();

        void onFinish(int code, String msg, String fileName);

        void onCancel();
    }

    final static OnFileLoadFinishListener fileLoadFinishListener = new OnFileLoadFinishListener() {

        @Override
        public void onStart() {
            LoggerUtil.debug(APK_TAG, "apk loadding task start...");
        }

        @Override
        public void onFinish(int code, String msg, String fileName) {
            // If mContext was already cleared by an earlier callback, this result is dropped.
            if (mContext != null) {
                if (code == ApkLoader.END_SUCCESS) {
                    // Resolves the same path that loadFile wrote to: BASE_PATH plus the name with
                    // ".apk" added when needed.
                    AppInfo.installApk(ApkLoader.getloadFile(fileName));
                    if(installFlag != FIRST_LOAD){
                        mContext.onBackPressed();
                    }

                } else {
                    // msg is the errorMsg text built up in loadFile, such as "create dirs failed,"
                    // or the network failure text.
                    ToastCreater.showToast(mContext.getApplicationContext(), msg);
                    if (installFlag == FORCE_UPDATE) {
                        mContext.onBackPressed();
                    }

                }
                // Cleared so that a later onCancel, for example one triggered when the dialog is
                // dismissed, does nothing.
                mContext = null;
            }

        }

        @Override
        public void onCancel() {
            if (mContext != null) {
                LoggerUtil.debug(APK_TAG, "apk loadding task has bean cancel...");
                if (installFlag == FORCE_UPDATE) {
                    mContext.onBackPressed();
                }
                mContext = null;
            }
        }

    };

    /**
     * Runs one download with params {url, file name}. The file is written in doInBackground,
     * progress goes to either a ProgressBar or a ProgressDialog, and the outcome reaches the
     * listener from onPostExecute or onCancelled.
     */
    static class ApkLoader extends AsyncTask<String, Integer, Boolean> {

        private static String BASE_PATH;

        static {
            // Chosen once, when the class loads. BASE_PATH always ends with a separator, so the
            // root of external storage is used when it is mounted and the download cache directory
            // otherwise.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separatorChar;
            } else {
                BASE_PATH = Environment.getDownloadCacheDirectory().getAbsolutePath()
                        + File.separatorChar;
            }
        }
       

        /**
         * Result codes passed to OnFileLoadFinishListener.onFinish.
         */
        private static final int END_FAILED = 1;
        private static final int END_SUCCESS = 2;
        private String[] params;
        private ProgressDialog mDialog;
        private android.widget.ProgressBar mBar;
        OnFileLoadFinishListener loadFinishListener;
        
        
        /**
         * Collects the failure reasons from loadFile and is sent as msg when the result is false.
         */
        private final StringBuilder errorMsg = new StringBuilder();
        /**
         * params must have exactly two elements: the URL at index 0 and the file name at index 1.
         * Any other length throws.
         */
        private ApkLoader(String[] params, ProgressDialog mDialog,
                OnFileLoadFinishListener listener) {
            if (params.length != 2) {
                throw new RuntimeException("params is not conllect!!!");
            }
            this.params = params;
            this.mDialog = mDialog;
            this.loadFinishListener = listener;
            LoggerUtil.debug(APK_TAG, "url:" + params[0] + "  //// name:" + params[1]);
        }

        /**
         * Same contract as the dialog constructor, but progress goes to a ProgressBar, which
         * onPreExecute makes visible.
         */
        private ApkLoader(String[] params, android.widget.ProgressBar mBar,
                OnFileLoadFinishListener listener) {
            if (params.length != 2) {
                throw new RuntimeException("params is not conllect!!!");
            }
            this.params = params;
            this.mBar = mBar;
            this.loadFinishListener = listener;
            LoggerUtil.debug(APK_TAG, "url:" + params[0] + "  //// name:" + params[1]);
        }
        
        /**
         * For example, "plugin" resolves to BASE_PATH + "plugin.apk".
         */
        static File getloadFile(String fileName){
            return new File(BASE_PATH,parse(fileName));
        }

        /**
         * Passes the constructor's params to execute, so doInBackground receives the same array.
         */
        final void schedule() {
            execute(this.params);
        }       
        
        /**
         * Adds ".apk" unless the name already contains it anywhere. For example, "plugin" becomes
         * "plugin.apk", while "plugin.apk" and "a.apk.old" are left unchanged.
         */
        private static String parse(String fileName) {
            if (!fileName.contains(".apk")) {
                return fileName + ".apk";
            }
            return fileName;
        }

        /**
         * Reads the URL from params[0] and writes to BASE_PATH plus parse(fileName). It returns
         * true only when the copy loop completes. Errors are appended to errorMsg and give false.
         */
        private boolean loadFile(String fileName) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                // Asks the server not to compress the response, so Content-Length matches the
                // bytes written and can serve as the progress maximum.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                InputStream is = conn.getInputStream();
                File path = new File(BASE_PATH);
                
                // The directory must already exist or be created here. Otherwise "create dirs
                // failed," is recorded.
                if (path.exists() || path.mkdirs()) {
                    File file = new File(BASE_PATH,parse(fileName));
                    // An existing file is reused. FileOutputStream then truncates it before the
                    // new data is written.
                    if (file.exists() || file.createNewFile()) {
                        int totalLength = conn.getContentLength();
                        // Content-Length taken from the header, or -1 when the header is missing.
                        // It is sent as the maximum in the code-0 update.
                        totalLength = conn.getHeaderFieldInt("Content-Length", -1);
                        Integer[] temp = new Integer[] {
                                0, totalLength
                        };
                        // Code 0 sets the progress maximum and fires listener.onStart.
                        onProgressUpdate(temp);
                        FileOutputStream fos = new FileOutputStream(file);
                        int len = 0;
                        int readLength = 0;
                        byte[] buff = new byte[1024];
                        // Every later update reuses the same array with code 1 and the running
                        // byte count. For example, after three full reads, values[1] is 3072.
                        temp[0] = 1;
                        while ((len = is.read(buff)) > 0) {
                            // After cancel(true) the loop stops but still returns true. A
                            // cancelled AsyncTask calls onCancelled instead of onPostExecute, and
                            // onCancelled deletes the partial file.
                            if (isCancelled()) {
                                break;
                            }
                            fos.write(buff, 0, len);
                            readLength += len;
                            temp[1] = readLength;
                            onProgressUpdate(temp);
                        }
                        fos.close();
                        is.close();
                        return true;
                    } else {
                        errorMsg.append("create file failed,");
                    }
                } else {
                    errorMsg.append("create dirs failed,");
                }
                is.close();
            } catch (IOException e) {
                errorMsg.append("网络连接失败");
                LoggerUtil.e(APK_TAG, errorMsg.toString());                
            }
            return false;
        }
        
        /**
         * Set once onPostExecute or onCancelled has run. The dismiss listener uses it to tell a
         * user dismissal, which cancels the download, from the dismissal after the task ends.
         */
        private boolean mFinished;
        @Override
        protected void onPreExecute() {
            mFinished = false;
            if (mBar != null) {
                if (mBar.getVisibility() != android.view.View.VISIBLE) {
                    mBar.setVisibility(android.view.View.VISIBLE);
                }
            }
            if (mDialog != null) {
                mDialog.show();
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A dismissal before the task ends reports onCancel and calls
                        // cancel(true). That interrupts the download and leads to onCancelled,
                        // which removes the partial file.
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

        /**
         * Reports success or failure, using the file name from params[1], before dismissing the
         * dialog. It then drops every UI and listener reference, so the task no longer holds them.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (this.loadFinishListener != null) {
                    this.loadFinishListener.onFinish(END_SUCCESS, null, this.params[1]);
                }
            } else {
                if (this.loadFinishListener != null) {
                    this.loadFinishListener.onFinish(END_FAILED, this.errorMsg.toString(),
                            this.params[1]);
                }
            }
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            mFinished = true;
            this.mBar = null;
            this.mDialog = null;
            this.loadFinishListener = null;
            super.onPostExecute(result);
        }

        /**
         * values[0] 0:start 1:downloading; values[1] total length at start, bytes read while downloading
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            // Fields are copied to locals because onPostExecute and onCancelled set them to null.
            OnFileLoadFinishListener listener = this.loadFinishListener;
            android.widget.ProgressBar mBar = this.mBar;
            // A ProgressBar takes precedence. The dialog is updated only when no bar was given.
            if (mBar != null) {
                if (!isCancelled()) {
                    int code = values[0];
                    if (code == 0) {
                        mBar.setMax(values[1]);
                        if (listener != null) {
                            listener.onStart();
                        }
                    } else {
                        mBar.setProgress(values[1]);
                    }
                }

            } else {
                ProgressDialog mDialog = this.mDialog;
                if (mDialog != null) {
                    if (!isCancelled()) {
                        int code = values[0];
                        if (code == 0) {
                            mDialog.setMax(values[1]);
                            if (listener != null) {
                                listener.onStart();
                            }
                        } else {
                            mDialog.setProgress(values[1]);
                        }
                    }
                }
            }
            super.onProgressUpdate(values);
        }

        /**
         * Deletes the partly written file at the same path loadFile used, then dismisses the
         * dialog and clears references, as onPostExecute does.
         */
        @Override
        protected void onCancelled() {
            File file = new File(BASE_PATH,parse(this.params[1]));
            if (file.exists()) {
                file.delete();
            }
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            mFinished = true;
            this.mBar = null;
            this.mDialog = null;
            this.loadFinishListener = null;
            super.onCancelled();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // params[1] is the file name. loadFile reads the URL from the field params[0].
            return this.loadFile(params[1]);

        }
    }

}
