/*
 * Runs blocking HTTP calls through HttpURLConnection and hands each outcome back through a
 * callback: a fetch listener gets a result map, and the bridge calls get a JSON response or a
 * BridgeResponse.Error with code 12. All connections go through one helper that applies the
 * timeout and the caller's headers, and all response bodies go through one stream reader. Each
 * opened connection is disconnected in a finally block. The network I/O happens on the calling
 * thread, and on Android's main thread the platform refuses it; that exception is caught and
 * answered as the call's failure.
 */
package com.alibaba.triver.alibaba.api.network;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP work behind the network bridge of a mini app: requests answered the way the page's fetch
 * API reads them, file downloads into the app's cache folder and multipart file uploads.
 */
public class NetworkImpl {
    private static final String TAG = "NetworkImpl";
    /**
     * The value is in milliseconds and is used for both the connect and the read timeout whenever
     * the caller passes zero or a negative value. Downloads and uploads always pass zero, so they
     * always get it.
     */
    private static final int DEFAULT_TIMEOUT = 30000;

    /**
     * Receives the map that fetch builds, once per call, on the thread that called fetch.
     */
    public interface FetchResultListener {
        void onFetchResult(Object result);
    }

    /**
     * Sends the request (data goes in the query of a GET and in the body otherwise) and answers a map
     * with ok (a 2xx status), status, statusText, headers and data: for dataType "json" the parsed
     * object or array (the text when it does not parse), for "base64" the body in base64, for
     * "arraybuffer" the bytes, else the text. A request that could not be sent answers ok false,
     * status -1 and the error as statusText.
     */
    public static void fetch(String appId, String domainInfo, String url, JSONObject headers, String method,
                             String data, float timeout, String dataType, FetchResultListener listener, Page page,
                             boolean isPrefetch) {
        Map<String, Object> result = new HashMap<>();
        HttpURLConnection connection = null;
        try {
            // A null or empty method becomes GET. The verb is upper-cased so that "get" or "post"
            // match the checks below.
            String verb = TextUtils.isEmpty(method) ? "GET" : method.toUpperCase();
            String target = url;
            if ("GET".equals(verb) && !TextUtils.isEmpty(data)) {
                target = url + (url.contains("?") ? "&" : "?") + data;
            }
            connection = open(target, headers, timeout);
            connection.setRequestMethod(verb);
            if (!"GET".equals(verb) && !TextUtils.isEmpty(data)) {
                // A Content-Type that open already set from the caller's headers is kept; only a
                // missing one defaults to form encoding.
                if (connection.getRequestProperty("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
                // Output has to be enabled before getOutputStream is called. The stream is closed
                // before the response code is read, which ends the body.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // For 4xx and 5xx statuses getInputStream throws, so the error stream is read instead.
            // When the server sent no error body, that stream is null and readAll answers an empty
            // array.
            byte[] body = readAll(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            // ok is true only for statuses 200 through 299. A 404 still fills status, headers and
            // data, with ok set to false.
            result.put("ok", status >= 200 && status < 300);
            result.put("status", status);
            result.put("statusText", connection.getResponseMessage());
            result.put("headers", headersOf(connection));
            result.put("data", bodyOf(body, dataType));
        } catch (Exception e) {
            RVLogger.e(TAG, "fetch " + url + " failed", e);
            result.put("ok", false);
            result.put("status", -1);
            // String.valueOf turns a null exception message into the text "null" rather than
            // storing null. No headers or data keys are set on this path.
            result.put("statusText", String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The listener runs after disconnect on both the success and the failure path; with a null
        // listener the result is dropped.
        if (listener != null) {
            listener.onFetchResult(result);
        }
    }

    /** Downloads the file into the app's cache folder and answers its apFilePath. */
    public static void downloadFile(Activity activity, String url, BridgeCallback bridgeCallback, String appId,
                                    JSONObject header) {
        HttpURLConnection connection = null;
        try {
            connection = open(url, header, 0);
            int status = connection.getResponseCode();
            // Any status outside 200 to 299 ends the call here with error 12, and nothing is
            // written to disk.
            if (status < 200 || status >= 300) {
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "download fail, status " + status));
                return;
            }
            // Files are saved under cacheDir/ariver/<appId>. The result of mkdirs is not checked,
            // so a folder that could not be made fails when the file is opened, and the catch
            // below answers it.
            File dir = new File(activity.getCacheDir(), "ariver" + File.separator + appId);
            dir.mkdirs();
            String path = new URL(url).getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            String extension = dot >= 0 ? name.substring(dot + 1) : "";
            // The saved file is named <millis>.<extension>, or just <millis> when there is no
            // extension, not by the server's file name.
            File file = new File(dir, System.currentTimeMillis() + (extension.isEmpty() ? "" : "." + extension));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            JSONObject result = new JSONObject();
            // The extension goes along with the local path to build the apFilePath that the page
            // receives.
            result.put("apFilePath", FileUtils.filePathToApUrl(file.getPath(), extension));
            bridgeCallback.sendJSONResponse(result);
        } catch (Exception e) {
            RVLogger.e(TAG, "download " + url + " failed", e);
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "download fail"));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts the file as the form part called name (with the fields of formData beside it) and
     * answers the server's data and statusCode.
     */
    public static void uploadFileByHttp(Activity activity, BridgeCallback bridgeCallback, JSONObject formData,
                                        String filePath, String name, String type, String url, JSONObject header) {
        File file = new File(filePath);
        // isFile is false both for a missing path and for a directory; either one answers error 12
        // before any connection is opened.
        if (!file.isFile()) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "file not found"));
            return;
        }
        // In multipart, the boundary must not appear inside any part. This one is made from a
        // fixed prefix plus the current time in milliseconds.
        String boundary = "----TriverUpload" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = open(url, header, 0);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                if (formData != null) {
                    for (String key : formData.keySet()) {
                        // Each formData field becomes its own text part, in formData's key order,
                        // and all of them are written before the file part.
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                                + formData.getString(key) + "\r\n").getBytes(StandardCharsets.UTF_8));
                    }
                }
                // The file part carries the local file name and a Content-Type chosen from type by
                // contentTypeOf.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: " + contentTypeOf(type) + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                // The leading CRLF ends the file bytes, and the trailing "--" marks the closing
                // boundary that tells the server the body is complete.
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            byte[] body = readAll(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            JSONObject result = new JSONObject();
            // The body is answered as UTF-8 text whatever the status, so a 500 still arrives as a
            // normal response and the caller has to check statusCode.
            result.put("data", new String(body, StandardCharsets.UTF_8));
            result.put("statusCode", status);
            bridgeCallback.sendJSONResponse(result);
        } catch (Exception e) {
            RVLogger.e(TAG, "upload to " + url + " failed", e);
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "upload fail"));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Uploads through the group's file upload service (ARUP), which this app does not carry, so the
     * call is answered as failed.
     */
    public static void uploadFileByArup(Activity activity, BridgeCallback bridgeCallback, String filePath,
                                        JSONObject xArupMeta, String bizType) {
        bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "arup upload service not available"));
    }

    private static HttpURLConnection open(String url, JSONObject headers, float timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The float is cut to whole milliseconds, so 1500.9 becomes 1500. The same value bounds
        // the connect and the read separately.
        int millis = timeout > 0 ? (int) timeout : DEFAULT_TIMEOUT;
        connection.setConnectTimeout(millis);
        connection.setReadTimeout(millis);
        if (headers != null) {
            for (String key : headers.keySet()) {
                // setRequestProperty replaces any earlier value for the same key, so each header
                // ends up with one value.
                connection.setRequestProperty(key, headers.getString(key));
            }
        }
        return connection;
    }

    private static Map<String, String> headersOf(HttpURLConnection connection) {
        Map<String, String> headers = new HashMap<>();
        // HttpURLConnection lists the status line under a null key, which the null check drops. A
        // header sent several times, such as Set-Cookie, keeps only its first value.
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                headers.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return headers;
    }

    private static Object bodyOf(byte[] body, String dataType) {
        if ("base64".equalsIgnoreCase(dataType)) {
            return Base64.encodeToString(body, Base64.NO_WRAP);
        }
        if ("arraybuffer".equalsIgnoreCase(dataType)) {
            return body;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        // A null or empty dataType counts as json. Text that parses, including a bare number such
        // as "42", is answered as the parsed value. Empty text parses to null and is answered as
        // the empty string, and text that fails to parse is answered unchanged.
        if (TextUtils.isEmpty(dataType) || "json".equalsIgnoreCase(dataType)) {
            try {
                Object parsed = JSON.parse(text);
                return parsed != null ? parsed : text;
            } catch (Exception e) {
                return text;
            }
        }
        return text;
    }

    private static String contentTypeOf(String type) {
        // Only exact, case-sensitive matches count, so "Image" or "pdf" both fall through to
        // application/octet-stream.
        if ("image".equals(type)) {
            return "image/*";
        }
        if ("video".equals(type)) {
            return "video/*";
        }
        if ("audio".equals(type)) {
            return "audio/*";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // getErrorStream answers null when there is no error body, so a null stream gives an empty
        // body instead of a failure.
        if (in == null) {
            return new byte[0];
        }
        // The try closes the stream it was given, so callers need not close it.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
