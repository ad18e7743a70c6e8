/* Stand-in for the mini-app file ability's H5IOUtils (outside SDK): stream helpers and a small pool of copy buffers. */
package com.alibaba.ariver.commonability.file.io;

import java.io.Closeable;
import java.util.ArrayDeque;

public class H5IOUtils {
    private static final int MAX_POOLED = 4;
    private static final ArrayDeque<byte[]> sBufs = new ArrayDeque<>();

    /** A buffer of at least size bytes, from the pool when one fits. */
    public static byte[] getBuf(int size) {
        synchronized (sBufs) {
            for (byte[] buf : sBufs) {
                if (buf.length >= size) {
                    sBufs.remove(buf);
                    return buf;
                }
            }
        }
        return new byte[size];
    }

    /** Gives a buffer back for reuse. */
    public static void returnBuf(byte[] buf) {
        if (buf == null) {
            return;
        }
        synchronized (sBufs) {
            if (sBufs.size() < MAX_POOLED) {
                sBufs.add(buf);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
