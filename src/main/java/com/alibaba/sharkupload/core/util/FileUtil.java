/*
 * Replaces a file's whole content with a string: the folder and any missing parents are made
 * first, then the file is opened (which truncates an old file of that name), written in one call
 * and closed even when the write threw.
 */
package com.alibaba.sharkupload.core.util;

import com.alibaba.anynetwork.log.LogProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a text file (UTF-8), making its folder first; failures are only logged.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    public static void writeFile(String dirPath, String fileName, String content) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            LogProxy.getInstance().e(TAG, "writeFile() cannot make " + dirPath);
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            LogProxy.getInstance().e(TAG, "writeFile() failed " + fileName, e);
        } finally {
            // out is still null when opening the file threw, so there is nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
