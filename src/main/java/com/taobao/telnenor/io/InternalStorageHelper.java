/*
 * Writes, reads and deletes text and bitmap files under the app's internal files directory, each
 * addressed by a directory path and a file name relative to `context.getFilesDir()`. The public
 * methods report bad input and I/O errors as false or null instead of throwing. `saveFile` and
 * `loadFile` form a text pair, and `saveBitmap` and `loadBitmap` form an image pair. `delete`
 * builds the target path and hands it to `deleteFile` for a file, or to the recursive
 * `deleteDirectory` for a directory, which empties a directory depth-first before removing it.
 */
package com.taobao.telnenor.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 读写及删除应用内部存储的文件和图片
 */
public final class InternalStorageHelper {

    public static transient volatile IpChange $ipChange;

    public static boolean saveFile(Context context, String src,
                                   String dirPath, String filePath) {
        {
            // Hook dispatch: when the static hook is set, its result is returned and the body
            // below is skipped.
            IpChange $ipChange = InternalStorageHelper.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (Boolean) $ipChange.ipc$dispatch("saveFile.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{context, src, dirPath, filePath});
            }
        }
        // Empty content is rejected before any directory is created.
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        // Input is rejected only when both parts are empty; one empty part still lets the write go
        // ahead.
        if (TextUtils.isEmpty(dirPath) && TextUtils.isEmpty(filePath)) {
            return false;
        }
        // For example, dirPath "cache" resolves to the files directory followed by "/cache".
        String dirFullPath = context.getFilesDir() + File.separator + dirPath;
        File dir = new File(dirFullPath);
        // Missing parent directories are created first; if `mkdirs` fails, nothing is written.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            File file = new File(dir, filePath);
            // Opening the stream truncates any existing file, so a save replaces the previous
            // content.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // `getBytes` uses the platform default charset, and `loadFile` decodes with the
                // same default, so text round-trips on one device.
                fos.write(src.getBytes());

                fos.flush();
            } finally {
                // Closing in finally releases the stream even when the write throws; the exception
                // then becomes false.
                fos.close();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean saveBitmap(Context context, Bitmap src, String dirPath,
                                     String filePath) {
        {
            IpChange $ipChange = InternalStorageHelper.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (Boolean) $ipChange.ipc$dispatch("saveBitmap.(Landroid/content/Context;Landroid/graphics/Bitmap;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{context, src, dirPath, filePath});
            }
        }
        if (src == null) {
            return false;
        }
        if (TextUtils.isEmpty(dirPath) && TextUtils.isEmpty(filePath)) {
            return false;
        }
        String dirFullPath = context.getFilesDir() + File.separator + dirPath;
        File dir = new File(dirFullPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            File file = new File(dir, filePath);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so `Bitmap.compress` ignores the quality value 80 for this
                // format.
                src.compress(Bitmap.CompressFormat.PNG, 80, fos);

                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String loadFile(Context context, String dirPath, String filePath) {
        {
            IpChange $ipChange = InternalStorageHelper.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (String) $ipChange.ipc$dispatch("loadFile.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{context, dirPath, filePath});
            }
        }
        if (TextUtils.isEmpty(dirPath) && TextUtils.isEmpty(filePath)) {
            return null;
        }
        // The whole file is read into memory in 8 KB chunks and then decoded as a single string.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileInputStream in = null;
        try {
            String dirFullPath = context.getFilesDir() + File.separator + dirPath;
            File f = new File(dirFullPath, filePath);
            in = new FileInputStream(f);

            int len = 0;
            byte[] buf = new byte[1024 * 8];
            while (-1 != (len = in.read(buf))) {
                baos.write(buf, 0, len);
                baos.flush();
            }
            byte[] data = baos.toByteArray();
            baos.close();
            in.close();
            return new String(data);
        } catch (Exception err) {
            // A missing or unreadable file raises an exception that is turned into null.
            return null;
        } finally {
            if (in != null) {
                try {
                    // The finally block closes the input on the exception path as well; failures
                    // while closing are swallowed.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static Bitmap loadBitmap(Context context, String dirPath, String filePath) {
        {
            IpChange $ipChange = InternalStorageHelper.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (Bitmap) $ipChange.ipc$dispatch("loadBitmap.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)Landroid/graphics/Bitmap;", new Object[]{context, dirPath, filePath});
            }
        }
        if (TextUtils.isEmpty(dirPath) && TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            String dirFullPath = context.getFilesDir() + File.separator + dirPath;
            File f = new File(dirFullPath, filePath);
            // `BitmapFactory.decodeFile` returns null for a missing or undecodable file instead of
            // throwing.
            return BitmapFactory.decodeFile(f.getAbsolutePath());
        } catch (Exception err) {
            return null;
        }
    }

    public static boolean delete(Context context, String dirPath, String filePath) {
        {
            IpChange $ipChange = InternalStorageHelper.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (Boolean) $ipChange.ipc$dispatch("delete.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{context, dirPath, filePath});
            }
        }
        if (TextUtils.isEmpty(dirPath) && TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Empty parts are skipped when the path is built, e.g. dirPath "cache" with an empty
        // filePath targets the whole "cache" directory.
        String path = context.getFilesDir() + File.separator;
        if (!TextUtils.isEmpty(dirPath)) {
            path += dirPath + File.separator;
        }
        if (!TextUtils.isEmpty(filePath)) {
            path += filePath;
        }

        File file = new File(path);
        // Deleting something that does not exist counts as failure.
        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    private static boolean deleteFile(String filePath) {
        {
            IpChange $ipChange = InternalStorageHelper.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (Boolean) $ipChange.ipc$dispatch("deleteFile.(Ljava/lang/String;)Z", new Object[]{filePath});
            }
        }
        File file = new File(filePath);
        // Returns false when the path is not a regular file or when `File.delete` refuses.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            }
        }

        return false;
    }

    private static boolean deleteDirectory(String dirPath) {
        {
            IpChange $ipChange = InternalStorageHelper.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (Boolean) $ipChange.ipc$dispatch("deleteDirectory.(Ljava/lang/String;)Z", new Object[]{dirPath});
            }
        }
        // A trailing separator is added so the path always names the directory itself.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        boolean flag = true;
        File[] files = dirFile.listFiles();
        // `listFiles` returns null when the directory cannot be listed; nothing is deleted in that
        // case.
        if (files == null) {
            return false;
        }

        // Children are removed depth-first, and the loop stops at the first failure; entries
        // already removed stay gone and this directory is kept.
        for (File file : files) {
            if (file.isFile()) {
                flag = deleteFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }

        // The directory is deleted last because `File.delete` fails on a non-empty directory.
        if (dirFile.delete()) {
            return true;
        }

        return false;
    }
}
