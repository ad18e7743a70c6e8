/*
 * Resolves string resource ids to URLs, preferring values from a remotely fetched configuration
 * when the LoadUrlFromTms resource flag is on. The first getUrl call creates the shared instance,
 * whose constructor, with the flag on, starts a daemon thread running ApiConnector with
 * UrlConfigConnectorHelper; that parser clears urlCache and refills it through addUrl. getUrl
 * reads the cache keyed by the resource id as a decimal string and falls back to the local
 * resource, caching that too.
 */
package com.taobao.mtop.components.system.util;

import android.app.Application;
import android.taobao.connector.ApiConnector;
import android.taobao.util.TaoLog;

import com.taobao.mtop.components.security.TBSessionData;
import com.taobao.mtop.components.system.connectorhelper.UrlConfigConnectorHelper;
import com.taobao.mtop.components.util.TBResConfigReader;
import com.taobao.mtop.components.util.TBResUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TaoUrlConfig implements Runnable {
	/**
	 * Positions matter: entry j takes element j of the reply's server_url array, as urlMarkRId
	 * does for mark_url, so reordering or inserting names shifts every later mapping.
	 */
	public static String[] urlServerRId = { "search_url", "search_shop_url",
		"shoprecommand_url", "msoft_url", "alipayback_order_url",
		"myHome_url", "search_logistic_info_url", "search_logistic_url",
		"api_base_url", "usedticker_url", "order_detail_url",
		"mytaobao_url", "favorite_url", "alipay_pay_url",
		"item_detail_url_favorite", "shop_detail_url_favorite",
		"soft_download_url", "server_url", "alipay_app", "picbase_url",
		"orderbaseurl", "addBrowseHistory_skudetail", "tuituiwap_url" };

	public static String[] urlMarkRId = { "orderdetailurl", "listurl1",
		"listurl2", "listurl3", "detailurl1", "detailurl2", "detailurl3",
		"loginurl1", "loginurl2", "agbuyurl", "sharekey",
		"alipay_to_myhome_url", "chngpswd_url_keyword",
		"list_categroy_url", "taobao_portal_url", "key_search_url",
		"key_list_url", "item_detail_url", "alipay_to_rate",
		"alipay_to_taobao", "order_url_keyword", "ww_url_keyword",
		"toshop_url_keyword", "wwwap_url_keyword", "alipay_url",
		"trade_detail_keyword", "boughtlist_url_keyword",
		"ww_massage_url", "boughtlist_to_order_detail_keyword",
		"mytaobao_url_keyword", "cmbchina", "taobao", "tmall",
		"seller_detail_url", "add_favorite_url", "item_spu_detail_url",
		"topdetail_url", "topitem_url_keyword",
		"topshop_url_regularExpression", "alipay_home", "alipay_domain",
		"changepwd_url", "recommend_url", "redpacket_adr",
		"getSessionHelperUrl", "clearSessionHelperUrl",
		"setSessionContentHelperUrl", "removeSessionHelperUrl",
	"uploadUserTraceUrl" };

	/**
	 * Synchronized because the fetch thread writes while getUrl callers read from other threads.
	 */
	private static Map urlCache = Collections.synchronizedMap(new HashMap());
	private static TaoUrlConfig instance = null;
	private ApiConnector connector;
	private Thread thread = null;

	private TBSessionData sessionData;

	public TaoUrlConfig(TBSessionData paramTBSessionData) {
		this.sessionData = paramTBSessionData;
		if (isLoadUrlFromTms(this.sessionData)) {
			this.connector = new ApiConnector(
					(Application) this.sessionData.getApplicationContext(),
					"anclient", new UrlConfigConnectorHelper(paramTBSessionData),
					null);
			this.thread = new Thread(this);
			this.thread.setDaemon(true);
			this.thread.start();
		}
	}

	private static String loadLocalUrl(TBSessionData data, int paramInt) {
		String url = data.getApplicationContext().getResources().getString(paramInt);
		urlCache.put(paramInt + "", url);
		return url;
	}

	/**
	 * The name is turned into its string resource id, so remote values share keys with locally
	 * loaded ones; e.g. id 42 is stored under "42".
	 */
	public static void addUrl(TBSessionData data , String paramString1, String paramString2) {
		int i = TBResUtils.getStringResId(data.getApplicationContext(), paramString1);
		urlCache.put(i + "", paramString2);
	}

	private static String getCachedUrl(TBSessionData data, int paramInt) {
		String url = (String) urlCache.get(paramInt + "");

		// An empty cached string counts as a miss and is returned as null.
		if ((url != null) && (url.length() > 0)) {
			TaoLog.Logv("ServerUrl", url);
		} else {
			url = null;
		}
		return url;
	}

	public static void clearMap() {
		urlCache.clear();
	}

	public static String getUrl(TBSessionData data, int resId) {
		String url = null;

		if (instance == null) {
			instance = new TaoUrlConfig(data);
		}
		// After the first call, the flag and lookups use the first caller's session data rather
		// than data.
		if (isLoadUrlFromTms(instance.sessionData)) {
			url = getCachedUrl(instance.sessionData, resId);
			if (url == null) {
				url = loadLocalUrl(instance.sessionData, resId);
			}
		} else {
			url = loadLocalUrl(instance.sessionData, resId);
		}
		return url;
	}

	public static boolean isLoadUrlFromTms(TBSessionData data) {
		return TBResConfigReader.getBoolean(data.getApplicationContext(),
				"LoadUrlFromTms");
	}

	/**
	 * Nulls the id arrays, so a parse that runs afterwards fails on their length inside
	 * syncPaser's catch; getUrl keeps working from resources.
	 */
	public static void onDestroy() {
		urlCache.clear();
		urlServerRId = null;
		urlMarkRId = null;
	}

	public void run() {
		this.connector.syncConnect(null);
	}
}
