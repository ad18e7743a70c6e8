/* Stand-in for the network SDK's download manager (outside SDK): downloads a URL to a file with
 * java.net.HttpURLConnection on a background thread and reports progress, success and failure. */
package anetwork.channel.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final AtomicInteger taskIds = new AtomicInteger(0);

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Told about one download: progress while it runs, then success with the file path or failure. */
    public interface DownloadListener {
        void onSuccess(int taskId, String filePath);

        void onFail(int taskId, int errorCode, String errorMsg);

        void onProgress(int taskId, long pos, long total);
    }

    /** Downloads into the default download folder (the temp dir) under the given file name. */
    public int enqueue(String url, String fileName, DownloadListener listener) {
        return enqueue(url, new File(System.getProperty("java.io.tmpdir"), "download").getAbsolutePath(), fileName, listener);
    }

    /** Downloads into folder/fileName; returns the task id. */
    public int enqueue(final String url, final String folder, final String fileName, final DownloadListener listener) {
        final int taskId = taskIds.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(taskId, url, folder, fileName, listener);
            }
        });
        return taskId;
    }

    private void download(int taskId, String url, String folder, String fileName, DownloadListener listener) {
        HttpURLConnection connection = null;
        File target = new File(folder, fileName);
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                if (listener != null) {
                    listener.onFail(taskId, code, "http " + code);
                }
                return;
            }
            long total = connection.getContentLength();
            long pos = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    pos += read;
                    if (listener != null && total > 0) {
                        listener.onProgress(taskId, pos, total);
                    }
                }
            }
            if (listener != null) {
                listener.onSuccess(taskId, target.getAbsolutePath());
            }
        } catch (Exception e) {
            target.delete();
            if (listener != null) {
                listener.onFail(taskId, -1, String.valueOf(e.getMessage()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
