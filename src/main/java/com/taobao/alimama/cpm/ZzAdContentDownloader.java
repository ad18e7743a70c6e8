/*
 * Loads one ad's image off the calling thread and reports the outcome once per fetch.
 * fetchZzAdImageContent checks the URL, then queues load on the shared background pool. load opens
 * an HTTP connection with 10-second connect and read timeouts, decodes the stream and scales the
 * result if the config asks. It then stores the bitmap on the ad, and finish passes the ad and an
 * ErrorCode to the listener. The ad object is shared with the caller, so the listener reads the
 * image from it.
 */
package com.taobao.alimama.cpm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.taobao.alimama.threads.BackgroundExecutor;
import com.taobao.muniontaobaosdk.util.TaoLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the image of one ad from its image URL in the background, scaled to the slot's target size when the
 * config gives one, and tells the listener with the ad and how it went.
 */
public class ZzAdContentDownloader {

    public enum ErrorCode {
        SUCC, NO_IMAGE_URL, NETWORK_ERROR, DECODE_ERROR
    }

    public interface DownloadListener {
        void onAdDownloadCompleted(CpmAdvertise advertise, ErrorCode code);
    }

    private final String mNamespace;
    private final CpmAdvertise mAdvertise;
    private final TelnenorCpmAdConfig mConfig;
    private final DownloadListener mListener;

    public ZzAdContentDownloader(String namespace, CpmAdvertise advertise, TelnenorCpmAdConfig config,
            DownloadListener listener) {
        mNamespace = namespace;
        mAdvertise = advertise;
        mConfig = config;
        mListener = listener;
    }

    /** isRetry only marks the log: a retry loads the same way. */
    public void fetchZzAdImageContent(final boolean isRetry) {
        // An empty URL is reported at once on the caller's own thread, and no background task is
        // queued.
        if (TextUtils.isEmpty(mAdvertise.imageUrl)) {
            finish(ErrorCode.NO_IMAGE_URL);
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TaoLog.Logd("TelnenorSdk", "fetch ad image, namespace=" + mNamespace + ", pid=" + mAdvertise.pid
                        + ", retry=" + isRetry);
                // Here the listener is called on a pool thread, not the main thread.
                finish(load());
            }
        });
    }

    private ErrorCode load() {
        Bitmap bitmap;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mAdvertise.imageUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return ErrorCode.NETWORK_ERROR;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // decodeStream gives null when it cannot read the bytes as an image.
        if (bitmap == null) {
            return ErrorCode.DECODE_ERROR;
        }
        TelnenorCpmAdConfig config = mConfig == null ? TelnenorCpmAdConfig.DEFAULT : mConfig;
        // Scaling needs both sides positive; a 0x300 target keeps the decoded size. Aspect ratio
        // is not kept, so 600x400 into 300x300 stretches.
        if (config.bitmapTargetWidth > 0 && config.bitmapTargetHeight > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, config.bitmapTargetWidth, config.bitmapTargetHeight, true);
        }
        // The bitmap is set before finish runs, so on SUCC the listener finds it on the ad.
        mAdvertise.bitmap = bitmap;
        return ErrorCode.SUCC;
    }

    private void finish(ErrorCode code) {
        if (mListener != null) {
            mListener.onAdDownloadCompleted(mAdvertise, code);
        }
    }
}
