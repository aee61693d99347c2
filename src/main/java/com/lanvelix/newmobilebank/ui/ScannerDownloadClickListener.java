/*
 * On click, shows a progress dialog, packs url and param into a JSON object and queues a
 * ScannerDownloadTask on the download pool. The update check then runs off the UI thread. Its
 * result returns as message 100 or 101 through ScannerDownloadCallback.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;

import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ScannerDownloadCallback reaches the activity's handler through the activity field.
 */
class ScannerDownloadClickListener implements View.OnClickListener {
    private final String url;
    private final Element element;
    private final String param;
    final ScannerActivity activity;
    
    ScannerDownloadClickListener(ScannerActivity scannerActivity, String url, String param, Element element) {
        this.activity = scannerActivity;
        this.url = url;
        this.param = param;
        this.element = element;
    }
    
    @Override
    public void onClick(View v) {
        // The dialog is shown before the work is queued, and this listener never hides it.
        ProgressDialogCreater.showProgressDialog(activity);
        
        JSONObject data = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null url or param simply leaves
        // that key out of data.
        try {
            data.put("url",url);
            data.put("param",param);
        } catch (JSONException e) {
            // nothing to do
        }
        // The element goes along so the task can read its version attribute for the check.
        ThreadManager.getDownloadPool().execute(new ScannerDownloadTask(this,url,element,data));
    }
}
