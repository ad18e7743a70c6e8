/*
 * Finds the UC web core's native library on disk and unpacks the copy bundled with the app.
 * getV8SoPath prefers a 7z archive shipped in the app's native library directory, whose presence
 * innerSo checks through ucCore7ZFilePath. Otherwise it picks a download URL by build type and ABI
 * and searches that URL's extract directory for libwebviewuc.so. extractWebCoreLibrary unpacks the
 * bundled archive into the same extract directory that getV8SoPath reads in the bundled case.
 */
package com.taobao.pha.core.view;

import android.content.Context;
import android.os.Looper;

import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.uc.UCSoSettings;
import com.uc.webview.export.extension.UCCore;

import java.io.File;

/**
 * UC 内核帮助类
 */
public class UCUtils {
    private static final String TAG = "UCUtils";
    /**
     * The bundled branch builds the path from a fixed layout and does not check that the file
     * exists. The download branch searches the directory, so it returns an empty string when no
     * match is found.
     */
    public static String getV8SoPath(Context context) {
        String ucSoPath;
        boolean isInnerSo = innerSo(context);
        if (isInnerSo) {
            final String so7ZFullPath = context.getApplicationInfo().nativeLibraryDir + "/libkernelu4_7z_uc.so";
            final String unzipCoreFullPath = UCCore.getExtractDirPath(context, so7ZFullPath);
            ucSoPath = unzipCoreFullPath + "/lib/libwebviewuc.so";
        } else {
            UCSoSettings ucSoSettings = UCSoSettings.getInstance();
            // The 32-bit release URL is the fallback. A debug APK always takes one of the debug
            // URLs, and a release build switches only when the device is 64-bit.
            String ucCoreUrl = ucSoSettings.UC_CORE_URL_32;
            if (CommonUtils.isApkDebug()) {
                if (CommonUtils.is64Bit()) {
                    ucCoreUrl = ucSoSettings.UC_CORE_URL_DEBUG_64;
                } else {
                    ucCoreUrl = ucSoSettings.UC_CORE_URL_DEBUG_32;
                }
            } else {
                if (CommonUtils.is64Bit()) {
                    ucCoreUrl = ucSoSettings.UC_CORE_URL_64;
                }
            }
            // UCCore maps the chosen URL to its extract directory. The .so may sit at any depth
            // below it, hence the recursive search.
            String path = UCCore.getExtractDirPathByUrl(context, ucCoreUrl);
            ucSoPath = UCUtils.getUCSoPath(path);
        }
        LogUtils.logi(TAG, "Get v8 path by download so, path=[" + ucSoPath + "]");
        return ucSoPath;
    }

    /**
     * 是否支持内置
     */
    public static boolean innerSo(Context context) {
        // A null context reports no bundled core, so getV8SoPath takes the download branch.
        if (context == null) {
            return false;
        }
        final String so7ZFullPath = UCUtils.ucCore7ZFilePath(context);
        File file = new File(so7ZFullPath);
        return file.exists();
    }

    /**
     * Depth-first search in listing order that returns the first file whose name ends with
     * libwebviewuc.so, or "" when there is none.
     */
    private static String getUCSoPath(String path) {
        File nativeDir = new File(path);
        File[] files = nativeDir.listFiles();
        String result = "";
        // listFiles returns null when the path is not a readable directory, which leaves the
        // result as "".
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    result = getUCSoPath(file.getPath());
                    // A recursive result is either "" or a matching path, so this stops the search
                    // at the first nested match.
                    if (result.endsWith("libwebviewuc.so")) {
                        break;
                    }
                } else if (file.getName().endsWith("libwebviewuc.so")) {
                    result = file.getPath();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Resolves the fixed archive name inside the app's native library directory, where the
     * packager places bundled .so files.
     */
    public static String ucCore7ZFilePath(Context context) {
        final String libraryPath = context.getApplicationInfo().nativeLibraryDir;
        return ucCore7ZFilePath(libraryPath);
    }

    public static String ucCore7ZFilePath(String path) {
        return new File(path, "libkernelu4_7z_uc.so").getAbsolutePath();
    }

    /**
     * Extracts the bundled 7z UC core; only runs on the main thread.
     */
    public static boolean extractWebCoreLibrary(Context context) {
        try {
            // Off the main thread nothing is extracted and false is returned. Callers must treat
            // false as "not extracted", not as a failure.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                return false;
            }
            String so7ZFullPath = ucCore7ZFilePath(context);
            final String unzipCoreFullPath = UCCore.getExtractDirPath(context, so7ZFullPath);

            UCCore.extractWebCoreLibraryIfNeeded(
                    /*context=*/context,
                    /*lctSrcFullPath=*/ so7ZFullPath,
                    /*ext=*/ "7z",
                    /*outputPath=*/ unzipCoreFullPath,
                    /*isFromHttp=*/ false);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
