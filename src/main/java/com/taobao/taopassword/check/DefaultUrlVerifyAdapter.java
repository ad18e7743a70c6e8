/*
 * Verifies a URL by taking its sm query value, re-signing the URL with that pair removed through
 * the configured encrypt adapter, and returning the URL only when the two signs match. Each
 * failure, including a null or empty URL or a missing sm value, yields an empty string rather than
 * null, so callers test with an emptiness check.
 */
package com.taobao.taopassword.check;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.taopassword.config.TPShareConfig;
import com.taobao.taopassword.url.URLEncryptAdapter;

public class DefaultUrlVerifyAdapter implements UrlVerifyAdapter{
	
	@Override
	public String verifyUrl(String url) {
		Log.i("DefaultUrlVerifyAdapter", "verifyURL url=" + url);
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// Read before stripping, so URLs without an sm value never reach the encrypt adapter.
		String checkSign = getSMFromURL(url);
		Log.i("DefaultUrlVerifyAdapter", "verifyURL checkSign=" + checkSign);
		if (TextUtils.isEmpty(checkSign)) {
			return "";
		}
		String afterRemoveUrl = removeSmFromUrl(url);
		Log.i("DefaultUrlVerifyAdapter", "verifyURL after remove sm url="
				+ afterRemoveUrl);
		URLEncryptAdapter encryptAdapter = TPShareConfig.getURLEncryptAdapter();

		String signUrl = encryptAdapter.encryptURL(afterRemoveUrl);
		// Read after encryptURL on the same adapter instance; signUrl itself is only logged.
		String sign = encryptAdapter.getSign();
		Log.i("DefaultUrlVerifyAdapter", "verifyURL  sign=" + sign + "  signUrl="
				+ signUrl);
		if (!checkSign.equals(sign)) {// 口令解析的签名校验不同
			return "";
		}
		// The original URL is returned, sm pair included, not the stripped one.
		return url;
	}
	
	/**
	 * 获取sm的value
	 */
	private static String getSMFromURL(String url) {
		int smIndex = url.indexOf("?");
		if (smIndex == -1) {
			return null;
		}
		if (smIndex + 1 == url.length()) {
			return null;
		}
		String paramstr = url.substring(smIndex + 1);
		String smstr = null;
		if (!TextUtils.isEmpty(paramstr)) {
			String[] array = paramstr.split("&");
			Log.i("DefaultUrlVerifyAdapter", "removeSmFromUrl paramstr="
					+ paramstr + " array.size=" + array.length);
			for (int i = 0; i < array.length; i++) {
				array[i].replace(" ", "");
				Log.i("DefaultUrlVerifyAdapter", "removeSmFromUrl array[" + i
						+ "]=" + array[i]);
				if (array[i].startsWith("sm=")) {
					smstr = array[i];
					break;
				}
			}
		}
		if (!TextUtils.isEmpty(smstr)) {
			// Drops the "sm=" prefix, so "a?x=1&sm=ab" yields "ab"; a bare "sm=" yields an empty
			// string, which verifyUrl rejects.
			smstr = smstr.substring(("sm=").length());
		}
		Log.i("DefaultUrlVerifyAdapter", "getSMFromURL smstr=" + smstr);
		return smstr;
	}

	/**
	 * 从URL中去掉sm=xxx
	 */
	private static String removeSmFromUrl(String url) {
		int smIndex = url.indexOf("?");
		if (smIndex == -1) {
			return url;
		}
		if (smIndex + 1 == url.length()) {
			return url.substring(0, smIndex); // ？是最后一个字符
		}
		String paramstr = url.substring(smIndex + 1);
		String smstr = null;
		if (!TextUtils.isEmpty(paramstr)) {
			String[] array = paramstr.split("&");
			Log.i("DefaultUrlVerifyAdapter", "removeSmFromUrl paramstr="
					+ paramstr + " array.size=" + array.length);
			for (int i = 0; i < array.length; i++) {
				Log.i("DefaultUrlVerifyAdapter", "removeSmFromUrl array[" + i
						+ "]=" + array[i]);
				if (array[i].startsWith("sm=")) {
					smstr = array[i];
					break;
				}
			}
		}
		// The pair is cut along with one following character: for "a?x=1&sm=ab&y=2" the pair
		// starts at 6, endIndex is 12, and the result is "a?x=1&y=2".
		if (!TextUtils.isEmpty(smstr)) {
			int startIndex = url.indexOf(smstr);
			int endIndex = startIndex + smstr.length() + 1;// 包括结束的&
			// When sm is the last pair, the else branch drops the pair and the character before
			// it, so "a?x=1&sm=ab" becomes "a?x=1" and "a?sm=ab" becomes "a".
			if (url.length() > endIndex) {
				url = url.substring(0, startIndex) + url.substring(endIndex);
			} else {
				// 前一个字符是？
				url = url.substring(0, startIndex - 1);
			}
		}
		Log.i("DefaultUrlVerifyAdapter", "removeSmFromUrl subUrl=" + url);
		return url;
	}


}
