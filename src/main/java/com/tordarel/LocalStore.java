/*
 * Keeps records in a table t_data of an app-private SQLite database and hands them back in
 * insertion order. Each database method opens the configured database, does its work and closes it
 * before returning. The public methods other than isFull are synchronized on the store instance.
 * createTable creates the table that the other methods need. query returns the oldest rows with
 * their ids, and delete with the largest of those ids removes them. SQLite and encoding errors
 * reach callers as IOException.
 */
package com.tordarel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import com.sm.util.GzipCompressor;
import com.sm.util.Logger;

public class LocalStore {
	/**
	 * Column sizes and limits with fixed defaults; only getters exist, so values keep their
	 * initial settings.
	 */
	public static class Config implements Cloneable {
		private String dbName = "data_2.db";
		
		private int recordDataLength = 10000;
		private int modeLength = 100;
		private int paramsLength = 10000;
		private int startTimeLength = 20;
		private int versionLength = 10;
		
		private int maxRecords = 1000;
		/**
		 * This is the byte limit handed to truncate for the record data column in insert.
		 */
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
		
		public int getModeLength() {
			return modeLength;
		}
		
		public int getParamsLength() {
			return paramsLength;
		}
		
		public int getStartTimeLength() {
			return startTimeLength;
		}
		
		public int getVersionLength() {
			return versionLength;
		}
	}
	
	public static class Record {
		public String encryptedRecordData;
		public String encryptedEnvData;
		public String encryptParams;
		public String encryptMode;
		public String startTime;
		public String version;
		
		public void loadFromCursor(Cursor cursor) throws SQLException, UnsupportedEncodingException {
			if (cursor == null)
				throw new IllegalArgumentException("empty cursor");
			
			try {
				// Each column is read as a blob and decoded as UTF-8, so a value stored as an
				// empty blob comes back as an empty string. The cursor must already sit on a row.
				this.encryptedRecordData = new String(cursor.getBlob(cursor.getColumnIndex("encrypted_record_data")), "utf-8");
				this.encryptedEnvData = new String(cursor.getBlob(cursor.getColumnIndex("encrypted_env_data")), "utf-8");
				this.encryptParams = new String(cursor.getBlob(cursor.getColumnIndex("encrypt_params")), "utf-8");
				this.encryptMode = new String(cursor.getBlob(cursor.getColumnIndex("encrypt_mode")), "utf-8");
				this.startTime = new String(cursor.getBlob(cursor.getColumnIndex("start_time")), "utf-8");
				this.version = new String(cursor.getBlob(cursor.getColumnIndex("version")), "utf-8");
			} catch (SQLException e) {
				throw e;
			} catch (UnsupportedEncodingException e) {
				Logger.logThrowable(e);
				throw e;
			}
		}
	}
	
	/**
	 * The class is non-static, so its instances are tied to a LocalStore. ids and records are
	 * filled in step, so the id at an index belongs to the record at the same index.
	 */
	public class QueryResult {
		public List<Integer> ids = new ArrayList<Integer>();
		public List<Record> records = new ArrayList<Record>();
	}
	
	private Config config = null;
	private Context context = null;
	
	private String[] columns = null;
	
	public LocalStore(Config conf, Context context) {
		if (conf == null || context == null)
			throw new IllegalArgumentException("empty conf or context");

		this.config = conf;
		this.context = context;
		// id comes first so that query can read it alongside the six data columns.
		this.columns = new String[] { "id", "encrypted_record_data", "encrypted_env_data", "encrypt_params", "encrypt_mode", "start_time", "version" };
	}

	public synchronized void createTable() throws IOException {
		SQLiteDatabase db = null;
		Logger.debug("LOCALDB", "create()");

		try {
			// Each call first deletes a database named data.db. It then opens the one named in
			// Config, which is data_2.db by default.
			context.deleteDatabase("data.db");
			db = context.openOrCreateDatabase(this.config.getDbName(), 0, null);
			StringBuilder builder = new StringBuilder();
			// IF NOT EXISTS lets repeated calls keep an existing table and its rows. AUTOINCREMENT
			// keeps ids rising and never reuses them, which delete relies on.
			builder.append("CREATE TABLE IF NOT EXISTS t_data(id INTEGER PRIMARY KEY AUTOINCREMENT,");
			// For example, recordDataLength 10000 yields encrypted_record_data VARCHAR(10000).
			// SQLite records the declared length but does not enforce it.
			builder.append("encrypted_record_data VARCHAR(").append(config.getRecordDataLength()).append("),");
			builder.append("encrypted_env_data VARCHAR(").append(config.getRecordDataLength()).append("),");
			builder.append("encrypt_params VARCHAR(").append(config.getParamsLength()).append("),");
			builder.append("encrypt_mode VARCHAR(").append(config.getModeLength()).append("),");
			builder.append("start_time VARCHAR(").append(config.getStartTimeLength()).append("),");
			builder.append("version VARCHAR(").append(config.getVersionLength()).append("))");
			db.execSQL(builder.toString());
		} catch (SQLException e) {
			Logger.logThrowable(e);
			throw new IOException(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
	}
	
	// Empty values are stored as an empty blob
	private void putEncrypted(ContentValues values, String key, String value, int maxLength) throws IOException {
		try {
			byte[] defValue = "".getBytes("utf-8");
			if (TextUtils.isEmpty(value) == false) {
				byte[] bytes = value.getBytes("utf-8");
				// Non-empty values are UTF-8 encoded and passed to GzipCompressor.truncate with
				// the column's limit; any failure there becomes IOException.
				defValue = GzipCompressor.truncate(bytes, maxLength);
			}
			
			values.put(key, defValue);
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}
	
	public synchronized void insert(Record record) throws IOException {
		SQLiteDatabase db = null;
		if (record == null) {
			throw new IllegalArgumentException("empty value");
		}

		ContentValues values = new ContentValues();
		// All values are prepared before the database is opened, so an encoding failure never
		// leaves a connection open.
		putEncrypted(values, "encrypted_record_data", record.encryptedRecordData, config.getMaxStorageSize());
		putEncrypted(values, "encrypted_env_data", record.encryptedEnvData, config.getRecordDataLength());
		putEncrypted(values, "encrypt_params", record.encryptParams, config.getParamsLength());
		putEncrypted(values, "encrypt_mode", record.encryptMode, config.getModeLength());
		putEncrypted(values, "start_time", record.startTime, config.getStartTimeLength());
		putEncrypted(values, "version", record.version, config.getVersionLength());

		try {
			db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
			long rowId = db.insert("t_data", null, values);
			// SQLiteDatabase.insert reports failure as -1 rather than throwing, e.g. when t_data
			// does not exist yet. This IOException passes the SQLiteException handler, and the
			// finally block still closes the database.
			if (-1L == rowId) {
				throw new IOException("fail to insert db!");
			}
		} catch (SQLiteException e) {
			Logger.logThrowable(e);
			throw new IOException(e.getMessage());
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public synchronized QueryResult query(int count) throws IOException {
		QueryResult queryResult = new QueryResult();

		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);

			// For example, count 50 gives LIMIT 50. Rows are ordered by id ascending, so the
			// oldest come first.
			String limit = String.format("%d", count);
			cursor = db.query("t_data", columns, null, null, null, null, "id", limit);
			while (cursor.moveToNext()) {
				int pos = cursor.getColumnIndex("id");
				queryResult.ids.add(cursor.getInt(pos));

				Record record = new Record();
				// An UnsupportedEncodingException from here is an IOException, so it propagates
				// unchanged once the finally block has closed the cursor and the database.
				record.loadFromCursor(cursor);
				queryResult.records.add(record);
			}
		} catch (SQLiteException e) {
			Logger.logThrowable(e);
			throw new IOException(e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

		return queryResult;
	}

	public synchronized void delete(int maxId) throws IOException {
		SQLiteDatabase db = null;

		try {
			db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
			String[] params = { String.format("%d", maxId) };
			// Removes every row with id less than or equal to maxId, e.g. 42 removes all rows with
			// ids up to and including 42. Rows inserted after the query have larger ids and
			// survive.
			db.delete("t_data", "id<=?", params);
		} catch (SQLException e) {
			Logger.logThrowable(e);
			throw new IOException(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * With the default limit of 1000, a table of 1000 or more rows reports full.
	 */
	public boolean isFull() throws IOException {
		int size = count();
		return size >= config.getMaxRecords();
	}

	public synchronized int count() throws IOException {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int count = 0;

		try {
			db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
			// count(*) always yields exactly one row, so reading column 0 of the first row gives
			// the total, which is 0 for an empty table.
			cursor = db.rawQuery("select count(*) from t_data", null);
			cursor.moveToFirst();
			count = cursor.getInt(0);
		} catch (SQLException e) {
			Logger.logThrowable(e);
			throw new IOException(e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

		return count;
	}
}
