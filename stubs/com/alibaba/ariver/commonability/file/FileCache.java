/* Stand-in for the mini-app file ability's FileCache (outside SDK): the cache folder of one app (and an optional
 * sub-folder) under the app's cache dir; a URL's file there is named by the URL's MD5. */
package com.alibaba.ariver.commonability.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class FileCache {
    private final File mDir;

    public FileCache(Context context, String appId, String subDir) {
        File dir = new File(context.getCacheDir(), "h5_file_cache" + File.separator + (appId != null ? appId : "common"));
        if (!TextUtils.isEmpty(subDir)) {
            dir = new File(dir, subDir);
        }
        mDir = dir;
    }

    /** Where the file of url is kept; the folder is made when missing. */
    public String getCachePath(Context context, String url) {
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        return new File(mDir, MD5Util.getMD5String(url)).getAbsolutePath();
    }
}
