package com.alibaba.android.prefetchx.core.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Fetches ahead the gateway answer that a page will ask for, while the page is still loading, and keeps it in
 * StorageMemory under the page's address (without its query), where the page's script reads it through
 * SupportH5. Which API a page asks for is given by the remote config (group "prefetchx_mtop", the page's
 * address as key, {"api", "v", "data"} as value); a page the config does not name is not prefetched.
 */
public class PFMtop {
    private static final String TAG = "PFMtop";
    private static final String CONFIG_GROUP = "prefetchx_mtop";
    private static volatile PFMtop sInstance;

    public static PFMtop getInstance() {
        if (sInstance == null) {
            synchronized (PFMtop.class) {
                if (sInstance == null) {
                    sInstance = new PFMtop();
                }
            }
        }
        return sInstance;
    }

    public void prefetch(final Context context, String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) {
            return;
        }
        final String key = uri.buildUpon().clearQuery().fragment(null).build().toString();
        String config = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, key, null);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        final JSONObject mtopConfig = JSON.parseObject(config);
        if (mtopConfig == null || TextUtils.isEmpty(mtopConfig.getString("api"))) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopRequest request = new MtopRequest();
                request.setApiName(mtopConfig.getString("api"));
                request.setVersion(mtopConfig.getString("v"));
                JSONObject data = mtopConfig.getJSONObject("data");
                request.setData(data == null ? "{}" : data.toJSONString());
                MtopResponse response = Mtop.instance(context).build(request, null).syncRequest();
                if (response != null && response.isApiSuccess() && response.getBytedata() != null) {
                    StorageMemory.getInstance().save(key, new String(response.getBytedata(), StandardCharsets.UTF_8));
                } else {
                    Log.w(TAG, "prefetch failed: " + key);
                }
            }
        }, TAG).start();
    }
}
