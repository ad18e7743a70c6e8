/* Stand-in for the mini-app file ability's H5IOUtils (outside SDK): stream helpers and a small pool of copy buffers. */
package com.alibaba.ariver.commonability.file.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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

    /** The whole file's bytes; null when it can't be read. */
    public static byte[] fileToByte(File file) {
        InputStream in = null;
        byte[] buf = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            buf = getBuf(4096);
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            returnBuf(buf);
            closeQuietly(in);
        }
    }
}
