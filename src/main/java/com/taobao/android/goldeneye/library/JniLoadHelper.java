/*
 * Loads native libraries by name or absolute path and caches each outcome in a static map, so
 * repeated calls return the first result, including a failure, without loading again.
 */
package com.taobao.android.goldeneye.library;

import android.util.Log;

import java.io.File;
import java.util.HashMap;

public class JniLoadHelper {

    private static final String TAG = "ge_JniLoadHelper";
    private static HashMap<String, Boolean> sLoadedMap = new HashMap<String, Boolean>(1);


    private JniLoadHelper() {
    }

    static boolean load(String name) {
        Boolean ret = sLoadedMap.get(name);
        if (ret != null) {
            return ret.booleanValue();
        }

        boolean success = false;
        try {
            // Any Throwable, such as UnsatisfiedLinkError, is caught and cached as false, so a
            // name that failed once is not retried.
            System.loadLibrary(name);
            success = true;
        } catch (Throwable e) {
            Log.e(TAG, "load jni lib [" + name + "] failed.", e);
        }
        sLoadedMap.put(name, success);
        return success;
    }

    static boolean loadExternalSo(String path) {
        File file = new File(path);

        // A missing file returns false before the cache is read, and that result is not cached.
        if (!file.exists())
            return false;

        Boolean ret = sLoadedMap.get(path);
        if (ret != null) {
            return ret.booleanValue();
        }

        boolean success = false;
        try {
            System.load(path);
            success = true;
            Log.d(TAG, "load jni lib [" + path + "] success.");
        } catch (Throwable e) {
            Log.e(TAG, "load jni lib [" + path + "] failed.", e);
        }
        sLoadedMap.put(path, success);
        return success;
    }

}
