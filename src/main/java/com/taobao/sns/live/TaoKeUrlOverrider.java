/*
 * Rewrites a link into a detail URL when UrlUtils can convert it and forwards that URL with isLast
 * forced to true; otherwise forwards the original URL and the caller's isLast.
 */
package com.taobao.sns.live;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.sns.web.BaseUrlOverrider;
import com.taobao.sns.web.UrlUtils;
import com.uc.webview.export.WebView;

public class TaoKeUrlOverrider extends BaseUrlOverrider {
	@Override
	public boolean processUrl(@Nullable WebView webView, String url, boolean isLast) {
		String detailUrl = UrlUtils.transformTaoKeToDetail(url);
		if (!TextUtils.isEmpty(detailUrl)) {
			return mSuccessor.processUrl(webView, detailUrl, true);
		}
		return mSuccessor.processUrl(webView, url, isLast);
	}

}
