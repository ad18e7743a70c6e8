package com.taobao.sns.web.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Renders a piece of html (or the page at a url) off screen in a WebView of the given size and hands back a
 * picture of it. A capture whose drawing cache comes back null (too large a size) fails and is marked, so the
 * caller can retry smaller.
 */
public class BitmapCapture {

    public interface CaptureCallback {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    // time given to the page to lay out its images after it has loaded
    private static final long RENDER_DELAY = 500;

    private Activity mActivity;
    private boolean mDrawingCacheNull = false;

    public BitmapCapture(Activity activity) {
        mActivity = activity;
    }

    public boolean isGetDrawingCacheNull() {
        return mDrawingCacheNull;
    }

    /**
     * html wins over htmlUrl when both are given. The callback runs on the main thread.
     */
    public void captureHtml(final String html, final String htmlUrl, final int width, final int height,
                            final CaptureCallback callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final WebView webView = new WebView(mActivity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                webView.layout(0, 0, width, height);
                webView.setWebViewClient(new WebViewClient() {
                    private boolean mDone = false;

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (mDone) {
                            return;
                        }
                        mDone = true;
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                capture(webView, width, height, callback);
                            }
                        }, RENDER_DELAY);
                    }
                });
                if (!TextUtils.isEmpty(html)) {
                    webView.loadDataWithBaseURL(htmlUrl, html, "text/html", "UTF-8", null);
                } else {
                    webView.loadUrl(htmlUrl);
                }
            }
        });
    }

    private void capture(WebView webView, int width, int height, CaptureCallback callback) {
        mDrawingCacheNull = false;
        Bitmap bitmap = null;
        try {
            webView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            webView.layout(0, 0, width, height);
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();
            Bitmap cache = webView.getDrawingCache();
            if (cache == null) {
                mDrawingCacheNull = true;
            } else {
                bitmap = Bitmap.createBitmap(cache);
            }
        } catch (Throwable e) {
            bitmap = null;
        } finally {
            webView.destroyDrawingCache();
            webView.destroy();
        }
        if (bitmap != null) {
            callback.onSuccess(bitmap);
        } else {
            callback.onFail();
        }
    }
}
