/*
 * Supplies the shared setup, gating, cache settings and network call for cloud data prefetchers.
 * init stores the app context and four raw string settings from the prefetch config.
 * interceptPrefetch uses two of them to decide whether a prefetch is skipped, and the cache
 * getters turn the other two into a reuse flag and a lifetime. Subclasses build their request in
 * doPrefetch and send it through sendMtopSync. init must run before any other method, since every
 * method reads fields it sets.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.extension.OfficialAppPoint;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.ITriverDataPrefetcher;

public abstract class AbstractDataPrefetcher implements ITriverDataPrefetcher {
    public static final String TAG = "TDataPrefetch.AbstractData";
    /**
     * Lifetime returned by getCacheValidTime when validTime is absent or is not a whole number.
     */
    public static final long DEFAULT_VALID_TIME = 86400;

    /**
     * Kept as raw strings from the config: reusable is compared to "true" and validTime is parsed
     * only when it is read.
     */
    public String scopeName;
    public String validTime;
    public String reusable;
    public String fetchPage;

    public AppModel appModel;
    public AppNode appNode;
    public Bundle startParams;

    @Override
    @CallSuper
    public void init(JSONObject prefetchInfo, AppNode appNode, AppModel appModel, @Nullable Bundle startParams) {
        this.appNode = appNode;
        this.appModel = appModel;
        this.startParams = startParams;

        if (prefetchInfo != null) {
            this.scopeName = prefetchInfo.getString("scopeName");
            this.validTime = prefetchInfo.getString("validTime");
            this.reusable = prefetchInfo.getString("reusable");
            this.fetchPage = prefetchInfo.getString("fetchPage");
        }
    }

    @Override
    public boolean interceptPrefetch() {
        // The scope check returns in every case, so when scopeName is set, fetchPage is never
        // checked. For example, scopeName "userInfo" looks up the permission key built from
        // "userInfoscope", and only a stored value of exactly "true" lets the prefetch run.
        if (!TextUtils.isEmpty(scopeName)) {
            KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
            String authState = storageProxy.getString(appModel.getAppId(), TRVOpenAuthHelper.buildPermissionKey(appNode, scopeName + "scope"));
            if (authState != null && TextUtils.equals(authState, "true")) {
                return false;
            } else {
                RVLogger.d(TAG, "interceptPrefetch with " + scopeName + " auth failed");
                return true;
            }
        }
        // Only the path part of the launch page is compared. For example, page
        // "pages/index/index?x=1" parses to path "pages/index/index", which matches fetchPage
        // "pages/index/index".
        if (!TextUtils.isEmpty(fetchPage)) {
            //判断页面是否一致
            String page = null;
            if (startParams != null) {
                page = startParams.getString("page");
            }

            try {
                if (!TextUtils.isEmpty(page)) {
                    Uri uri = Uri.parse(page);
                    String pagePath = uri.getPath();
                    if (TextUtils.equals(pagePath, fetchPage)) {
                        return false;
                    } else {
                        RVLogger.d(TAG, "interceptPrefetch with different pages: fetchPage=" + fetchPage + " startPage=" + page);
                        return true;
                    }
                } else {
                    // A missing or empty launch page does not return here; it falls through to the
                    // final return true, so the prefetch is intercepted.
                    RVLogger.d(TAG, "interceptPrefetch with different pages: fetchPage=" + fetchPage + " startPage=" + page);
                }
            } catch (Exception e) {
                // A parse failure also ends in interception, through the same final return.
                RVLogger.e(TAG, e.getMessage(), e);
            }
            RVLogger.d(TAG, "interceptPrefetch with exception");
            return true;
        }
        return false;
    }

    @Override
    public boolean isCacheReusable() {
        // Only the exact lowercase string "true" counts, and null gives false.
        return TextUtils.equals(reusable, "true");
    }

    @Override
    public long getCacheValidTime() {
        // A value such as "1h" throws NumberFormatException, which is logged, and the default is
        // returned.
        try {
            if (validTime != null) {
                return Long.parseLong(validTime);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return DEFAULT_VALID_TIME;
    }

    /**
     * Any exception while building or sending the request is logged and turns into a null return;
     * the subclasses report that as error code -10000.
     */
    public SendMtopResponse sendMtopSync(AppModel appModel, Bundle startParams, String api, String v, JSONObject data) {
        try {
            SendMtopParams params = new SendMtopParams(appModel.getAppId(), startParams);
            // Auth is requested only when the app is not official and MtopHeadUtils also reports
            // that auth is needed.
            params.needAuth = !ExtensionPoint.as(OfficialAppPoint.class)
                    .node(appNode)
                    .create().isOfficial(null) && MtopHeadUtils.needAuth(appNode, appModel, null);

            params.ignoreAuth = MtopHeadUtils.ignoreAuth(appModel, null, api);
            params.api = api;
            params.v = v;
            if (data != null) {
                // Each value is sent as its toString form, so a nested object goes as JSON text,
                // and keys with null values are dropped.
                for (String key: data.keySet()) {
                    Object value = data.get(key);
                    if (value != null) {
                        params.addData(key, value.toString());
                    }
                }
            }
            if (startParams != null) {
                String nbsn = startParams.getString("nbsn");
                String nbsource = startParams.getString("nbsource");
                // The online defaults apply only when both values are empty; if one is given, the
                // other can still go out as null.
                if (TextUtils.isEmpty(nbsn) && TextUtils.isEmpty(nbsource)) {
                    nbsn = AppInfoScene.ONLINE.name();
                    nbsource = "online";
                }
                JSONObject appEnv = new JSONObject();
                appEnv.put("nbsn", nbsn);
                appEnv.put("nbsource", nbsource);
                params.addHeader(MtopHeadUtils.KEY_APP_ENV, appEnv.toJSONString());
            }
            params.setHeaders(MtopHeadUtils.genMtopHead(appNode, appModel, null));
            // Tags every prefetch request with the fixed context id "prefetch_source".
            params.addExtraDara("contextId", "prefetch_source");
            IMtopProxy mtopProxy = RVProxy.get(IMtopProxy.class);
            return mtopProxy.requestSync(appNode, params);
        } catch (Exception e) {
            RVLogger.e(TAG, e.getMessage(), e);
        }
        return null;
    }
}
