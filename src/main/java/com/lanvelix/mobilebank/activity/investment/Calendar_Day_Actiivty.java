/*
 * Hosts a CalendarDayView, built from the launch intent, as the whole content of the screen and
 * routes results back into it. A result whose request code equals RESULT_FIRST_USER is read as a
 * picked contact: its display name is looked up through the returned URI and added to the view's
 * dialog. Request code 17 carries a JSON payee under "getpayee", whose RECACCNAME is added the
 * same way. DAY_ENTER_ALERTLIST_FLAG results go straight to the view, and every resume refreshes
 * it.
 */
package com.lanvelix.mobilebank.activity.investment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MotionEvent;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.CalendarDayView;
import com.google.gson.Gson;

public class Calendar_Day_Actiivty extends BaseActivity {
	private CalendarDayView dayView;
	
	static final String TAG = "Calendar_Day_Actiivty";
	public static final int DAY_ENTER_ALERTLIST_FLAG = 33;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dayView = new CalendarDayView(this,getIntent());
		setContentView(dayView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
			switch (requestCode) {
			// The switch is on requestCode, and this case matches the value of RESULT_FIRST_USER;
			// resultCode is not checked.
			case Activity.RESULT_FIRST_USER: 
				if(intent != null){
					Uri uri = intent.getData();
					// The DISPLAY_NAME and _ID columns are read from the first row of the returned
					// URI; the id then keys the phone query below.
					Cursor cursor = getContentResolver().query(uri, null, null, null,null);  
					cursor.moveToFirst();  
					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));  
					String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					cursor.close();
					Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
					// 读取联系人的电话号码（结果未使用）
					while(phones.moveToNext()){
						phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}
					phones.close();
					dayView.addLinkManToDialog(name);
					
				}
				break;
			case 17:
				if(intent != null){
					
					String getpayee = intent.getStringExtra("getpayee");
					Gson g=new Gson();
					// The JSON is parsed into a Pagee, and only its RECACCNAME reaches the view.
					Pagee pagee = g.fromJson(getpayee, Pagee.class);
					dayView.addLinkManToDialog(pagee.getRECACCNAME());
				}
                break;  
			case DAY_ENTER_ALERTLIST_FLAG:
				dayView.onActivityResult(requestCode, resultCode, intent);
				break;
			default:
				break;
			}
	}
	
	@Override
	protected void onResume() {
		// The view is refreshed before super.onResume runs.
		if(dayView != null){
		   dayView.refreshOnTransfer();
		}
		super.onResume();
	}

}
