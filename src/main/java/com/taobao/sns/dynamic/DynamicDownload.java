/*
 * Fetches a patch package over HTTP into the cache folder "dynamic" and returns it as a
 * DynamicPatchInfo. The body is first written to a ".tmp" file beside it and renamed to the final
 * name only after the whole stream has been copied, so the named file never holds a partial body.
 */
package com.taobao.sns.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.prometheus.ETLog;
import com.taobao.sns.dynamic.dao.DynamicPatchInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a patch package into the cache folder "dynamic", where the loader looks for patches.
 */
public class DynamicDownload {

    private static final String TAG = "DynamicDownload";

    /**
     * Runs on the caller's thread. Returns null when the url or name is empty or the download
     * fails; a failed download leaves no file behind.
     */
    public static DynamicPatchInfo download(Context context, String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return null;
        }
        // The folder is created on first use. If it neither exists nor can be created, there is
        // nowhere to write, so the call gives up.
        File dir = new File(context.getCacheDir().getAbsolutePath() + "/dynamic");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        File tmp = new File(dir, name + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 counts as failure. The finally block below still
            // disconnects and removes the temporary file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            // An older copy under the same name is removed first so that the rename can take its
            // place.
            if (file.exists()) {
                file.delete();
            }
            if (!tmp.renameTo(file)) {
                return null;
            }
            return new DynamicPatchInfo(file);
        } catch (Exception e) {
            ETLog.loge(TAG, "download_failed", e);
            return null;
        } finally {
            // Runs on every path. After a successful rename the temporary file no longer exists;
            // after a failure this removes a partly written one.
            tmp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
