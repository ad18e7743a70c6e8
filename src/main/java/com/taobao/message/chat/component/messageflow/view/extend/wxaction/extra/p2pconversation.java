/*
 * Handles two map-driven chat actions: sending a text to one receiver and building an Intent that
 * opens a one-to-one chat. sendText reports success at once and posts the real work to the UI
 * handler. There it decodes the Base64 text and receiver id and asks the profile service for the
 * receiver. The profile result, an empty result or an error each become a ConversationIdentifier,
 * which sendMessageByConversationIdentifier resolves to a conversation and sends the text into.
 * talk and getP2PIntent read the current user's CurrentUserInfoUtil.Info, which every action also
 * uses as the source of default target, type and business values.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.CurrentUserInfoUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each public action takes a Context and a string map and returns an ActionResult; the instance
 * keeps no state of its own beyond the static fields.
 */
public class p2pconversation implements IkeepClassForProguard {
    /**
     * When this holds an IpChange, every method and callback below forwards its name and arguments
     * through ipc$dispatch and skips its own body; the anonymous classes carry their own such
     * field.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * These keys match the extra names written by getP2PIntent and read by the chat activity.
     */
    public static final String KEY_TARGET_ID = "targetId";
    public static final String KEY_TARGET_TYPE = "targetType";
    public static final String KEY_BIZ_TYPE = "bizType";

    /**
     * Same value as the "orderid" literal that talk uses for the trade id extra.
     */
    public static final String ORDERID = "orderid";

    private static final String TAG = "p2pconversation";

    /**
     * Queues a text send and returns at once; reads "text" and "toLongId" (both Base64) and
     * optionally "asLocal" from the map.
     */
    @WANGWANG
    @WANGX
    public ActionResult sendText(final Context context, final Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ActionResult) ipChange.ipc$dispatch("sendText.(Landroid/content/Context;Ljava/util/Map;)Lcom/taobao/message/chat/component/messageflow/view/extend/wxaction/ActionResult;", new Object[]{this, context, map});
        }
        // Success is set before the posted Runnable runs, so the caller never learns about a
        // missing user, missing services, a decode failure or a send failure.
        final ActionResult result = new ActionResult();
        UIHandler.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // Without current user info the action quietly does nothing; the returned result
                // still says success.
                final CurrentUserInfoUtil.Info info = CurrentUserInfoUtil.getInfo();
                if (info == null) {
                    return;
                }
                MessageLog.e("p2pconversation", "CurrentUserInfoUtil.Info:" + info);
                String text = map.get("text");
                String toLongId = map.get("toLongId");
                TextUtils.isEmpty(map.get("asReceiver"));
                try {
                    // text and receiver id arrive Base64-encoded
                    final String realText = new String(Base64.decode(text.getBytes("utf-8"), 0));
                    final String readId = new String(Base64.decode(toLongId.getBytes("utf-8"), 0));
                    MessageLog.e("p2pconversation", "sendText, text:" + realText + ", to:" + readId);
                    final ProfileParam profileParam = new ProfileParam();
                    // The target starts with an empty id; the branch below decides whether the
                    // receiver is named by id or by nick.
                    profileParam.setTarget(Target.obtain(info.targetType, ""));
                    profileParam.setBizType("" + info.bizType);
                    // For the "im_bc" data source the receiver goes into ext info "userNick",
                    // derived from its main account id, and the target id stays empty; for any
                    // other source the decoded id becomes the target id.
                    if (TextUtils.equals("im_bc", info.dataSource)) {
                        profileParam.setExtInfoValue("userNick", AccountUtils.tbIdToHupanId(AccountUtils.getMainAccountId(readId)));
                    } else {
                        profileParam.getTarget().setTargetId(readId);
                    }
                    // Services are looked up by the user's identity and data source; if the facade
                    // or any of its message, conversation or profile services is missing, nothing
                    // is sent.
                    final IDataSDKServiceFacade dataSDKService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, info.identify, info.dataSource);
                    if (dataSDKService == null || dataSDKService.getMessageService() == null || dataSDKService.getConversationService() == null || dataSDKService.getProfileService() == null) {
                        return;
                    }
                    // Filled by onData and read in onComplete, so profiles delivered across
                    // several onData calls are all kept.
                    final List<Profile> profileList = new ArrayList<>();
                    DataCallback<List<Profile>> callback = new DataCallback<List<Profile>>() {
                        public static transient volatile IpChange $ipChange;

                        @Override // com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
                        public void onData(List<Profile> list) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, list});
                            } else if (list == null || list.size() <= 0) {
                                MessageLog.e("p2pconversation", "listProfile failed, profiles is empty!" + profileParam);
                            } else {
                                profileList.addAll(list);
                            }
                        }

                        @Override // com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
                        public void onComplete() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                            } else if (profileList.size() > 0) {
                                // Only the first profile is used; if it has no target or an empty
                                // target id, the target from user info is used instead.
                                Profile profile = profileList.get(0);
                                String asLocal = map.get("asLocal");
                                Target target = profile.getTarget();
                                if (target == null || com.taobao.message.kit.util.TextUtils.isEmpty(target.getTargetId())) {
                                    target = Target.obtain(info.targetType, info.targetId);
                                }
                                // The identifier joins the chosen target with the user's business
                                // type as a string and its entity type.
                                p2pconversation.this.sendMessageByConversationIdentifier(dataSDKService, new ConversationIdentifier(target, String.valueOf(info.bizType), info.entityType), realText, asLocal);
                            } else {
                                // No profile came back, so the text goes to the conversation of
                                // the current user's default target.
                                String asLocal2 = map.get("asLocal");
                                p2pconversation.this.sendMessageByConversationIdentifier(dataSDKService, new ConversationIdentifier(Target.obtain(info.targetType, info.targetId), String.valueOf(info.bizType), info.entityType), realText, asLocal2);
                            }
                        }

                        @Override // com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
                        public void onError(String errorCode, String errorMsg, Object errorObj) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                                return;
                            }
                            // On a profile error the text is still sent, to the default target,
                            // with a creation context that names the receiver.
                            MessageLog.e("p2pconversation", "listProfile failed:" + errorCode + "#" + errorMsg);
                            JSONObject jSONObject = new JSONObject();
                            JSONArray jSONArray = new JSONArray();
                            ConversationIdentifier conversationIdentifier = new ConversationIdentifier(Target.obtain(info.targetType, info.targetId), "" + info.bizType, info.entityType);
                            // The JSON built here has the form {"othersNick":["<main id>"]},
                            // holding the receiver's main account id.
                            jSONArray.add(AccountUtils.getMainAccountId(readId));
                            try {
                                jSONObject.put("othersNick", (Object) jSONArray);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A freshly built identifier may have no create context map, so one is
                            // made before the put below.
                            if (conversationIdentifier.getCreateContext() == null) {
                                conversationIdentifier.setCreateContext(new HashMap<>());
                            }
                            String asLocal = map.get("asLocal");
                            // The context value is the serialized JSON string under key
                            // "createConversationCtx".
                            conversationIdentifier.getCreateContext().put("createConversationCtx", jSONObject.toJSONString());
                            p2pconversation.this.sendMessageByConversationIdentifier(dataSDKService, conversationIdentifier, realText, asLocal);
                        }
                    };
                    // A single ProfileParam is queried; the strategy name says the remote side is
                    // used while the local copy is invalid.
                    dataSDKService.getProfileService().listProfile(Arrays.asList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, callback);
                } catch (Exception e) {
                    MessageLog.e("p2pconversation", "sendText failed:" + Log.getStackTraceString(e));
                    e.printStackTrace();
                }
            }
        });
        result.setSuccess(true);
        return result;
    }

    /**
     * Resolves the identifier to a conversation and sends realText into it; asLocal equal to "1"
     * marks the message local.
     */
    public void sendMessageByConversationIdentifier(final IDataSDKServiceFacade dataSDKService, ConversationIdentifier conversationIdentifier, final String realText, final String asLocal) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendMessageByConversationIdentifier.(Lcom/taobao/message/datasdk/facade/IDataSDKServiceFacade;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/ConversationIdentifier;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, dataSDKService, conversationIdentifier, realText, asLocal});
            return;
        }
        dataSDKService.getConversationService().listConversationByIdentifiers(Collections.singletonList(conversationIdentifier), null, new DataCallback<List<Conversation>>() {
            public static transient volatile IpChange $ipChange;

            @Override // com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
            public void onData(List<Conversation> list) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, list});
                } else if (list == null || list.size() <= 0) {
                    MessageLog.e("p2pconversation", "listConversationByIdentifiers failed, conversations is empty:" + list);
                } else {
                    // Only the first returned conversation is used; its code addresses the new
                    // text message built from realText.
                    SendMessageModel createSendTextMessage = SendMessageBuilder.createSendTextMessage(new TextParam(realText), list.get(0).getConversationCode());
                    // Only the exact string "1" sets the local flag in the message ext; null or
                    // any other value sends a normal message.
                    if (TextUtils.equals(asLocal, "1")) {
                        NewMessageExtUtil.setLocal(createSendTextMessage.getExt(), true);
                    }
                    // No callback is given, so the outcome of the send is not seen by this class.
                    dataSDKService.getMessageService().sendMessages(Collections.singletonList(createSendTextMessage), null, null);
                }
            }

            @Override // com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                    return;
                }
                // A lookup error is only logged; the text is dropped without a retry.
                MessageLog.e("p2pconversation", "listConversationByIdentifiers failed:" + errorCode + "#" + errorMsg);
            }

            @Override // com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
            public void onComplete() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                }
            }
        });
    }

    /**
     * Builds, but does not start, an Intent to the one-to-one chat; reads "id", "longid",
     * "tradeId", "targetType" and "bizType" from the map.
     */
    @WANGWANG
    @WANGX
    public ActionResult talk(Context context, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ActionResult) ipChange.ipc$dispatch("talk.(Landroid/content/Context;Ljava/util/Map;)Lcom/taobao/message/chat/component/messageflow/view/extend/wxaction/ActionResult;", new Object[]{this, context, map});
        }
        ActionResult actionResult = new ActionResult();
        CurrentUserInfoUtil.Info info = CurrentUserInfoUtil.getInfo();
        // Unlike sendText, a missing user here yields a result with success false and no intent.
        if (info == null) {
            actionResult.setSuccess(false);
            return actionResult;
        }
        String id = map.get("id");
        String longId = map.get("longid");
        String tradeId = map.get("tradeId");
        String targetType = map.get("targetType");
        String bizType = map.get("bizType");
        // When "longid" is empty, the id is built from "id" with the prefix AccountUtils adds, so
        // callers may send either key.
        if (TextUtils.isEmpty(longId)) {
            longId = AccountUtils.addCnhHupanPrefix(id);
        }
        Intent p2PIntent = getP2PIntent(context, longId, info, targetType, bizType);
        // The trade id is attached only when non-empty, under the "orderid" extra.
        if (!TextUtils.isEmpty(tradeId)) {
            p2PIntent.putExtra("orderid", tradeId);
        }
        // The caller receives the intent through the result and is in charge of starting it.
        actionResult.setIntent(p2PIntent);
        actionResult.setSuccess(true);
        return actionResult;
    }

    /**
     * Targets the activity class from user info and fills the targetId, targetType and bizType
     * extras, preferring the passed values over the user info defaults.
     */
    public Intent getP2PIntent(Context context, String targetId, CurrentUserInfoUtil.Info info, String targetType, String bizType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Intent) ipChange.ipc$dispatch("getP2PIntent.(Landroid/content/Context;Ljava/lang/String;Lcom/taobao/message/kit/util/CurrentUserInfoUtil$Info;Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;", new Object[]{this, context, targetId, info, targetType, bizType});
        }
        Intent intent = new Intent(context, info.activityClass);
        // The id is normalized through a Target built with the user info's target type, even when
        // a different targetType argument is given.
        intent.putExtra("targetId", Target.obtain(info.targetType, targetId).getTargetId());
        // A non-empty targetType argument wins; otherwise the user info value is stored, as is,
        // under the same key.
        if (!TextUtils.isEmpty(targetType)) {
            intent.putExtra("targetType", targetType);
        } else {
            intent.putExtra("targetType", info.targetType);
        }
        // The same rule holds for bizType: a non-empty map value is stored as a String; otherwise
        // the user info field is stored with its own type.
        if (!TextUtils.isEmpty(bizType)) {
            intent.putExtra("bizType", bizType);
        } else {
            intent.putExtra("bizType", info.bizType);
        }
        return intent;
    }
}
