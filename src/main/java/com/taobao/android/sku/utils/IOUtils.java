package com.taobao.android.sku.utils;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers of the sku panel's tools. */
public class IOUtils {

    /** Closes the stream (a null one is skipped), dropping an error of the close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }
}
