/*
 * Helpers for downloading, checking and unpacking native library patches described by PatchObject.
 * downloadPatchObject sends a patch to downloadToFile. That method uses the Downloader library
 * when an instance can be obtained and a plain HTTP GET otherwise. The saved file's size and MD5
 * are then checked against the object through PatchObjectFileCheck, and any failure is reported to
 * Monitor. unzipPatchObject expands a patch archive beside itself and builds one PatchObject per
 * extracted .so file. The remaining methods normalise library names, copy, delete and create
 * files, and cache the device ABI in a static field.
 */
package com.taobao.soloader;

import android.os.Build;
import android.text.TextUtils;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.soloader.object.PatchObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoLoaderUtils {
    /**
     * Lower-cased ABI cached by cpuType; stays empty until cpuType is first called.
     */
    private static String mAbi;

    /**
     * Returns the MD5 of the file's bytes as lowercase hex, reading in 1 KB chunks. Returns null
     * when the file is missing, is a directory, or reading or hashing throws.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 makes the 16 digest bytes read as a non-negative number, so a first byte of
        // 0x80 or higher gives no minus sign.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // all 32 hex digits, leading zeros kept, as the md5 of the patch config has them
        return String.format("%032x", bigInt);
    }

    /**
     * Checks the file at the object's own patchFilePath. A null object or empty path returns
     * FILE_NOT_FIND before the validity check runs.
     */
    public static SoLoaderConstants.SoLoaderError PatchObjectFileCheck(PatchObject object) {
        if (object == null || TextUtils.isEmpty(object.patchFilePath)) {
            return SoLoaderConstants.FILE_NOT_FIND;
        }
        return PatchObjectFileCheck(object, new File(object.patchFilePath));
    }

    /**
     * Checks run in order and the first failure is returned: required fields, file existence, byte
     * length, then MD5. patchObjectValid already requires size and md5 to be non-empty, so both
     * comparisons run once it passes. Sizes compare as decimal strings, so an expected "0100"
     * never matches a 100-byte file.
     */
    public static SoLoaderConstants.SoLoaderError PatchObjectFileCheck(PatchObject object, File patchFile) {
        if (!patchObjectValid(object)) {
            return SoLoaderConstants.SO_OBJECT_IS_INVALID;
        }
        if (patchFile == null || !patchFile.exists()) {
            return SoLoaderConstants.FILE_NOT_FIND;
        }
        if (!TextUtils.isEmpty(object.size) && !TextUtils.equals(object.size, String.valueOf(patchFile.length()))) {
            return SoLoaderConstants.SO_FILE_SIZE_IS_INVALID;
        }
        // The comparison is case-sensitive, so an expected md5 in uppercase hex fails against the
        // lowercase result. String.valueOf turns a null result from an unreadable file into text,
        // so the failure shows up here instead of as an exception.
        if (!TextUtils.isEmpty(object.md5) && !TextUtils.equals(object.md5, String.valueOf(getFileMD5(patchFile)))) {
            return SoLoaderConstants.SO_FILE_MD5_IS_INVALID;
        }
        return SoLoaderConstants.SUCCESS;
    }

    /**
     * Renders the throwable's full printed stack trace into a string; a null throwable gives an
     * empty string.
     */
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        StringWriter writer = null;
        PrintWriter printWriter = null;
        try {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            writer.flush();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
        // Closing a StringWriter leaves its buffer readable, so toString still returns the text
        // after the finally block.
        return writer.toString();
    }

    /**
     * Copies the stream into the file in 8 KB blocks, creating or truncating the file. Only the
     * output stream is closed here; the caller keeps ownership of the input stream.
     */
    private static void inputStreamToFile(InputStream is, File file) throws Exception {
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int bytesRead;
            byte[] buffer = new byte[8192];
            while ((bytesRead = is.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } finally {
            closeIo(os);
        }
    }

    /**
     * Overwrites des with the bytes of src. Open, read and write failures propagate to the caller,
     * and both streams are still closed.
     */
    public static void copyFileWithException(File src, File des) throws Exception {
        InputStream is = null;
        try {
            is = new FileInputStream(src);
            inputStreamToFile(is, des);
        } finally {
            closeIo(is);
        }
    }

    /**
     * A null argument is ignored, and any failure while closing is only logged.
     */
    public static void closeIo(Closeable io) {
        if (io == null) {
            return;
        }
        try {
            io.close();
        } catch (Throwable t) {
            LogUtils.throwAble(t);
        }
    }

    /**
     * Returns Build.CPU_ABI in lower case, falling back to "armeabi" when it is empty or reading
     * it throws. It is computed once and then reused from mAbi. It stays lower case like the
     * cpuType values that unzipPatchObject derives from folder names.
     */
    public static String cpuType() {//type必须小写
        if (TextUtils.isEmpty(mAbi)) {
            try {
                mAbi = Build.CPU_ABI;
            } catch (Throwable t) {
                LogUtils.throwAble(t);
                mAbi = "armeabi";
            }
            if (TextUtils.isEmpty(mAbi)) {
                mAbi = "armeabi";
            }
            mAbi = mAbi.toLowerCase();
        }
        return mAbi;
    }

    /**
     * Extracts every archive entry into the archive's own directory, overwriting files of the same
     * name. Returns a PatchObject for each extracted file ending in .so, with its md5 and size
     * computed from disk. Returns null when the object fails patchObjectValid or the archive is
     * absent; ZipFile and stream errors propagate. For example, armeabi-v7a/libfoo.so gives name
     * foo and cpuType armeabi-v7a.
     */
    public static List<PatchObject> unzipPatchObject(PatchObject patchObject) throws Exception {
        if (!patchObjectValid(patchObject)) {
            return null;
        }
        File zipFile = new File(patchObject.patchFilePath);
        if (!zipFile.exists()) {
            return null;
        }
        File targetDir = zipFile.getParentFile();
        List<PatchObject> ret = new ArrayList<>();
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile);
            Enumeration fileList = zf.entries();
            ZipEntry zipEntry = null;
            while (fileList.hasMoreElements()) {
                zipEntry = (ZipEntry) fileList.nextElement();

                if (zipEntry == null) {
                    continue;
                }
                File targetFile = new File(targetDir, zipEntry.getName());
                // Entries whose canonical target resolves outside targetDir, such as a name
                // starting with ../, are not written.
                if (!isInsideDir(targetDir, targetFile)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    if (!targetFile.exists()) {
                        mkdirs(targetFile);
                    }
                } else {
                    File targetFileDir = targetFile.getParentFile();
                    if (targetFileDir != null && !targetFileDir.exists()) {
                        mkdirs(targetFileDir);
                    }
                    InputStream is = zf.getInputStream(zipEntry);
                    if (is != null) {
                        inputStreamToFile(is, targetFile);
                        String targetName = targetFile.getName();
                        // Only extracted .so files become PatchObjects; other files stay on disk
                        // but are not returned.
                        if (targetFile.exists() && !TextUtils.isEmpty(targetName) && targetName.endsWith(".so")) {
                            PatchObject object = new PatchObject();
                            // replace removes every ".so" in the name, not only the suffix.
                            targetName = targetName.replace(".so", "");
                            if (targetName.startsWith("lib")) {
                                targetName = targetName.substring(3);
                            }
                            object.patchFilePath = targetFile.getAbsolutePath();
                            object.name = targetName;
                            object.md5 = getFileMD5(targetFile);
                            object.size =String.valueOf(targetFile.length());
                            // The CPU type is the name of the folder that holds the file, so a .so
                            // at the archive root takes the name of targetDir itself.
                            object.cpuType = targetFile.getParentFile().getName().toLowerCase();
                            ret.add(object);
                        }
                        closeIo(is);
                    }
                }
            }
        } finally {
            // ZipFile only implements Closeable from API 19
            if (Build.VERSION.SDK_INT >= 19) {
                closeIo(zf);
            } else if (zf != null) {
                try {
                    zf.close();
                } catch (Throwable t) {
                    LogUtils.throwAble(t);
                }
            }
        }
        return ret;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * test. The separator is added to the prefix so that a sibling such as /data/patch2 does not
     * pass for /data/patch. The directory itself counts as inside, and a null dir means the
     * current working directory.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = (dir != null ? dir : new File("").getAbsoluteFile()).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    /**
     * Returns ERROR without downloading when the object, its URL or its path is missing. Otherwise
     * it returns the failed download result, or on success the PatchObjectFileCheck result. Each
     * non-success is reported to Monitor with the patch version, error code and message.
     */
    public static SoLoaderConstants.SoLoaderError downloadPatchObject(PatchObject object) throws Exception {
        if (object == null || TextUtils.isEmpty(object.downloadUrl) || TextUtils.isEmpty(object.patchFilePath)) {
            return SoLoaderConstants.ERROR;
        }
        File patchFile = new File(object.patchFilePath);
        SoLoaderConstants.SoLoaderError error = downloadToFile(object.downloadUrl, patchFile);
        if (error == SoLoaderConstants.SUCCESS) {
            // Rechecks through the object's patchFilePath, which is the same file just written.
            SoLoaderConstants.SoLoaderError fileError = PatchObjectFileCheck(object);
            if (fileError != SoLoaderConstants.SUCCESS) {
                Monitor.CommitUpdateFailed(object.patchVersion, String.valueOf(fileError.errorCode),fileError.msg);
            }
            error = fileError;
        }else{
            Monitor.CommitUpdateFailed(object.patchVersion, String.valueOf(error.errorCode),error.msg);
        }
        return error;
    }

    /**
     * Makes a single GET where only the connect timeout (3 s) is set. Status 200 writes the body
     * to des and returns SUCCESS. Any other status returns a DOWNLOAD_FAILED copy with the code
     * appended to its message, and a null body stream returns one noting that.
     */
    private static SoLoaderConstants.SoLoaderError downloadToFileUseHttp(String url, File des) throws Exception {
        int responseCode = -1;
        InputStream inputStream = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(3000);
            responseCode = conn.getResponseCode();
            SoLoaderConstants.SoLoaderError error = SoLoaderConstants.DOWNLOAD_FAILED.copy();
            int DOWNLOAD_OK = 200;
            if (DOWNLOAD_OK == responseCode) {
                inputStream = conn.getInputStream();
                if (inputStream != null) {
                    inputStreamToFile(inputStream, des);
                    inputStream.close();
                    error = SoLoaderConstants.SUCCESS;
                } else {
                    error.msg += "download inputStream is null";
                }
            } else {
                error.msg += "ResponseCode is " + responseCode;
            }

            return error;
        } finally {
            closeIo(inputStream);
        }
    }

    /**
     * Queues one item, named after des, for storage in the parent folder of des, then blocks the
     * calling thread until onFinish fires. The result starts as SUCCESS. Each onDownloadError call
     * replaces it with a DOWNLOAD_FAILED copy carrying the code and message, so the last error
     * reported wins.
     */
    private static SoLoaderConstants.SoLoaderError downloadToFileUseTBDownloadSdk(String url, final File des) throws Exception {
        DownloadRequest request = new DownloadRequest();
        Item item = new Item();
        item.url = url;
        item.name = des.getName();
        request.downloadList.add(item);
        request.downloadParam.bizId = "soLoader";
        request.downloadParam.fileStorePath = des.getParent();

        final CountDownLatch latch = new CountDownLatch(1);

        // The one-element array lets the anonymous listener set the result, which is read after
        // the latch is released.
        final SoLoaderConstants.SoLoaderError[] errors = new SoLoaderConstants.SoLoaderError[1];
        errors[0] = SoLoaderConstants.SUCCESS;
        Downloader.getInstance().download(request, new DownloadListener() {
            @Override
            public void onFinish(boolean isFinish) {
                // This countDown is the only thing that releases the await below; if onFinish is
                // never called, the caller stays blocked.
                latch.countDown();
            }

            @Override
            public void onDownloadStateChange(String identifier, boolean isSuccess) {

            }

            @Override
            public void onNetworkLimit(int limitType, Param param, NetworkLimitCallback callback) {

            }

            @Override
            public void onDownloadError(String identifier, int errorCode, String errorMsg) {
                LogUtils.log_test(identifier + " : " + errorMsg);
                errors[0] = SoLoaderConstants.DOWNLOAD_FAILED.copy();
                errors[0].msg += errorCode + " msg:" + errorMsg;
            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onDownloadFinish(String url, String path) {
                LogUtils.log_test(url + " : " + path);
            }
        });

        // Block until the downloader reports completion
        latch.await();
        // The countDown/await pair makes the listener's write to errors[0] visible on this thread.
        return errors[0];
    }

    /**
     * Picks the transport. If Downloader.getInstance returns an instance, the Downloader path is
     * used. If it returns null or throws (the throw is logged), a direct HttpURLConnection
     * download is used. Exceptions from either path propagate.
     */
    public static SoLoaderConstants.SoLoaderError downloadToFile(String url, File des) throws Exception {
        Downloader downloader = null;
        try {
            downloader = Downloader.getInstance();
        } catch (Throwable noUse) {
            LogUtils.throwAble(noUse);
        }

        if (downloader != null) {
            return downloadToFileUseTBDownloadSdk(url, des);
        } else {
            return downloadToFileUseHttp(url, des);
        }
    }

    /**
     * Usable only when baseVersion, downloadUrl, md5, patchVersion and size are all non-empty;
     * patchFilePath and name are not checked.
     */
    public static boolean patchObjectValid(PatchObject object) {
        if (object == null || TextUtils.isEmpty(object.baseVersion) ||
                TextUtils.isEmpty(object.downloadUrl) || TextUtils.isEmpty(object.md5) ||
                TextUtils.isEmpty(object.patchVersion) || TextUtils.isEmpty(object.size)) {
            return false;
        }
        return true;
    }

    /**
     * Strips a leading lib, then removes ".so" only if the name ends with it, e.g. libfoo.so gives
     * foo while libfoo.so.1 gives foo.so.1. Null or empty input is returned unchanged.
     */
    static public String cutSoName(String soName) {
        if (TextUtils.isEmpty(soName)) {
            return soName;
        }
        if (soName.startsWith("lib")) {
            soName = soName.substring(3);
        }
        if (soName.endsWith(".so")) {
            soName = soName.replace(".so", "");
        }
        return soName;
    }

    /**
     * Trims, then adds any missing lib prefix and .so suffix, so foo and libfoo both give
     * libfoo.so. name must not be null, and whitespace-only input gives an empty string.
     */
    static public String reBuildSoName(String name) {
        name = name.trim();
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        if (!name.startsWith("lib")) {
            name = "lib" + name;
        }
        if (!name.endsWith(".so")) {
            name += ".so";
        }
        return name;
    }

    public static void calTime(Runnable runnable) {
        calTime(runnable, null);
    }

    /**
     * Runs the task on the calling thread and logs its wall-clock time in milliseconds, prefixed
     * by tag when one is given.
     */
    public static void calTime(Runnable runnable, String tag) {
        long start = System.currentTimeMillis();
        runnable.run();
        long end = System.currentTimeMillis();
        String s = tag == null ? "" : tag;
        LogUtils.log_test(s + " cost : " + (end - start));
    }


    /**
     * Splits on semicolons. Empty input gives a new mutable list; otherwise the result is a
     * fixed-size Arrays.asList view that rejects add and remove. split drops trailing empty parts,
     * so "a;b;" gives [a, b].
     */
    public static List<String> soNamesToList(String soNames) {
        List<String> ret = new ArrayList<>();

        if (TextUtils.isEmpty(soNames)) {
            return ret;
        }

        return Arrays.asList(soNames.split(";"));
    }

    /**
     * Builds the format that soNamesToList reads: each name goes through cutSoName and gets a
     * trailing semicolon, and null or empty results are skipped. For example, [libfoo.so, bar]
     * gives "foo;bar;".
     */
    public static String listToSoNames(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null || list.isEmpty()) {
            return sb.toString();
        }
        for (String soName : list) {
            String newSoName = cutSoName(soName);
            if (!TextUtils.isEmpty(newSoName)) {
                sb.append(newSoName).append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Deletes depth first and stops at the first child that cannot be removed, returning false.
     * Returns true when dir is null or already absent.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * Parses a decimal long and returns 0 for null, blank, non-numeric or out-of-range input.
     */
    public static long getLong(String string) {
        try {
            return Long.parseLong(string);
        } catch (Throwable t) {
            return 0L;
        }
    }

    /**
     * Returns true at once when the path exists, even as a regular file. A failed mkdirs is
     * retried once. If mkdirs throws, the result is whether the path exists afterwards.
     */
    public static boolean mkdirs(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        try {
            boolean ret = file.mkdirs();
            if (!ret) {
                ret = file.mkdirs();
            }
            return ret;
        } catch (Throwable t) {
            return file.exists();
        }
    }
}
