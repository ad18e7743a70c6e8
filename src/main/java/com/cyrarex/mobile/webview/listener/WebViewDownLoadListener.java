/*
 * Answers a WebView download by opening its URL through an ACTION_VIEW intent, so another app
 * handles the file. The user agent, disposition, MIME type and length are not passed along.
 */
package com.cyrarex.mobile.webview.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载链接交给系统浏览器（或其他能打开它的应用）处理
 */
public class WebViewDownLoadListener implements DownloadListener {

    private Context mContext;

    public WebViewDownLoadListener(Context context) {
        mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required when the stored context is not an Activity, for example an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // When no app can open the URL, the exception is swallowed and the download simply
            // does not happen.
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing can open it
        }
    }
}
