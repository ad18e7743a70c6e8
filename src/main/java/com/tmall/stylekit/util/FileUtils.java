/*
 * Both public readers feed readStream, which reads the whole stream into memory and decodes it as
 * UTF-8. Every failure, including a missing asset, is logged through LogUtils and then turned into
 * null.
 */
package com.tmall.stylekit.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取: style and color files are UTF-8 json text. A file that cannot be read gives null.
 */
public class FileUtils {

    public static String readAssetsFile(Context context, String fileName) {
        try {
            return readStream(context.getAssets().open(fileName));
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
            return null;
        }
    }

    public static String readExternalFile(String path) {
        try {
            File file = new File(path);
            // A missing file returns null without a log entry, unlike the other failures.
            if (!file.exists()) {
                return null;
            }
            return readStream(new FileInputStream(file));
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
            return null;
        }
    }

    /**
     * readStream owns the stream it is given and closes it in finally, even when reading or
     * decoding fails, so callers open the stream but never close it.
     */
    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
