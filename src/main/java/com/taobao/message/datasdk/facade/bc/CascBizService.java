/*
 * Routes a CascRequest or GetTokenRequest to one of three mtop request types and reports the
 * outcome as a string through a RequestCallbackWrapper. requestData chooses the path by appId.
 * "qianniu_server" and "cloud_auto_reply" need a receiver and send only the "data" field of
 * reqData in a card-send or rich-text-click request. Every other appId is packed with
 * ItfProtocolUtil, sent through the rpctunnel itf packet request, and its reply is unpacked into a
 * CascResponse. getToken uses the same tunnel with its own cmd. Every path ends in mtopRequest,
 * which builds the RemoteBusiness, registers the listener and starts the call.
 */
package com.taobao.message.datasdk.facade.bc;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.ext.wx.casc.mtop.MtopTaobaoDgwCardSendRequest;
import com.taobao.message.datasdk.ext.wx.casc.mtop.MtopTaobaoDgwRichtextClickRequest;
import com.taobao.message.datasdk.ext.wx.casc.mtop.MtopTaobaoWwsRpctunnelItfpacketSendRequest;
import com.taobao.message.datasdk.ext.wx.casc.protocol.CascRequest;
import com.taobao.message.datasdk.ext.wx.casc.protocol.CascResponse;
import com.taobao.message.datasdk.ext.wx.casc.protocol.GetTokenRequest;
import com.taobao.message.datasdk.ext.wx.casc.protocol.GetTokenResponse;
import com.taobao.message.datasdk.ext.wx.casc.protocol.ItfProtocolUtil;
import com.taobao.message.datasdk.ext.wx.casc.protocol.PackException;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class CascBizService {
    private static final String TAG = "CascBizService";
    /**
     * Eager singleton built at class load; with the private constructor, getInstance is the only
     * way to reach it.
     */
    private static CascBizService instance = new CascBizService();
    /**
     * When this static field is non-null, each method here hands its name, signature and arguments
     * to ipc$dispatch and returns without running its own body. Each anonymous class declares its
     * own such field and checks it the same way.
     */
    public static transient volatile IpChange $ipChange;

    private CascBizService() {

    }

    public static CascBizService getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (CascBizService) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/datasdk/facade/bc/CascBizService;", new Object[0]);
        }
        return instance;
    }

    /**
     * Entry point for CascRequest calls. The identifier must be a decimal user id because
     * mtopRequest parses it with Long.parseLong. The wrapper receives either the response string
     * or an error code and message.
     */
    public void requestData(String identifier, CascRequest req, final RequestCallbackWrapper<String> wrapper) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("requestData.(Ljava/lang/String;Lcom/taobao/message/datasdk/ext/wx/casc/protocol/CascRequest;Lcom/taobao/message/kit/tools/callback/RequestCallbackWrapper;)V", new Object[]{this, identifier, req, wrapper});
            return;
        }
        String appId = req.getAppId();
        // The sentinel 65535 (char max) means "neither special appId". Only an exact match sets 0
        // for "qianniu_server" or 1 for "cloud_auto_reply".
        char c = 65535;
        // The hash is compared first and equals confirms it, so a different string with the same
        // hash still leaves c at 65535.
        switch (appId.hashCode()) {
            case 406057741:
                if (appId.equals("qianniu_server")) {
                    c = 0;
                    break;
                }
                break;
            case 1423050916:
                if (appId.equals("cloud_auto_reply")) {
                    c = 1;
                    break;
                }
                break;
            default:
                break;
        }
        // Example: appId "foo" leaves c at 65535 and goes straight to cascRequest, with no
        // receiver check.
        if (c != 0 && c != 1) {
            cascRequest(identifier, req, wrapper);
        } else {
            // 卡片和云端智能回复必须带receiver
            if (TextUtils.isEmpty(req.getReceiver())) {
                if (Env.isDebug()) {
                    // The toast is posted through UIHandler, so it is shown from the handler's
                    // thread rather than the caller's.
                    UIHandler.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            Toast.makeText(Env.getApplication(), "Hi，兄弟，请带上receiver参数", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                wrapper.onError(0, "缺少receiver参数");
                return;
            }
            // The appId is one of the two special values here, so exactly one of these two calls
            // runs.
            if (req.getAppId().equals("qianniu_server")) {
                sendCard(identifier, req, wrapper);
            }
            if (req.getAppId().equals("cloud_auto_reply")) {
                cloudAutoReply(identifier, req, wrapper);
            }
        }
    }

    /**
     * 通过rpctunnel发送itf协议包
     * @param identifier
     * @param params
     * @param wrapper
     */
    private void cascRequest(String identifier, final CascRequest params, final RequestCallbackWrapper<String> wrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("cascRequest.(Ljava/lang/String;Lcom/taobao/message/datasdk/ext/wx/casc/protocol/CascRequest;Lcom/taobao/message/kit/tools/callback/RequestCallbackWrapper;)V", new Object[]{this, identifier, params, wrapper});
            return;
        }
        // Only packItfProtocol declares PackException. It is caught at the bottom of this method
        // and handled the same way as a setData failure.
        try {
            String data = ItfProtocolUtil.packItfProtocol(params);

            MtopTaobaoWwsRpctunnelItfpacketSendRequest request = new MtopTaobaoWwsRpctunnelItfpacketSendRequest();
            // cmd and subCmd select the tunnel operation; getToken builds the same request type
            // with a different cmd.
            request.setCmd((long) 0x11000601);
            request.setSubCmd(0L);
            // The tunnel request's appId comes from the environment config, not from
            // params.getAppId().
            request.setAppId(ConfigManager.getInstance().getEnvParamsProvider().getYwAppId());
            request.setDevType(82L); //设备类型
            request.setVersion(SysUtil.getIMVersion()); //IM版本

            // In debug builds a setData failure is rethrown as a RuntimeException and crashes. In
            // release builds the wrapper gets onError(-1, ...) and no request is sent.
            try {
                request.setData(data);
            } catch (Exception e) {
                if (Env.isDebug()) {
                    throw new RuntimeException(e);
                }
                if (null != wrapper) {
                    wrapper.onError(-1, "packItfProtocol failed!");
                }
                return;
            }

            // usePost true switches this tunnel request to POST; the card and rich-text requests
            // keep the default method.
            mtopRequest(identifier, request, new RequestCallbackWrapper<JSONObject>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(JSONObject result) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onSuccess.(Lorg/json/JSONObject;)V", new Object[]{this, result});
                        return;
                    }
                    if (null != wrapper) {
                        try {
                            // The mtop data object must contain a "result" string, which is the
                            // packed itf reply that is unpacked into the CascResponse.
                            String content = result.getString("result");
                            CascResponse resp = new CascResponse();
                            ItfProtocolUtil.unpackItfProtocol(resp, content);
                            // A retCode of 0 is success. For any other code, that code is
                            // forwarded with rspData as the error message.
                            if (resp.getRetCode() == 0) {
                                wrapper.onSuccess(resp.getRspData());
                            } else {
                                wrapper.onError(resp.getRetCode(), resp.getRspData());
                            }
                        } catch (Exception e) {
                            MessageLog.e(TAG, "onSuccess with exception:" + result.toString());
                            wrapper.onError(0, result.toString());
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), msg});
                        return;
                    }
                    // Transport errors from mtopRequest pass through unchanged, with the mtop
                    // error code and retMsg.
                    if (null != wrapper) {
                        wrapper.onError(code, msg);
                    }
                }
            }, true);
        } catch (PackException e) {
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            }
            if (null != wrapper) {
                wrapper.onError(-1, "packItfProtocol failed!");
            }
        }

    }

    /**
     * 云端智能回复
     * @param params
     * @param wrapper
     */
    private void cloudAutoReply(String id, final CascRequest params, final RequestCallbackWrapper<String> wrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("cloudAutoReply.(Ljava/lang/String;Lcom/taobao/message/datasdk/ext/wx/casc/protocol/CascRequest;Lcom/taobao/message/kit/tools/callback/RequestCallbackWrapper;)V", new Object[]{this, id, params, wrapper});
            return;
        }
        // Only the string under key "data" in reqData is forwarded; other keys are dropped. The
        // site becomes the domain and the receiver becomes toId.
        MtopTaobaoDgwRichtextClickRequest request = new MtopTaobaoDgwRichtextClickRequest();
        request.setData(JSON.parseObject(params.getReqData()).getString("data"));
        request.setDomain(params.getSite());
        request.setToId(params.getReceiver());
        mtopRequest(id, request, new RequestCallbackWrapper<JSONObject>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(JSONObject result) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onSuccess.(Lorg/json/JSONObject;)V", new Object[]{this, result});
                    return;
                }
                if (null != wrapper) {
                    // No unpacking is done on success. The wrapper gets the mtop data object
                    // serialized as JSON text.
                    wrapper.onSuccess(result.toString());
                }
            }

            @Override
            public void onError(int code, String msg) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), msg});
                    return;
                }
                if (null != wrapper) {
                    wrapper.onError(code, msg);
                }
            }
        }, false);
    }

    /**
     * 发卡片
     * @param params
     * @param wrapper
     */
    private void sendCard(String id, final CascRequest params, final RequestCallbackWrapper<String> wrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("sendCard.(Ljava/lang/String;Lcom/taobao/message/datasdk/ext/wx/casc/protocol/CascRequest;Lcom/taobao/message/kit/tools/callback/RequestCallbackWrapper;)V", new Object[]{this, id, params, wrapper});
            return;
        }
        // Same shape as cloudAutoReply, except the receiver is set as receiver rather than toId.
        MtopTaobaoDgwCardSendRequest request = new MtopTaobaoDgwCardSendRequest();
        request.setReceiver(params.getReceiver());
        request.setDomain(params.getSite());
        request.setData(JSON.parseObject(params.getReqData()).getString("data"));
        mtopRequest(id, request, new RequestCallbackWrapper<JSONObject>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(JSONObject result) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onSuccess.(Lorg/json/JSONObject;)V", new Object[]{this, result});
                    return;
                }
                if (null != wrapper) {
                    wrapper.onSuccess(result.toString());
                }
            }

            @Override
            public void onError(int code, String msg) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), msg});
                    return;
                }
                if (null != wrapper) {
                    wrapper.onError(code, msg);
                }
            }
        }, false);
    }

    /**
     * Same packing, tunnel and error handling as cascRequest. The reply is unpacked into a
     * GetTokenResponse, and the token is what reaches the wrapper.
     */
    public void getToken(String identifier, final GetTokenRequest params, final RequestCallbackWrapper<String> wrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getToken.(Ljava/lang/String;Lcom/taobao/message/datasdk/ext/wx/casc/protocol/GetTokenRequest;Lcom/taobao/message/kit/tools/callback/RequestCallbackWrapper;)V", new Object[]{this, identifier, params, wrapper});
            return;
        }
        try {
            String data = ItfProtocolUtil.packItfProtocol(params);

            MtopTaobaoWwsRpctunnelItfpacketSendRequest request = new MtopTaobaoWwsRpctunnelItfpacketSendRequest();
            // A different cmd from cascRequest; all other tunnel fields are filled identically.
            request.setCmd((long) 0x01000006);
            request.setSubCmd(0L);
            request.setAppId(ConfigManager.getInstance().getEnvParamsProvider().getYwAppId());
            request.setDevType(82L); //设备类型
            request.setVersion(SysUtil.getIMVersion()); //IM版本

            try {
                request.setData(data);
            } catch (Exception e) {
                if (Env.isDebug()) {
                    throw new RuntimeException(e);
                }
                if (null != wrapper) {
                    wrapper.onError(-1, "packItfProtocol failed!");
                }
                return;
            }

            mtopRequest(identifier, request, new RequestCallbackWrapper<JSONObject>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(JSONObject result) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onSuccess.(Lorg/json/JSONObject;)V", new Object[]{this, result});
                        return;
                    }
                    if (null != wrapper) {
                        try {
                            String content = result.getString("result");
                            GetTokenResponse resp = new GetTokenResponse();
                            ItfProtocolUtil.unpackItfProtocol(resp, content);
                            if (resp.getRetCode() == 0) {
                                wrapper.onSuccess(resp.getToken());
                            } else {
                                // On a non-zero retCode the token field, not a separate message,
                                // is passed as the error message.
                                wrapper.onError(resp.getRetCode(), resp.getToken());
                            }
                        } catch (Exception e) {
                            MessageLog.e(TAG, "onSuccess with exception:" + result.toString());
                            wrapper.onError(0, result.toString());
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), msg});
                        return;
                    }
                    if (null != wrapper) {
                        wrapper.onError(code, msg);
                    }
                }
            }, true);
        } catch (PackException e) {
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            }
            if (null != wrapper) {
                wrapper.onError(-1, "packItfProtocol failed!");
            }
        }
    }

    /**
     * Shared transport for every path. It builds the request with the TTID and the numeric user
     * id, chooses the method and attaches a listener that adapts mtop callbacks to the JSONObject
     * callback. Success runs on a ThreadPoolManager thread; both error kinds call back directly on
     * the listener's thread.
     */
    private void mtopRequest(@NonNull String identifier, IMTOPDataObject data,
                             final RequestCallbackWrapper<JSONObject> callback, boolean usePost) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("mtopRequest.(Ljava/lang/String;Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/message/kit/tools/callback/RequestCallbackWrapper;Z)V", new Object[]{this, identifier, data, callback, new Boolean(usePost)});
            return;
        }
        // Long.parseLong throws NumberFormatException if the identifier is not a decimal long, and
        // that exception reaches the caller before any request is sent.
        RemoteBusiness remoteBusiness = CMRemoteBusiness.build(data, Env.getTTID(), Long.valueOf(Long.parseLong(identifier)));
        if (usePost) {
            remoteBusiness.reqMethod(MethodEnum.POST);
        }
        remoteBusiness.registerListener(new IRemoteBaseListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSystemError(int i, final MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                // System errors and business errors (onError below) reach the callback the same
                // way: the mtop code and retMsg.
                MessageLog.e(TAG, "onSystemError:" + mtopResponse.getRetMsg());
                if (null != callback) {
                    callback.onError(i, mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int i, final MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
                    return;
                }
                // Success is handed to the thread pool, so the callback chain, including
                // unpacking, runs off the listener's thread.
                if (null != callback) {
                    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void execute() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                            } else {
                                callback.onSuccess(mtopResponse.getDataJsonObject());
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                MessageLog.e(TAG, "onError:" + mtopResponse.getRetMsg());
                if (null != callback) {
                    callback.onError(i, mtopResponse.getRetMsg());
                }
            }
        });
        // The method and listener are set before this call because the request is sent from here.
        remoteBusiness.startRequest();
    }
}
