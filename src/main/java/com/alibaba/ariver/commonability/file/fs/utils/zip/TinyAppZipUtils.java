/*
 * Extracts zip archives into a directory, from either a stream or a file path, and returns true
 * only if reading reached the last entry without an exception. Entries with empty names or ".."
 * segments are skipped. Each remaining target is checked by canonical path to lie inside the
 * destination before anything is written. destDir is joined to entry names by plain concatenation,
 * so it needs a trailing separator. isInvalidEntry offers the name test as a standalone check, and
 * unZip does not call it.
 */
package com.alibaba.ariver.commonability.file.fs.utils.zip;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.file.io.H5IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TinyAppZipUtils {

    private static final String TAG             = "TinyAppZipUtils";

    public static boolean unZip(InputStream inputStream, String destDir) {
        // The buffer is borrowed from H5IOUtils and returned in the finally block on every path.
        byte[] buffer = H5IOUtils.getBuf(2048);
        ZipInputStream input = null;
        try {
            input = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry zipEntry;
            // getNextEntry moves past any unread data of the previous entry. read on input then
            // returns only the current entry's bytes, ending with -1.
            while ((zipEntry = input.getNextEntry()) != null) {
                String name = zipEntry.getName();
                if (TextUtils.isEmpty(name)) {
                    RVLogger.w(TAG, "zipEntry is illegal");
                    continue;
                }
                //name can not be start with ../
                if (name.startsWith("../") || name.endsWith("/..") || name.contains("/../")) {
                    RVLogger.w(TAG, "zipEntry is illegal");
                    continue;
                }
                // No separator is inserted here. For example, "/d/out" plus "a.txt" gives
                // "/d/outa.txt", while "/d/out/" plus "a.txt" gives "/d/out/a.txt".
                File zipItem = new File(destDir + name);
                // Canonical paths resolve symlinks and "." segments that the text test above does
                // not look at.
                if (!isInsideDir(zipItem, destDir)) {
                    RVLogger.w(TAG, "zipEntry is illegal");
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    zipItem.mkdirs();
                } else {
                    File parent = zipItem.getParentFile();
                    // Creates missing parent directories for a file entry that arrives with no
                    // prior directory entry.
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    FileOutputStream output = null;
                    try {
                        output = new FileOutputStream(zipItem);
                        int read;
                        // If a write fails, the output is closed and the exception aborts the
                        // whole extraction with false. Files already written stay on disk.
                        while ((read = input.read(buffer)) > 0) {
                            output.write(buffer, 0, read);
                        }
                    } finally {
                        H5IOUtils.closeQuietly(output);
                    }
                }
            }
            // Still true when some entries were skipped as illegal.
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        } finally {
            H5IOUtils.returnBuf(buffer);
            // Closing the ZipInputStream also closes the caller's stream.
            H5IOUtils.closeQuietly(input);
        }
        return false;
    }

    /**
     * Example with destDir "/d/out/": basePath is "/d/out" and the prefix is "/d/out/", so
     * "/d/out/a" passes and "/d/outx" fails. Without a trailing separator, only a plain startsWith
     * on basePath is applied.
     */
    private static boolean isInsideDir(File item, String destDir) throws IOException {
        String itemPath = item.getCanonicalPath();
        String dir = destDir == null ? "" : destDir;
        // A null or empty destination resolves to the canonical current working directory.
        String basePath = new File(TextUtils.isEmpty(dir) ? "." : dir).getCanonicalPath();
        // Accepts an entry that resolves to the destination itself, such as "./".
        if (itemPath.equals(basePath)) {
            return true;
        }
        if (dir.isEmpty() || dir.endsWith("/") || dir.endsWith(File.separator)) {
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return itemPath.startsWith(prefix);
        }
        return itemPath.startsWith(basePath);
    }

    public static boolean unZip(String srcZip, String destDir) {
        boolean result = false;
        try {
            // The FileInputStream is closed by the stream overload's finally block. A missing file
            // is logged and yields false.
            result = unZip(new FileInputStream(srcZip), destDir);
        } catch (FileNotFoundException e) {
            RVLogger.e(TAG, "exception", e);
        }
        return result;
    }

    /**
     * Returns true for an empty name, "..", or any "/"-delimited ".." segment. For example,
     * "a/../b" is true and "a..b" is false.
     */
    public static boolean isInvalidEntry(String entryName) {
        if (TextUtils.isEmpty(entryName)) {
            return true;
        }
        if (entryName.equals("..") || entryName.startsWith("../") || entryName.endsWith("/..") || entryName.contains("/../")) {
            return true;
        }
        return false;
    }

}
