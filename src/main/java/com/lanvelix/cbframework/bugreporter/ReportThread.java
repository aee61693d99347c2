/*
 * Uploads the last saved crash report to CBConstant.URL_BUGREPORT as JSON with the current time
 * under "REPORTTIME". The response bytes are parsed as JSON, and only a success result records the
 * upload time and sets "ISREPORTED" to true. Otherwise the report stays marked unsent so a later
 * report() call sends it again.
 */
package com.lanvelix.cbframework.bugreporter;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.util.JsonBusiness;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CBComPackage;

import org.json.JSONObject;

class ReportThread extends Thread {
	@Override
	public void run() {
		try {
			JSONObject json = new JSONObject();
			String labelReportTime = "REPORTTIME";
			json.put(labelReportTime, CBBugReporter.dateFormat.format(System.currentTimeMillis()));
			json.put("BUGREPORT", CBBugReporter.getLastBugReport());

			CBComPackage cbcp = CBCommunicationHelper.businessRequest(CBConstant.URL_BUGREPORT, json);
			JSONObject sr = new JSONObject(new String(cbcp.getDataPackage().getData()));

			if (sr != null && JsonBusiness.isSuccessResult(sr)) {
				CBBugReporter.INSTANCE.prefs.edit().putString(labelReportTime, CBBugReporter.dateFormat.format(System.currentTimeMillis())).putBoolean("ISREPORTED", true).commit();
			}
			// The flag is cleared on both the normal path and the exception path, so report() can
			// start a new upload afterwards.
			CBBugReporter.INSTANCE.reporting = false;
		} catch (Exception e) {
			CBBugReporter.INSTANCE.reporting = false;
			CBLogger.t(e);
		}
	}
}
