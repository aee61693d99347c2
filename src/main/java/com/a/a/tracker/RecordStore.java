package com.a.a.tracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.app.util.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of tracked records waiting for upload: the same store as com.tordarel.LocalStore,
 * with the columns this tracker writes (record data, env data, des key, start time).
 */
public class RecordStore {
	public static class StoreConfig {
		// Not "data.db": com.tordarel.LocalStore deletes that file when it creates its own table.
		private String dbName = "event_data.db";

		private int recordDataLength = 10000;
		private int deskeyLength = 1000;
		private int startTimeLength = 20;

		private int maxRecords = 1000;
		private int maxStorageSize = 100000;

		public String getDbName() {
			return dbName;
		}

		public int getMaxRecords() {
			return maxRecords;
		}

		public int getMaxStorageSize() {
			return maxStorageSize;
		}

		public int getRecordDataLength() {
			return recordDataLength;
		}

		public int getDeskeyLength() {
			return deskeyLength;
		}

		public int getStartTimeLength() {
			return startTimeLength;
		}
	}

	public static class Record {
		public String encryptedRecordData;
		public String encryptedEnvData;
		public String deskey;
		public String startTime;

		void loadFromCursor(Cursor cursor) throws UnsupportedEncodingException {
			this.encryptedRecordData = new String(cursor.getBlob(cursor.getColumnIndex("encrypted_record_data")), "utf-8");
			this.encryptedEnvData = new String(cursor.getBlob(cursor.getColumnIndex("encrypted_env_data")), "utf-8");
			this.deskey = new String(cursor.getBlob(cursor.getColumnIndex("deskey")), "utf-8");
			this.startTime = new String(cursor.getBlob(cursor.getColumnIndex("start_time")), "utf-8");
		}
	}

	public static class RecordBatch {
		public List<Integer> ids = new ArrayList<Integer>();
		public List<Record> records = new ArrayList<Record>();
	}

	private final StoreConfig config;
	private final Context context;
	private final String[] columns = { "id", "encrypted_record_data", "encrypted_env_data", "deskey", "start_time" };

	public RecordStore(StoreConfig conf, Context context) {
		if (conf == null || context == null)
			throw new IllegalArgumentException("empty conf or context");
		this.config = conf;
		this.context = context;
	}

	public synchronized void createTable() throws IOException {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS t_data(id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "encrypted_record_data VARCHAR(" + config.getMaxStorageSize() + "),"
					+ "encrypted_env_data VARCHAR(" + config.getRecordDataLength() + "),"
					+ "deskey VARCHAR(" + config.getDeskeyLength() + "),"
					+ "start_time VARCHAR(" + config.getStartTimeLength() + "))");
		} catch (SQLException e) {
			Logger.logException(e);
			throw new IOException(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
	}

	// Empty values are stored as an empty blob; longer values are cut at maxLength bytes
	private static void put(ContentValues values, String key, String value, int maxLength) throws IOException {
		byte[] bytes = value == null ? new byte[0] : value.getBytes("utf-8");
		if (bytes.length > maxLength) {
			byte[] cut = new byte[maxLength];
			System.arraycopy(bytes, 0, cut, 0, maxLength);
			bytes = cut;
		}
		values.put(key, bytes);
	}

	public synchronized void insertRecord(Record record) throws IOException {
		if (record == null)
			throw new IllegalArgumentException("empty value");

		ContentValues values = new ContentValues();
		put(values, "encrypted_record_data", record.encryptedRecordData, config.getMaxStorageSize());
		put(values, "encrypted_env_data", record.encryptedEnvData, config.getRecordDataLength());
		put(values, "deskey", record.deskey, config.getDeskeyLength());
		put(values, "start_time", record.startTime, config.getStartTimeLength());

		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
			if (db.insert("t_data", null, values) == -1L)
				throw new IOException("fail to insert db!");
		} catch (SQLException e) {
			Logger.logException(e);
			throw new IOException(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
	}

	/** The oldest count records, in id order. */
	public synchronized RecordBatch queryRecords(int count) throws IOException {
		RecordBatch batch = new RecordBatch();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
			cursor = db.query("t_data", columns, null, null, null, null, "id", String.valueOf(count));
			while (cursor.moveToNext()) {
				batch.ids.add(cursor.getInt(cursor.getColumnIndex("id")));
				Record record = new Record();
				record.loadFromCursor(cursor);
				batch.records.add(record);
			}
		} catch (SQLException e) {
			Logger.logException(e);
			throw new IOException(e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return batch;
	}

	/** Deletes every record up to and including maxId (the uploaded ones). */
	public synchronized void deleteRecords(int maxId) throws IOException {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
			db.delete("t_data", "id<=?", new String[] { String.valueOf(maxId) });
		} catch (SQLException e) {
			Logger.logException(e);
			throw new IOException(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
	}

	public synchronized boolean isOverLimit() throws IOException {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
			cursor = db.rawQuery("select count(*) from t_data", null);
			cursor.moveToFirst();
			return cursor.getInt(0) >= config.getMaxRecords();
		} catch (SQLException e) {
			Logger.logException(e);
			throw new IOException(e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}
}
