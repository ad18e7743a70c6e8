/*
 * Loads text from the app's bundled assets or from any stream or reader. loadAsset opens an asset
 * through the SDK's registered Context with loadAssetSteam, then hands the stream to
 * readStreamToString, which drains and closes it. The two readers handle failure differently:
 * readStreamToString swallows read errors and returns an empty string, while readFully closes the
 * reader and lets the IOException reach the caller.
 */
package com.taobao.pha.core.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.pha.core.PHASDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

public class FileUtils {
    /**
     * Returns null when the asset could not be opened, and an empty string when opening worked but
     * reading failed, so callers can tell the two cases apart.
     */
    public static String loadAsset(String fileName) {
        InputStream is = loadAssetSteam(fileName);
        if (is == null) {
            return null;
        }
        return readStreamToString(is);
    }

    /**
     * Returns null without throwing when no SDK Context is set, when the name is null or empty, or
     * when the asset manager fails to open the file.
     */
    public static InputStream loadAssetSteam(String fileName) {
        InputStream stream = null;
        Context context = PHASDK.context();
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                stream = context.getAssets().open(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stream;
    }

    public static String readStreamToString(@NonNull InputStream inputStream) {
        StringBuilder outputBuilder;
        BufferedReader reader = null;
        try {
            // available() is only used to presize the builder; the builder still grows if the
            // stream holds more.
            outputBuilder = new StringBuilder(inputStream.available() + 10);
            // Bytes are decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            final char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) > 0) {
                outputBuilder.append(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Both the wrapping reader and the caller's stream are closed, so the stream cannot be
            // reused after this call.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputBuilder.toString();
    }

    /**
     * Unlike readStreamToString, a read error reaches the caller; the reader is closed either way.
     */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buf = new char[1024];
            int count;
            while ((count = reader.read(buf)) != -1) {
                writer.write(buf, 0, count);
            }
            return writer.toString();
        } finally {
            reader.close();
        }
    }
}
