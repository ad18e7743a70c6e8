/* Stand-in for the gateway file upload SDK's FileUploadMgr (outside SDK): posts the file on a
 * background thread to <gateway base>/upload/<bizCode>?name=<file name> and hands the answer's "url"
 * (JSON) to the listener; progress and errors likewise. */
package mtopsdk.mtop.upload;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Sends each file in one raw POST to the gateway base address from mtop.base, on a pool of two
 * threads, in place of the SDK's own upload service; progress is the share of bytes written so
 * far, in percent.
 */
public class FileUploadMgr {

    private static FileUploadMgr instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Map<UploadFileInfo, Future<?>> tasks = new ConcurrentHashMap<UploadFileInfo, Future<?>>();

    public static synchronized FileUploadMgr getInstance() {
        if (instance == null) {
            instance = new FileUploadMgr();
        }
        return instance;
    }

    public void addTask(UploadFileInfo info, FileUploadBaseListener listener) {
        addTask(info, listener, true);
    }

    /**
     * useHttps is ignored here: the scheme is whatever the mtop.base address gives.
     */
    public void addTask(final UploadFileInfo info, final FileUploadBaseListener listener, boolean useHttps) {
        tasks.put(info, executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(info, listener);
                } finally {
                    tasks.remove(info);
                }
            }
        }));
    }

    public void removeTask(UploadFileInfo info) {
        Future<?> task = tasks.remove(info);
        if (task != null) {
            task.cancel(true);
        }
    }

    private void upload(UploadFileInfo info, FileUploadBaseListener listener) {
        File file = new File(info.getFilePath());
        if (!file.exists() || file.length() == 0) {
            listener.onError("FILE_ERROR", "-1", "file not exist");
            return;
        }
        listener.onStart();
        HttpURLConnection connection = null;
        try {
            String url = MtopBuilder.getBaseUrl() + "/upload/" + URLEncoder.encode(info.getBizCode(), "UTF-8")
                    + "?name=" + URLEncoder.encode(file.getName(), "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(file.length());
            long total = file.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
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
            String fileUrl = new JSONObject(answer.toString("UTF-8")).optString("url", null);
            if (fileUrl == null || fileUrl.length() == 0) {
                listener.onError("SERVER_ERROR", "-2", "no url in answer");
                return;
            }
            listener.onFinish(info, fileUrl);
        } catch (Exception e) {
            listener.onError("NETWORK_ERROR", "-1", String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
