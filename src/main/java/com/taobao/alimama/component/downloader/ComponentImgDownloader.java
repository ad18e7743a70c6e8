/*
 * Downloads one component image, bitmap or animated, through ImageDownloader and reports the
 * outcome to an OnFetchListener on AdThreadExecutor. A Builder collects namespace, URL and
 * listener, and setImageConfig adds the downloader and pid; fetchImage then starts the download
 * with a fresh MyDownloadListener. That listener logs each failure and retries up to
 * MAX_RETRY_COUNT times after a delay. On success it stores the image in mBitmapResult or
 * animatedImage before notifyDownloadCompleted hands it to the listener.
 */
package com.taobao.alimama.component.downloader;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.alimama.cpm.TelnenorCpmAdConfig;
import com.taobao.telnenor.io.ImageDownloader;
import com.taobao.alimama.threads.AdThreadExecutor;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.muniontaobaosdk.util.TaoLog;
import com.taobao.phenix.animate.AnimatedImageDrawable;

import java.net.URLEncoder;

public class ComponentImgDownloader {

  public static final int STATE_SUCCESS = 1;
  public static final int STATE_URL_ERROR = 2;
  public static final int STATE_NET_ERROR = 3;
  /**
   * Counts retries after the first attempt, so a URL gets at most three download attempts.
   */
  private final int MAX_RETRY_COUNT = 2;
  public Bitmap mBitmapResult;
  public AnimatedImageDrawable animatedImage;
  public String namespace;
  public OnFetchListener listener;
  public ImageDownloader imageDownloader;
  public String pid;
  private String imgUrl;

  private ComponentImgDownloader(Builder builder) {
    this.namespace = builder.namespace;
    this.imgUrl = builder.url;
    this.listener = builder.listener;
    this.imageDownloader = builder.imageDownloader;
    this.pid = builder.pid;
  }

  /**
   * setImageConfig must have been called before this with a non-empty URL, since the download goes
   * through imageDownloader.
   */
  public void fetchImage(boolean isGif) {
    // An empty or null URL reports STATE_URL_ERROR through the bitmap callback even when isGif is
    // true.
    if (TextUtils.isEmpty(this.imgUrl)) {
      notifyDownloadCompleted(false, STATE_URL_ERROR);
      return;
    }
    this.imageDownloader.downloadUsingPhenix(isGif, this.imgUrl, new MyDownloadListener(isGif));
  }

  public synchronized void notifyDownloadCompleted(final boolean isAnimated, final int errorCode) {
    AdThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          if (isAnimated) {
            listener.fetchGifComplete(animatedImage, errorCode);
          } else {
            listener.fetchComplete(mBitmapResult, errorCode);
          }
        }
      }
    });
  }

  public static class Builder {

    public String namespace;
    public String url;
    public OnFetchListener listener;
    public ImageDownloader imageDownloader;
    public String pid;

    public Builder(String namespace, String url) {
      this.namespace = namespace;
      this.url = url;
    }

    public Builder setOnFetchListener(OnFetchListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * Also the only place pid is set; without this call both imageDownloader and pid stay null.
     */
    public Builder setImageConfig(int requiredW, int requiredH, TelnenorCpmAdConfig config, String pid) {
      this.imageDownloader = new ImageDownloader(config.bizId, requiredW, requiredH,
          config.imageConfig);
      this.pid = pid;
      return this;
    }

    public ComponentImgDownloader build() {
      return new ComponentImgDownloader(this);
    }
  }

  public interface OnFetchListener {
    void fetchComplete(Bitmap bitmap, int state);
    void fetchGifComplete(AnimatedImageDrawable drawable, int state);
  }

  public class MyDownloadListener implements ImageDownloader.DownloadListener {
    public boolean isGif;
    /**
     * Lives on this listener instance, which every retry reuses, so the count carries across
     * attempts.
     */
    private int retryCount = 0;
    /**
     * Set once when the first attempt starts, so a success duration includes failed attempts and
     * retry delays.
     */
    private long startTime;

    public MyDownloadListener(boolean isGif) {
      this.isGif = isGif;
      this.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onFailed(final String originalUrl, String url, String errorCode, String errorMsg) {
      // -1 marks the last attempt, after which no retry follows
      int finalCount = retryCount == MAX_RETRY_COUNT ? -1 : retryCount;
      // The raw values are kept if encoding throws, so the failure is still logged.
      String encodedOriginalUrl = originalUrl;
      String encodedUrl = url;
      try {
        encodedOriginalUrl = URLEncoder.encode(originalUrl, "UTF-8");
        encodedUrl = URLEncoder.encode(url, "UTF-8");
      } catch (Exception e) {
      }
      String[] args = new String[]{
              "namespace=" + namespace,
              "pid=" + pid,
              "original_url=" + encodedOriginalUrl,
              "count=" + finalCount,
              "error_code=" + errorCode,
              "error_msg=" + errorMsg,
              "url=" + encodedUrl,
              "pic=" + (isGif ? "component_gif_image" : "component_image")
      };
      UserTrackLogs.trackAdLog("image_download_fail", args);
      KeySteps.mark("image_download_fail", args);
      // Example: failures at retryCount 0 and 1 each schedule a retry and log count 0 and 1; the
      // third failure logs count -1 and reports STATE_NET_ERROR.
      if (retryCount < MAX_RETRY_COUNT) {
        TaoLog.Logd("TelnenorSdk", "Retry image download...");
        retryCount++;
        // Retries the original URL with this same listener, passing a delay argument of 100.
        AdThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            imageDownloader.downloadUsingPhenix(isGif, originalUrl, MyDownloadListener.this);
          }
        }, 100);
      } else {
        notifyDownloadCompleted(isGif, STATE_NET_ERROR);
      }
    }

    @Override
    public void onSucceeded(String originalUrl, String url, Bitmap result) {
      String[] args = new String[]{
              "namespace=" + namespace,
              "pid=" + pid,
              "url=" + url,
              "count=" + retryCount,
              "original_url=" + originalUrl,
              "pic=component_image",
              "duration=" + (SystemClock.elapsedRealtime() - startTime)
      };
      KeySteps.mark("image_download_success", args);
      UserTrackLogs.trackAdLog("image_download_success", args);
      // Stored on the outer downloader so the task queued by notifyDownloadCompleted can read it;
      // the non-animated flag sends it to fetchComplete.
      mBitmapResult = result;
      notifyDownloadCompleted(false, STATE_SUCCESS);
    }

    @Override
    public void onGifSucceeded(String originalUrl, String url, AnimatedImageDrawable drawable) {
      String[] args = new String[]{
              "namespace=" + namespace,
              "pid=" + pid,
              "url=" + url,
              "count=" + retryCount,
              "original_url=" + originalUrl,
              "pic=component_gif_image",
              "duration=" + (SystemClock.elapsedRealtime() - startTime)
      };
      KeySteps.mark("image_download_success", args);
      UserTrackLogs.trackAdLog("image_download_success", args);
      // The animated flag routes this drawable to fetchGifComplete.
      animatedImage = drawable;
      notifyDownloadCompleted(true, STATE_SUCCESS);
    }
  }
}
