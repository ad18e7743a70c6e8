/*
 * Fetches one ad's image over HttpURLConnection on a background thread, decodes it, and scales it
 * when a target size is configured. The image is stored on the ad's bitmap field before the
 * listener is told. download returns null for a non-200 status, undecodable data or any exception,
 * and the task turns that into DOWNLOAD_FAILED. The ad object is shared, so every holder sees the
 * new bitmap once the download succeeds.
 */
package com.o2o.ad.cpm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.alimama.threads.BackgroundExecutor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个广告的图片（按配置的目标尺寸缩放），完成后把结果告诉监听。
 */
public class ZzAdContentDownloader {

    public enum ErrorCode {
        SUCC, NO_IMAGE_URL, DOWNLOAD_FAILED
    }

    public interface DownloadListener {
        void onAdDownloadCompleted(CpmAdvertise advertise, ErrorCode errorCode);
    }

    private final String namespace;
    private final CpmAdvertise advertise;
    private final O2OCpmAdConfig config;
    private final DownloadListener listener;

    public ZzAdContentDownloader(String namespace, CpmAdvertise advertise, O2OCpmAdConfig config, DownloadListener listener) {
        this.namespace = namespace;
        this.advertise = advertise;
        this.config = config;
        this.listener = listener;
    }

    public void fetchZzAdImageContent() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ErrorCode code;
                // A null or empty URL gives NO_IMAGE_URL without any network attempt.
                if (advertise.imageUrl == null || advertise.imageUrl.length() == 0) {
                    code = ErrorCode.NO_IMAGE_URL;
                } else {
                    Bitmap bitmap = download(advertise.imageUrl);
                    if (bitmap != null) {
                        advertise.bitmap = bitmap;
                        code = ErrorCode.SUCC;
                    } else {
                        code = ErrorCode.DOWNLOAD_FAILED;
                    }
                }
                // The listener is called on the executor thread, not the main thread, and receives
                // the same ad instance.
                if (listener != null) {
                    listener.onAdDownloadCompleted(advertise, code);
                }
            }
        });
    }

    private Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Only 200 counts as success. Other success codes such as 204 also return null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Scaling happens only when both target sides are positive, and it ignores the
                // aspect ratio. For example, a 400x200 image with a 100x100 target becomes
                // 100x100, while a target width of 0 keeps the decoded size.
                if (bitmap != null && config != null && config.bitmapTargetWidth > 0 && config.bitmapTargetHeight > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, config.bitmapTargetWidth, config.bitmapTargetHeight, true);
                }
                return bitmap;
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path once the connection exists, including the early non-200 return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
