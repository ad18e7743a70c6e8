/* Stand-in for the mini-program container's IOUtils (outside SDK): reads streams and assets into strings or bytes. */
package com.alibaba.ariver.kernel.common.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignore) {
        }
    }

    public static byte[] readToByte(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            RVLogger.e("IOUtils", "readToByte failed", e);
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    public static String read(InputStream inputStream) {
        byte[] bytes = readToByte(inputStream);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String readAsset(Resources resources, String path) {
        if (resources == null || path == null) {
            return null;
        }
        try {
            return read(resources.getAssets().open(path));
        } catch (IOException e) {
            RVLogger.e("IOUtils", "readAsset " + path, e);
            return null;
        }
    }
}
