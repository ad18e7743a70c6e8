/*
 * Reads an application asset into a String using the platform default charset, and readAsset logs
 * and returns null when opening or reading throws IOException.
 */
package com.taobao.message.zhouyi.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    private static String TAG = "FileUtil";

    public static String readAsset(String fileName) {
        try (InputStream inputStream = AppUtil.getApplication().getAssets().open(fileName)) {
            String s = new String(read(inputStream));
            return s;
        } catch (IOException e) {
            Log.e(TAG, "Read asset file failed!, fileName=" + fileName, e);
        }
        return null;
    }

    public static byte[] read(InputStream inputStream) throws IOException {
        // The buffer is sized from available() and filled by a single read call.
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        return buffer;
    }
}
