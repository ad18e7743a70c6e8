/*
 * Packs a log file into a single-entry zip archive, written beside it at the same path plus
 * ".log", then queues that archive for upload through FileUploadMgr under a fixed biz code. If
 * zipping fails, the original file is queued instead. The returned UploadFileInfo is the handle
 * that removeUploadTask takes to drop the queued task.
 */
package com.taobao.tao.log.collect;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class LogFileUploader {
    private static final String TAG = "TLog.LogFileUploader";
    private static final String BIZCODE = "motu-debug-log";

    /**
     * Example: for "/sdcard/a.txt", a successful zip queues "/sdcard/a.txt.log", while a failed
     * zip queues "/sdcard/a.txt" itself.
     */
    public static UploadFileInfo uploadFile(String fileName, FileUploadBaseListener uploadListener) {
        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        boolean result = zipFile(fileName);

        if (result) {
            uploadFileInfo.setFilePath(fileName + ".log");
        } else {
            uploadFileInfo.setFilePath(fileName);
        }
        uploadFileInfo.setBizCode(BIZCODE);
        Log.i(TAG, "the file " + uploadFileInfo.getFilePath() +
                    " is addTask to the uploader thread!");
        FileUploadMgr.getInstance().addTask(uploadFileInfo, uploadListener, false);

        return uploadFileInfo;
    }

    public static void removeUploadTask(UploadFileInfo info) {
        if (info != null) {
            FileUploadMgr.getInstance().removeTask(info);
        }
    }

    /**
     * Returns true only when the whole file was copied into the archive and the zip stream was
     * closed; any IOException, including a missing input file, yields false.
     */
    public static boolean zipFile(String logpath) {
        boolean result = false;
        File logfile = new File(logpath);
        ZipOutputStream zos;
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {

            /**　创建压缩文件*/
            File zipfile = new File(logpath + ".log");

            /**　生成读取日志流 */
            fis = new FileInputStream(logfile);
            BufferedInputStream bis = new BufferedInputStream(fis);
            byte[] buff = new byte[1024];
            int len;

            /** 生成写结果流 */
            fos = new FileOutputStream(zipfile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            zos = new ZipOutputStream(bos);

            // The entry is named after the file's base name, so the archive holds one file with no
            // directory path.
            ZipEntry ze = new ZipEntry(logfile.getName());
            zos.putNextEntry(ze);
            while ((len = bis.read(buff)) != -1) {
                zos.write(buff, 0, len);
                zos.flush();
            }

            bis.close();
            // Closing the zip stream finishes the entry, writes the zip directory and closes fos
            // beneath it.
            zos.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // These calls matter mainly on the error path, where the streams may still be open.
            closeQuietly(fis);
            closeQuietly(fos);
        }
        return result;
    }

    /**
     * Close errors are swallowed so that cleanup never replaces the method's result or an
     * exception already raised.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
