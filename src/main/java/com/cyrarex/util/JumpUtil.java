/*
 * Looks up panels in the static PanelForm.panelform table by short name or by panel id, builds the
 * argument Bundle for a target page, and routes a URL through handlers. Lookups scan the table in
 * order and use the first match. startUrlFilter tries a Haitao handler on its own first, then
 * builds a fresh chain of five handlers on each call and hands the URL to the head of that chain.
 */
package com.cyrarex.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelInfo;
import com.cyrarex.mobile.webview.urlprocess.DefaultUrlHandler;
import com.cyrarex.mobile.webview.urlprocess.EtaoItemUrlHandler;
import com.cyrarex.mobile.webview.urlprocess.EtaoSchemaHandler;
import com.cyrarex.mobile.webview.urlprocess.EtaoWankeCommunityHandler;
import com.cyrarex.mobile.webview.urlprocess.EtaoWankeUrlHandler;
import com.cyrarex.mobile.webview.urlprocess.HaitaoUrlHandler;
import com.cyrarex.mobile.webview.urlprocess.UrlFilterHandler;

import java.util.Map;

/**
 * 页面跳转：面板短名称与 ID 的换算，以及 URL 过滤链
 */
public class JumpUtil {

	/**
	 * Values for the type argument of getTargetClassNameOrId.
	 */
	public static final int TYPE_CLASS_NAME = 1;
	public static final int TYPE_PANEL_ID = 2;

	/**
	 * type 为 2 时返回短名称对应的面板 ID（Integer，找不到为 0），否则返回 Activity 类名（找不到为 null）
	 */
	public static Object getTargetClassNameOrId(String shortName, int type) {
		PanelInfo found = null;
		// An empty or null name skips the scan, so the result below is 0 or null.
		if (!TextUtils.isEmpty(shortName)) {
			for (PanelInfo info : PanelForm.panelform) {
				if (shortName.equals(info.shortName)) {
					found = info;
					break;
				}
			}
		}
		if (type == TYPE_PANEL_ID) {
			// The return type depends on type: any value other than TYPE_PANEL_ID, TYPE_CLASS_NAME
			// included, returns the class name as a String.
			return Integer.valueOf(found == null ? 0 : found.panelID);
		}
		return found == null ? null : found.panelName;
	}

	public static Class getTargetClassById(int panelId) {
		for (PanelInfo info : PanelForm.panelform) {
			// Only the first entry with this id is tried. If its class can't be loaded, the method
			// returns null without checking later entries.
			if (info.panelID == panelId) {
				try {
					return Class.forName(info.panelName);
				} catch (ClassNotFoundException e) {
					return null;
				}
			}
		}
		return null;
	}

	/** 把参数表加进 args，给 targetClass 对应的页面用 */
	public static Bundle getBundleFromMetaAndMap(Bundle args, Map<String, String> params, Class targetClass) {
		// Without a target class no bundle is built at all, even when params are given.
		if (targetClass == null) {
			return null;
		}
		// A passed Bundle is filled in place and returned, so the caller's args object receives
		// the params too. A param key already in args is overwritten.
		Bundle bundle = args == null ? new Bundle() : args;
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				bundle.putString(entry.getKey(), entry.getValue());
			}
		}
		return bundle;
	}

	/**
	 * URL 依次交给海淘、etao 协议、商品、玩客、社区和默认处理器，有一个处理了就返回 true
	 */
	public static boolean startUrlFilter(String url, JumpRefer jumpRefer) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		if (new HaitaoUrlHandler().handlerFilterRequest(url, jumpRefer)) {
			return true;
		}
		// The handlers are created on every call, so no chain state is shared between URLs.
		UrlFilterHandler first = new EtaoSchemaHandler();
		UrlFilterHandler item = new EtaoItemUrlHandler();
		UrlFilterHandler wanke = new EtaoWankeUrlHandler();
		UrlFilterHandler community = new EtaoWankeCommunityHandler();
		UrlFilterHandler last = new DefaultUrlHandler();
		first.setNextFilterHandler(item);
		item.setNextFilterHandler(wanke);
		wanke.setNextFilterHandler(community);
		community.setNextFilterHandler(last);
		return first.handlerFilterRequest(url, jumpRefer);
	}
}
