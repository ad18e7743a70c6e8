/*
 * Answers the getMapInfo bridge action by describing the map SDK in use. It wraps the current SDK
 * in a context and reads its 3D flag, name and version. It also checks whether the MapBox SDK is
 * present, then sends everything as one JSON object through the bound callback. Any throwable
 * along the way is logged and reported as UNKNOWN_ERROR, so a failure still answers the caller.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取地图信息
 */
@SuppressWarnings("unused")
public class GetMapInfoBridgeExtension extends SimpleBridgeExtension {
    public static final String GET_MAP_INFO = "getMapInfo";

    private static final String TAG = "GetMapInfoBridgeExtension";

    private static final String SDK_NAME_A_MAP = "amap";
    private static final String SDK_NAME_GOOGLE = "google";
    private static final String SDK_NAME_DEFAULT = "map";

    @SuppressWarnings("unused")
    @ActionFilter(GET_MAP_INFO)
    @ThreadType(ExecutorType.URGENT)
    public void getMapInfo(@BindingCallback BridgeCallback callback) {
        try {
            // A fresh context is built on every call, so the reply reflects whichever SDK is
            // current at that moment.
            RVMapSDKContext mapSDKContext = new RVMapSDKContext(RVMapSDKUtils.getCurrentSDK());
            // isSupportAnim takes the same is3dMapSdk value as is3d. The version is read twice:
            // once for sdkVersion and again inside needStyleV7.
            JSONObject jsonObject = new JSONObject();
            // 表示当前版本是否是三维地图
            jsonObject.put("is3d", mapSDKContext.is3dMapSdk());
            // 表示是否支持动画
            jsonObject.put("isSupportAnim", mapSDKContext.is3dMapSdk());
            // 表示地图 SDK 的名称，预期值为 amap | google | map
            jsonObject.put("sdkName", getSdkName(mapSDKContext));
            // 表示地图 SDK 的版本号
            jsonObject.put("sdkVersion", RVMapsInitializer.getVersion(mapSDKContext));
            // 表示是否支持海外地图
            jsonObject.put("isSupportOversea", RVMapSDKUtils.isMapBoxExists());
            // 地图 SDK 版本高于 7.0.0 时为 true
            jsonObject.put("needStyleV7", needStyleV7(mapSDKContext));
            callback.sendJSONResponse(jsonObject);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }

    private String getSdkName(RVMapSDKContext mapSDKContext) {
        // Both AMap variants, 3D and 2D, report as amap. Any other SDK value falls through to the
        // generic map name.
        switch (mapSDKContext.getMapSDK()) {
            case AMap3D:
            case AMap2D:
                return SDK_NAME_A_MAP;
            case Google:
                return SDK_NAME_GOOGLE;
            default:
                return SDK_NAME_DEFAULT;
        }
    }

    /**
     * Returns false when no version string is available, instead of comparing it.
     */
    private boolean needStyleV7(MapSDKContext mapSDKContext) {
        String currentVersion = RVMapsInitializer.getVersion(mapSDKContext);
        if (TextUtils.isEmpty(currentVersion)) {
            return false;
        }
        // The comparison must be positive, so the version has to be strictly above 7.0.0. For
        // example, 7.0.0 itself gives false, while 7.1.0 gives true.
        return RVResourceUtils.compareVersion(currentVersion, "7.0.0") > 0;
    }

}
