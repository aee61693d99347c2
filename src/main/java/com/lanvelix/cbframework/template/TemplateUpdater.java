/*
 * Loads encrypted, signed HTML templates from the release directory and keeps them up to date.
 * loadTemplate decrypts a verified local file at once, or queues a fetch or re-download on the
 * "templateupdate" pool. checkUpdate queues a version check whose result goes to an
 * UpdateListener. buildFileName maps a logical url to the local file name, and readTemplate
 * verifies the signature and trailer before decrypting with the html key.
 */
package com.lanvelix.cbframework.template;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.config.MenuConfig;
import com.lanvelix.cbframework.callback.TaskExecutor2;
import com.lanvelix.cbframework.callback.TaskManager;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.CipherUtil;
import com.lanvelix.cbframework.common.util.IoUtil;
import com.lanvelix.cbframework.common.util.MacAddressUtil;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CertificateKeyStore;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.util.concurrent.Executors;

import org.dom4j.Element;

/**
 * 模板下载与更新类
 */

public enum TemplateUpdater {

	INSTANCE;
	
	/**
	 * Runs once, when the enum constant is created, and registers a three-thread executor under
	 * "templateupdate" for every task this class submits.
	 */
	private TemplateUpdater() {
		TaskManager.addExecutor("templateupdate", new TaskExecutor2(Executors
				.newFixedThreadPool(3)));
	}

	// 模板密钥
	private static final byte[] htmlKey = CertificateKeyStore.INSTANCE
			.signLicense("html");

	public interface UpdateListener {
		void onStart();

		void onProgress(int percent);

		void onSuccess();

		void onFailed(int errorCode);
	}

	public static void initialize() {

	}

	public interface OnFinishListener {
		void onFinish(String url, String html);
	}

	/**
	 * @param url
	 *            HTML的逻辑地址(如html|FilePool/127364873c05ada7c3ef37f1a252a1a6bc83)
	 * @param callback
	 *            下载完成回调对象,提供下载完成之后解密方法
	 * @return 加载失败的提示信息，为空则表示加载中
	 * @throws CBException
	 */
	public static String loadTemplate(String url, OnFinishListener callback)
			throws CBException {
		// The callback is only called when the local file verifies; in every other case it is
		// called later from the pool thread.
		if (url == null) {
			throw new CBInvalidParameterException("MPTM001");
		}
		try {
			// 从配置文件获取版本信息
			String checkSum = BusinessConfig.getVersion(url);

			String fileName = buildFileName(url);

			// 从本地获取模板文件
			File localFile = new File(CBConstant.PATH_RELEASE + fileName);
			// Any existing path is treated as a candidate. A failed signature or trailer check
			// leads to a re-download, and a missing file leads to a first fetch.
			if (localFile != null && localFile.exists()) {
				// 文件存在,检查本地文件完整性
				SignedResource resource = new SignedResource(
						CBConstant.PATH_RELEASE + fileName);
				if (resource.isVerified()
						&& MacAddressUtil.compareMacAddresses(
								resource.getTrailer(), checkSum) == 0) {
					String html = readTemplate(fileName, checkSum);

					callback.onFinish(url, html);
				} else {
					// 启动一个新的页面更新线程进行
					TaskManager.submit("templateupdate",
							new TemplateDownloadTask(fileName, checkSum, url,
									callback));

				}
			} else {
				// 文件不存在
				TaskManager.submit("templateupdate",
						new TemplateFetchTask(fileName, checkSum, url, callback));
			}
		} catch (Exception e) {
			// Any exception, including one from the callback run inline above, is reported as this
			// text, and the configuration is still saved in finally.
			return "页面加载失败!";
		} finally {
			BusinessConfig.save();

			IoUtil.closeQuietly((Closeable) null);
		}

		// An empty string means the html was delivered already or a task is queued.
		return "";
	}

	/**
	 * 根据逻辑地址生成本地模板文件名
	 */
	public static String buildFileName(String url) {
		if (url == null)
			return url;

		// If the extracted path is "FilePool/abc", path becomes "FilePool/" and only "abc" is
		// transformed, so the directory part stays readable.
		String path = "", result = "";
		try {
			url = BusinessConfig.extractPath(url, "html", false);
			int index = url.lastIndexOf("/");
			if (index == -1) {
				path = "";
			} else {
				path = url.substring(0, index + 1);
			}

			if (index != -1) {
				url = url.substring(index + 1);
			}

			// 加密和转换
			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			// The name is turned into bytes using the platform's default charset and followed by
			// the html license bytes before the transform.
			dataStream.write(url.getBytes());
			dataStream.write(CertificateKeyStore.INSTANCE.signLicense("html"));

			IoUtil.closeQuietly(dataStream);
			// The selector is the constant 1, so the first case always builds the result.
			switch (1) {
			case 1:
				result = path
						+ CBConverter.bytesToHex(CipherUtil.transform(1, dataStream
								.toByteArray()));
				break;
			case 2:
				result = path
						+ CBConverter.bytesToHex(CipherUtil.transform(1, dataStream
								.toByteArray()));
				break;
			default:
				result = url;
				break;
			}
		} catch (Exception e) {
			CBLogger.t(e);
			result = url;
		}

		return result;
	}

	public static void checkUpdate(String url, String version,
			UpdateListener callback) {

		CBLogger.d("更新模板,url=" + url);
		// A null key ends the update with 4001 before any status is touched.
		final String cacheKey = BusinessConfig.extractPath(url, "html", true);
		if (cacheKey == null) {
			callback.onFailed(4001);
			return;
		}
		String[] status;
		// With no version, the stored record decides whether an update is pending, and an unknown
		// key fails with 4002. With a version, a fresh record in state "r" is created.
		if (version == null) {
			status = BusinessConfig.getUpdateInfo(cacheKey);
			if (status == null) {
				callback.onFailed(4002);
				return;
			}
		} else {
			status = new String[] { "i", "r", "", "0" };
		}

		String updateStatus = status[1];

		// 仅当状态为 r 或 f 时才更新
		if (!"r".equals(updateStatus)
				&& !"f".equals(updateStatus)) {
			callback.onFailed(4002);
			CBLogger.d("不是需要更新的菜单,updateParams="
					+ BusinessConfig.joinFields(status));
			return;
		}

		// Marks the check as in progress at 0% before onStart, so a second call rejects it until
		// the callback sets "d" or "f".
		status[1] = "i";
		status[3] = "0";
		BusinessConfig.setUpdateInfo(url, status);

		callback.onStart();

		String fileName = buildFileName(url);

		TaskManager.submit("templateupdate",
				new TemplateCheckTask(fileName, status, callback, cacheKey,
						version));

	}

	/**
	 * Returns the text "文件损坏!" instead of throwing when the signature or the trailer check fails,
	 * so callers pass it on as if it were html.
	 */
	static String readTemplate(String fileName, String cs) throws Exception {
		SignedResource resource = new SignedResource(CBConstant.PATH_RELEASE
				+ fileName);
		if (!resource.isVerified()
				|| MacAddressUtil.compareMacAddresses(resource.getTrailer(), cs) != 0) {
			// Marks field 0 of the record for this file name as "b".
			BusinessConfig.setField(fileName, 0, "b");

			// 文件校验失败: 标记所有 html 菜单并刷新
			String xpath = String.format(
					"//%s[starts-with(@%s,'%s%s')]",
					"menu",
					"url",
					"html",
					"|");
			Element[] data = MenuConfig.selectMenuNodes(xpath).toArray(new Element[0]);

			for (Element menu : data) {
				MenuConfig.markChanged(menu);
			}
			MenuConfig.refresh();
			return "文件损坏!";
		}
		byte[] encryptedData = IoUtil.readBytes(resource.getContent());
		// The content is decrypted with the 3DES html key, and the bytes are decoded with the
		// platform's default charset.
		return new String(CB3Des.decrypt(encryptedData, htmlKey));
	}

}
