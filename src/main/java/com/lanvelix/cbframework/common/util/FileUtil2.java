/*
 * Provides static helpers that read, write, copy, unzip and delete files on the local file system.
 * The writers all pass through writeStream: writeBytes and writeText wrap their data in a
 * ByteArrayInputStream, and writeTextEncoded always overwrites. readBytes and unzip open their
 * input through openInputStream, which also maps the android_asset URL prefix to class-loader
 * resources and returns null instead of throwing. Null paths or data raise
 * CBInvalidParameterException, and I/O failures are wrapped in CBIOException with a code, except
 * in copyFile and copyDirectory, which throw IOException directly.
 */
package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.common.exception.CBIOException;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.log.CBLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ===========================
 * 文件操作
 * ===========================
 */
public class FileUtil2 {
    public static void writeStream(final String filePath, final InputStream inputStream,
                                   final boolean append)
            throws CBIOException, CBInvalidParameterException {
        if (filePath == null || inputStream == null) {
            throw new CBInvalidParameterException("MPCM014");
        }

        FileOutputStream fos = null;
        try {
            // append true adds to an existing file and false truncates it; the caller keeps
            // ownership of inputStream, which is not closed here, while the output is always
            // closed in finally.
            fos = new FileOutputStream(filePath, append);
            IoUtil.copy(inputStream, fos);
        } catch (FileNotFoundException e) {
            // A path that cannot be opened for writing, such as one whose parent directory is
            // missing, surfaces as CBIOException carrying the path.
            throw new CBIOException(e, "MPCM011 " + filePath);
        } finally {
            IoUtil.closeQuietly(fos);
        }
    }

    /**
     * 解压压缩包
     *
     * @param filePath  压缩包文件
     * @param directory 目标路径
     * @throws CBIOException
     * @throws CBInvalidParameterException
     */
    public static void unzip(final String filePath, String directory)
            throws CBIOException, CBInvalidParameterException {
        if (filePath == null || directory == null) {
            throw new CBInvalidParameterException("MPCM015");
        }

        // The trailing slash lets each entry name be appended directly, e.g. "out" plus "a/b.txt"
        // becomes "out/a/b.txt".
        if (!directory.endsWith("/")) {
            directory = directory + "/";
        }
        final byte[] buffer = new byte[4096];
        int readed;
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(openInputStream(filePath)));
            // The canonical form resolves ".." and symbolic links, so the containment check below
            // compares real locations.
            final String targetPath = new File(directory).getCanonicalPath();
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                final File file = new File(directory + zipEntry.getName());
                // reject entries that would be written outside the target directory
                final String entryPath = file.getCanonicalPath();
                // An entry such as "../x.txt" resolves outside the target and aborts the whole
                // unzip; entries already written stay on disk.
                if (!entryPath.equals(targetPath)
                        && !entryPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // A zip may list a file before its directory entry, so missing parents are
                    // created here.
                    final File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    final FileOutputStream fout = new FileOutputStream(file);
                    try {
                        // The shared 4096-byte buffer is refilled until read reports no more data
                        // for the current entry; closeEntry then moves on to the next entry.
                        while ((readed = zipInputStream.read(buffer)) > 0) {
                            fout.write(buffer, 0, readed);
                        }
                        fout.close();
                    } finally {
                        IoUtil.closeQuietly(fout);
                    }
                }
                zipInputStream.closeEntry();
            }
        } catch (IOException e) {
            // Any read, write or containment failure, including the rejection above, becomes
            // CBIOException with code MPCM015.
            throw new CBIOException(e, "MPCM015");
        } finally {
            IoUtil.closeQuietly(zipInputStream);
        }
    }

    /**
     * Writes the given {@code text} to the file specified by {@code filePath}.
     *
     * @param filePath path to file
     * @param text     {@code String} to be written
     * @param encoding the text encoding
     * @throws CBIOException
     * @throws CBInvalidParameterException
     * @throws UnsupportedEncodingException
     */
    public static void writeTextEncoded(final String filePath, final String text,
                                        final String encoding)
            throws CBIOException,
                   CBInvalidParameterException, UnsupportedEncodingException {
        writeText(filePath, text, false, encoding);
    }

    /**
     * 复制文件夹
     *
     * @param src    it must be filePath
     * @param dest
     * @param forced 是否强制，true:当复制字文件夹出错时，放弃全部复制
     * @throws IOException
     */
    public static void copyDirectory(String src, String dest, boolean forced) throws IOException {

        // The destination is created first so files can be written into it; listFiles returns only
        // the direct children of src, and subdirectories are handled by recursion.
        new File(dest).mkdirs();
        File file = new File(src);
        File[] files = file.listFiles();
        for (int x = 0; x < files.length; x++) {
            if (files[x].isFile()) {
                File f = files[x];
                File targetFile = new File(new File(dest).getAbsolutePath()
                                           + File.separator + files[x].getName());
                try {
                    copyFile(f, targetFile);
                } catch (IOException e) {
                    // With forced set, the first file that fails to copy aborts everything with
                    // its IOException; otherwise that file is skipped and copying continues, so
                    // the destination may be incomplete.
                    if (forced) {
                        throw e;
                    }
                }
            }
            if (files[x].isDirectory()) { // 文件夹需要考虑
                String dir1 = src + File.separator
                              + files[x].getName();
                String dir2 = dest + File.separator
                              + files[x].getName();
                copyDirectory(dir1, dir2, forced);
            }
        }
    }

    /**
     * Writes a {@code byte} array to the file specified by {@code filePath}.
     *
     * @param filePath the path to the file
     * @param data     the byte array to be written
     * @throws CBIOException
     * @throws CBInvalidParameterException
     */
    public static void writeBytes(final String filePath, final byte[] data,
                                  final boolean append)
            throws CBIOException, CBInvalidParameterException {
        if (filePath == null || data == null) {
            throw new CBInvalidParameterException("MPCM013");
        }
        writeStream(filePath, new ByteArrayInputStream(data), append);
    }

    public static void writeText(final String filePath, final String text,
                                 final boolean append, final String encoding)
            throws CBIOException,
                   CBInvalidParameterException,
                   UnsupportedEncodingException {
        if (filePath == null || text == null) {
            throw new CBInvalidParameterException("MPCM013");
        }
        // A null encoding uses the platform default charset; an unknown encoding name throws
        // UnsupportedEncodingException before the file is touched.
        if (encoding == null) {
            writeStream(filePath, new ByteArrayInputStream(text.getBytes()),
                        append);
        } else {
            writeStream(filePath,
                        new ByteArrayInputStream(text.getBytes(encoding)),
                        append);
        }
    }

    public static void writeBytes(final String filePath, final byte[] data) throws CBIOException, CBInvalidParameterException {
        writeBytes(filePath, data, false);
    }

    public static boolean deleteRecursively(File file) {
        boolean result = false;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        // The first child that cannot be deleted stops the walk and returns false,
                        // leaving the remaining children and this directory in place.
                        if (!deleteRecursively(f)) {
                            return result;
                        }
                    }
                }
            }
            result = file.delete();
        } else {
            // A null or nonexistent path counts as already deleted and returns true.
            result = true;
        }
        return result;
    }

    public static byte[] readBytes(final String filePath)
            throws CBIOException, CBInvalidParameterException {
        if (filePath == null) {
            throw new CBInvalidParameterException("MPCM012");
        }
        InputStream fis = null;
        byte[] bytes = null;
        try {
            fis = openInputStream(filePath);
            // openInputStream returns null for a missing path, a directory or an absent asset, and
            // this method passes that on as null instead of throwing.
            if (fis == null) {
                return null;
            }
            bytes = IoUtil.readBytes(fis);
        } finally {
            IoUtil.closeQuietly(fis);
        }
        return bytes;
    }

    /**
     * 文件拷贝
     *
     * @param sourceFile
     * @param destFile
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        // The source is opened before the try, so a missing source throws FileNotFoundException
        // before the destination is created; an existing destination is truncated.
        FileInputStream inputStream = new FileInputStream(sourceFile);
        BufferedInputStream afis = new BufferedInputStream(inputStream);

        FileOutputStream fileOutputStream = null;
        BufferedOutputStream afos = null;
        try {
            fileOutputStream = new FileOutputStream(destFile);
            afos = new BufferedOutputStream(fileOutputStream);

            byte[] buffer = new byte[5120];
            int n;
            while ((n = afis.read(buffer)) != -1) {

                afos.write(buffer, 0, n);
            }
            // The explicit flush and closes write the data out on success, and the quiet closes in
            // finally release every stream even when the copy fails.
            afos.flush();
            afis.close();
            afos.close();
            fileOutputStream.close();
            inputStream.close();
        } finally {
            IoUtil.closeQuietly(afis);
            IoUtil.closeQuietly(afos);
            IoUtil.closeQuietly(fileOutputStream);
            IoUtil.closeQuietly(inputStream);
        }
    }

    public static InputStream openInputStream(final String filePath) {
        InputStream inputStream = null;
        try {
            if (filePath != null) {
                if (filePath.startsWith("file:///android_asset/")) {
                    String relativePath = filePath.substring("file:///android_asset/".length());
                    inputStream = FileUtil2.class.getClassLoader().getResourceAsStream(
                            "assets/" + relativePath);
                } else {
                    File file = new File(filePath);
                    // Only an existing regular file is opened; directories and missing paths leave
                    // the result null.
                    if (file.exists() && file.isFile()) {
                        inputStream = new FileInputStream(filePath);
                    }
                }
            }

        } catch (Exception e) {
            // Failures are logged at debug level and swallowed, so callers only see a null stream.
            CBLogger.d(filePath + " is not file!\n" + e.getMessage());
        }
        return inputStream;
    }

    /**
     * Deletes a file or a whole directory tree, returning true for a missing path, as
     * deleteRecursively does.
     */
    public static boolean deletePath(String path) {
        return deleteRecursively(new File(path));
    }

}
