package com.taobao.taolive.sdk.utils;

import android.content.Context;

import com.gardelix.adapter.GardeLixAdapters;

import java.io.File;

/**
 * Folders for the live SDK's downloads, created on first use.
 */
public class FileUtils {

    /**
     * The folder dirName in the app's external files folder when external is true and one is
     * mounted, otherwise in its internal files folder.
     */
    public static String getStorePath(String dirName, boolean external) {
        Context context = GardeLixAdapters.getGlobalAdapter().getApplication();
        File root = external ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
