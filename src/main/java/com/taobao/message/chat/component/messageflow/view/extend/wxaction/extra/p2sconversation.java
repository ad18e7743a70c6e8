/*
 * Handles a chat action that turns a parameter map into a JSON payload and sends it through
 * `CascProtocolService`. `IMRequestStatusUtil` tracks each distinct request by an MD5 key and
 * skips a request while an identical one is marked as loading. The key is marked finished when the
 * send succeeds or fails. Before sending, a `paas_client_cid` conversation code is added to the
 * payload, either from the current user info or from a conversation lookup. `packages` reports
 * success as soon as the send is started, not when it completes.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.taobao.message.chat.component.messageflow.view.extend.template.IMRequestStatusUtil;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.AppBuildInfo;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.CurrentUserInfoUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class p2sconversation implements IkeepClassForProguard {

    public String getAppVersion() {
        return getVersionName();
    }

    public static String getVersionName() {
        try {
            return Env.getApplication().getPackageManager().getPackageInfo(Env.getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fallback version returned when the package manager cannot find this application's own
        // package.
        return "5.0.0";
    }

    public String getWua() {
        try {
            ISecurityBodyComponent securityBodyComp = SecurityGuardManager.getInstance(Env.getApplication()).getInterface(ISecurityBodyComponent.class);
            // Maps `Env.getType()` onto the security call's environment argument: 1 gives 1, 2
            // gives 2, and 0 or any other value gives 0 (for example, 3 gives 0).
            int ENV_DEV = 0;
            if(Env.getType() != 0)
            {
                if(Env.getType()==2)
                    ENV_DEV = 2;
                else if(Env.getType()==1) {
                    ENV_DEV = 1;
                }
            }
            return securityBodyComp.getSecurityBodyDataEx(null, null, ENV_DEV);
        } catch (SecException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the caller then leaves `wua` out of the payload.
        return null;
    }

    private static final String TAG = "p2sconversation";

    @WANGWANG()
    @WANGX()
    public ActionResult packages(Context context, Map<String, String> params) {

        ActionResult result = new ActionResult();

        // `toId`, `chatMsgType` and `longuserid` are removed once read, so they do not reach the
        // `data` object. `serviceType`, `sendChatMsg` and `api` stay in the map and are sent
        // inside `data` as well.
        String bizType = params.get("serviceType");
        String receiverTbId = params.get("toId");
        params.remove("toId");

        final String conversationId = params.get("sendChatMsg");
        String chatMsgType = params.get("chatMsgType");
        params.remove("chatMsgType");

        String hupanId = params.get("longuserid");
        params.remove("longuserid");

        // Round-trips the remaining parameters through a JSON string, so `data` is a separate
        // `JSONObject` built from the map.
        final JSONObject data = JSON.parseObject(JSON.toJSONString(params));
        if(MessageLog.isDebug()) {
            MessageLog.d(TAG, data.toString());
        }

        // String concatenation turns a missing parameter into the text "null". Calls with
        // identical parameters, including the same `data` text, therefore hash to the same key.
        final String key = WXUtil.getMD5Value(bizType + receiverTbId + conversationId + chatMsgType + hupanId + data.toString());
        // Proceeds when the key is unknown, or is in start or finish status. A key left in the
        // load status set below (a send still in flight) falls through, and only the success
        // result is returned.
        if (!IMRequestStatusUtil.contains(key)
                || IMRequestStatusUtil.isStart(key) || IMRequestStatusUtil.isFinish(key)) {
            IMRequestStatusUtil.setLoadStatus(key);

            // Both outcomes mark the key finished, so a later call with the same parameters may
            // send again.
            IWxCallback callback = new IWxCallback() {
                @Override
                public void onSuccess(Object... args) {
                    WxLog.d(TAG, "Success");
                    IMRequestStatusUtil.setFinishStatus(key);
                }

                @Override
                public void onError(int code, String info) {
                    WxLog.d(TAG, "Failure" + code + info);
                    IMRequestStatusUtil.setFinishStatus(key);
                }

                @Override
                public void onProgress(int progress) {

                }
            };

            final String wua = getWua();

            // `data` is stored by reference, so the `paas_client_cid` entry put into `data`
            // further down still appears when `dataJson` is serialized in `requestImpl`.
            final JSONObject dataJson = new JSONObject();
            dataJson.put("version", SysUtil.getIMVersion());
            dataJson.put("data", data);
            dataJson.put("fromId", hupanId);
            dataJson.put("toId", receiverTbId);
            dataJson.put("appVersion", AppBuildInfo.getAppVersionName());
            if (wua != null) {
                dataJson.put("wua", wua);
            }

            final String api = params.get("api");

            // PAAS is the default channel; a non-empty `api` parameter switches the request to
            // SAAS.
            CascProtocolReq.ChannelType channelTypeTmp = CascProtocolReq.ChannelType.PAAS;
            if (!TextUtils.isEmpty(api)) {
                channelTypeTmp = CascProtocolReq.ChannelType.SAAS;
            }
            final CascProtocolReq.ChannelType channelType = channelTypeTmp;

            final CurrentUserInfoUtil.Info info = CurrentUserInfoUtil.getInfo();
            if (info != null) {
                if (!TextUtils.isEmpty(info.conversationCode)) {
                    MessageLog.e(TAG, "info.conversationCode:" + info.conversationCode);
                    // A known conversation code is attached directly and the request is sent
                    // without any lookup.
                    data.put("paas_client_cid", info.conversationCode);
                    requestImpl(bizType, dataJson, receiverTbId, channelType, hupanId, callback);
                } else {
                    // no conversation code known yet: look it up before sending
                    ConversationIdentifier identifier = new ConversationIdentifier(Target.obtain(info.targetType, info.targetId), info.bizType + "", info.entityType);
                    IConversationServiceFacade conversationServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                            info.identify, info.dataSource).getConversationService();
                    if (conversationServiceFacade != null) {
                        // Queries a single identifier. The send happens in `onComplete` or
                        // `onError`, so the request goes out even when the lookup fails, only
                        // without the conversation code.
                        conversationServiceFacade.listConversationByIdentifiers(Arrays.asList(identifier), null, new DataCallback<List<Conversation>>() {
                            @Override
                            public void onData(List<Conversation> list) {
                                if (list != null && list.size() > 0) {
                                    // Only the first returned conversation's code is used; an
                                    // empty or null list leaves `data` without `paas_client_cid`.
                                    data.put("paas_client_cid", list.get(0).getConversationCode());
                                }
                            }

                            @Override
                            public void onComplete() {
                                requestImpl(bizType, dataJson, receiverTbId, channelType, hupanId, callback);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg, Object data) {
                                MessageLog.e(TAG, "listConversationByIdentifiers failed:" + errorCode + ", " + errorMsg);
                                requestImpl(bizType, dataJson, receiverTbId, channelType, hupanId, callback);
                            }
                        });
                    } else {
                        MessageLog.e(TAG, "conversationServiceFacade is null:" + info);
                        // Without a conversation service the request is still sent, without the
                        // conversation code.
                        requestImpl(bizType, dataJson, receiverTbId, channelType, hupanId, callback);
                    }

                }
            } else {
                MessageLog.e(TAG, "info is null!");
                requestImpl(bizType, dataJson, receiverTbId, channelType, hupanId, callback);
            }
        }
        // Success is set on every path, including a skipped duplicate, and before the network
        // result is known.
        result.setSuccess(true);
        return result;
    }

    public void requestImpl(String bizType, JSONObject dataJson, String receiverTbId, CascProtocolReq.ChannelType channelType, String hupanId, final IWxCallback callback) {
        // `dataJson` is serialized here, so every change made to it or to `data` before this call
        // is included.
        CascProtocolReq cascProtocolReq = new CascProtocolReq(bizType, "cntaobao", dataJson.toJSONString(), receiverTbId, channelType);
        CascProtocolService cascProtocolService = GlobalContainer.getInstance().get(CascProtocolService.class);
        // Converts the sender id with `AccountUtils.hupanIdToTbId` before the request. Errors are
        // logged and then passed to the caller's callback, which marks the request key finished.
        cascProtocolService.cascRequest(AccountUtils.hupanIdToTbId(hupanId), cascProtocolReq, new RequestCallbackWrapper<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String info) {
                MessageLog.e(TAG, "send auto reply data failed:" + code + "|" + info);
                callback.onError(code, info);
            }
        });
    }
}
