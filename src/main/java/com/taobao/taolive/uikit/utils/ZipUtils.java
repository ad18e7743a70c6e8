/*
 * Unpacks a zip archive into a directory and returns that directory's path. The File/String
 * overload opens the archive read-only, hands it to the ZipFile/File overload and closes it
 * afterwards; it returns null for an empty output path or any failure to open. During extraction,
 * entries are skipped if their name is empty, contains "../", or resolves outside the output
 * directory by canonical path. Existing files are overwritten, and a file whose write fails is
 * removed.
 */
package com.taobao.taolive.uikit.utils;

import android.text.TextUtils;

import com.taobao.taolive.room.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    // Extracts every entry of the archive into outputDir and returns the directory path
    public static String extractZipFile(ZipFile zipFile, File outputDir) {
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry zipEntry = zipEntries.nextElement();
            String entryName = zipEntry.getName();
            if (TextUtils.isEmpty(entryName)) {
                continue;
            }
            // target it maybe "../a.html" ,we should not allow this
            if (entryName.contains("../")) {
                continue;
            }
            // The "../" text check alone does not cover every way a name can escape; isInsideDir
            // compares canonical paths, so an entry that still resolves outside outputDir is
            // skipped.
            final String outputPath = outputDir.getPath() + File.separator + entryName;
            File outputFile = new File(outputPath);
            if (!isInsideDir(outputDir, outputFile)) {
                continue;
            }
            if (zipEntry.isDirectory()) {
                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }
            } else {
                // An existing regular file at the target is deleted first, so the entry replaces
                // it instead of mixing with old content.
                if (outputFile.isFile() && outputFile.exists()) {
                    outputFile.delete();
                }
                InputStream inputStream = null;
                try {
                    inputStream = zipFile.getInputStream(zipEntry);
                    FileUtils.writeFile(outputFile, inputStream);
                } catch (Exception e) {
                    // On a failed write the partly written file is deleted, so a truncated file is
                    // not left behind; extraction then carries on with the next entry.
                    if (outputFile.exists()) {
                        FileUtils.deleteFile(outputFile);
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return outputDir.getPath();
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is appended to the base so that a sibling such as "/data/output/x"
            // does not count as inside "/data/out". An IOException while resolving paths returns
            // false and the entry is skipped.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }



    public static String extractZipFile(File filePath, String outputPath) {
        try {
            if (TextUtils.isEmpty(outputPath)) {
                return null;
            }
            File outputDir = new File(outputPath);
            ZipFile zipFile = null;
            // The inner finally closes the archive whether extraction returns or throws. The outer
            // catch turns any failure to open, such as a missing file or a file that is not a zip,
            // into a null result.
            zipFile = new ZipFile(filePath, ZipFile.OPEN_READ);
            try {
                return extractZipFile(zipFile, outputDir);
            } finally {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable e) {
            return null;
        }
    }


}
