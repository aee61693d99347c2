/*
 * Helpers for the external storage root. SDPATH is that root with a trailing slash, and the
 * methods create a file or directory under it, check whether storage is mounted, or write a byte
 * array to path plus fileName.
 */
package com.lanvelix.newmobilebank.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardUtil {
	public static final String SDPATH = Environment
			.getExternalStorageDirectory() + "/";

	public SDCardUtil() {
	}

	public File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile returns false without error when the file already exists, and the File is
		// returned either way.
		file.createNewFile();
		return file;
	}

	public static File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdir creates only the last level, so any parent directories must already exist.
		dir.mkdir();
		return dir;
	}

	public static boolean isExistSDCard() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return true;
		} else
			return false;
	}

	public static boolean writeToSdcard(byte[] dataBytes, String path,
			String fileName) {
		FileOutputStream fout = null;
		try {
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
				// path and fileName are joined as is, so path must end with its own separator.
				File myCaptureFile = new File(path + fileName);
				if (myCaptureFile.exists()) {
					myCaptureFile.delete();
				}
				fout = new FileOutputStream(myCaptureFile);
				fout.write(dataBytes);
				fout.flush();
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any failure, including a write error, returns false, and the stream is still closed
			// in finally.
			return false;
			
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
				    LoggerUtil.exception(e);
				}
			}
		}
		return true;
	}

}
