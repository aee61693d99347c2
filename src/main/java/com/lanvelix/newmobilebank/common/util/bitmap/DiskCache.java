/*
 * Stores bitmaps as image files and reads them back, building each path from a directory and the
 * URL's last path segment. Writes go to a tmp_-prefixed file that is then renamed onto the final
 * name, so get, which only checks existence and decodes, sees completed files. The default
 * directory is the app's cache directory, which clearCache empties.
 */
package com.lanvelix.newmobilebank.common.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.SaveBitmapListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DiskCache {

    public final static int SAVEBITMAT_OK = 0;

    public final static int SAVEBITMAT_ERROR = 1;

    // 文件路径
    final public static String DEFAULT_FILE_PATH =
            ApplicationExtension.getInstance()
            .getCacheDir().getPath() + "/";

    /**
     * Returns null for an empty or missing path; decodeFile also yields null when the file exists
     * but is not a decodable image.
     */
    public Bitmap get(String filePath) {

        String fp = fileIsExist(filePath);
        if (!TextUtils.isEmpty(fp)) {

            return BitmapFactory.decodeFile(fp);

        }
        return null;
    }

    public String fileIsExist(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return filePath;
            }
        }
        return null;
    }

    /**
     * Deletes entries directly in the default directory; a non-empty subdirectory fails to delete
     * and stays. listFiles returns null when the directory is missing, which skips the loop.
     */
    public void clearCache() {
        File f = new File(DEFAULT_FILE_PATH);
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * For '/c/img/a.png' the directory is '/c/img/', created if absent; the bitmap is written to
     * '/c/img/tmp_a.png' and then renamed to 'a.png'. A path with no '/' writes nothing. Failures
     * are logged and swallowed, so callers cannot tell whether the file was stored.
     */
    public void put(String filePath, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                int index = filePath.lastIndexOf("/");

                if (index != -1) {
                    String fileDir = filePath.substring(0, index + 1);
                    LoggerUtil.debug("dir=" + fileDir);
                    File dirFile = new File(fileDir);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    String fileName = filePath.substring(index + 1);
                    saveBitmapToFile(fileDir, fileName, bitmap);

                    File sourceFile = new File(filePath);
                    File tmpFile =
                            new File(fileDir + "tmp_"
                                    + fileName);
                    // If the rename fails, the tmp_ file stays and the final path does not exist,
                    // so get treats it as a miss.
                    tmpFile.renameTo(sourceFile);
                }
            } catch (Exception e) {
                LoggerUtil.exception(e);
            }
        }
    }

    /**
     * Writes PNG when the name ends in .png or .PNG and JPEG otherwise, at quality 90, which PNG
     * ignores because it is lossless. The prefix goes only into the file path, so the format test
     * still sees the real extension. The listener fires only after the write and first close
     * succeed.
     */
    public void saveBitmapToFile(String destPath, String fileName,
            String filePre, Bitmap bitmap,
            SaveBitmapListener listener) {

        LoggerUtil.debug("path=" + destPath + fileName);
        File pathFile = new File(destPath + (Util.isEmpty(filePre) ? "" : filePre) + fileName);

        LoggerUtil.debug("-------------------------path------------>"
                + pathFile.getAbsolutePath());

        LoggerUtil.debug("-------------------------path------------>"
                + pathFile.getPath());
        OutputStream outStr = null;
        try {
            // createNewFile returns false rather than failing when the file exists, and the stream
            // then overwrites it.
            pathFile.createNewFile();

            outStr = new FileOutputStream(pathFile);
            // 写图片
            if (fileName.endsWith(".png")
                    || fileName.endsWith(".PNG")) {

                // A null bitmap leaves an empty file behind.
                if (bitmap != null) {
                    bitmap.compress(
                            Bitmap.CompressFormat.PNG,
                            90, outStr);
                }
            } else {
                if (bitmap != null) {
                    bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            90, outStr);
                }
            }

            outStr.flush();
            // Closing again in finally does no harm to a closed stream, and it covers the
            // exception paths.
            outStr.close();

            if (listener != null) {
                listener.onFinish(bitmap);
            }
        } catch (Exception e) {
            LoggerUtil.exception(e);
        } finally {
            if (outStr != null) {
                try {
                    outStr.close();
                } catch (Exception e) {
                    LoggerUtil.exception(e);
                }
            }
        }
    }

    public void saveBitmapToFile(String destPath, String fileName,
            Bitmap bitmap) {

        LoggerUtil.debug("path=" + destPath + fileName);
        // Uses the tmp_ prefix that put renames away afterwards.
        saveBitmapToFile(destPath, fileName, "tmp_", bitmap, null);
    }

    public String urlToFilePath(String url, String localStoreDir) {
        if (localStoreDir != null && !localStoreDir.endsWith("/")) {
            localStoreDir = localStoreDir + "/";
        }
        return (localStoreDir == null ? DEFAULT_FILE_PATH : (localStoreDir + getFileNameFromURL(url)));
    }

    /**
     * Takes the text after the last '/' and keeps any query string; a URL with no '/' is used
     * whole.
     */
    private String getFileNameFromURL(String url) {
        String fileName = url;
        int index = url.lastIndexOf("/");
        if (index != -1) {
            fileName = fileName.substring(index + 1);
        }
        return fileName;

    }

    /**
     * Returns false when the file is absent or cannot be deleted.
     */
    public boolean deleteFile(String url, String localStoreDir) {
        String filePath = urlToFilePath(url, localStoreDir);
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

}
