/*
 * Static file helpers for deleting directory trees, copying files, saving streams to disk and
 * reading a file as UTF-8 text. The write paths create missing parent directories first and copy
 * in 1 KB chunks. They report success as a boolean and log IOExceptions instead of throwing them.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WXFileTools {
    private static final String TAG = "WXFileTools";

    // 删除整个文件
    public static boolean deleteFile(File file) {
        // Walks directories depth-first so each directory is emptied before its own delete, and a
        // null listFiles result skips the children. A missing path returns true at once; otherwise
        // the method returns true once the walk ends, whatever each delete returned.
        if (!file.exists()) {
            // 删除一个不存在的文件，返回true
            return true;
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null)
                {
                    for (File iter : files) {
                        // 递规的方式删除文件夹
                        deleteFile(iter);
                    }
                }
                // 删除目录本身
                file.delete();
            } else {
                // 删除文件
                file.delete();
            }
            return true;
        }
    }

    /**
     * Returns true only after every byte is written and flushed. FileOutputStream truncates an
     * existing target, and failures while closing are logged without changing the result.
     */
    public static boolean copyFile(File oldfile, File newFile1) {
        InputStream inStream = null;
        OutputStream outStream = null;

        boolean copySuccess = false;
        try {
            // Parent directories are created first because FileOutputStream cannot open a file in
            // a directory that does not exist.
            new File(newFile1.getParent()).mkdirs();
            newFile1.createNewFile();

            inStream = new FileInputStream(oldfile);
            outStream = new FileOutputStream(newFile1);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
            outStream.flush();

            copySuccess = true;
        } catch (IOException e) {
            Log.e("WxException", e.getMessage(), e);
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e1) {
                Log.e("WxException", e1.getMessage(), e1);
            }

            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e2) {
                Log.e("WxException", e2.getMessage(), e2);
            }
        }
        return copySuccess;
    }

    /**
     * Takes ownership of inputStream and closes it in every case. A null stream still creates an
     * empty file at path but returns false.
     */
    public static boolean saveFile(InputStream inputStream, String path) {

        OutputStream oputputStream = null;
        boolean saveSuccess = false;
        try {

            File file = new File(path);
            new File(file.getParent()).mkdirs();
            file.createNewFile();

            if (inputStream != null) {
                oputputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    oputputStream.write(buffer, 0, length);
                }
                oputputStream.flush();
                saveSuccess = true;
            }
        } catch (IOException e) {
            Log.e("WxException", e.getMessage(), e);
        } finally {

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                Log.e("WxException", e1.getMessage(), e1);
            }

            try {
                if (oputputStream != null) {
                    oputputStream.close();
                }
            } catch (IOException e2) {
                Log.e("WxException", e2.getMessage(), e2);
            }
        }
        return saveSuccess;
    }

    public static String readTextFile(String filePath) {
        // Returns the whole file decoded as UTF-8. Any exception yields an empty string, because
        // ret is only replaced after the full read.
        String ret = "";
        try {
            FileInputStream fin = new FileInputStream(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            int len;
            while ((len = fin.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            fin.close();

            byte[] data = baos.toByteArray();
            ret = new String(data, "UTF-8");
        } catch (Exception e) {
            Log.w(TAG, "readTextFile filePath:" + filePath, e);
        }
        return ret;
    }
}
