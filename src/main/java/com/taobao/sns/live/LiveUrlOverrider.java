/*
 * Intercepts URLs the live service recognizes and opens the live room page for them, passing the
 * service-rewritten URL and, when present, its spm query value in a Bundle; the URL is then
 * consumed by returning true.
 */
package com.taobao.sns.live;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwlive.alive.ILive;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.web.BaseUrlOverrider;
import com.uc.webview.export.WebView;

public class LiveUrlOverrider extends BaseUrlOverrider {
	@Override
	public boolean processUrl(@Nullable WebView webView, String url, boolean isLast) {
		if (!TextUtils.isEmpty(url)) {
			ILive service = UNWManager.getInstance().getService(ILive.class);
			if (service != null && service.isLiveUrl(url)) {
				String liveUrl = service.addParams(url);
				Bundle bundle = new Bundle();
				bundle.putString("url", liveUrl);
				Uri uri = Uri.parse(liveUrl);
				if (uri != null) {
					String spm = uri.getQueryParameter("spm");
					if (!TextUtils.isEmpty(spm)) {
						bundle.putString("spm", spm);
					}
				}
				EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_LIVE_ROOM, bundle);
				return true;
			}
		}
		// Empty URLs, a null service or a non-live URL fall through to the successor with isLast
		// unchanged.
		return mSuccessor.processUrl(webView, url, isLast);
	}

}
