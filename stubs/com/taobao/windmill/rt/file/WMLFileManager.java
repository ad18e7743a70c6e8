/* Stand-in for the mini-app runtime's file manager (outside SDK): gives a local file a mini-app path
   ("tmp/<name>") that the page can hand back later, and turns such a path into the file's absolute path again.
   Paths given out are kept for the life of the process; an unknown "tmp/" path is looked up in the app's
   temporary directory. */
package com.taobao.windmill.rt.file;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WMLFileManager {
    private static final String PREFIX = "tmp/";

    private static WMLFileManager sInstance;

    private final Map<String, String> mRelativeToAbsolute = new HashMap<>();
    private final Map<String, String> mAbsoluteToRelative = new HashMap<>();

    public static synchronized WMLFileManager getInstance() {
        if (sInstance == null) {
            sInstance = new WMLFileManager();
        }
        return sInstance;
    }

    /** The mini-app path of a local file, or null when there is no such file. */
    public synchronized String getRelativePath(String absolutePath) {
        if (TextUtils.isEmpty(absolutePath)) {
            return null;
        }
        File file = new File(absolutePath);
        if (!file.isFile()) {
            return null;
        }
        String path = file.getAbsolutePath();
        String relative = mAbsoluteToRelative.get(path);
        if (relative != null) {
            return relative;
        }
        relative = PREFIX + file.getName();
        if (mRelativeToAbsolute.containsKey(relative)) {
            relative = PREFIX + Integer.toHexString(path.hashCode()) + "_" + file.getName();
        }
        mRelativeToAbsolute.put(relative, path);
        mAbsoluteToRelative.put(path, relative);
        return relative;
    }

    /** The absolute path of a mini-app path, or null when it names no known file. */
    public synchronized String getAbsolutePath(String relativePath) {
        if (TextUtils.isEmpty(relativePath)) {
            return null;
        }
        String path = mRelativeToAbsolute.get(relativePath);
        if (path != null) {
            return path;
        }
        if (relativePath.startsWith(PREFIX)) {
            File file = new File(System.getProperty("java.io.tmpdir"), relativePath.substring(PREFIX.length()));
            if (file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
