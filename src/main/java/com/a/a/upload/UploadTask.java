package com.a.a.upload;

import android.text.TextUtils;

import com.a.a.tracker.RecordStore;
import com.app.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadTask implements Runnable {

	final UploadScheduler scheduler;

	UploadTask(UploadScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
		Logger.info("UploadScheduler", "upload run()");

		if (null == scheduler.config) {
			Logger.debug("UploadScheduler", "upload run mSmConf = null");
			return;
		}

		if (scheduler.config.isStopped()) {
			Logger.debug("UploadScheduler", "upload run mSmConf mIsStop is true");
			return;
		}

		try {
			for (int i = 0; i < scheduler.config.getBatchRepeat(); i++) {
                Logger.debug("UploadScheduler", String.format("batch repeat count(%d)", i));

                if (null == scheduler.database) {
                    Logger.debug("UploadScheduler", "mLocalDb = null. upload ignore... ");
                    break;
                }

                RecordStore.RecordBatch batch = scheduler.database.queryRecords(scheduler.config.getBatchSize());

                if (null == batch || null == batch.ids || 0 == batch.ids.size()) {
                    Logger.debug("UploadScheduler", "result is null. ignore....");
                    break;
                }
                Logger.debug("UploadScheduler", "read count:" + batch.ids.size());


                int lastRecordId = 0; //本次上传记录中最大的id号
                JSONArray recordData = new JSONArray();
                JSONObject outerData = new JSONObject();

                String startTime = null;
                String basicData = "";
                String desKey = "";

                record_set_loop_top:
                for (int rec_idx = 0; rec_idx < batch.ids.size(); rec_idx++) {
                    RecordStore.Record this_rec = batch.records.get(rec_idx);

                    //只上传与第一条记录属于同一会话的记录
                    if (null == startTime) {
                        startTime = this_rec.startTime;
                    }
                    if (!TextUtils.equals(startTime, this_rec.startTime)) {
                        break record_set_loop_top;
                    }

                    //获取最大的记录ID号
                    int this_id = batch.ids.get(rec_idx);
                    if (this_id > lastRecordId) {
                        lastRecordId = this_id;
                    }

                    recordData.put(this_rec.encryptedRecordData);

                    if (rec_idx == 0) {
                        basicData = this_rec.encryptedEnvData;
                        desKey = this_rec.deskey;
                        outerData.put("basicData", basicData);
                    }
                }


                outerData.put("recordData", recordData);
                outerData.put("rsaDesKey", desKey);
                Logger.error("DEV","records=============>"+recordData);
                Logger.error("DEV","basicData=============>"+basicData);
                /** record assembly */
                    /** body part */
                String strJson = outerData.toString();
                JSONArray bodyData = new JSONArray();
                bodyData.put(strJson);


                String reqStr = bodyData.toString();
                if (!scheduler.transport.send(reqStr.getBytes("utf-8"), scheduler.headers)) {
                    Logger.error("UploadScheduler", "upload fail mFailCount=" + String.format("%d", scheduler.failCount));
                    scheduler.failCount += 1;
                    scheduler.nextDelay = scheduler.config.getFailInterval();
                    break;
                } else {
                    Logger.debug("UploadScheduler", "upload success!");
                    scheduler.database.deleteRecords(lastRecordId);
                    scheduler.failCount = 0;
                    scheduler.nextDelay = scheduler.config.getUploadInterval();
                }
            }

			if (scheduler.failCount >= scheduler.config.getMaxFailCount()) {
				Logger.debug("UploadScheduler", String.format("upload fail count(%d) >= (%d) not upload any more.", scheduler.failCount, scheduler.config.getMaxFailCount()));
			} else {
				scheduler.handler.postDelayed(this, scheduler.nextDelay * 1000);
			}
		} catch (Throwable e) {
			Logger.logException(e);
		}
		return;
	}
}
