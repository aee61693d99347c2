package com.a.a.tracker;

import com.tordarel.LocalStore;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of tracked records waiting for upload: com.tordarel.LocalStore under the names this
 * tracker calls, in a database file of its own. A record's des key is kept in LocalStore's
 * encrypt_params column.
 */
public class RecordStore extends LocalStore {
	public static class StoreConfig extends Config {
		// Not LocalStore's own "data_2.db" (the other tracker's records), nor "data.db" (which
		// LocalStore deletes when it creates its table).
		@Override
		public String getDbName() {
			return "event_data.db";
		}
	}

	public static class Record extends LocalStore.Record {
		public String deskey;
	}

	public static class RecordBatch {
		public List<Integer> ids = new ArrayList<Integer>();
		public List<Record> records = new ArrayList<Record>();
	}

	public RecordStore(StoreConfig conf, Context context) {
		super(conf, context);
	}

	public void insertRecord(Record record) throws IOException {
		if (record != null)
			record.encryptParams = record.deskey;
		insert(record);
	}

	/** The oldest count records, in id order. */
	public RecordBatch queryRecords(int count) throws IOException {
		QueryResult result = query(count);
		RecordBatch batch = new RecordBatch();
		batch.ids = result.ids;
		for (LocalStore.Record stored : result.records) {
			Record record = new Record();
			record.encryptedRecordData = stored.encryptedRecordData;
			record.encryptedEnvData = stored.encryptedEnvData;
			record.deskey = stored.encryptParams;
			record.startTime = stored.startTime;
			batch.records.add(record);
		}
		return batch;
	}

	/** Deletes every record up to and including maxId (the uploaded ones). */
	public void deleteRecords(int maxId) throws IOException {
		delete(maxId);
	}

	public boolean isOverLimit() throws IOException {
		return isFull();
	}
}
