/*
 * Reads an asset of the app package into a string, decoding all of its bytes as UTF-8.
 */
package com.alibaba.android.umf.util;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class UMFFileUtil {

    private UMFFileUtil() {
    }

    /** The text (UTF-8) of an asset file. */
    @NonNull
    public static String getAssetsFileStr(@NonNull Context context, @NonNull String filePath) throws IOException {
        // Try-with-resources closes the stream both on success and on an IOException, which is
        // passed on to the caller.
        try (InputStream in = context.getAssets().open(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at end of stream; each pass copies only the bytes actually read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
