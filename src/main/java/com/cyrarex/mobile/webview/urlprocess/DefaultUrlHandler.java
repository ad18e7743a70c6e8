/*
 * A chain link that claims URLs starting with one of four site prefixes. It reads their app_t
 * query parameter and jumps to the native page with that short name. URLs with no matching prefix
 * are passed to the next handler. parseParam is a static query parser that HaitaoUrlHandler also
 * uses. openWithWebview opens any http(s) URL in panel 15.
 */
package com.cyrarex.mobile.webview.urlprocess;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jump.JumpModule;

import java.util.LinkedList;
import java.util.List;

public class DefaultUrlHandler extends UrlFilterHandler {

	private static final String APP_TARGET_NAME = "app_t";

	/**
	 * Prefixes checked with startsWith in filterUrl. The first match wins.
	 */
	private static List<String> urlList = new LinkedList<String>();

	static {
		urlList.add("http://m.cyrarex.com");
		urlList.add("http://wapa.cyrarex.com");
		urlList.add("http://wanke.cyrarex.com");
		urlList.add("http://www.cyrarex.com/youhui/");
	}

	/**
	 * 分析URL中的参数信息
	 */
	public static Bundle parseParam(String urlStr) {
		Bundle paramMap = null;

		if (TextUtils.isEmpty(urlStr)) {
			return paramMap;
		}

		paramMap = new Bundle();

		// Without a '?', indexOf gives -1, so index is 0 and the whole URL is parsed as the query.
		int index = urlStr.indexOf("?") + 1;
		int endIndex = urlStr.length();
		String paramStr = TextUtils.substring(urlStr, index, endIndex);

		if (!TextUtils.isEmpty(paramStr)) {
			String[] paramArray = paramStr.split("&");
			if (paramArray != null) {

				for (int i = 0; i < paramArray.length; i++) {
					// Only exact key=value pairs are kept, without URL-decoding. For
					// "?a=1&b&c=x=y&d=", only a→"1" survives: "b" has no '=', "c=x=y" splits into
					// three parts, and "d=" loses its trailing empty part.
					String[] s = paramArray[i].split("=");
					if(s.length==2){
						paramMap.putString(s[0], s[1]);
					}
				}
			}
		}

		return paramMap;
	}

	@Override
	public boolean handlerFilterRequest(String condition, JumpRefer jumpRefer) {

		boolean bHandler = false;

		if (filterUrl(condition)) {
			Bundle params = parseParam(condition);

			// A matched URL without app_t returns false and is not passed down the chain.
			if (params.containsKey(APP_TARGET_NAME)) {

				// 通过shortName找到pageId。
				String shortName = params.getString(APP_TARGET_NAME);

				// The "webview" short name returns false so the page stays in the WebView.
				if ("webview".equals(shortName)) {
					// 如果是webview打开方式，不做处理
					bHandler = false;
				} else {
					bHandler = JumpModule.jumpToPageByShortName(shortName, condition, jumpRefer);
				}
			}
		} else {
			if (this.getNextFilterHandler() != null) {
				bHandler = this.getNextFilterHandler().handlerFilterRequest(
						condition, jumpRefer);
			}
		}

		return bHandler;
	}

	private boolean filterUrl(String condition) {
		boolean bschema = false;

		if (!TextUtils.isEmpty(condition)) {
			for (String url : urlList) {
				if (condition.startsWith(url)) {
					bschema = true;
					break;
				}
			}
		}

		return bschema;
	}

	public boolean openWithWebview(String url, Bundle bundle) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		if (!url.startsWith("http")) {
			return false;
		}

		Bundle b = new Bundle();
		b.putString("url", url);
		// The caller's bundle is copied in after "url", so a "url" key in it replaces the one set
		// here.
		b.putAll(bundle);
		PanelManager.getInstance().switchPanel(15, b, new JumpRefer());

		return true;
	}
}
