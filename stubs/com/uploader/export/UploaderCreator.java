/* Stand-in for the file uploader's UploaderCreator (outside SDK): hands out one uploader that sends each file through
 * the request gateway's base address (Java system property "mtop.base", default http://127.0.0.1:8900) as
 * POST <base>/upload/<bizType>?fileType=<type>&name=<file name> with the file's bytes, using HttpURLConnection. A JSON
 * object answer gives the result fields, its "url" (or "x-arup-file-url") the file's URL; no answer, or an HTTP
 * error, ends the upload with onFailure. */
package com.uploader.export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

import mtopsdk.mtop.intf.MtopBuilder;

public class UploaderCreator {

    private static final GatewayUploaderManager MANAGER = new GatewayUploaderManager();

    public static IUploaderManager get() {
        return MANAGER;
    }

    private static class GatewayUploaderManager implements IUploaderManager {

        private static final String TAG = "UploaderManager";

        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final Map<IUploaderTask, Future<?>> running = new ConcurrentHashMap<IUploaderTask, Future<?>>();
        private final Map<IUploaderTask, Boolean> cancelled = new ConcurrentHashMap<IUploaderTask, Boolean>();
        private volatile boolean initialized;

        @Override
        public boolean isInitialized() {
            return initialized;
        }

        /**
         * Context and dependency are ignored, and the manager counts as set up at once. The SDK's
         * own manager builds its setup from what the dependency supplies.
         */
        @Override
        public boolean initialize(Context context, IUploaderDependency dependency) {
            initialized = true;
            return true;
        }

        @Override
        public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            if (task == null) {
                return false;
            }
            final Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
            cancelled.remove(task);
            post(target, listener, task, new Callback() {
                @Override
                public void run(ITaskListener l) {
                    l.onWait(task);
                }
            });
            Future<?> future = executor.submit(new Runnable() {
                @Override
                public void run() {
                    upload(task, listener, target);
                    running.remove(task);
                }
            });
            running.put(task, future);
            return true;
        }

        @Override
        public boolean cancelAsync(IUploaderTask task) {
            if (task == null) {
                return false;
            }
            cancelled.put(task, Boolean.TRUE);
            Future<?> future = running.remove(task);
            return future != null && future.cancel(false);
        }

        private void upload(final IUploaderTask task, ITaskListener listener, Handler target) {
            if (cancelled.containsKey(task)) {
                post(target, listener, task, new Callback() {
                    @Override
                    public void run(ITaskListener l) {
                        l.onCancel(task);
                    }
                });
                return;
            }
            post(target, listener, task, new Callback() {
                @Override
                public void run(ITaskListener l) {
                    l.onStart(task);
                }
            });
            String path = task.getFilePath();
            File file = path == null ? null : new File(path);
            if (file == null || !file.isFile()) {
                fail(target, listener, task, new TaskError("-2", null, "file not found: " + path));
                return;
            }
            HttpURLConnection conn = null;
            try {
                String name = file.getName();
                String url = MtopBuilder.getBaseUrl() + "/upload/" + URLEncoder.encode(String.valueOf(task.getBizType()), "UTF-8")
                        + "?fileType=" + URLEncoder.encode(String.valueOf(task.getFileType()), "UTF-8")
                        + "&name=" + URLEncoder.encode(name, "UTF-8");
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setFixedLengthStreamingMode(file.length());
                Map<String, String> meta = task.getMetaInfo();
                if (meta != null) {
                    for (Map.Entry<String, String> entry : meta.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            conn.setRequestProperty("x-meta-" + entry.getKey(), entry.getValue());
                        }
                    }
                }
                long total = file.length();
                long sent = 0;
                int lastProgress = -1;
                OutputStream out = conn.getOutputStream();
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        if (cancelled.containsKey(task)) {
                            break;
                        }
                        out.write(buffer, 0, len);
                        sent += len;
                        final int progress = total > 0 ? (int) (sent * 100 / total) : 100;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            post(target, listener, task, new Callback() {
                                @Override
                                public void run(ITaskListener l) {
                                    l.onProgress(task, progress);
                                }
                            });
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                if (cancelled.containsKey(task)) {
                    post(target, listener, task, new Callback() {
                        @Override
                        public void run(ITaskListener l) {
                            l.onCancel(task);
                        }
                    });
                    return;
                }
                int code = conn.getResponseCode();
                String body = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                if (code < 200 || code >= 300) {
                    fail(target, listener, task, new TaskError(String.valueOf(code), null, body));
                    return;
                }
                final Map<String, String> result = new HashMap<String, String>();
                String fileUrl = null;
                try {
                    JSONObject json = new JSONObject(body);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = json.opt(key);
                        if (value != null && value != JSONObject.NULL) {
                            result.put(key, String.valueOf(value));
                        }
                    }
                    fileUrl = json.optString("url", null);
                    if (fileUrl == null) {
                        fileUrl = json.optString("x-arup-file-url", null);
                    }
                } catch (Exception e) {
                    fileUrl = body.trim();
                }
                if (fileUrl != null) {
                    result.put("x-arup-file-url", fileUrl);
                }
                final String url1 = fileUrl;
                final ITaskResult taskResult = new ITaskResult() {
                    @Override
                    public String getFileUrl() {
                        return url1;
                    }

                    @Override
                    public Map<String, String> getResult() {
                        return result;
                    }
                };
                post(target, listener, task, new Callback() {
                    @Override
                    public void run(ITaskListener l) {
                        l.onSuccess(task, taskResult);
                    }
                });
            } catch (Exception e) {
                Log.w(TAG, "upload of " + path + " failed", e);
                fail(target, listener, task, new TaskError("-1", null, String.valueOf(e.getMessage())));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void fail(Handler target, ITaskListener listener, final IUploaderTask task, final TaskError error) {
            post(target, listener, task, new Callback() {
                @Override
                public void run(ITaskListener l) {
                    l.onFailure(task, error);
                }
            });
        }

        private void post(Handler target, final ITaskListener listener, IUploaderTask task, final Callback callback) {
            if (listener == null) {
                return;
            }
            target.post(new Runnable() {
                @Override
                public void run() {
                    callback.run(listener);
                }
            });
        }

        private static String readAll(InputStream in) throws java.io.IOException {
            if (in == null) {
                return "";
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        }

        private interface Callback {
            void run(ITaskListener listener);
        }
    }
}
