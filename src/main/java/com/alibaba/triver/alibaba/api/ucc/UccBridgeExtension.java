/*
 * Bridges three actions for a site: bind, unbind and trust login. Each one validates the request's
 * site field, initializes AliMemberSDK asynchronously, and then calls the matching UccService
 * method, reporting the outcome to the bridge callback. Control passes through nested callbacks.
 * The init callback installs the shared UccDataProvider if none is set, builds the arguments and
 * starts the UCC call, whose own callback sends SUCCESS or an error through onFailCallback. The
 * data provider answers token requests by issuing an RPC and relaying the returned token or a 1109
 * failure. Each method and callback first checks its own static $ipChange and, when one is set,
 * hands the call to ipc$dispatch instead.
 */
package com.alibaba.triver.alibaba.api.ucc;

import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class UccBridgeExtension implements BridgeExtension {
    /**
     * Static, so once set it redirects calls on every instance; it is read into a local so the
     * null check and the dispatch see the same value.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
        }
    }

    @Override
    public Permission permit() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Permission) ipChange.ipc$dispatch("permit.()Lcom/alibaba/ariver/kernel/api/security/Permission;", new Object[]{this});
        }
        // Without a dispatch target, no Permission object is supplied.
        return null;
    }

    /**
     * Runs on the URGENT executor and returns before any outcome is known. The bridge callback is
     * answered later from the SDK callbacks, or at once for a missing site or a synchronous
     * exception.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccBind(@BindingApiContext ApiContext apiContext, @BindingRequest final JSONObject params, @BindingCallback final BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("uccBind.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, apiContext, params, bridgeCallback});
            return;
        }
        try {
            // The cast assumes site is a String; a non-string value throws ClassCastException,
            // which the outer catch reports as 1199. A missing or empty site is reported as 1108
            // before the SDK is touched.
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }
            // Read before init and captured as final so the asynchronous callback uses this value.
            final String site = (String) params.get("site");
            // Init is requested on every call, and the bind starts only from onSuccess, so nothing
            // reaches UccService until initialization has reported success.
            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        ipChange2.ipc$dispatch("onSuccess.()V", new Object[]{this});
                        return;
                    }
                    // Installs the token provider only when the service has none, so a provider
                    // that is already set is kept instead of being replaced.
                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        UccBridgeExtension.setUccDataProvider();
                    }
                    // Copies every request field except site as text. For params {site: s, a: 1,
                    // b: null}, args becomes {a: "1", b: "null"}, because String.valueOf renders
                    // null as the text null.
                    Map<String, String> args = new HashMap<>();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        if (!TextUtils.equals("site", entry.getKey())) {
                            args.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    // The activity comes from the bridge's ApiContext. The UCC callback's s and
                    // map are ignored; only success or failure is relayed.
                    AliMemberSDK.getService(UccService.class).bind(apiContext.getActivity(), site, args, new UccCallback() {
                        public static transient volatile IpChange $ipChange;

                        public void onSuccess(String s, Map map) {
                            IpChange ipChange3 = $ipChange;
                            if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                // A null bridge callback means the success is dropped without any
                                // response.
                                if (bridgeCallback != null) {
                                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                    return;
                                }
                                return;
                            }
                            ipChange3.ipc$dispatch("onSuccess.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, s, map});
                        }

                        public void onFail(String s, int code, String msg) {
                            IpChange ipChange3 = $ipChange;
                            if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                // Passes the SDK's own code through, substituting a fixed
                                // bind-failure message when msg is null or empty.
                                UccBridgeExtension.this.onFailCallback(bridgeCallback, code, TextUtils.isEmpty(msg) ? "绑定失败" : msg);
                            } else {
                                ipChange3.ipc$dispatch("onFail.(Ljava/lang/String;ILjava/lang/String;)V", new Object[]{this, s, new Integer(code), msg});
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // The SDK's code and msg are discarded; every init failure reports 1101
                        // with a fixed message.
                        UccBridgeExtension.this.onFailCallback(bridgeCallback, 1101, "初始化失败");
                    } else {
                        ipChange2.ipc$dispatch("onFailure.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), msg});
                    }
                }
            });
        } catch (Exception e) {
            // Catches only what is thrown before init returns, such as the site cast; exceptions
            // inside the SDK callbacks reach here only if the SDK invokes them before init
            // returns.
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * Follows the same validate, init, install-provider sequence as uccBind, but unbind receives
     * only the site: no activity and no extra arguments.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccUnbind(@BindingApiContext ApiContext apiContext, @BindingRequest final JSONObject params, @BindingCallback final BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("uccUnbind.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, apiContext, params, bridgeCallback});
            return;
        }
        try {
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }
            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        ipChange2.ipc$dispatch("onSuccess.()V", new Object[]{this});
                        return;
                    }
                    // Unlike uccBind, site is read from params only once init succeeds rather than
                    // before init starts.
                    final String site = (String) params.get("site");
                    // Checked before unbind so that a provider is in place whenever the service
                    // needs one during the call.
                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        UccBridgeExtension.setUccDataProvider();
                    }
                    AliMemberSDK.getService(UccService.class).unbind(site, new UccCallback() {
                        public static transient volatile IpChange $ipChange;

                        public void onSuccess(String s, Map map) {
                            IpChange ipChange3 = $ipChange;
                            if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                if (bridgeCallback != null) {
                                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                    return;
                                }
                                return;
                            }
                            ipChange3.ipc$dispatch("onSuccess.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, s, map});
                        }

                        public void onFail(String s, int code, String msg) {
                            IpChange ipChange3 = $ipChange;
                            if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                // Same pass-through of the SDK code as bind, with a fixed
                                // unbind-failure message as the fallback for an empty msg.
                                UccBridgeExtension.this.onFailCallback(bridgeCallback, code, TextUtils.isEmpty(msg) ? "解绑失败" : msg);
                            } else {
                                ipChange3.ipc$dispatch("onFail.(Ljava/lang/String;ILjava/lang/String;)V", new Object[]{this, s, new Integer(code), msg});
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // As in uccBind, init failures always map to 1101 regardless of the SDK's
                        // code.
                        UccBridgeExtension.this.onFailCallback(bridgeCallback, 1101, "初始化失败");
                    } else {
                        ipChange2.ipc$dispatch("onFailure.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), msg});
                    }
                }
            });
        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * Mirrors uccBind's argument building and activity passing, but ends in trustLogin and reports
     * a trust-login failure message when the SDK gives none.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccTrustLogin(@BindingApiContext ApiContext apiContext, @BindingRequest final JSONObject params, @BindingCallback final BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("uccTrustLogin.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, apiContext, params, bridgeCallback});
            return;
        }
        try {
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }
            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        ipChange2.ipc$dispatch("onSuccess.()V", new Object[]{this});
                        return;
                    }
                    // Runs before site is read and the arguments are built, so the provider is set
                    // before trustLogin starts.
                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        UccBridgeExtension.setUccDataProvider();
                    }
                    final String site = (String) params.get("site");
                    Map<String, String> args = new HashMap<>();
                    // Same copy as in uccBind: all fields except site, each converted with
                    // String.valueOf.
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        if (!TextUtils.equals("site", entry.getKey())) {
                            args.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    AliMemberSDK.getService(UccService.class).trustLogin(apiContext.getActivity(), site, args, new UccCallback() {
                        public static transient volatile IpChange $ipChange;

                        public void onSuccess(String s, Map map) {
                            IpChange ipChange3 = $ipChange;
                            if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                if (bridgeCallback != null) {
                                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                    return;
                                }
                                return;
                            }
                            ipChange3.ipc$dispatch("onSuccess.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, s, map});
                        }

                        public void onFail(String s, int code, String msg) {
                            IpChange ipChange3 = $ipChange;
                            if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                // The SDK's code is passed through; the fallback text is used only
                                // when msg is null or empty.
                                UccBridgeExtension.this.onFailCallback(bridgeCallback, code, TextUtils.isEmpty(msg) ? "免登失败" : msg);
                            } else {
                                ipChange3.ipc$dispatch("onFail.(Ljava/lang/String;ILjava/lang/String;)V", new Object[]{this, s, new Integer(code), msg});
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        UccBridgeExtension.this.onFailCallback(bridgeCallback, 1101, "初始化失败");
                    } else {
                        ipChange2.ipc$dispatch("onFailure.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), msg});
                    }
                }
            });
        } catch (Exception e) {
            // Synchronous failures, including a non-string site, are reported as 1199 with a fixed
            // system-error message.
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * Wraps code and msg in a BridgeResponse.Error. A null callback drops the failure silently.
     * Callers use it both for local codes (1108, 1101, 1199) and for codes passed through from the
     * SDK.
     */
    public void onFailCallback(BridgeCallback bridgeCallback, int code, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (bridgeCallback != null) {
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(code, msg));
            }
        } else {
            ipChange.ipc$dispatch("onFailCallback.(Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;ILjava/lang/String;)V", new Object[]{this, bridgeCallback, new Integer(code), msg});
        }
    }

    /**
     * Static because it configures the SDK-wide UccService rather than this instance. Each call
     * sets a new provider and replaces any existing one, which is why the actions check
     * getUccDataProvider first.
     */
    public static void setUccDataProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccDataProvider() {
                public static transient volatile IpChange $ipChange;

                // Answers the SDK's token request asynchronously by starting an RPC and completing
                // memberCallback from its result; the site argument is not used in the request.
                public void getUserToken(String site, final MemberCallback<String> memberCallback) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // The request's target and version are fixed strings, and both NEED_ECODE
                        // and NEED_SESSION are set to true.
                        RpcRequest rpcRequest = new RpcRequest();
                        rpcRequest.target = "mtop.alibaba.ucc.taobao.apply.usertoken";
                        rpcRequest.version = "1.0";
                        rpcRequest.NEED_ECODE = true;
                        rpcRequest.NEED_SESSION = true;
                        // Asks RpcService to decode the reply as UserTokenModel; the result
                        // arrives in exactly one of the three callback methods below.
                        AliMemberSDK.getService(RpcService.class).remoteBusiness(rpcRequest, UserTokenModel.class, new RpcRequestCallbackWithCode() {
                            public static transient volatile IpChange $ipChange;

                            public void onSuccess(RpcResponse response) {
                                IpChange ipChange3 = $ipChange;
                                if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                    // A missing response or return value is treated like an RPC
                                    // error: failure 1109 with an empty message.
                                    if (response == null || response.returnValue == null) {
                                        if (memberCallback != null) {
                                            memberCallback.onFailure(1109, "");
                                            return;
                                        }
                                        return;
                                    }
                                    // The cast relies on the RPC decoding into UserTokenModel as
                                    // requested. A null userToken inside a present model is still
                                    // reported through onSuccess.
                                    UserTokenModel userTokenModel = (UserTokenModel) response.returnValue;
                                    String userToken = userTokenModel.userToken;
                                    if (memberCallback != null) {
                                        memberCallback.onSuccess(userToken);
                                        return;
                                    }
                                    return;
                                }
                                ipChange3.ipc$dispatch("onSuccess.(Lcom/ali/user/open/core/model/RpcResponse;)V", new Object[]{this, response});
                            }

                            // System errors are not told apart from business errors; both report
                            // 1109 with an empty message and discard msg and response.
                            public void onSystemError(String msg, RpcResponse response) {
                                IpChange ipChange3 = $ipChange;
                                if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                    if (memberCallback != null) {
                                        memberCallback.onFailure(1109, "");
                                        return;
                                    }
                                    return;
                                }
                                ipChange3.ipc$dispatch("onSystemError.(Ljava/lang/String;Lcom/ali/user/open/core/model/RpcResponse;)V", new Object[]{this, msg, response});
                            }

                            // Same 1109 mapping as onSystemError, so memberCallback cannot tell
                            // which kind of error occurred.
                            public void onError(String msg, RpcResponse response) {
                                IpChange ipChange3 = $ipChange;
                                if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                    if (memberCallback != null) {
                                        memberCallback.onFailure(1109, "");
                                        return;
                                    }
                                    return;
                                }
                                ipChange3.ipc$dispatch("onError.(Ljava/lang/String;Lcom/ali/user/open/core/model/RpcResponse;)V", new Object[]{this, msg, response});
                            }
                        });
                        // Returns once the RPC has been started so the dispatch line below runs
                        // only when an IpChange is set.
                        return;
                    }
                    ipChange2.ipc$dispatch("getUserToken.(Ljava/lang/String;Lcom/ali/user/open/core/callback/MemberCallback;)V", new Object[]{this, site, memberCallback});
                }
            });
        } else {
            // Passes an empty argument array because the method is static and has no receiver to
            // forward.
            ipChange.ipc$dispatch("setUccDataProvider.()V", new Object[0]);
        }
    }
}
