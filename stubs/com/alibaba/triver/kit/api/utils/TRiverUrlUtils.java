/* Stand-in for the mini-app kit's url helpers (outside SDK): reads the shop marks and the query of an app's start url. */
package com.alibaba.triver.kit.api.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;

public class TRiverUrlUtils {

    /** A shop mini app is started with a shopId in its start url or start parameters. */
    public static boolean isShop(App app) {
        if (app == null) {
            return false;
        }
        if (app.getStartParams() != null && !TextUtils.isEmpty(app.getStartParams().getString("shopId"))) {
            return true;
        }
        String startUrl = app.getStartUrl();
        if (TextUtils.isEmpty(startUrl)) {
            return false;
        }
        try {
            return !TextUtils.isEmpty(Uri.parse(startUrl).getQueryParameter("shopId"));
        } catch (Exception e) {
            return false;
        }
    }

    /** The shop tab the app was opened on (query parameter tab), "index" when none. */
    public static String getShopTabKey(App app) {
        if (app == null || TextUtils.isEmpty(app.getStartUrl())) {
            return "index";
        }
        try {
            String tab = Uri.parse(app.getStartUrl()).getQueryParameter("tab");
            return TextUtils.isEmpty(tab) ? "index" : tab;
        } catch (Exception e) {
            return "index";
        }
    }

    /** The encoded query of the app's start url, or an empty string. */
    public static String getUrlParams(App app) {
        if (app == null || TextUtils.isEmpty(app.getStartUrl())) {
            return "";
        }
        try {
            String query = Uri.parse(app.getStartUrl()).getEncodedQuery();
            return query == null ? "" : query;
        } catch (Exception e) {
            return "";
        }
    }
}
