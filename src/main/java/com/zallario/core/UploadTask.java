/*
 * Runs on the scheduler's handler thread. Each run uploads up to getBatchRepeat batches read from
 * LocalStore and passes the highest uploaded id to delete after each success. It then reposts
 * itself after retryDelay seconds. The chain stops when the config is missing or stopped, when
 * failCount reaches the attempt limit, or when anything throws.
 */
package com.zallario.core;

import android.text.TextUtils;

import com.tordarel.LocalStore;
import com.sm.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadTask implements Runnable {

    final UploadScheduler scheduler;

    UploadTask(UploadScheduler uploadScheduler) {
        this.scheduler = uploadScheduler;
    }

    @Override
    public void run() {
        Logger.info("UploadScheduler", "upload run()");
        if (scheduler.smConf == null) {
            Logger.debug("UploadScheduler", "upload run mSmConf = null");
            return;
        }

        if (scheduler.smConf.isStopped()) {
            Logger.debug("UploadScheduler", "upload run mSmConf mIsStop is true");
            return;
        }
        try {
            for(int i = 0; i < scheduler.smConf.getBatchRepeat(); i++) {
                Logger.debug("UploadScheduler", String.format("batch repeat count(%d)", i));
                int maxReadID = 0;
                if (scheduler.localDb == null) {
                    Logger.debug("UploadScheduler", "mLocalDb = null. upload ignore... ");
                    break;
                }
                LocalStore.QueryResult result = scheduler.localDb.query(
                        scheduler.smConf.getMaxBatchSize());
                // An empty read ends the batch loop but still reschedules, using the delay left
                // from earlier runs.
                if (result == null || result.ids == null || result.ids.size() == 0) {
                    Logger.debug("UploadScheduler", "result is null. ignore....");
                    break;
                }
                Logger.debug("UploadScheduler", "read count:" + result.ids.size());
                // only records of the first session go into one batch
                String startTimeBase = null;
                JSONObject obj = new JSONObject();
                JSONArray recordsArray = new JSONArray();
                for (int k = 0; k < result.ids.size(); ++k) {
                    LocalStore.Record oneData = result.records.get(k);
                    if (startTimeBase == null) {
                        startTimeBase = oneData.startTime;
                    }
                    if (!TextUtils.equals(startTimeBase, oneData.startTime)) {
                        break;
                    }
                    int id = result.ids.get(k);
                    // Tracks the highest id among the records included, which is the value later
                    // passed to delete.
                    maxReadID = maxReadID >= id ? maxReadID : id;
                    recordsArray.put(oneData.encryptedRecordData);
                }
                // Env and encryption fields come only from the first record and are applied to the
                // whole batch.
                LocalStore.Record firstData = result.records.get(0);
                obj.put("records", recordsArray);
                obj.put("env", firstData.encryptedEnvData);
                obj.put("encryptMode", firstData.encryptMode);
                obj.put("encryptParams", firstData.encryptParams);
                // A non-numeric version throws here; the outer handler catches it and skips
                // rescheduling.
                obj.put("version", Integer.parseInt(firstData.version));
                obj.put("sessionId", firstData.startTime);
                String dataString = obj.toString();
                // The object is serialized first and wrapped as a single string element, so the
                // body is a JSON array holding one string.
                JSONArray array = new JSONArray();
                array.put(dataString);
                String uploadDataString = array.toString();
                boolean uploadSucc = scheduler.transport.sendWithRetry(uploadDataString.getBytes("utf-8"), scheduler.headers);
                if (!uploadSucc) {
                    Logger.debug("UploadScheduler", "upload fail mFailCount=" + String.format("", scheduler.failCount));
                    scheduler.failCount++;
                    // A failure stops further batches in this run and switches the next delay to
                    // the failure interval.
                    scheduler.retryDelay = scheduler.smConf.getFailInterval();
                    break;
                } else {
                    Logger.debug("UploadScheduler", "upload success!");
                    scheduler.localDb.delete(maxReadID);
                    scheduler.failCount = 0;
                    // A success resets the failure streak and uses the normal upload interval.
                    scheduler.retryDelay = scheduler.smConf.getUploadInterval();
                }
            }
            // With a limit of 3, the third failed run in a row returns without reposting, which
            // ends the chain.
            if (scheduler.failCount >= scheduler.smConf.getMaxAttempts()) {
                Logger.debug("UploadScheduler",String.format("upload fail count(%d) >= (%d) not upload any more.", scheduler.failCount, scheduler.smConf.getMaxAttempts()));
                return;
            }
            scheduler.handler.postDelayed(this, scheduler.retryDelay * 1000);
        }catch(Throwable e) {
            Logger.logThrowable(e);
        }
    }

}
