/*
 * Uploads a local file by POSTing its bytes to the gateway's base URL, reporting through the
 * listener. uploadFile only wraps the business code and path in an UploadFileInfo and queues
 * upload on a shared pool. A run that passes the file check calls onStart, streams the body with
 * progress, checks the HTTP status, reads the answer and parses its url, then ends in onError or
 * onFinish.
 */
package com.taobao.message.launcher.upload;

import com.taobao.message.kit.util.MessageLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Plain file upload through the request gateway: POST <base>/upload/<bizCode>?name=<file name>
 * with the file's bytes. The JSON answer's "url" is the uploaded file's address. Runs on a
 * background thread; progress, the result or the error go to the listener.
 */
public class FileUploadBusiness {

    private static final String TAG = "FileUploadBusiness";
    /**
     * Static, so every instance shares two threads: at most two uploads run at once and the rest
     * wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public void uploadFile(final String bizCode, final String filePath, final FileUploadBaseListener listener) {
        final UploadFileInfo info = new UploadFileInfo();
        info.setBizCode(bizCode);
        info.setFilePath(filePath);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload(info, listener);
            }
        });
    }

    private void upload(UploadFileInfo info, FileUploadBaseListener listener) {
        File file = new File(info.getFilePath());
        // A missing or empty file fails before onStart, which also keeps total above zero for the
        // progress division below.
        if (!file.exists() || file.length() == 0) {
            listener.onError("FILE_ERROR", "-1", "file not exist");
            return;
        }
        listener.onStart();
        HttpURLConnection connection = null;
        try {
            // Both parts are URL-encoded as form text, so a file named "a b.jpg" goes out as
            // name=a+b.jpg.
            String url = MtopBuilder.getBaseUrl() + "/upload/" + URLEncoder.encode(info.getBizCode(), "UTF-8")
                    + "?name=" + URLEncoder.encode(file.getName(), "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // The body is streamed with the file's size as its length instead of being buffered in
            // memory first.
            connection.setFixedLengthStreamingMode(file.length());
            long total = file.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    // The multiply happens in long before the cast: 8192 of 20000 bytes sent gives
                    // 819200 / 20000 = 40.
                    listener.onProgress((int) (sent * 100 / total));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                listener.onError("NETWORK_ERROR", String.valueOf(code), "http " + code);
                return;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, read);
                }
            }
            // optString returns null when there is no "url" key; an answer that is not a JSON
            // object throws and lands in the catch.
            String fileUrl = new JSONObject(answer.toString("UTF-8")).optString("url", null);
            if (fileUrl == null || fileUrl.length() == 0) {
                listener.onError("SERVER_ERROR", "-2", "no url in answer");
                return;
            }
            listener.onFinish(info, fileUrl);
        } catch (Exception e) {
            // Any exception, from the connection, the JSON parse or a listener callback, is
            // reported as NETWORK_ERROR with code "-1".
            MessageLog.e(TAG, "upload " + info + " failed " + e);
            listener.onError("NETWORK_ERROR", "-1", String.valueOf(e.getMessage()));
        } finally {
            // Runs after the early returns too, so an opened connection is released on every path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
