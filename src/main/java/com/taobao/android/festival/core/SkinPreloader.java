/*
 * Ensures a skin's zip is unpacked into its skin folder. A hidden .done marker in that folder
 * records a finished unpack, so preloadZipSync downloads and unpacks only when the marker is
 * missing. unzip writes the entries under the folder.
 */
package com.taobao.android.festival.core;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Makes sure a skin's zip (images, animations, sounds) is unpacked in its skin folder, downloading it when it is not.
 */
public class SkinPreloader {
    private static final String TAG = "festival.preloader";
    private static final String DONE_MARK = ".done";

    public interface PreloadListener {
        void onFinish(boolean success);
    }

    public void preloadZipSync(String skinCode, String zipUrl, PreloadListener listener) {
        boolean success = false;
        try {
            File dir = new File(SkinCache.getSkinPath(skinCode));
            File mark = new File(dir, DONE_MARK);
            // The marker is created only after unzip returns, so an unpack that threw leaves no
            // marker and is redone on the next call.
            if (mark.exists()) {
                success = true;
            } else {
                byte[] zip = SkinDownloader.downloadSync(zipUrl);
                if (zip != null && zip.length > 0) {
                    unzip(zip, dir);
                    mark.createNewFile();
                    success = true;
                }
            }
        } catch (Exception e) {
            // Errors are logged and reported as false; the listener, if any, runs on the calling
            // thread.
            Log.e(TAG, "preload skin zip error", e);
        }
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    public static void unzip(byte[] zip, File dir) throws java.io.IOException {
        dir.mkdirs();
        // The separator is appended so that a path inside a sibling folder "abcd" does not pass
        // the prefix test for folder "abc".
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // Entries that would land outside the folder are skipped.
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made for each file because a zip need not list its folders as
                // separate entries.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, not of the whole zip, so
                    // each file gets only its own bytes; existing files are overwritten.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
