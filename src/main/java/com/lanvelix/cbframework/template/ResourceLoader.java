/*
 * Singleton that keeps the local resource set in line with a signed manifest, resource.json.
 * prepareResources opens the manifest from disk and falls back to a backup copy. unpackBundledData
 * extracts the bundled data.zip when its digest changes. loadManifest may fetch a newer manifest,
 * reloads it, backs up or rolls back the release directory by version and sends event 1005.
 * verifyFiles checks each listed file and downloads failures, then sends event 1004; it reads the
 * manifest field, so prepareResources or loadManifest must have set it first.
 */
package com.lanvelix.cbframework.template;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBInitializationException;
import com.lanvelix.cbframework.common.util.AppInfo;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.CipherUtil;
import com.lanvelix.cbframework.common.util.FileUtil2;
import com.lanvelix.cbframework.common.util.HashedXmlDocument;
import com.lanvelix.cbframework.common.util.IoUtil;
import com.lanvelix.cbframework.common.util.JsonFile;
import com.lanvelix.cbframework.common.util.MacAddressUtil;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.communication.DownloadListener2;
import com.lanvelix.cbframework.event.MessageDispatcher;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CertificateKeyStore;
import com.lanvelix.cbframework.security.SessionManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum ResourceLoader {
	INSTANCE;

	private JSONObject manifest;
	private int verifyState; // -2 处理中, 0 成功, 1 失败
	private int loadState; // -2 处理中, 0 成功, 1 失败
	private SignedResource resource;
	
	private ResourceLoader() {
	}

	/**
	 * 打开并验证本地配置文件，失败时从备份恢复后重试；成功打开后更新备份
	 * 
	 * @throws CBInitializationException
	 */
	public static void prepareResources() throws CBInitializationException {
		// 备份文件名由配置文件路径的摘要得出
		File file = new File(CBConstant.PATH_RELEASE + "resource.json");
		String sign = CertificateKeyStore.digestToHex(file.getAbsolutePath(),
				"resource.json".getBytes());
		File file2 = new File(CBConstant.PATH_RELEASE + sign);

		// 多次尝试打开配置文件，第二次尝试前从备份恢复，仍不成功则抛出异常
		int i = 0;
		// Trace: at i=0 the file is opened; on failure, i=1 restores from the backup and opens
		// again; on failure, i=2 opens once more; then i=3 throws. If the restore copy fails, i
		// jumps to 2, so only two opens happen before the throw.
		while (true) {
			switch (i) {
			case 1:
				// 从备份恢复配置文件
				try {
					FileUtil2.copyFile(file2, file);
				} catch (IOException e) {
					i++;
				}
				break;
			default:
				break;
			}

			if (i > 2)
				throw new CBInitializationException(INSTANCE.getClass().getName()
						+ "初始化失败!");

			if (INSTANCE.openResource()) {
				// After a successful restore (i=1) the file already matches the backup, so the
				// copy back is skipped; otherwise the verified file refreshes the backup.
				if (i != 1) {
					// 拷贝备份配置文件
					try {
						FileUtil2.copyFile(file, file2);
					} catch (IOException e) {
						CBLogger.d("备份配置文件失败: " + e.getMessage());
					}
				}
				return;
			}
			i++;
		}
	}

	/**
	 * Only files whose signature verifies are rewritten, using a key from
	 * CertificateKeyStore.signLicense for the bare file name; files that fail are left untouched.
	 */
	private static void sealFile(String filepath, String filename) {
		SignedResource resource = new SignedResource(filepath);
		if (resource.isVerified()) {
			HashedXmlDocument doc = new HashedXmlDocument(filepath, false);
			doc.setKey(CertificateKeyStore.INSTANCE.signLicense(filename));
			doc.save();
		}
	}
	
	/**
	 * 解开资源包（仅当资源包哈希变化时）
	 * 
	 * @throws CBInitializationException
	 */
	public static void unpackBundledData() throws CBInitializationException {
		InputStream input = null;
		String hash;
		try {
			input = FileUtil2.openInputStream("file:///android_asset/data.zip");
			// The digest of the packaged archive (hash type 1) decides whether extraction is
			// needed; a CBException while reading it becomes an initialization error.
			byte[] bytes = CipherUtil.digestStream(1, input);
			hash = CBConverter.bytesToHex(bytes);
		} catch (CBException e) {
			throw new CBInitializationException("MPTM006");
		} finally {
			IoUtil.closeQuietly((Closeable) input);
		}

		SharedPreferences settings = FrameworkManager2.getApplication()
				.getSharedPreferences("misc", Context.MODE_PRIVATE);
		// Version name and code are stored on every call, whether or not the archive is extracted.
		settings.edit()
				.putString("client_version",
						AppInfo.getVersionName()).commit();
		settings.edit()
				.putInt("client_versioncode",
						AppInfo.getVersionCode()).commit();
		String hash2 = settings.getString("hash_datazip", ""); // 取原文件哈希
		if (!hash2.equals(hash)) {
			try {
				FileUtil2.unzip("file:///android_asset/data.zip",
						CBConstant.PATH_RELEASE); // 解压数据包文件到本地
				sealFile(CBConstant.PATH_RELEASE + "menu.xml", "menu.xml");
				sealFile(CBConstant.PATH_RELEASE + "business.xml",
						"business.xml");
				// The new digest is saved only after unzip and sealing succeed, so a failed
				// extraction is tried again on the next call.
				settings.edit().putString("hash_datazip", hash)
						.commit();
			} catch (CBException e) {
				throw new CBInitializationException(e, "MPTM007");
			}
		}
	}

	/**
	 * 资源加载后分发消息1005
	 */
	public static void loadManifest() {
		// oldversion is the version of the manifest already in memory, captured before it is
		// replaced.
		String oldversion = null;
		try {
			INSTANCE.loadState = -2;
			if (INSTANCE.manifest != null)
				oldversion = INSTANCE.manifest.getString("VERSION");
			// loadState reports only the fetch: 0 if the download succeeded, and 1 if it failed or
			// was skipped because the network state is not positive or the auth status is not 0.
			// The local file is read afterwards in either case.
			if (FrameworkManager2.getNetworkState() > 0
					&& SessionManager.getAuthStatus() == 0) { // 若网络可用，尝试拉取最新配置文件
				try {
					CBCommunicationHelper.fetchFile("resource.json");
					INSTANCE.loadState = 0;
				} catch (Exception e) {
					INSTANCE.loadState = 1;
				}
			} else
				INSTANCE.loadState = 1;

			byte[] bytes = FrameworkManager2.readResourceBytes("resource.json");
			INSTANCE.manifest = new JSONObject(new String(bytes));

			// On the first load there is no earlier version, so the new version is compared with
			// itself.
			if (oldversion == null)
				oldversion = INSTANCE.manifest.getString("VERSION");

			// n > 0 means the loaded version is newer, so the release directory becomes the new
			// backup. n < 0 means it is older, so the release directory is replaced from the
			// backup and the manifest is read again. Copy failures in both branches are ignored.
			int n = MacAddressUtil.compareMacAddresses(INSTANCE.manifest
					.getString("VERSION"), oldversion);
			if (n > 0) { // 本地非备份资源更新到新版本，前向备份
				FileUtil2.deletePath(CBConstant.PATH_BACKUP);
				try {
					FileUtil2.copyDirectory(CBConstant.PATH_RELEASE,
							CBConstant.PATH_BACKUP, false);
				} catch (Exception e) {
				}
			} else if (n < 0) {
				if (new File(CBConstant.PATH_BACKUP).exists()) { // 无备份时不做处理
					FileUtil2.deletePath(CBConstant.PATH_RELEASE);
					try {
						FileUtil2.copyDirectory(CBConstant.PATH_BACKUP,
								CBConstant.PATH_RELEASE, false);
						INSTANCE.manifest = new JSONObject(new String(
								FrameworkManager2.readResourceBytes("resource.json")));
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reading or parsing the manifest marks the load as failed, but
			// event 1005 is still sent.
			INSTANCE.loadState = 1;
		}
		MessageDispatcher.sendEvent(1005,
				INSTANCE.loadState);
	}

	/**
	 * 资源验证后分发消息1004
	 */
	public static void verifyFiles() {
		try {
			INSTANCE.verifyState = -2;
			// FILELIST holds parallel KEY (file names) and VALUE (expected hashes) arrays matched
			// by index; a missing manifest or key lands in the outer catch with verifyState 1.
			JSONObject filelist = INSTANCE.manifest.getJSONObject("FILELIST");
			JSONArray filenames = filelist.getJSONArray("KEY");
			JSONArray hashcodes = filelist.getJSONArray("VALUE");

			for (int i = 0; i < filenames.length(); ++i)
				try {
					SignedResource rf = new SignedResource(CBConstant.PATH_RELEASE
							+ filenames.getString(i));
					rf.getTrailer();
					// A file is downloaded again when its signature fails or its digest differs
					// from the manifest entry; for example, a missing file leaves verified false
					// and is fetched.
					if (!rf.isVerified() || !hashcodes.getString(i).equals(rf.getHash())) {
						CBLogger.d("X 验证未通过->" + filenames.getString(i));
						CBCommunicationHelper.downloadResource(
								filenames.getString(i), (DownloadListener2) null);
					} else {
						CBLogger.d("O 验证已通过->" + filenames.getString(i));
					}
				} catch (Exception e) {
					// One exception stops the whole loop: the rethrown CBException skips the
					// remaining files and sets verifyState to 1.
					CBLogger.t(e);
					throw new CBException("文件验证失败");
				} finally {
					IoUtil.closeQuietly((Closeable) null);
				}
			INSTANCE.verifyState = 0;
		} catch (Exception e) {
			INSTANCE.verifyState = 1;
		}
		MessageDispatcher.sendEvent(1004,
				INSTANCE.verifyState);
	}

	public static int getVerifyState() {
		return INSTANCE.verifyState;
	}

	public static int getLoadState() {
		return INSTANCE.loadState;
	}

	/**
	 * Returns true only when resource.json passes signature verification and parses as JSON;
	 * resource is replaced on every call, but manifest only on success.
	 */
	private boolean openResource() {
		resource = new SignedResource(CBConstant.PATH_RELEASE + "resource.json");
		if (resource.isVerified()) {
			try {
				manifest = new JsonFile(CBConstant.PATH_RELEASE + "resource.json");
				return true;
			} catch (JSONException e) {
				CBLogger.t(e);
			}
		}
		return false;
	}
}
