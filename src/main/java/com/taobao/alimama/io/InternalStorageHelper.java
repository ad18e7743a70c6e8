/*
 * A static facade under the alimama package name. Each method passes its arguments unchanged to
 * com.taobao.telnenor.io.InternalStorageHelper and returns that class's result, and no state is
 * kept here.
 */
package com.taobao.alimama.io;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Files and images of the ad SDK in the app's private storage; the work is that of the other ad version's
 * com.taobao.telnenor.io.InternalStorageHelper.
 */
public final class InternalStorageHelper {

    /**
     * Only static methods exist, so no instance is ever made.
     */
    private InternalStorageHelper() {
    }

    /**
     * Success flags, null results and thrown exceptions are all whatever the delegate gives.
     */
    public static boolean saveFile(Context context, String content, String dirPath, String fileName) {
        return com.taobao.telnenor.io.InternalStorageHelper.saveFile(context, content, dirPath, fileName);
    }

    public static String loadFile(Context context, String dirPath, String fileName) {
        return com.taobao.telnenor.io.InternalStorageHelper.loadFile(context, dirPath, fileName);
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap, String dirPath, String fileName) {
        return com.taobao.telnenor.io.InternalStorageHelper.saveBitmap(context, bitmap, dirPath, fileName);
    }

    public static Bitmap loadBitmap(Context context, String dirPath, String fileName) {
        return com.taobao.telnenor.io.InternalStorageHelper.loadBitmap(context, dirPath, fileName);
    }

    public static boolean delete(Context context, String dirPath, String fileName) {
        return com.taobao.telnenor.io.InternalStorageHelper.delete(context, dirPath, fileName);
    }
}
