/*
 * Downloads the body at a URL as text through HttpURLConnection, reads it line by line and returns
 * the lines joined into one string.
 */
package com.alibaba.triver.triver_render.utils;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadUtils {
    public static String download(String path) {
        StringBuffer result = new StringBuffer();
        BufferedReader reader = null;
        try {
            URL url = new URL(path);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            // InputStreamReader without a charset decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));

            String line;
            // readLine strips line terminators, so "a\nb" is returned as "ab".
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            // A malformed URL or any read failure is logged rather than thrown. The caller gets
            // whatever text was read before the failure, possibly an empty string.
            RVLogger.w(Log.getStackTraceString(e));
        } finally {
            // reader stays null when the failure happened before the stream was opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }
            }
        }
        return result.toString();
    }
}
