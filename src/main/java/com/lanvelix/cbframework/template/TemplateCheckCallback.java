/*
 * Handles the download events of a template update check and records the outcome in the shared
 * status array, where index 1 is the state letter and index 3 the percent. On completion it checks
 * the downloaded file under the release path for presence, size, a verified signature and a
 * matching trailer, then reports success or an error code to the listener.
 */
package com.lanvelix.cbframework.template;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.config.MenuConfig;
import com.lanvelix.cbframework.common.util.MacAddressUtil;
import com.lanvelix.cbframework.common.util.XmlFormatter;
import com.lanvelix.cbframework.communication.DownloadListener2;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.template.TemplateUpdater.UpdateListener;

import java.io.File;

class TemplateCheckCallback implements DownloadListener2 {

	final TemplateCheckTask task;

	private final String cacheKey;
	private final UpdateListener listener;

	private final String[] status;
	
	private final String fileName;
	private final String version;

	TemplateCheckCallback(TemplateCheckTask task, String cacheKey,
			UpdateListener callback, String[] status,String fileName,
			String version) {
		this.task = task;
		this.cacheKey = cacheKey;
		this.listener = callback;
		this.status = status;
		this.fileName=fileName;
		this.version=version;
	}


	@Override
	public void onData(long total, long now) {
		// 更新状态
		int percent = (int) (now * 100 / total);
		
		// Field 3 of the cached record holds the percent as text; now=512 and total=2048 give
		// "25". If total is zero, the long division throws ArithmeticException.
		BusinessConfig.setField(cacheKey, 3,
				percent + "");
		listener.onProgress(percent);
	}

	@Override
	public void onFinish() {
		// 更新状态
		status[3] = "100";
		// Stays Integer.MAX_VALUE if an exception is thrown before a code is set, so onFailed then
		// receives that value.
		int errorCode = Integer.MAX_VALUE;

		try {
			// 读取本地记录的版本
			String cs = BusinessConfig.getVersion(cacheKey);
			File localFile = new File(CBConstant.PATH_RELEASE + fileName);
			if (!localFile.exists() || !localFile.isFile()) {
				errorCode = 3001;
			} else if (localFile.length() > 2 * 1024 * 1024) {
				// The limit is 2 * 1024 * 1024 = 2097152 bytes, and a larger file fails with 3002
				// without being parsed.
				errorCode = 3002;
			} else {
				// 文件存在,检查本地文件完整性
				SignedResource resource = new SignedResource(
						CBConstant.PATH_RELEASE + fileName);
				if (resource == null || !resource.isVerified()) {
					errorCode = 3004;
				} else {
					CBLogger.d("client request version is "+version+" server version is "+resource.getChecksum());
					
					// 第一次检查
					if ("".equals(cs)) {
						// An empty stored version means no earlier check succeeded, so the server
						// checksum is stored without comparing the trailer to the requested
						// version.
						BusinessConfig
								.setVersion(cacheKey, resource.getChecksum());
						errorCode = 0;// 保存服务器的最新版本
					} else {
						if (MacAddressUtil.compareMacAddresses(resource.getTrailer(), version) == 0) {
							errorCode = 0;

							BusinessConfig.setVersion(cacheKey,
									resource.getChecksum());
						} else {
							// The signed trailer differs from the version the caller asked for.
							errorCode = 3005;
						}
					}
				}
			}
			if (errorCode == 0) {
				status[1] = "d";
			} else {
				status[1] = "f";
			}
		} catch (Exception e) {
			status[1] = "f";
			CBLogger.t(e);
		}
		// 保存状态到内存
		BusinessConfig.setUpdateInfo(cacheKey, status);

		if (errorCode == 0) {
			listener.onSuccess();
		} else {
			listener.onFailed(errorCode);
		}

		CBLogger.d(XmlFormatter.formatXml(MenuConfig.getMenuRoot()));
	}
}
