/*
 * Fetches a URL over HTTP into a local file and returns true only when the server answers 200 and
 * the whole body is written. It copies in 8 KB chunks and checks the caller's cancel flag before
 * writing each chunk. Its finally block closes both streams, disconnects, and deletes the target
 * unless the copy finished.
 */
package com.taobao.android.goldeneye.library.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file. cancelFlags[0] set to true stops the download; the partial file is then deleted.
 */
public class URLDownloader {

    /**
     * Never throws: a bad URL, a timeout or an IO error is caught and turned into false.
     */
    public static boolean download(String url, File target, boolean[] cancelFlags) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any other status, such as 206 or 304, counts as failure; the finally block then
            // deletes whatever file already sat at target.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // A null or empty array means the download can't be cancelled; when the flag is
                // seen, the chunk just read is dropped unwritten.
                if (cancelFlags != null && cancelFlags.length > 0 && cancelFlags[0]) {
                    return false;
                }
                out.write(buffer, 0, n);
            }
            out.flush();
            // Set just before returning, so the finally block keeps the finished file.
            ok = true;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (!ok) {
                target.delete();
            }
        }
    }
}
