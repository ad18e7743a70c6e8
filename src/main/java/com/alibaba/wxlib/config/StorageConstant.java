package com.alibaba.wxlib.config;

import com.alibaba.wxlib.util.SysUtil;

import java.io.File;

/**
 * Where the IM library keeps its files: "wxfile" in the app's external files folder, or in its
 * internal files folder where there is no external storage. Null before the application is set.
 */
public class StorageConstant {

    private static final String FOLDER = "wxfile";

    public static String getFilePath() {
        if (SysUtil.getApplication() == null) {
            return null;
        }
        File root = SysUtil.getApplication().getExternalFilesDir(null);
        if (root == null) {
            root = SysUtil.getApplication().getFilesDir();
        }
        File dir = new File(root, FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
