/*
 * Carries an int task code and an optional result callback across a Parcel so a closing activity
 * can hand back a JSONObject. The two constructors serve direct creation and parcel restore:
 * CREATOR builds instances from a Parcel through the Parcel constructor, and writeToParcel writes
 * the fields in the order that constructor reads them.
 */
package com.lanvelix.newmobilebank.common.util.callback;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 目的：用于结束活动时回调结果
 * 
 */
public class ActivityCloseListener implements Parcelable
{
	/**
	 * Caller-chosen code returned by getTask; the class itself never interprets it.
	 */
	private int task;
	private OnResultListener listener;
	
	public void setOnResultListener(OnResultListener listener) {
		this.listener = listener;
	}

	public OnResultListener getListener() {
		return listener;
	}

	public int getTask() {
		return task;
	}
	
	public ActivityCloseListener(int task, OnResultListener listener) {
		super();
		this.task = task;
		this.listener = listener;
	}
	
	/**
	 * Reads task first and then listener, which must mirror writeToParcel, or the int and the
	 * listener value would be read from the wrong positions.
	 */
	public ActivityCloseListener(Parcel in) {
		task = in.readInt();
		listener = (OnResultListener) in.readValue(getClass().getClassLoader());
	}

	public interface OnResultListener extends Parcelable
    {
        abstract public void onResult(JSONObject jsonObject) ;
    }
	
	public static final Parcelable.Creator<ActivityCloseListener> CREATOR = new Parcelable.Creator<ActivityCloseListener>() {  
        public ActivityCloseListener createFromParcel(Parcel in) {  
            return new ActivityCloseListener(in);  
        }  
  
        public ActivityCloseListener[] newArray(int size) {  
            return new ActivityCloseListener[size];  
        }  
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(task);
		// writeValue works here because OnResultListener extends Parcelable, so any implementation
		// can be written and later rebuilt by readValue.
		dest.writeValue(listener);
	}
}
