/*
 * Finds and fetches plugin packages through zcache, keyed by each plugin's app id and package URL.
 * isAvailable and getInstallPath look up the cached file path. downloadApp asks IZCacheProxy to
 * update the pack and returns that path, or the empty string on failure. downloadAppAsync runs
 * downloadApp on the URGENT_DISPLAY executor and reports the outcome only through its callback.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.InnerPluginDownloadCallback;
import com.alibaba.triver.resource.PluginResourceDelegate;

public class ZCachePluginResourceDelegateImpl implements PluginResourceDelegate {
    private static final String TAG = "ZCachePluginResourceDelegateImpl";

    @Override
    public boolean isAvailable(PluginModel pluginModel) {
        // Requires a non-null model, a non-empty package URL and a non-empty cached path; anything
        // else gives false.
        if (pluginModel != null && !TextUtils.isEmpty(pluginModel.getPackageUrl())
                && !TextUtils.isEmpty(ZCacheUtils.getZcacheFilePathRemote(pluginModel.getAppId(), pluginModel.getPackageUrl(), ""))) {
            RVLogger.d(TAG, pluginModel.getAppId() + " plugin isAvailable use zcache fallback");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String downloadApp(PluginModel pluginModel) {
        String res = "";
        if (pluginModel == null) {
            return res;
        }
        // Uses the same success test as the app fallback manager: a non-null bundle whose "error"
        // entry has errCode 0.
        Bundle result = RVProxy.get(IZCacheProxy.class).updatePackRemote(pluginModel.getPackageUrl(), "", 6);
        if (result != null && result.get("error") != null && ((com.taobao.zcachecorewrapper.model.Error) result.get("error")).errCode == 0) {
            // Even after a successful update this lookup may come back empty, and callers read an
            // empty result as failure.
            res = ZCacheUtils.getZcacheFilePathRemote(pluginModel.getAppId(), pluginModel.getPackageUrl(), "");
            RVLogger.d(TAG, pluginModel.getAppId() + " downloadPlugin use zcache fallback succ.");
        } else {
            res = "";
        }
        return res;
    }

    @Override
    public String downloadAppAsync(final PluginModel pluginModel, final InnerPluginDownloadCallback callback) {
        // Returns null at once, and the outcome arrives only on the executor thread. The callback
        // must not be null, since run dereferences it.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT_DISPLAY).execute(new Runnable() {
            @Override
            public void run() {
                String res = downloadApp(pluginModel);
                if(TextUtils.isEmpty(res)){
                    // A null pluginModel also ends here, because downloadApp returns the empty
                    // string for it.
                    callback.onFailed(pluginModel, 1, "basic download failed");
                }
                else{
                    callback.onSuccess(pluginModel);
                }
            }
        });
        return null;
    }

    @Override
    public String getInstallPath(PluginModel pluginModel) {
        // Returns null rather than the empty string when the model or URL is missing, and the
        // cached path otherwise.
        if (pluginModel != null && !TextUtils.isEmpty(pluginModel.getPackageUrl())) {
            return ZCacheUtils.getZcacheFilePathRemote(pluginModel.getAppId(), pluginModel.getPackageUrl(), "");
        } else {
            return null;
        }
    }
}
