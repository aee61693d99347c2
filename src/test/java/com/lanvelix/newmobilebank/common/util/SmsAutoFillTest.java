package com.lanvelix.newmobilebank.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.customview.CheckVercodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * SMS code auto-fill: tapping "get code" on the mobile channel registers SmsDBObserver on the SMS
 * provider; a new unread inbox message from the bank's number then fills the code field with its
 * first six digits, while one from another sender does not.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsAutoFillTest {

	/** SMS provider backed by an in-memory table, so the observer's own where/sort run for real. */
	public static class FakeSmsProvider extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table sms (type text, address text, read text, date integer, body text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return db.query("sms", projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			db.insert("sms", null, values);
			return uri;
		}

		@Override
		public String getType(Uri uri) { return null; }

		@Override
		public int delete(Uri uri, String s, String[] a) { return 0; }

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private void receive(Activity activity, String address, String body) {
		ContentValues v = new ContentValues();
		v.put("type", "1");
		v.put("address", address);
		v.put("read", "0");
		v.put("date", System.currentTimeMillis() + 1000);
		v.put("body", body);
		activity.getContentResolver().insert(SmsDBObserver.smsUri, v);
		activity.getContentResolver().notifyChange(SmsDBObserver.smsUri, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bankSmsFillsCodeAfterGetCodeTap() {
		Robolectric.setupContentProvider(FakeSmsProvider.class, "sms");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CheckVercodeView view = new CheckVercodeView(activity);
		view.setRcvObj("13800000000");
		view.findViewById(R.id.id_common_check_vercode_btn_get_code).performClick();

		receive(activity, "10086", "654321 is your code");
		assertEquals("", view.getVercode());

		receive(activity, "+86123456789", "123456 is your verification code");
		assertEquals("123456", view.getVercode());
	}
}
