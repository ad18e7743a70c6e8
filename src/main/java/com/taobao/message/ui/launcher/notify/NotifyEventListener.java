/*
 * Subscribes notification listeners to the "im_bc", "im_cc" and "imba" data services of one
 * account at login and removes them at logout. Each new-message batch is filtered on a background
 * thread and grouped by conversation. Each group is sorted by send time, and its newest message
 * drives a system-tray notification, an in-app notification, or both. The registration flags and
 * listener fields are shared state between init and unInit, so onLogin is expected before
 * onLoginOut for the same identifier.
 */
package com.taobao.message.ui.launcher.notify;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.inner.MsgInnerNotifyManager;
import com.taobao.message.chat.notification.system.MsgNotifyManager;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.dependency.NewMessageSummaryUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 接收新消息，完成系统通知栏，应用内Notification的通知
 */
public class NotifyEventListener {

    private static final String TAG = "NotifyEventListener";
    /**
     * Config key that picks the reminder rule. When its value is "1", a message is skipped if its
     * reminder object has remindType 0. Otherwise the "reminder" JSON object in ext is checked
     * instead.
     */
    private static final String KEY_REMINDTYPE_NEW_LOGIC = "remindtype_new_logic";
    /**
     * One flag per channel, so a repeated login does not add a second listener to the same
     * service. unInit clears a flag only when it can reach that channel's facade.
     */
    private boolean isCCRegist = false;
    private boolean isBCRegist = false;
    private boolean isImbaRegist = false;
    /**
     * The listener instances are kept so unInit can remove exactly the objects that were added.
     * They are nulled after removal.
     */
    private NewCvsEventListener mCCCvsListener;
    private NewMsgEventListener mBCMsgListener;
    private NewMsgEventListener mCCMsgListener;
    private NewMsgEventListener mImbaListener;

    public void onLogin(String identifier) {
        this.init(identifier);
    }

    public void onLoginOut(String identifier) {
        this.unInit(identifier);
    }

    /**
     * For each channel, a listener is added only if none is registered yet, the facade exists, and
     * the facade's identifier is not the no-login placeholder. The account is looked up once and
     * supplies the user id and long nick for every channel.
     */
    private void init(String identifier) {
        if (Env.isDebug()) {
            MessageLog.e("MPMSGS.", "MsgNotification", " injectDependencies");
        }
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        IDataSDKServiceFacade bcFacade = MsgSdkAPI.getInstance().getDataService(identifier, "im_bc");
        if (!isBCRegist && bcFacade != null && !"default_identity_no_login".equals(bcFacade.getIdentifier())) {
            // For the bc channel the account type is fixed at "3". It is later compared with each
            // sender's target type to recognise the user's own messages.
            mBCMsgListener = new NewMsgEventListener(identifier, "im_bc", String.valueOf(account.getUserId()),
                    account.getLongNick(), "3");
            bcFacade.getMessageService().addEventListener(mBCMsgListener);
            isBCRegist = true;
        }
        IDataSDKServiceFacade ccFacade = MsgSdkAPI.getInstance().getDataService(identifier, "im_cc");
        if (!isCCRegist && ccFacade != null && !"default_identity_no_login".equals(ccFacade.getIdentifier())) {
            mCCMsgListener = new NewMsgEventListener(identifier, "im_cc", String.valueOf(account.getUserId()),
                    account.getLongNick(), String.valueOf(account.getTargetType()));
            // Only the cc channel also gets a conversation listener, which is tracked under the
            // same isCCRegist flag.
            mCCCvsListener = new NewCvsEventListener();
            ccFacade.getMessageService().addEventListener(mCCMsgListener);
            ccFacade.getConversationService().addEventListener(mCCCvsListener);
            isCCRegist = true;
        }

        //init imba type
        IDataSDKServiceFacade imbaFacde = MsgSdkAPI.getInstance().getDataService(identifier, "imba");
        if (!isImbaRegist && imbaFacde != null && !"default_identity_no_login".equals(imbaFacde.getIdentifier())) {
            // imba uses the account's own target type, the same as cc.
            mImbaListener = new NewMsgEventListener(identifier, "imba", String.valueOf(account.getUserId()),
                    account.getLongNick(), String.valueOf(account.getTargetType()));
            imbaFacde.getMessageService().addEventListener(mImbaListener);
            isImbaRegist = true;
        }

    }

    /**
     * Each listener is removed from the facade looked up again for the same identifier. If that
     * lookup returns null, the channel's flag and field are left unchanged.
     */
    private void unInit(String identifier) {
        if (Env.isDebug()) {
            MessageLog.e("MsgNotification", " unInit");
        }
        IDataSDKServiceFacade facade = MsgSdkAPI.getInstance().getDataService(identifier, "im_bc");
        if (facade != null) {
            if (mBCMsgListener != null && isBCRegist) {
                facade.getMessageService().removeEventListener(mBCMsgListener);
                mBCMsgListener = null;
                isBCRegist = false;
            }
        }

        IDataSDKServiceFacade facadeCC = MsgSdkAPI.getInstance().getDataService(identifier, "im_cc");
        if (facadeCC != null) {
            // Both cc listeners are released under the single cc flag. The flag is reset even when
            // one of them was already null.
            if (isCCRegist) {
                if (mCCMsgListener != null) {
                    facadeCC.getMessageService().removeEventListener(mCCMsgListener);
                    mCCMsgListener = null;
                }
                if (mCCCvsListener != null) {
                    facadeCC.getConversationService().removeEventListener(mCCCvsListener);
                    mCCCvsListener = null;
                }
                isCCRegist = false;
            }
        }

        IDataSDKServiceFacade facadeImba = MsgSdkAPI.getInstance().getDataService(identifier, "imba");
        if (facadeImba != null) {
            if (mImbaListener != null && isImbaRegist) {
                facadeImba.getMessageService().removeEventListener(mImbaListener);
                mImbaListener = null;
                isImbaRegist = false;
            }
        }
    }

    /**
     * Per-channel message listener. userId and accountType identify the logged-in account, so its
     * own messages can be excluded from notifications, and identifierType names the channel passed
     * to both notify managers.
     */
    public static class NewMsgEventListener implements MessageEventListenerWithDataCompose {
        public String accountType;
        public String userId;
        public String identifierType;
        public String identifier;
        private String userLongNick;
        public NewMessageSummaryUtil messageSummaryUtil;

        public NewMsgEventListener(String identifier, String identifierType, String userId, String userLongNick,
                                   String accountType) {
            this.identifier = identifier;
            this.identifierType = identifierType;
            this.userId = userId;
            this.userLongNick = userLongNick;
            this.accountType = accountType;
            // The summary helper is bound to this listener's identifier and channel and is reused
            // for every summary it produces.
            messageSummaryUtil = new NewMessageSummaryUtil(identifier, identifierType);
        }

        @Override
        public void onMessageArrive(List<Message> list) {
            if (CollectionUtil.isEmpty(list)) {
                return;
            }
            Coordinator.doBackGroundTask(new BaseRunnable() {

                @Override
                public void execute() {
                    MessageLog.e("MPMSGS.", "MsgNotification", " onGetMessage:" + ((list == null) ? "null" : list.size()));
                    // params carries only the channel. msgExtParams stays empty and both go into
                    // every FullLinkPushContext built below.
                    Map<String, Object> params = new HashMap<>();
                    params.put("channel", identifierType);
                    Map<String, Object> msgExtParams = new HashMap<>();
                    if (list.size() > 0) {
                        List<Message> tempMsgList;
                        // A LinkedHashMap keeps conversations in the order their first surviving
                        // message appeared, so notifications follow that order.
                        LinkedHashMap<String, List<Message>> messageSortMap = new LinkedHashMap<>();
                        for (Message msg : list) {
                            // A message is kept only when it was not sent by this account (null
                            // sender, or a different id or type), its status is 0, it is not
                            // special-filtered, and ext does not mark it as belonging to the
                            // current conversation. For example, on bc with userId "42", a sender
                            // with id "42" and type "3" is dropped.
                            if ((msg.getSender() == null || !TextUtils.equals(msg.getSender().getTargetId(), userId) || !TextUtils.equals(msg.getSender().getTargetType(), accountType))
                                    && !(msg.getStatus() != 0) && !isSpecialFilterMsg(msg)
                                    && !(msg.getExt() != null && ValueUtil.getBoolean(msg.getExt(), "messageCurrentConversation"))) {
                                // Messages with no ext skip both reminder rules and are always
                                // kept at this point.
                                if (msg.getExt() != null) {
                                    if ("1".equals(ConfigCenterManager.getBusinessConfig(KEY_REMINDTYPE_NEW_LOGIC, "0"))) {
                                        if (msg.getReminder() != null && msg.getReminder().getRemindType() == 0) {
                                            continue;
                                        }
                                    } else {
                                        if (msg.getExt().containsKey("reminder")) {
                                            try {
                                                // A "reminder" value that is not a JSONObject throws
                                                // a ClassCastException, which is swallowed, so the
                                                // message is kept.
                                                JSONObject jsonObject = (JSONObject) msg.getExt().get("reminder");
                                                if (jsonObject != null && !jsonObject.getBooleanValue("reminder")) {
                                                    continue;
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                                // Groups the surviving messages by conversation code. Every list
                                // is created with one element, so none is ever empty.
                                if (messageSortMap.containsKey(msg.getConversationCode())) {
                                    tempMsgList = messageSortMap.get(msg.getConversationCode());
                                    tempMsgList.add(msg);
                                } else {
                                    tempMsgList = new ArrayList<>();
                                    tempMsgList.add(msg);
                                    messageSortMap.put(msg.getConversationCode(), tempMsgList);
                                }
                            }
                        }
                        MessageLog.e("MPMSGS.", "MsgNotification", " after filter Message"
                                + messageSortMap.size());
                        for (Map.Entry<String, List<Message>> entry : messageSortMap.entrySet()) {
                            List<Message> newMsgList = entry.getValue();
                            // Ascending send-time order puts the newest message last, which is the
                            // one picked as lastMessage.
                            Collections.sort(newMsgList, messageDOComparator);
                            Bundle bundle = new Bundle();
                            Message lastMessage = newMsgList.get(newMsgList.size() - 1);
                            List<String> atIds;
                            // If any message in the group @-mentions the current user's id,
                            // remindType becomes 1 for the whole group's bundle.
                            for (Message message : newMsgList) {
                                atIds = getMessageAtUserIds(message);
                                if (atIds != null && atIds.contains(String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId()))) {
                                    bundle.putInt("remindType", 1);
                                }
                            }
                            bundle.putInt("msg_type", lastMessage.getMsgType());
                            // Set after the mention check, so a sender role of "1" overrides a
                            // mention and remindType ends as 3.
                            if (lastMessage.getExt() != null && lastMessage.getExt().containsKey("senderRoleType") && "1".equals(lastMessage.getExt().get("senderRoleType"))) {
                                bundle.putInt("remindType", 3);
                            }
                            bundle.putSerializable("viewMap", (Serializable) lastMessage.getViewMap());
                            FullLinkPushContext fullLinkPushContext = new FullLinkPushContext(msgExtParams, params, Arrays.asList(lastMessage));
                            // The mere presence of an "inAppPush" key marks the newest message as
                            // a promotional push, whatever its value.
                            boolean from_promotion_plugin = lastMessage.getExt() != null && lastMessage.getExt().containsKey("inAppPush") ? true : false;

                            // Ordinary messages get their system notification here with a null
                            // title and the default summary. Promotional ones wait until their
                            // payload is parsed below.
                            if(!from_promotion_plugin){
                                MsgNotifyManager.getInstance().sendNotify(lastMessage.getConversationCode(), identifierType,
                                        null, getSummary(lastMessage, messageSummaryUtil), bundle, fullLinkPushContext);
                            }
                            // Every message except the newest with msgType 137 gets its own in-app
                            // notification. It uses a copy of the group bundle, so remindType and
                            // msg_type carry over, but its own viewMap replaces the newest
                            // message's.
                            for (int i = 0; i < newMsgList.size() - 1; i++) {
                                if (newMsgList.get(i).getMsgType() == 137) {
                                    Bundle innerBundle = new Bundle(bundle);
                                    innerBundle.putSerializable("viewMap", (Serializable) newMsgList.get(i).getViewMap());
                                    MsgInnerNotifyManager.getInstance().sendInnerNotify(
                                            newMsgList.get(i), identifierType, null, getSummary(newMsgList.get(i), messageSummaryUtil), newMsgList.get(i).getCode().getMessageId(), innerBundle);
                                }
                            }
                            String title = null;
                            boolean b;
                            String summary = getSummary(lastMessage, messageSummaryUtil);
                            // smartSwitch gates the in-app notification of the newest message and,
                            // for promotions, the delayed system notification. It stays true for
                            // non-promotional messages.
                            boolean smartSwitch = true;
                            // the inAppPush payload may override title, summary and action url
                            if(from_promotion_plugin){

                                // A payload that does not parse as a JSON string is only logged.
                                // Title, summary and smartSwitch then keep their defaults: null,
                                // the normal summary, and true.
                                try {
                                    String promotionRemindTxt = (String) lastMessage.getExt().get("inAppPush");
                                    JSONObject promotionObj = JSON.parseObject(promotionRemindTxt);


                                    if (promotionObj != null) {
                                        String promoTitle = promotionObj.getString("title");
                                        String promoContent = promotionObj.getString("content");
                                        String actionUrl = promotionObj.getString("actionUrl");
                                        JSONArray whiteAppKeys = promotionObj.getJSONArray("whiteAppKeys");

                                        // When present, whiteAppKeysV2 fully replaces
                                        // whiteAppKeys, even if it is empty or null.
                                        if (promotionObj.containsKey("whiteAppKeysV2")) {
                                            whiteAppKeys = promotionObj.getJSONArray("whiteAppKeysV2");
                                        }

                                        // Each payload field overrides its default only when it is
                                        // non-empty, so a payload with just a content string keeps
                                        // a null title.
                                        if(!TextUtils.isEmpty(promoTitle)){
                                            title = promoTitle;
                                        }
                                        if(!TextUtils.isEmpty(promoContent)){
                                            summary = promoContent;
                                        }
                                        if(!TextUtils.isEmpty(actionUrl)){
                                            bundle.putString("inAppPushActionUrl",actionUrl);
                                        }
                                        // A non-empty allow-list limits the push to apps whose
                                        // "im_cc" app key is listed. For example, keys ["a","b"]
                                        // with app key "c" leave smartSwitch false, so neither
                                        // notification for the newest message is sent.
                                        if (whiteAppKeys != null && !whiteAppKeys.isEmpty()) {
                                            smartSwitch = false;
                                            String customAppKey = Env.getAppKey("im_cc");
                                            if (whiteAppKeys.contains(customAppKey)) {
                                                smartSwitch = true;
                                            }
                                        }  else {
                                            smartSwitch = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    MessageLog.e("BaseRunnable", e.toString());
                                }
                            }

                            // isPrint is copied into the bundle as a string form of whatever ext
                            // holds.
                            if (lastMessage.getExt() != null && lastMessage.getExt().containsKey("isPrint")) {
                                bundle.putString("isPrint", String.valueOf(lastMessage.getExt().get("isPrint")));
                            }
                            // The in-app notification always uses the possibly overridden title
                            // and summary. Only promotional messages reach the second system
                            // notification, and only when config "smartSystemNotifySwitch" is "1",
                            // which is also its default.
                            if (smartSwitch) {
                                MsgInnerNotifyManager.getInstance().sendInnerNotify(lastMessage, identifierType, title, summary,
                                        lastMessage.getCode().getMessageId(), bundle);
                                String smartSystemNotifySwitch = ConfigCenterManager.getBusinessConfig("smartSystemNotifySwitch", "1");
                                b = "1".equals(smartSystemNotifySwitch) ? true : false;
                                if (from_promotion_plugin ){
                                    if(b){
                                        MsgNotifyManager.getInstance().sendNotify(lastMessage.getConversationCode(), identifierType,
                                                title, summary, bundle, fullLinkPushContext);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * Returns the user ids the message @-mentions, or null when the message or its original
         * data is missing, the key is absent, or parsing fails outside debug builds. A parsed list
         * is cached in the viewMap under "atUserIds", so later calls return it without reparsing.
         */
        public List<String> getMessageAtUserIds(Message message) {
            if (message == null || message.getOriginalData() == null) {
                return null;
            }
            if(message.getViewMap() != null && message.getViewMap().containsKey("atUserIds")){
                return (List<String>)message.getViewMap().get("atUserIds");
            }else{
                try {
                    List<String> atUserIds;
                    // Round-tripping the original data through a JSON string yields a JSONObject
                    // whatever the data's runtime type.
                    String msgCtnString = JSON.toJSONString(message.getOriginalData());
                    JSONObject msgCtnJson = JSON.parseObject(msgCtnString);
                    if (msgCtnJson.containsKey("atUserIds")){
                        //同时兼容数组与字符串的情况
                        try {
                            atUserIds = Arrays.asList(msgCtnJson.getJSONArray("atUserIds")
                                    .toArray(new String[0]));
                            message.setViewMapValue("atUserIds",atUserIds);
                            return atUserIds;
                        } catch (Exception e) {
                            if(MessageLog.isDebug()){
                                MessageLog.d(TAG,e);
                            }
                            // Fallback for a value stored as a string holding a JSON array, such
                            // as "[\"7\",\"9\"]", which parses to the list 7, 9.
                            atUserIds = Arrays
                                    .asList(JSON.parseArray(msgCtnJson.getString("atUserIds"))
                                            .toArray(new String[]{}));
                            message.setViewMapValue("atUserIds",atUserIds);
                            return atUserIds;
                        }
                    }
                } catch (Exception e) {
                    // Debug builds rethrow parse failures so they surface during development.
                    // Release builds log them and return null.
                    if(Env.isDebug()){
                        throw e;
                    }else{
                        MessageLog.e(TAG,e);
                    }
                }
                return null;
            }
        }

        /**
         * Returns true for a bc-channel custom message (type 109) whose header cstmMsgTrans is
         * "1", or for any message whose biz-data ext "silent" is "1", which defaults to "0" when
         * absent. Any failure in either check is logged and treated as not filtered.
         */
        public boolean isSpecialFilterMsg(Message message) {
            if ("im_bc".equals(identifierType) && message.getMsgType() == 109 && message.getOriginalData() != null) {
                try {
                    CustomMsgBody msgBody = new CustomMsgBody(message.getOriginalData());
                    if ("1".equals(msgBody.getHeader().cstmMsgTrans)) {
                        return true;
                    }
                } catch (Throwable throwable) {
                    MessageLog.e("isSpecialFilterMsg", Log.getStackTraceString(throwable));
                }
            }
            try {
                String silent = String.valueOf(NewMessageExtUtil.getMsgBizDataExt(message, "silent", "0"));
                if ("1".equals(silent)) {
                    return true;
                }
            } catch (Throwable throwable) {
                MessageLog.e("isSpecialFilterMsg", Log.getStackTraceString(throwable));
            }
            return false;
        }

        /**
         * Takes the summary from the helper when one is given, otherwise from the message itself.
         * For msgType 101 the result is then passed through the configured expression summary
         * provider, if one is set.
         */
        public String getSummary(Message message, NewMessageSummaryUtil messageSummaryUtil) {
            String messageSummary = "";
            if (messageSummaryUtil == null) {
                messageSummary = message.getSummary();
            } else {
                messageSummary = messageSummaryUtil.getMessageSummary(message);
            }
            if (message.getMsgType() == 101 && ConfigManager.getInstance().getExpressionSummaryProvider() != null) {
                // 表情摘要特化
                messageSummary = ConfigManager.getInstance().getExpressionSummaryProvider().convertExpressionSummary(messageSummary);
            }
            return messageSummary;
        }

        /**
         * Only new-message arrival produces notifications; the remaining message events are
         * deliberately handled as no-ops.
         */
        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> list) {

        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {

        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {

        }

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> list) {

        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> list) {

        }

        @Override
        public void onMessageSend(List<SendMessageProgress> list) {

        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> list) {

        }
    }

    public static class NewCvsEventListener extends AbstractConversationEventListener {

        /**
         * The private constructor means only NotifyEventListener itself creates this listener, in
         * init for the cc channel.
         */
        private NewCvsEventListener() {}

        @Override
        public void onConversationUpdate(List<NtfConversationUpdate> list) {
            // A null or empty update list returns at once.
            if (CollectionUtil.isEmpty(list)) {
                return;
            }
            List<Object> conversationList = new ArrayList<>();
            for (NtfConversationUpdate ntfConversationUpdate : list) {
                conversationList.add(ntfConversationUpdate.getConversation());
            }
        }

    }

    /**
     * 消息排序，用于同一会话内的消息时间排序
     */
    public static Comparator<Message> messageDOComparator = new Comparator<Message>() {
        // Orders messages by ascending send time. It compares the longs directly instead of
        // subtracting, which avoids int overflow. Equal times return 0, so the stable
        // Collections.sort keeps their arrival order.
        @Override
        public int compare(Message m1, Message m2) {
            if (m1.getSendTime() > m2.getSendTime()) {
                return 1;
            } else if (m1.getSendTime() < m2.getSendTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    };
}
