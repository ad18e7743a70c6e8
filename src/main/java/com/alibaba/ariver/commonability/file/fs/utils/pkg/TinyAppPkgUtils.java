/*
 * Looks up files in an app's main resource package by finding the ResourceContext for the app id
 * and querying the package with the path as a URL and host auto-completion. Both public methods
 * return false or null at the first missing link instead of throwing. Only exists applies the
 * blacklist check. That list defaults to "api_permission" and is replaced entirely by the JSON
 * array in config key ta_fs_tar_bl when that key is set.
 */
package com.alibaba.ariver.commonability.file.fs.utils.pkg;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * tiny app pkg utils
 */
public final class TinyAppPkgUtils {

    private static final String TAG = "TinyAppPkgUtils";

    /**
     * check whether file with path exist
     */
    public static boolean exists(ApiContext apiContext, String path) {
        // An empty or blacklisted path is reported as absent before any resource lookup happens.
        if (TextUtils.isEmpty(path) || isPathInBlackList(path)) {
            return false;
        }
        if (apiContext == null) {
            return false;
        }
        ResourceContext resourceContext = ResourceContextManager.getInstance().get(apiContext.getAppId());
        if (resourceContext == null) {
            return false;
        }
        ResourcePackage mainPkg = resourceContext.getMainPackage();
        if (mainPkg == null) {
            return false;
        }
        // Builds the same query that getData uses, so both methods resolve a given path to the
        // same package entry.
        Resource resource = mainPkg.get(ResourceQuery.asUrl(path).setNeedAutoCompleteHost());
        return resource != null;
    }

    /**
     * Performs no emptiness or blacklist check. It returns null when the context, main package or
     * resource is missing, and otherwise returns the resource's bytes.
     */
    public static byte[] getData(ApiContext apiContext, String path) {
        if (apiContext == null) {
            return null;
        }
        ResourceContext resourceContext = ResourceContextManager.getInstance().get(apiContext.getAppId());
        if (resourceContext == null) {
            return null;
        }
        ResourcePackage mainPkg = resourceContext.getMainPackage();
        if (mainPkg == null) {
            return null;
        }
        Resource resource = mainPkg.get(ResourceQuery.asUrl(path).setNeedAutoCompleteHost());
        if (resource == null) {
            return null;
        }
        return resource.getBytes();
    }

    /**
     * path in blacklist or not
     */
    private static boolean isPathInBlackList(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // A configured list replaces this default rather than adding to it, so a custom list must
        // repeat "api_permission" to keep that path blocked.
        JSONArray blacklist = new JSONArray();
        blacklist.add("api_permission");
        try {
            RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
            if (rvConfigService != null) {
                String custom = rvConfigService.getConfigWithProcessCache("ta_fs_tar_bl", null);
                if (!TextUtils.isEmpty(custom)) {
                    blacklist = JSON.parseArray(custom);
                }
            }
        } catch (Exception e) {
            // A config or JSON parse failure is only logged, and the default list stays in effect.
            RVLogger.e(TAG, e);
        }
        // A "*" entry blocks every non-empty path.
        if (blacklist.contains("*")) {
            return true;
        }
        // One leading slash is removed so that "/api_permission" and "api_permission" both match.
        // Matching is against the whole path, so "api_permission/x" is not blocked.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (blacklist.contains(path)) {
            return true;
        }
        return false;
    }

}
