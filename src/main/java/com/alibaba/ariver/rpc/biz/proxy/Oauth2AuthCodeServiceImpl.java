/*
 * Runs the two OAuth auth-code RPCs for a tiny app. Each public method converts its request model
 * to a protobuf bean, builds an RPC config carrying the app id and a useh5 header, calls the
 * facade, and converts the reply back. The facade proxy and the app id it was built for are cached
 * in shared instance state. Later calls for the same app id reuse that proxy, and a different id
 * replaces it. A remote config switch picks which skip-decision RPC is called.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.Oauth2AuthCodeService;
import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.rpc.biz.Oauth2AuthCodeFacade;
import com.alibaba.ariver.rpc.biz.RpcBeanConverter;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Oauth2AuthCodeServiceImpl implements Oauth2AuthCodeService {
    private static final String TAG = "Ariver:Oauth2AuthCodeServiceImpl";

    private Oauth2AuthCodeFacade facade;
    private String facadeAppId;

    /**
     * Builds a config for the given app id, with the request header useh5=true added to every call
     * made through it.
     */
    private RVRpcConfig initRpcConfig(String tinyAppId) {
        Map<String, String> requestHeader = new HashMap<>();
        requestHeader.put("useh5", "true");

        RVRpcConfig rpcConfig = new RVRpcConfig.Builder()
                .tinyAppId(tinyAppId)
                .requestHeader(requestHeader)
                .build();

        return rpcConfig;
    }

    @Override
    public AuthExecuteResultModel executeAuth(AuthExecuteRequestModel requestModel) {
        WalletAuthExecuteRequestPB authExecuteRequestPB = RpcBeanConverter.fromModel(requestModel);
        RVRpcConfig rpcConfig = initRpcConfig(requestModel.getAppId());
        AuthExecuteResultModel result = RpcBeanConverter.fromPB(
                getOauth2AuthCodeFacade(rpcConfig).executeAuth(authExecuteRequestPB));
        RVLogger.d(TAG, "executeAuth");
        return result;
    }

    @Override
    public AuthSkipResultModel getAuthSkipResult(String channel, App app, AuthSkipRequestModel requestModel) {
        WalletAuthSkipRequestPB request = RpcBeanConverter.fromModel(requestModel);
        // A null app gives an empty app id instead of a null-pointer failure.
        String appId = app == null ? "" : app.getAppId();
        RVRpcConfig rpcConfig = initRpcConfig(appId);
        // Both branches send the same request and only the facade method differs, chosen by
        // enableNewGetAuthCode on each call.
        AuthSkipResultModel result = RpcBeanConverter.fromPB(enableNewGetAuthCode()
                ? getOauth2AuthCodeFacade(rpcConfig).getAuthPreDecision(request)
                : getOauth2AuthCodeFacade(rpcConfig).getAuthContentOrAutoAuth(request));
        RVLogger.d(TAG, "getAuthSkipResult");
        return result;
    }

    private boolean enableNewGetAuthCode() {
        // Reads h5_newGetAuthCodeConfig as JSON. For example, {"enable":true} selects
        // getAuthPreDecision, while a value that parses to null, an empty object, or one without
        // an enable key gives false.
        String orString = RVProxy.get(RVConfigService.class).getConfig("h5_newGetAuthCodeConfig", "");
        JSONObject config = JSONUtils.parseObject(orString);
        if (config != null && !config.isEmpty()) {
            return JSONUtils.getBoolean(config, "enable", false);
        }
        return false;
    }

    /**
     * Created on first use, then reused for later calls of the same tiny app id.
     */
    private Oauth2AuthCodeFacade getOauth2AuthCodeFacade(RVRpcConfig rpcConfig) {
        // TextUtils.equals treats two nulls as equal, so a facade built for a null app id is
        // reused for another null id.
        if (facade == null || !TextUtils.equals(facadeAppId, rpcConfig.getTinyAppId())) {
            facade = RVProxy.get(RVRpcProxy.class).getPBRpcProxy(Oauth2AuthCodeFacade.class, rpcConfig);
            facadeAppId = rpcConfig.getTinyAppId();
        }
        return facade;
    }
}
