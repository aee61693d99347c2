/*
 * Keeps one process-wide holder of state that screens share: the main activity, a show text and
 * type, a menu list, two listener callbacks, an int search type, a task id, and a web-view
 * activity tagged with a key. getInstance always returns the same object, so a value set by one
 * screen stays visible to every other caller until it is overwritten.
 */
package com.lanvelix.newmobilebank.bean;

import com.lanvelix.newmobilebank.common.util.callback.ResponseListener;
import com.lanvelix.newmobilebank.common.util.callback.TransferListener;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.MainActivity;

import java.util.ArrayList;

public class ResponseBundle {

    /**
     * Holder idiom: the JVM initialises this nested class once, on the first getInstance call, and
     * that is when the single instance is built.
     */
    private static class SingleResponseBundle {
        private static ResponseBundle responseBundle = new ResponseBundle();
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    private MainActivity mainActivity;
    private String showText;
    private String type;
    private ArrayList<String> menuList;
    private ResponseListener responseListener = null;
    private ActivitySet activity;
    private int searchGlassesType;
    private TransferListener transferListener;
    private String tempTaskId;


    /**
     * Private, so the holder's instance is the only one.
     */
    private ResponseBundle() {

    }

    public String getTempTaskId() {
        return tempTaskId;
    }

    public void setTempTaskId(String tempTaskId) {
        this.tempTaskId = tempTaskId;
    }
    public static ResponseBundle getInstance() {

        return SingleResponseBundle.responseBundle;
    }

    public ResponseListener getResponseListener() {
        return responseListener;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public TransferListener getTransferListener() {
        return transferListener;
    }

    public void setTransferListener(TransferListener transferListener) {
        this.transferListener = transferListener;
    }

    public int getSearchGlassesType() {
        return searchGlassesType;
    }

    public void setSearchGlassesType(int searchGlassesType) {
        this.searchGlassesType = searchGlassesType;
    }

    /**
     * Returns null when no activity is held.
     */
    public CBWebviewActivity getActivity() {
        return activity == null ? null : activity.activity;
    }

    /**
     * With nothing held, a non-null activity is stored under key. With one held, the same key plus
     * null clears it, and a different key plus non-null replaces it; any other call changes
     * nothing. Example: after ("A", a1), calling ("A", a2) keeps a1, ("B", null) keeps a1, and
     * ("A", null) empties the slot. Once something is held, key must be non-null because
     * key.equals is called on it.
     */
    public void setActivity(String key, CBWebviewActivity activity) {

        if (this.activity == null) {
            if (activity != null)
                this.activity = new ActivitySet(key, activity);
        } else {
            if (key.equals(this.activity.key)) {
                // same key with no activity: release the stored one
                if (activity == null) {
                    this.activity.clear();
                    this.activity = null;
                }
            } else {
                if (activity != null)
                    this.activity.replace(key, activity);
            }
        }

    }

    public ArrayList<String> getMenuList() {
        return menuList;
    }

    public void setMenuList(ArrayList<String> menuList) {
        this.menuList = menuList;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Mutable key and activity pair; replace overwrites both fields of the existing pair instead
     * of creating a new one.
     */
    public static class ActivitySet {
        public CBWebviewActivity activity;
        public String key;

        public ActivitySet(String key, CBWebviewActivity activity) {
            this.activity = activity;
            this.key = key;
        }

        public void clear() {
            this.key = null;
            this.activity = null;
        }

        public void replace(String key, CBWebviewActivity activity) {
            this.activity = activity;
            this.key = key;
        }
    }

}
