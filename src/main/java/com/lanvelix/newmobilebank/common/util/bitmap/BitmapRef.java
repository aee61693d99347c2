/*
 * Carries one load request: the source URL, the cache file path derived from it, the store
 * directory and the callback. It also holds the decoded bitmap, which the worker sets before
 * posting the ref to the main-thread handler. BitmapManager groups refs by file path and reads the
 * URL and callback back when it notifies.
 */
package com.lanvelix.newmobilebank.common.util.bitmap;

import android.graphics.Bitmap;

public class BitmapRef {

    private String url;

    private String filePath;

    private int resId;

    private String md5Val;

    private String fileDir;

    private int state;

    private BitmapLoadCallback callback;

    /**
     * Set on the worker thread before the message is sent; the handler reads it on the main
     * thread.
     */
    private Bitmap bitmap;

    public BitmapRef(String url, String filePath, String fileDir, BitmapLoadCallback callback){
        this.url = url;
        this.filePath = filePath;
        this.fileDir = fileDir;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getMd5Val() {
        return md5Val;
    }

    public void setMd5Val(String md5Val) {
        this.md5Val = md5Val;
    }

    public String getFileDir() {
        return fileDir;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BitmapLoadCallback getCallback() {
        return callback;
    }

    public void setCallback(BitmapLoadCallback callback) {
        this.callback = callback;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    /**
     * Recycling frees the pixel memory. loadFromNet puts this same instance into MemoryCache and
     * hands it to other callbacks, so it must not be used anywhere after this.
     */
    public void reSet(){
        if(bitmap != null){
            bitmap.recycle();    
        }
        bitmap =null;
    }
    
}
