/*
 * Builds and launches mini-program entries for a brand zone. Each openBrandZone overload fills a
 * start Bundle with brand-zone defaults: channel info, a sub-process flag, super splash and
 * loading params. When extData is given, the loading image and logo are also sent to the next
 * process, and then Triver.openApp is called. The referrer overload goes through
 * navigateToMiniProgram, which combines buildMiniProgramUri (the entry URI with app id, spm and
 * environment query parameters) with buildMiniProgramData (the launch Bundle). closeSubParam reads
 * a remote config switch that decides whether an app info's _sub_process value is copied.
 */
package com.alibaba.triver.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.Map;

public class BridgeUtils {



    /**
     * Returns null when appId or referAppId is empty, or when context or openOptions is null;
     * context and referAppId are only checked here. A non-empty queryString is appended to the
     * built string as raw "&query=..." text, so the builder never encodes it.
     */
    public static Uri buildMiniProgramUri(Context context, String referAppId, Bundle apExtra, Bundle openOptions, JSONObject mResult, String appId, String queryString) {

        if (TextUtils.isEmpty(appId) || openOptions == null || context == null || TextUtils.isEmpty(referAppId)) {
            return null;
        }

        Uri.Builder builder = Uri.parse("https://m.duanqu.com").buildUpon()
                .appendQueryParameter("_ariver_appid", appId);

        if (apExtra != null && apExtra.containsKey("spm_ori")) {
            builder.appendQueryParameter("spm_ori", apExtra.getString("spm_ori", ""));
        }

        if (mResult != null && !mResult.isEmpty()) {
            String appVersion = null;
            String nbsn = null;
            String nbSource = null;
            String appInfoEnv = mResult.getString("envVersion");
            // Environment params are only appended when the package is deleted on exit
            if (!TextUtils.isEmpty(appInfoEnv) && openOptions.getBoolean("deleteFileWhenExit", false)) {
                // Maps envVersion to nbsn: develop becomes DEBUG, trial TRIAL, examine REVIEW, and
                // anything else ONLINE. nbsource is "online" only for ONLINE. For example,
                // envVersion "trial" with version "1.2.0" appends nbsn=TRIAL, nbsource=debug and
                // nbsv=1.2.0.
                if ("develop".equals(appInfoEnv)) {
                    nbsn = "DEBUG";
                } else if ("trial".equals(appInfoEnv)) {
                    nbsn = "TRIAL";
                } else if ("examine".equals(appInfoEnv)) {
                    nbsn = "REVIEW";
                } else {
                    nbsn = "ONLINE";
                }
                nbSource = "ONLINE".equals(nbsn) ? "online" : "debug";
                appVersion = mResult.getString("version");
                builder.appendQueryParameter("nbsn", nbsn);
                builder.appendQueryParameter("nbsource", nbSource);
                builder.appendQueryParameter("nbsv", appVersion);
            }
        }

        Uri entryUri = builder.build();
        if (!TextUtils.isEmpty(queryString)) {
            // The builder always adds _ariver_appid first, so the URI already has a query and "&"
            // joins onto it correctly.
            entryUri = Uri.parse(entryUri.toString() + "&query=" + queryString);
        }

        return entryUri;
    }

    /**
     * The order of puts sets precedence. Values from appInfo's "param" object go in first, the
     * fixed keys (page, referAppId, referToken, transition, superSplash) overwrite them even when
     * null, and startParams is merged last so it overrides everything. For example, if param has
     * page "a" and startParams has page "b", the result holds "b".
     */
    public static Bundle buildMiniProgramData(JSONObject appInfo, String referAppId, long referToken, String pagePath, String transLayer, String superSplash, Bundle startParams) {
        Bundle parameter = new Bundle();
        if (appInfo != null && !appInfo.isEmpty()) {
            if (appInfo.containsKey("param")) {
                parameter.putAll(JSONUtils.toBundle(appInfo.getJSONObject("param")));
            }
            String subProcess = appInfo.getString("_sub_process");
            // The app info's _sub_process is copied unless the remote closeSubParam switch is on.
            if (subProcess != null && !BridgeUtils.closeSubParam()) {
                parameter.putString("_sub_process", appInfo.getString("_sub_process"));
            }
        }
        parameter.putString("page", pagePath);
        parameter.putString("referAppId", referAppId);
        parameter.putLong("referToken", referToken);
        parameter.putString("transition", transLayer);
        parameter.putString("superSplash", superSplash);
        if (startParams != null) {
            parameter.putAll(startParams);
        }
        return parameter;
    }

    /**
     * Always returns true. parameter serves both as the open options checked by
     * buildMiniProgramUri and as the source of the nested "triverOverParams" bundle copied into
     * the launch data.
     */
    private static boolean navigateToMiniProgram(Context context, String referAppId, long referToken, Bundle parameter, Bundle apExtra, JSONObject mResult, String appId,
                                                 String pagePath, String query, String transLayer, String superSplash, String urlSuffixParams, Bundle startParams) {
        Uri entryUri = BridgeUtils.buildMiniProgramUri(context, referAppId, apExtra, parameter, mResult, appId, query);
        Bundle data = BridgeUtils.buildMiniProgramData(mResult, referAppId, referToken, pagePath, transLayer, superSplash, startParams);
        data.putBundle("triverOverParams", parameter.getBundle("triverOverParams"));

        if (!TextUtils.isEmpty(urlSuffixParams)) {
            // urlSuffixParams is appended raw with "&", after any query added by
            // buildMiniProgramUri.
            entryUri = Uri.parse(entryUri.toString() + "&" + urlSuffixParams);
        }
        Triver.openApp(context, entryUri, data);
        return true;
    }

    /**
     * Returns true only when the "closeSubParam" entry of group "triver_common_config" equals
     * "true", ignoring case. A missing group, an empty value, other text or any thrown error all
     * yield false.
     */
    public static boolean closeSubParam() {
        try {
            Map<String, String> itemMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (itemMap != null) {
                String closeSubParam = itemMap.get("closeSubParam");
                if (!TextUtils.isEmpty(closeSubParam)) {
                    return "true".equalsIgnoreCase(closeSubParam);
                }
            }
        } catch (Throwable e) {
            RVLogger.e("BridgeUtils", "closeSubParam error", e);
        }


        return false;
    }

    /**
     * Mutates both the given startParams and mResult before delegating. superSplash defaults to
     * "YES" when empty.
     */
    public static boolean openBrandZone(Context context, String referAppId, long referToken, Bundle parameter, Bundle apExtra, JSONObject mResult, String appId,
                                        String pagePath, String query, String transLayer, JSONObject extData, String superSplash, String urlSuffixParams, Bundle startParams) {
        if (startParams == null) {
            startParams = new Bundle();
        }
        if (TextUtils.isEmpty(superSplash)) {
            superSplash = "YES";
        }
        // Because buildMiniProgramData merges startParams last, this "true" overrides any
        // _sub_process that came from the app info.
        if (!TROrangeController.brandZoneInMainProcess()) {
            startParams.putString("_sub_process", "true");
        }
        startParams.putString("chInfo", "brandzone_private");
        if (extData != null && !extData.isEmpty()) {
            String loadingImage = extData.getString("loadingImage");
            String loadingLogo = extData.getString("loadingLogo");
            Bundle bundle = new Bundle();
            bundle.putString("loadingImage", loadingImage);
            bundle.putString("loadingLogo", loadingLogo);
            // The loading image and logo are sent ahead of the launch, and the full extData JSON
            // also travels in the start params as loadingParams.
            AppManager.getInstance().sendPrelaunchMsgToNextProcess(context, bundle);
            startParams.putString("loadingParams", extData.toJSONString());
        }

        // Wraps extraData as {"referrerInfo": {"extraData": ..., "appId": referAppId}} under
        // "param", replacing any existing param. buildMiniProgramData then flattens "param" into
        // the launch Bundle, so this must run before navigateToMiniProgram.
        JSONObject extraData = mResult.getJSONObject("extraData");
        if (extraData != null) {
            JSONObject referrerParam = new JSONObject();
            JSONObject referrerInfo = new JSONObject();
            referrerInfo.put("extraData", extraData);
            referrerInfo.put("appId", referAppId);
            referrerParam.put("referrerInfo", referrerInfo);
            mResult.put("param", referrerParam);
        }

        return navigateToMiniProgram(context, referAppId, referToken, parameter, apExtra, mResult, appId, pagePath, query, transLayer, superSplash, urlSuffixParams, startParams);
    }

    /**
     * Opens a brand zone without referrer data or environment parameters. Returns false only for
     * an empty appId or a null context, otherwise true after Triver.openApp. Transition defaults
     * to "drop" and superSplash to "YES".
     */
    public static boolean openBrandZone(Context context, String appId, String pagePath, String query, String transLayer, JSONObject extData, String superSplash, String urlSuffixParams, Bundle startParams) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return false;
        }

        if (startParams == null) {
            startParams = new Bundle();
        }
        Uri.Builder builder = Uri.parse("https://m.duanqu.com").buildUpon().appendQueryParameter("_ariver_appid", appId);
        if (!TextUtils.isEmpty(query)) {
            // Here the query goes through the builder and is encoded, unlike the raw append in
            // buildMiniProgramUri.
            builder.appendQueryParameter("query", query);
        }
        Bundle bundle = new Bundle();
        bundle.putString("page", pagePath);
        transLayer = TextUtils.isEmpty(transLayer) ? "drop" : transLayer;
        bundle.putString("transition", transLayer);
        superSplash = TextUtils.isEmpty(superSplash) ? "YES" : superSplash;
        bundle.putString("superSplash", superSplash);

        bundle.putString("chInfo", "brandzone_private");
        if (!TROrangeController.brandZoneInMainProcess()) {
            bundle.putString("_sub_process", "true");
        }

        if (extData != null && !extData.isEmpty()) {
            String loadingImage = extData.getString("loadingImage");
            String loadingLogo = extData.getString("loadingLogo");
            Bundle adloadParam = new Bundle();
            adloadParam.putString("loadingImage", loadingImage);
            adloadParam.putString("loadingLogo", loadingLogo);
            AppManager.getInstance().sendPrelaunchMsgToNextProcess(context, adloadParam);
            startParams.putString("loadingParams", extData.toJSONString());
        }

        // startParams is merged after the fixed keys, so its entries, loadingParams included,
        // override page, transition, superSplash, chInfo and _sub_process.
        bundle.putAll(startParams);
        Uri entryUri = builder.build();
        if (!TextUtils.isEmpty(urlSuffixParams)) {
            entryUri = Uri.parse(entryUri.toString() + "&" + urlSuffixParams);
        }
        Triver.openApp(context, entryUri, bundle);
        return true;
    }

}
