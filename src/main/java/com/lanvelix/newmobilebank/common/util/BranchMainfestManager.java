/*
 * Downloads a file to a temporary path and then replaces the target file, keeping a backup to
 * restore if the copy fails. updateBranchMainfest checks the network first. On a download pool
 * thread, it stores the URL, save path and listener in the singleton's fields under the instance
 * lock, then calls downloadBranchMainfest, which reads those fields. The listener receives
 * onStart, then onComplete or onError.
 */
package com.lanvelix.newmobilebank.common.util;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.util.FileUtil2;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.communication.DownloadListener2;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.callback.DownloadListener;

import java.io.File;
import java.io.IOException;

/**
 * 分支服务清单管理类
 *
 */
public enum BranchMainfestManager {
    INSTANCE;
    private static final String TAG = BranchMainfestManager.class.getSimpleName();
    private String url;
    DownloadListener listener;
    String savePath;
    
    
    public void updateBranchMainfest(String url, String savePath, DownloadListener listener) {
        final String reqUrl = url;
        final String reqSavePath = savePath;
        final DownloadListener reqListener = listener;
        LoggerUtil.debug(TAG, "url =======>" + url);
        LoggerUtil.debug(TAG, "savePath =======>" + savePath);
        // A network state greater than zero counts as connected. Otherwise onError is called at
        // once on the caller's thread, and onStart is never called.
        if (FrameworkManager2.getNetworkState() > 0) {
            ThreadManager.getDownloadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The shared fields are written and read inside the same lock, so one
                    // request's URL, path and listener are not mixed with another's.
                    synchronized (BranchMainfestManager.this) {
                        BranchMainfestManager.this.url = reqUrl;
                        BranchMainfestManager.this.listener = reqListener;
                        BranchMainfestManager.this.savePath = reqSavePath;
                        downloadBranchMainfest();
                    }
                }
            });
        } else {
            if (null != listener) {
                listener.onError();
            }
        }
    }

    final void downloadBranchMainfest() {
        // Paths are taken from the fields now, so the onFinish callback uses this request's
        // values. For example, "menu.xml" downloads to "menu.xml.tmp" and is backed up as
        // "menu.xml.bak".
        final String tmp = savePath + ".tmp";
        final String target = savePath;
        final DownloadListener cb = listener;
        if (listener != null) {
            listener.onStart();
        }
        try {
                CBCommunicationHelper.downloadToFile(url, tmp, new DownloadListener2(){

                    @Override
                    public void onData(long totalLength, long bytes_read) {
                    }

                    @Override
                    public void onFinish() {
                        File src = new File(tmp);
                        File dst = new File(target);
                        if (src.exists()) {
                            File bak = new File(target + ".bak");
                            // Any old backup is deleted first, then the current target is renamed
                            // to .bak, so it can be restored if the copy fails.
                            if (dst.exists()) {
                                bak.delete();
                                dst.renameTo(bak);
                            }
                            try {
                                FileUtil2.copyFile(src, dst);
                            } catch (IOException e) {
                                // On a failed copy, the partial target is removed, the backup goes
                                // back in its place, and the temp file is deleted before onError.
                                dst.delete();
                                bak.renameTo(dst);
                                src.delete();
                                if (cb != null)
                                    cb.onError();
                                return;
                            }
                            // After a successful copy, both the backup and the temp file are
                            // removed.
                            bak.delete();
                            src.delete();
                            if (cb != null)
                                cb.onComplete();
                        } else {
                            // No temp file after the download also counts as an error.
                            if (cb != null)
                                cb.onError();
                        }
                        
                    }});

        } catch (CBException e) {
            // A CBException from starting the download is reported as onError.
            if (listener != null)
                listener.onError();
        }

    }

}
