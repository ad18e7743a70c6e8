/*
 * String-level helpers for URLs: appending or replacing a query parameter ahead of any #fragment,
 * decoding, opening a browser, a keyword check for pages behind login, and pulling a page id or
 * numeric ids out of links. Where an id method reads the id query parameter it uses that first;
 * otherwise it takes the digits LAST_NUMBER finds.
 */
package com.cyrarex.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.PanelForm;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL 处理：参数增改、解码、从玩客/好货链接里取 ID
 */
public class URLUtil {

	/**
	 * Captures digits followed by an optional .htm or .html and then an optional query or fragment
	 * that runs to the end. Example: ".../item/12345.html?x=1" gives "12345". A URL with no digits
	 * in such a position gives null.
	 */
	private static final Pattern LAST_NUMBER = Pattern.compile("(\\d+)(?:\\.html?)?(?:[?#].*)?$");

	public static String decode(String str, String charset) {
		if (str == null) {
			return null;
		}
		try {
			// Malformed escapes or an unknown charset make the method return the input unchanged.
			return URLDecoder.decode(str, charset);
		} catch (Exception e) {
			return str;
		}
	}

	public static String addTTID(String url) {
		return addParamForUrl(url, "ttid", TaoHelper.getTtid());
	}

	public static String addParamForUrl(String url, String key, String value) {
		if (url == null) {
			return null;
		}
		// The parameter goes in before the fragment: "a?b=1#top" with k=v becomes "a?b=1&k=v#top".
		// The key and value are added without encoding, and a null value is written as empty.
		int hash = url.indexOf('#');
		String fragment = hash >= 0 ? url.substring(hash) : "";
		String base = hash >= 0 ? url.substring(0, hash) : url;
		String sep = base.indexOf('?') >= 0 ? "&" : "?";
		return base + sep + key + "=" + (value == null ? "" : value) + fragment;
	}

	/** 替换已有参数的值，没有该参数时追加 */
	public static String replaceParamValue(String url, String key, String value) {
		if (url == null) {
			return null;
		}
		// Matches the key only as a whole parameter name after ? or &, so replacing id leaves pid
		// alone. Only the first occurrence is replaced.
		Pattern p = Pattern.compile("([?&]" + Pattern.quote(key) + "=)[^&#]*");
		Matcher m = p.matcher(url);
		if (m.find()) {
			// The new value is inserted with any backslashes removed, and the text before and
			// after the match is kept.
			return url.substring(0, m.start()) + m.group(1) + Matcher.quoteReplacement(value == null ? "" : value)
					.replace("\\", "") + url.substring(m.end());
		}
		return addParamForUrl(url, key, value);
	}

	public static void openDefaultBrowser(Activity activity, String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 需要登录才能打开的页面（我的淘宝、购物车、订单） */
	public static boolean isNeedLoginUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// These are plain substring checks, so the words count anywhere in the URL, the query
		// included.
		return url.contains("login") || url.contains("my.m.taobao") || url.contains("/cart") || url.contains("order");
	}

	/** 链接里 app_t 参数或 etao:// 短名称对应的面板 ID，没有时返回 -1 */
	public static int getPageId(String url) {
		if (TextUtils.isEmpty(url)) {
			return -1;
		}
		Uri uri = Uri.parse(url);
		String shortName = null;
		if ("etao".equals(uri.getScheme())) {
			shortName = uri.getHost();
		} else if (uri.isHierarchical()) {
			shortName = uri.getQueryParameter("app_t");
		}
		if (TextUtils.isEmpty(shortName)) {
			return -1;
		}
		return PanelForm.getPanelIdByShortName(shortName);
	}

	private static String lastNumber(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Matcher m = LAST_NUMBER.matcher(url);
		return m.find() ? m.group(1) : null;
	}

	private static String param(String url, String key) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Uri uri = Uri.parse(url);
		// Opaque URIs such as mailto: cannot be asked for query parameters, so this returns null
		// for them instead of calling getQueryParameter.
		return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
	}

	public static String getSiteIdFromWanke(String url) {
		String id = param(url, "id");
		// Example: "...?id=7" gives "7", and ".../site/99" with no id parameter gives "99".
		return id != null ? id : lastNumber(url);
	}

	public static String getDetaiIdFromWanke(String url) {
		return lastNumber(url);
	}

	public static String getDetaiIdFromWankeV2(String url) {
		return lastNumber(url);
	}

	/** detail-pad.php?id=xxx */
	public static String getDetaiIdFromWankeV3(String url) {
		String id = param(url, "id");
		return id != null ? id : lastNumber(url);
	}

	public static String getFeedIdFromUrl(String url) {
		return lastNumber(url);
	}
}
