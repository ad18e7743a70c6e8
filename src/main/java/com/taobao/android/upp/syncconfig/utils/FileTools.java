/*
 * Reads a whole plan cache file into memory, and writes one through a temporary file that is then
 * renamed over the target.
 */
package com.taobao.android.upp.syncconfig.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file reads and writes of the plan caches.
 */
public class FileTools {

    public static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4096-byte chunks until read gives -1; the finally closes the stream even when
            // reading throws.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Writes to a temporary file first and renames it, so a failed write keeps the old file.
     */
    public static boolean writeFile(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created; if that fails, nothing is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Kept beside the target, as path plus .tmp, so the rename stays in one folder.
        File temp = new File(path + ".tmp");
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            // A failed write or close lands in the catch, which removes the partial temporary
            // file.
            return temp.renameTo(file);
        } catch (IOException e) {
            temp.delete();
            return false;
        }
    }
}
