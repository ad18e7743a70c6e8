/*
 * Fetches a url into a byte array on the calling thread. An empty url or a non-200 answer gives
 * null; connection and read errors are thrown to the caller.
 */
package com.taobao.android.festival.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a skin file (config or zip) synchronously.
 */
public class SkinDownloader {

    public static byte[] downloadSync(String url) throws IOException {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (url.startsWith("//")) {
            // A protocol-relative url such as "//host/a.zip" is completed with https.
            url = "https:" + url;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Any status other than 200 reads as no data; the outer finally releases the
            // connection on every path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
