/*
 * Uploads one slice of a local file in a single HTTP POST and turns the outcome into an
 * UploadResult. uploadPart builds the URL from serverUrl, every param and the part index. It then
 * streams size bytes starting at startPosition and reports the running count to uploadProgress.
 * After that it reads the reply as UTF-8 and copies the first value of each header into the
 * result. Any exception gives a result with success and finish both false and the throwable
 * attached. The connection is disconnected on every path.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload;

import android.net.Uri;

import com.alibaba.sharkupload.core.upload.IUploader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Sends one part of a file to the upload server: the form params go into the query, the bytes of
 * the part are the request body, with the part's range and the file's MD5 in the headers.
 * The server says in its body whether the whole file has arrived; the result parser reads it.
 */
public class IMUploader implements IUploader {

    /**
     * 8 KiB, used both for reading the file and for reading the response.
     */
    private static final int BUFFER = 8 * 1024;

    @Override
    public UploadResult uploadPart(UploadInfo uploadInfo) {
        HttpURLConnection connection = null;
        try {
            Uri.Builder builder = Uri.parse(uploadInfo.serverUrl).buildUpon();
            for (Map.Entry<String, String> entry : uploadInfo.params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            // Appended after the caller's params; appendQueryParameter adds a value rather than
            // replacing one, so a param also named index would appear twice.
            builder.appendQueryParameter("index", String.valueOf(uploadInfo.index));
            connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Content-Range", "bytes " + uploadInfo.startPosition + "-"
                    + (uploadInfo.startPosition + uploadInfo.size - 1) + "/*");
            connection.setRequestProperty("Content-MD5", uploadInfo.fileMD5);
            // The body must be exactly size bytes, and the cast means size must fit in an int. If
            // fewer bytes are written, closing the stream throws and the catch returns a failed
            // result.
            connection.setFixedLengthStreamingMode((int) uploadInfo.size);

            // Opened before the inner try so that its finally can always close it.
            RandomAccessFile file = new RandomAccessFile(uploadInfo.filePath, "r");
            OutputStream out = null;
            try {
                out = connection.getOutputStream();
                file.seek(uploadInfo.startPosition);
                byte[] buffer = new byte[BUFFER];
                long left = uploadInfo.size;
                long sent = 0;
                while (left > 0) {
                    // Reads at most a buffer or what is left of the part, so the part's end is
                    // never passed; size 20000 reads 8192, 8192, then 3616.
                    int read = file.read(buffer, 0, (int) Math.min(buffer.length, left));
                    // The file ended before size bytes were read.
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    left -= read;
                    sent += read;
                    if (uploadInfo.uploadProgress != null) {
                        // Reports the bytes sent within this part so far, not the offset in the
                        // file.
                        uploadInfo.uploadProgress.onProgress(sent);
                    }
                }
                out.flush();
            } finally {
                file.close();
                if (out != null) {
                    out.close();
                }
            }

            int code = connection.getResponseCode();
            // For codes of 400 and above, HttpURLConnection's getInputStream throws, so the error
            // stream is read instead; it can be null.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = null;
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[BUFFER];
                int read;
                // read returns -1 at the end of the stream, which stops the loop.
                while ((read = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, read);
                }
                in.close();
                body = bytes.toString("UTF-8");
            }
            // Only 2xx codes count as success; a 3xx or an error body still yields success false.
            boolean success = code >= 200 && code < 300;
            // the part that reaches the end of the file completes the upload
            boolean finish = success && new java.io.File(uploadInfo.filePath).length() <= uploadInfo.startPosition + uploadInfo.size;
            // With a 1500000-byte file, a part at 1048576 of size 524288 ends at 1572864 and so
            // finishes; a part at 0 of that size does not.
            UploadResult result = new UploadResult(success, finish);
            result.setResponseCode(code);
            result.setResponseBody(body);
            // HttpURLConnection lists the status line under a null key, which is skipped; for a
            // repeated header only its first value is kept.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                    result.getHeaders().put(header.getKey(), header.getValue().get(0));
                }
            }
            return result;
        } catch (Exception e) {
            // Any failure, from URL building to reading the reply, ends here with neither success
            // nor finish.
            UploadResult result = new UploadResult(false, false);
            result.setThrowable(e);
            return result;
        } finally {
            if (connection != null) {
                // Runs after the return value has been built, on the success path and the
                // exception path alike.
                connection.disconnect();
            }
        }
    }
}
