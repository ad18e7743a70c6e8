/* Stand-in for the model runtime's download service (outside SDK): downloads a file over HTTP on a background
   thread into a temporary file, checks its MD5 when one is given, and reports the file's path. */
package com.taobao.mrt.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class DownloadService {

    public void downloadFile(final String url, final String md5, final DownloadCompletionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    file = File.createTempFile("mrt_download", null);
                    String digest = download(url, file);
                    if (md5 != null && md5.length() > 0 && !md5.equalsIgnoreCase(digest)) {
                        file.delete();
                        throw new IOException("md5 mismatch for " + url);
                    }
                    if (callback != null) {
                        callback.onCompletion(true, null, file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    if (file != null) {
                        file.delete();
                    }
                    if (callback != null) {
                        callback.onCompletion(false, e, null);
                    }
                }
            }
        }, "mrt-download").start();
    }

    private static String download(String url, File dest) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                digest.update(buffer, 0, read);
            }
        } finally {
            connection.disconnect();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public interface DownloadCompletionCallback {
        void onCompletion(boolean succeed, Exception e, String path);
    }
}
