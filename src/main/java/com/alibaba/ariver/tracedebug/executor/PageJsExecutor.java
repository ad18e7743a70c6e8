/*
 * Reads a raw resource whole into a String decoded as UTF-8. It returns null when the context is
 * null, and it logs and returns null on any failure to open or read.
 */
package com.alibaba.ariver.tracedebug.executor;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the collectors' page scripts from the app's raw resources.
 */
public class PageJsExecutor {
    private static final String TAG = "AriverTraceDebug:PageJsExecutor";

    /**
     * rawId must name a res/raw resource. A missing id throws inside the try and comes back as
     * null.
     */
    public static String collectFromRaw(Context context, int rawId) {
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1, so the whole script is held in
            // memory.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            RVLogger.e(TAG, "read raw " + rawId, e);
            return null;
        } finally {
            // in stays null if openRawResource threw, so only an opened stream is closed. A
            // failing close is ignored because the result is already computed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
