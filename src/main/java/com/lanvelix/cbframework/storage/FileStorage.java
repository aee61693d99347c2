/*
 * Keeps the JSON data encrypted in a private file under the app's files directory; the constructor
 * loads and decrypts it, and save rewrites the whole file.
 */
package com.lanvelix.cbframework.storage;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.util.FileUtil2;

import org.json.JSONObject;

/**
 * 基于文件的配置存储器
 */
public class FileStorage extends EncryptedStorage {
	/** 文件路径 */
	private static final String filePath = FrameworkManager2.getApplication().getFilesDir() + "/private.storage";
	public FileStorage() {
		try {
			byte[] bytes = FileUtil2.readBytes(filePath);
			if (bytes == null){
				data = new JSONObject();
				return;
			}
			bytes = decrypt(bytes);
			if (bytes != null){
				data = new JSONObject(new String(bytes));
			}
		} catch (Exception e){
		}

		// A null decrypt result, or any read or parse exception, leaves an empty object, which the
		// next save writes over the file.
		if (data == null){
			data = new JSONObject();
		}
	}

	@Override
	public boolean save() {
		try {
			byte[] bytes = encrypt(data.toString().getBytes());
			if (bytes != null){
				FileUtil2.writeBytes(filePath, bytes);
				return true;
			}
		} catch (Exception e){
		}
		return false;
	}
}
