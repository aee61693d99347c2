/*
 * Three callbacks for a download: start, completion and error.
 */
package com.lanvelix.newmobilebank.common.util.callback;

public interface DownloadListener {
    /**
     * 开始下载
     */
    abstract void onStart();

    /**
     * 下载完成
     */
    abstract void onComplete();

    /**
     * 下载错误
     */
    abstract void onError();
}
