/*
 * Static helpers for the live-room code that write, read, list and delete files on device storage.
 * Each public method first reads the shared volatile $ipChange field. When that field holds an
 * IpChange, the call is forwarded to ipc$dispatch with a string naming the method and its
 * signature, and that result is returned instead of running the local body. Otherwise the body
 * runs, and most failures become a false, null or empty return rather than being thrown. unZipFile
 * uses checkDirectoryPath to give its target a trailing separator, and the File overload of
 * deleteFile recurses into subdirectories through the String overload.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * Every method copies this into a local at its start, so one call works with one value even if
     * the field is reassigned meanwhile.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Same size as the literal 4096-byte buffer that writeFile allocates.
     */
    public static final int BUFF_SIZE = 4096;
    private static final String TAG = "FileUtils";

    /**
     * Synchronized on the class, so concurrent calls cannot interleave deleting, recreating and
     * writing the same log file. Null or empty input leaves any existing file untouched.
     */
    public static synchronized void writeTLog(String logJson) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(logJson)) {
                File parentFile = new File("/sdcard/Android/data/com.taobao.taobao/files/logs/");
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                File file = new File(parentFile.getAbsolutePath(), "taolive.tlog");
                // The old file is removed first, so each call replaces the log with exactly
                // logJson instead of appending to it.
                if (file.exists()) {
                    file.delete();
                }
                OutputStream os = null;
                try {
                    file.createNewFile();
                    os = new FileOutputStream(file);
                    // getBytes() encodes with the platform default charset.
                    os.write(logJson.getBytes());
                    os.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    // ignored, the log is simply not written
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            return;
        }
        ipChange.ipc$dispatch("writeTLog.(Ljava/lang/String;)V", new Object[]{logJson});
    }

    /**
     * Copies the whole stream into file, truncating any previous content, and returns true only if
     * every read, every write and the flush succeeded. Only the output stream is closed here; the
     * input stream stays open for the caller. On failure, part of the data may already be on disk.
     */
    public static boolean writeFile(File file, InputStream in) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("writeFile.(Ljava/io/File;Ljava/io/InputStream;)Z", new Object[]{file, in})).booleanValue();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            byte[] buff = new byte[4096];
            while (true) {
                int readLen = in.read(buff);
                // read returns -1 at end of stream; a zero-length read also ends the copy here.
                if (readLen <= 0) {
                    break;
                }
                os.write(buff, 0, readLen);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            return false;
        } catch (OutOfMemoryError e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Creates the target directory and returns the archive's entries whose size is not zero; no
     * entry data is written here. An empty targetDir returns an empty list before anything on disk
     * is touched.
     */
    public static List<ZipEntry> unZipFile(ZipFile compressFile, String targetDir) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("unZipFile.(Ljava/util/zip/ZipFile;Ljava/lang/String;)Ljava/util/List;", new Object[]{compressFile, targetDir});
        }
        List<ZipEntry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(targetDir)) {
            return entries;
        }
        String fullPath = checkDirectoryPath(targetDir);
        File dir = new File(fullPath);
        if (!dir.exists()) {
            // mkdir creates only the last path element, so the parent must already exist; its
            // result is not checked.
            dir.mkdir();
        }
        try {
            Enumeration emu = compressFile.entries();
            while (emu.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) emu.nextElement();
                // getSize returns -1 when the size is unknown, so such entries are kept; only
                // entries recorded as zero bytes are dropped.
                if (zipEntry.getSize() != 0) {
                    entries.add(zipEntry);
                }
            }
        } catch (Exception e2) {
            // An exception while iterating is logged, and the entries collected so far are still
            // returned.
            TaoLiveLog.e("FileUtils" + e2.getMessage());
        }
        return entries;
    }

    /**
     * A null name throws NullPointerException because it is dereferenced.
     */
    public static String checkEntryName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("checkEntryName.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{name});
        }
        // strip everything up to the last parent-directory reference
        int index = name.lastIndexOf("../");
        if (index == -1) {
            return name;
        }
        // The cut starts one character after the match, so "./" is kept: for "a/../b" the match is
        // at index 2 and the result is "./b".
        return name.substring(index + 1);
    }

    /**
     * Ensures the path ends with the platform separator: "/data/x" becomes "/data/x/", while
     * "/data/x/" is returned unchanged.
     */
    public static String checkDirectoryPath(String path) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("checkDirectoryPath.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{path});
        }
        if (TextUtils.isEmpty(path)) {
            // Null or empty input falls back to the download cache directory.
            path = Environment.getDownloadCacheDirectory().getAbsolutePath();
        }
        if (path.endsWith(File.separator)) {
            return path;
        }
        return path + File.separator;
    }

    /**
     * Builds the path of dirName under the app's external files directory, or under internal files
     * storage when external storage is unavailable. The directory itself is not created.
     */
    public static String getDiskFileDir(Context mContext, String dirName) {
        File filesDir;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getDiskFileDir.(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/String;", new Object[]{mContext, dirName});
        }
        File file = mContext.getExternalFilesDir(null);
        // "mounted" is the value of Environment.MEDIA_MOUNTED. Internal storage is used when
        // removable external storage is not mounted, or when getExternalFilesDir returned null.
        if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            filesDir = mContext.getFilesDir();
        } else if (file != null) {
            filesDir = file;
        } else {
            filesDir = mContext.getFilesDir();
        }
        return filesDir.getAbsolutePath() + File.separator + dirName;
    }

    /**
     * A null or empty path returns false without touching the filesystem.
     */
    public static boolean deleteFile(String filePath) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("deleteFile.(Ljava/lang/String;)Z", new Object[]{filePath})).booleanValue();
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return deleteFile(new File(filePath));
    }

    /**
     * Deletes a file, or a directory with everything inside it, and returns whether file itself
     * was removed. A path that does not exist is neither a file nor a directory, so it falls
     * through to delete, which returns false.
     */
    public static boolean deleteFile(File file) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("deleteFile.(Ljava/io/File;)Z", new Object[]{file})).booleanValue();
        } else if (file == null) {
            return false;
        } else {
            if (file.isFile()) {
                return file.delete();
            }
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();
                // listFiles returns null when the directory cannot be listed; nothing is deleted
                // and false is returned.
                if (fileList == null) {
                    return false;
                }
                for (File f : fileList) {
                    if (f.isFile()) {
                        // Results for the children are ignored. If any child remains, the final
                        // delete of the still non-empty directory fails and the method returns
                        // false.
                        f.delete();
                    }
                    if (f.isDirectory()) {
                        deleteFile(f.getAbsolutePath());
                    }
                }
            }
            return file.delete();
        }
    }

    /**
     * Reads the entire file into memory and decodes it with the platform default charset. Any
     * exception, including a missing file, is printed and null is returned.
     */
    public static String getFile(String fileName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getFile.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{fileName});
        }
        FileInputStream is = null;
        try {
            File file = new File(fileName);
            is = new FileInputStream(file);
            byte[] b = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (true) {
                int n = is.read(b);
                if (n == -1) {
                    break;
                }
                bos.write(b, 0, n);
            }
            byte[] data = bos.toByteArray();
            bos.close();
            is.close();
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // On the success path the stream was already closed above; this close covers the
            // exception path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
