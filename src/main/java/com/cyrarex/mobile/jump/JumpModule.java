package com.cyrarex.mobile.jump;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.webview.urlprocess.DefaultUrlHandler;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 etao:// 协议、面板短名称或面板 ID 打开页面
 */
public class JumpModule {

    private static final String TAG = "JumpModule";
    private static final String ETAO_SCHEMA = "etao://";

    public static boolean jumpToPageByEtaoSchema(String url) {
        return jumpToPageByEtaoSchema(url, null);
    }

    /**
     * etao://shortName?k=v&... 打开短名称对应的面板，参数放进 bundle；
     * http(s) 地址用 webview 面板打开
     */
    public static boolean jumpToPageByEtaoSchema(String url, JumpRefer jumpRefer) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Web links are checked before the etao prefix, so they never reach the short-name lookup.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            PanelManager.getInstance().switchPanel(PanelForm.ID_AUCTION_WEBVIEW, bundle, jumpRefer);
            return true;
        }
        if (!url.startsWith(ETAO_SCHEMA)) {
            return false;
        }
        String rest = url.substring(ETAO_SCHEMA.length());
        int index = rest.indexOf('?');
        String shortName = index >= 0 ? rest.substring(0, index) : rest;
        if (shortName.endsWith("/")) {
            shortName = shortName.substring(0, shortName.length() - 1);
        }
        return jumpToPageByShortName(shortName, url, jumpRefer);
    }

    /** 按短名称打开面板，url 的查询参数放进 bundle */
    public static boolean jumpToPageByShortName(String shortName, String url, JumpRefer jumpRefer) {
        if (TextUtils.isEmpty(shortName)) {
            return false;
        }
        int panelId = PanelForm.getPanelIdByShortName(shortName);
        // A negative id means the short name is unknown; it is logged and false is returned
        // without switching panels.
        if (panelId < 0) {
            EtaoLog.d(TAG, "unknown short name " + shortName);
            return false;
        }
        Bundle bundle = DefaultUrlHandler.parseParam(url);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Each string value is URL-decoded once, e.g. "a%20b" becomes "a b", and values of other
        // types are left as they are.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                bundle.putString(key, Uri.decode((String) value));
            }
        }
        PanelManager.getInstance().switchPanel(panelId, bundle, jumpRefer);
        return true;
    }

    public static boolean jumpByTargetId(int panelId, HashMap<String, String> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        // The result of switchPanel is not checked, so this returns true for any id.
        PanelManager.getInstance().switchPanel(panelId, bundle, new JumpRefer());
        return true;
    }

    /** 用系统打开其他应用的协议地址 */
    public static boolean openAppSchama(String url) {
        return openAppSchama(null, false, url);
    }

    public static boolean openAppSchama(Activity activity, boolean finishCurrent, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // With an activity the intent starts from it and may close it; without one the
            // application context is used, which needs FLAG_ACTIVITY_NEW_TASK.
            if (activity != null) {
                activity.startActivity(intent);
                if (finishCurrent) {
                    activity.finish();
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TaoApplication.context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            EtaoLog.e(TAG, "open " + url + " failed", e);
            return false;
        }
    }
}
