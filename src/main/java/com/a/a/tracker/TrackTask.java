package com.a.a.tracker;

import com.app.config.AppSettings;
import com.app.config.Crypto;
import com.app.config.XorCodec;
import com.app.util.Logger;

import java.util.Map;

class TrackTask implements Runnable {

	private final String date;
	private final String time;
	private final Map objParams;
	private final Map stringParams;

	TrackTask(String strDate, String strTime, Map objParams, Map strParams) {
		this.date = strDate;
		this.time = strTime;
		this.objParams = objParams;
		this.stringParams = strParams;
	}

	@Override
	public void run() {
		if (EventTracker.RT_STATE_READY != EventTracker.rtState) {
			Logger.debug("CSIITracker", "mRtState=" + EventTracker.rtState);
			return;
		}

		try {
			if (EventTracker.localDb.isOverLimit()) {
				Logger.warn("CSIITracker", "local db is full!");
				return;
			}

			RecordStore.Record record = new RecordStore.Record();

			/** json */
			String strJson = EventTracker.buildJson(date, time, objParams, stringParams);
			Logger.debug("DEV", "打点信息未加密==============>" + strJson.length());
			/** encryption */
			{
				record.encryptedRecordData = Crypto.encrypt(strJson.getBytes(), AppSettings.sessionId);
				record.encryptedEnvData = EventTracker.encryptedBasicInfo;
				record.startTime = EventTracker.config.getSessionId();
				if (AppSettings.sessionId == null || "".equals(AppSettings.sessionId)) {
					AppSettings.sessionId = Crypto.generateKey();
				}
				record.deskey = XorCodec.xorEncode(AppSettings.sessionId);
			}

			EventTracker.localDb.insertRecord(record);
		} catch (Exception e) {
			Logger.logException(e);
		}

		return;
	}
}
