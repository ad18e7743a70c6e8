/*
 * Gives mini programs signing factors from the Security Guard unified security component.
 * getSecurityFactors first checks data and api, then sets up the shared component through
 * initUnifiedSecurity with the caller's authCode. It then builds an input map from the host appKey
 * and the call's arguments and copies chosen entries of the component's result into the response.
 * The component field is the only state shared across calls, so the authCode of the first
 * successful call is the one the component is configured with.
 */
package com.alibaba.triver.alibaba.api;

import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSecurityBridgeExtension implements BridgeExtension {
    /**
     * Most of these keys serve as bridge parameter names and also as keys in the maps handed to
     * the component, so a name the page sends is the name the component receives.
     */
    private static final String KEY_USE_WUA = "useWua";
    private static final String KEY_EXTEND_PARAS = "extendParas";
    private static final String KEY_ENV = "env";
    private static final String KEY_DATA = "data";
    private static final String KEY_API = "api";
    private static final String KEY_APPKEY = "appkey";
    private static final String KEY_AUTH_CODE = "authCode";

    /**
     * Keys read from the component's result map and written unchanged into the response object.
     */
    private static final String KEY_X_SIGN = "x-sign";
    private static final String KEY_X_UMT = "x-umt";
    private static final String KEY_X_MINI_WUA = "x-mini-wua";
    private static final String KEY_X_SGEXT = "x-sgext";
    private static final String KEY_WUA = "wua";

    /**
     * Once this is set, initUnifiedSecurity returns true without calling init again. It is
     * assigned only after init(conf) succeeds.
     */
    private IUnifiedSecurityComponent gUnifiedSecurityComp = null;

    @ActionFilter
    @AutoCallback
    public BridgeResponse getSecurityFactors(@BindingApiContext(required = true) ApiContext context,
                                             @BindingParam(KEY_DATA) String data,
                                             @BindingParam(KEY_USE_WUA) boolean useWua,
                                             @BindingParam(KEY_API) String api,
                                             @BindingParam(KEY_ENV) int env,
                                             @BindingParam(KEY_AUTH_CODE) String authCode,
                                             @BindingParam(KEY_EXTEND_PARAS) JSONObject extendParas) {
        // Missing or empty data or api fails fast with error 2, before any security setup is
        // attempted.
        if (data == null || data.length() == 0) {
            return BridgeResponse.newError(2, "data不能为空");
        }
        if (api == null || api.length() == 0) {
            return BridgeResponse.newError(2, "api不能为空");
        }

        // Setup runs only after the input checks, so bad input never triggers it. A failed setup
        // yields error 101 and leaves the field null, so the next call tries again.
        if (!initUnifiedSecurity(authCode, context.getAppContext())) {
            return BridgeResponse.newError(101, "init Unified Security failed");
        }

        // When extendParas is present it is converted to a Map for the component. When it is
        // absent, an empty map is still passed under extendParas.
        Map opt = new HashMap();
        if (extendParas != null) {
            opt = JSONUtils.jsonToMap(extendParas, opt);
        }

        HashMap<String, Object> securityInputParams = new HashMap<String, Object>();

        JSONObject securityFactors = new JSONObject();
        try {
            IEnvProxy proxy = RVProxy.get(IEnvProxy.class);
            // The appKey comes from the host environment, not from the page. A null or empty value
            // stops the call with error 102.
            String appKey = proxy.getEnvValue("appKey");
            if (appKey ==null || appKey.length() == 0) {
                return BridgeResponse.newError(102, "get appKey failed");
            }
            securityInputParams.put(KEY_APPKEY, appKey);
            securityInputParams.put(KEY_DATA, data);
            securityInputParams.put(KEY_ENV, env);
            securityInputParams.put(KEY_API, api);
            securityInputParams.put(KEY_USE_WUA, Boolean.valueOf(useWua));
            securityInputParams.put(KEY_EXTEND_PARAS, opt);

            HashMap<String, String> resultMap = gUnifiedSecurityComp.getSecurityFactors(securityInputParams);

            // x-mini-wua is the only factor checked: a null value here gives error 2408, while the
            // other factors are copied whatever their value.
            if (resultMap.get(KEY_X_MINI_WUA)== null) {
                return BridgeResponse.newError(2408, "get x-mini-wua failed");
            }

            securityFactors.put(KEY_X_SIGN, resultMap.get(KEY_X_SIGN));
            securityFactors.put(KEY_X_UMT, resultMap.get(KEY_X_UMT));
            securityFactors.put(KEY_X_MINI_WUA, resultMap.get(KEY_X_MINI_WUA));
            securityFactors.put(KEY_X_SGEXT, resultMap.get(KEY_X_SGEXT));
            // wua is added only when the caller set useWua, the same flag that was passed to the
            // component above.
            if (useWua) {
                securityFactors.put(KEY_WUA, resultMap.get(KEY_WUA));
            }
        } catch (SecException err) {
            RVLogger.e("getSecurityFactors failed", err);
            return BridgeResponse.newError(err.getErrorCode(), "请查看小程序API文档对应错误码说明");
        } catch (Exception e) {
            RVLogger.e("getSecurityFactors failed", e);
            return BridgeResponse.UNKNOWN_ERROR;
        }
        return BridgeResponse.newValue("result", securityFactors);
    }


    /**
     * Returns true when the component is ready to use. Because the method is synchronized,
     * concurrent first calls cannot both run setup. Any exception from the manager lookup,
     * getInterface or init is logged and turned into false.
     */
    private synchronized boolean initUnifiedSecurity(String authCode, Context context) {
        try {
            if (gUnifiedSecurityComp != null) {
                return true;
            }
            SecurityGuardManager guardManager = SecurityGuardManager.getInstance(context);
            IUnifiedSecurityComponent comp = guardManager.getInterface(IUnifiedSecurityComponent.class);
            HashMap<String, Object> conf = new HashMap<String, Object>();
            conf.put(KEY_AUTH_CODE, authCode);

            comp.init(conf);
            gUnifiedSecurityComp = comp;
            return true;
        } catch (SecException err) {
            RVLogger.e("initUnifiedSecurity failed", err);
            return false;
        } catch (Exception e) {
            RVLogger.e("initUnifiedSecurity failed", e);
            return false;
        }
    }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() {
        return null;
    }
}
