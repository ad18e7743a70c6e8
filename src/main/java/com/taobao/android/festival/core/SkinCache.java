/*
 * Maps string keys to files in one folder under the app's files dir and keeps each skin's unpacked
 * zip in its own subfolder. Small string settings go to shared preferences. Every call reaches
 * storage through the application context from Globals.
 */
package com.taobao.android.festival.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.taobao.util.Globals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The skin module's storage: files under the app's files dir (named by their key: a skin code, an url or a
 * file name), skin folders of unpacked zips, and small settings in shared preferences.
 */
public class SkinCache {
    private static final String DIR = "festival_skin";
    private static final String ZIP_DIR = "zip";
    private static final String PREFS = "festival_skin_config";

    private static Context context() {
        return Globals.getApplication();
    }

    private static File rootDir() {
        // The folder is created on demand on every call, so no setup step is needed before the
        // first read or write.
        File dir = new File(context().getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /* A key may be an url: it is stored under its hash. */
    private static File fileOf(String key) {
        // A key made only of letters, digits, dot, underscore and hyphen, such as "skin01", is
        // used as the file name unchanged. Any other key, such as an url with slashes, becomes "h"
        // plus the hex of its String hash.
        String name = key.matches("[A-Za-z0-9._-]+") ? key : "h" + Integer.toHexString(key.hashCode());
        return new File(rootDir(), name);
    }

    public static byte[] readFile(String key) throws IOException {
        // A null key or an absent file yields null instead of an exception; otherwise the whole
        // file is read into memory.
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static void updateFile(String key, byte[] data) throws IOException {
        // FileOutputStream truncates, so the file is replaced whole rather than appended to.
        OutputStream out = new FileOutputStream(fileOf(key));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void deleteFile(String key) {
        if (key != null) {
            fileOf(key).delete();
        }
    }

    /**
     * Folder that the skin's zip unpacks into, ending with a separator.
     */
    public static String getSkinPath(String skinCode) {
        // String.valueOf turns a null code into the folder name "null"; the trailing separator
        // lets callers append file names directly.
        File dir = new File(new File(rootDir(), ZIP_DIR), String.valueOf(skinCode));
        return dir.getAbsolutePath() + File.separator;
    }

    public static void deleteZipCache(String skinCode) {
        deleteRecursive(new File(getSkinPath(skinCode)));
    }

    private static void deleteRecursive(File file) {
        // Children are deleted first because File.delete removes a folder only when it is empty.
        // listFiles gives null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    public static String getConfig(String key) {
        SharedPreferences sp = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // An unset key reads as the empty string.
        return sp.getString(key, "");
    }

    public static void saveConfig(String key, String value) {
        SharedPreferences sp = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, so the call returns before the value is persisted.
        sp.edit().putString(key, value).apply();
    }
}
