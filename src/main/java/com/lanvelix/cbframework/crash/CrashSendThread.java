package com.lanvelix.cbframework.crash;

import com.lanvelix.cbframework.common.util.JsonBusiness;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CBComPackage;

import java.io.File;

import org.json.JSONObject;

/**
 * 发送一份崩溃报告，服务器确认成功后删除本地日志文件
 */
class CrashSendThread extends Thread {

	final CrashReporter owner;
	private final JSONObject report;
	private final File file;

	CrashSendThread(CrashReporter owner, JSONObject report, File file) {
		this.owner = owner;
		this.report = report;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			CBComPackage cbcp = CBCommunicationHelper.businessRequest(CrashReporter.reportUrl, report);
			JSONObject sr = new JSONObject(new String(cbcp.getDataPackage().getData()));
			if (JsonBusiness.isSuccessResult(sr)) {
				file.delete();
			}
		} catch (Exception e) {
			CBLogger.t(e);
		}
	}
}
