package com.taobao.message.datasdk.ext.wx.config;

import com.taobao.message.kit.util.Env;

import java.io.File;

/**
 * Where the wx module keeps its files: the app's files dir, "wx" below it, custom expressions
 * in "customExpression" below that.
 */
public class StorageConfig {

    public static String getFilePath() {
        File dir = new File(Env.getApplication().getFilesDir(), "wx");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getCustomExpressionPath() {
        File dir = new File(getFilePath(), "customExpression");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
