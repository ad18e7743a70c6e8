/*
 * Builds the conversation local-ext fields to write when new messages arrive, by tracking special
 * "remind" messages per type. handleNewMessages checks the "gbcSwitch" config and hands off to
 * handleRemindMessages. That method merges the conversation's stored "universalRemindMap" JSON
 * with reminders found in the new messages, then writes the merged map back as a JSON string. The
 * summary util and the receive-message point are built once per identifier in the constructor and
 * reused on every call. useLocalConversation returns true here, and subclasses may override it.
 */
package com.taobao.message.launcher.init.dependency;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.model.remind.RemindItem;
import com.taobao.message.datasdk.facade.init.ReceiveMessagePointImpl;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IConversationOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewBaseConversationOpenPoint implements IConversationOpenPoint {
    private NewMessageSummaryUtil mMessageSummaryUtil;

    private ReceiveMessagePointImpl mReceiveMessagePoint;
    /**
     * Remind-map types for at-me and at-all items; a vipMsgType in a message ext with the same
     * number shares the slot, and the later message in the list replaces the earlier one.
     */
    public static final int TYPE_AT_ME = 11;
    public static final int TYPE_AT_ALL = 12;
    public static final String ORANGE_KEY_GBC = "gbcSwitch";
    /**
     * 自定义local ext存储区
     */
    public static final String KEY_CONV_EXT_LOCAL = "convExtLocal";
    public NewBaseConversationOpenPoint(String identifier, String bizType) {
        mMessageSummaryUtil = new NewMessageSummaryUtil(identifier, bizType);
        // The account found for this identifier feeds the receive-message point that later decides
        // at-me and at-all.
        IAccount mAccount = AccountContainer.getInstance().getAccount(identifier);
        mReceiveMessagePoint = new ReceiveMessagePointImpl(mAccount);
    }

    /**
     * 处理新消息，返回需要写入会话local ext的字段
     *
     * @param newMessages newMessages
     * @param conversation conversation
     */
    public Map<String, Object> handleNewMessages(Conversation conversation, List<Message> newMessages) {
        // The outer map always holds exactly one KEY_CONV_EXT_LOCAL entry; its inner map stays
        // empty when the switch is off or no reminder exists.
        Map<String, Object> extMaps = new HashMap<>();
        HashMap<String, Object> map = new HashMap<>();
        // The default of "1" means the handling runs when the config value is absent.
        if ("1".equals(ConfigCenterManager.getBusinessConfig(ORANGE_KEY_GBC, "1"))) {
            handleRemindMessages(conversation, newMessages, map,
                    ValueUtil.getString(conversation.getLocalExt(), "universalRemindMap"));
        }
        extMaps.put(KEY_CONV_EXT_LOCAL, map);
        return extMaps;
    }

    /**
     * 提取gbc特殊消息
     *
     * @param conversation
     * @param newMessages
     * @param extMap
     * @param universalRemindMap
     */
    private void handleRemindMessages(Conversation conversation, List<Message> newMessages, Map<String, Object> extMap, String universalRemindMap) {
        // Keyed by remind type, so each later put for the same type overwrites: for each type the
        // last qualifying message in newMessages wins over the stored item.
        Map<Integer, RemindItem> remindItemMap = new HashMap<>();
        if (!TextUtils.isEmpty(universalRemindMap)) {
            //取出会话中已经存在的特殊消息，后面添加或覆盖相同类型的消息
            JSONObject remindItemObj = JSON.parseObject(universalRemindMap);
            // A key or value that fails to parse ends the loop; entries read before the failure
            // are kept.
            try {
                for (Map.Entry<String, Object> entry : remindItemObj.getInnerMap().entrySet()) {
                    // Keys are stored as type numbers in text, e.g. "11" becomes 11.
                    int type = Integer.parseInt(entry.getKey());
                    RemindItem item = JSON.parseObject(entry.getValue().toString(), RemindItem.class);
                    remindItemMap.put(type, item);
                }
            } catch (Exception e) {
                MessageLog.e("handleRemindMessages", e.toString());
            }
        }
        //先判断是否存在自定义消息，如果存在则直接以自定义消息为准，如果不存在再计算是否包含at消息
        for (Message message : newMessages) {
            // Both ext keys must be present; a message carrying them never takes the at-check
            // branch, even if it also mentions the user.
            if (message.getExt() != null && message.getExt().containsKey("vipMsgType")
                    && message.getExt().containsKey("vipMsgExpireTime")) {

                int vipMsgType = ValueUtil.getInteger(message.getExt(), "vipMsgType");
                long expireTime = ValueUtil.getLong(message.getExt(), "vipMsgExpireTime");
                RemindItem customRemindItem = new RemindItem();
                customRemindItem.expireTime = expireTime;
                customRemindItem.msgCode = message.getCode();
                customRemindItem.msgTime = message.getSendTime();
                customRemindItem.summary = mMessageSummaryUtil.getMessageSummary(message);
                remindItemMap.put(vipMsgType, customRemindItem);
            } else if (ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", "atRemindSwitch", 10000L)) {
                boolean atMeMessage = mReceiveMessagePoint.isAtMeMessage(conversation, message);
                boolean atAllMessage = mReceiveMessagePoint.isAtAllMessage(conversation, message);
                // At-me is tested first, so a message that is both at-me and at-all is stored only
                // under TYPE_AT_ME; at items set no expireTime.
                if (atMeMessage) {
                    RemindItem customRemindItem = new RemindItem();
                    customRemindItem.msgCode = message.getCode();
                    customRemindItem.msgTime = message.getSendTime();
                    customRemindItem.summary = mMessageSummaryUtil.getMessageSummary(message);
                    remindItemMap.put(TYPE_AT_ME, customRemindItem);
                } else if (atAllMessage) {
                    RemindItem customRemindItem = new RemindItem();
                    customRemindItem.msgCode = message.getCode();
                    customRemindItem.msgTime = message.getSendTime();
                    customRemindItem.summary = mMessageSummaryUtil.getMessageSummary(message);
                    remindItemMap.put(TYPE_AT_ALL, customRemindItem);
                }
            }
        }

        // Stored items count too, so an unchanged stored map is written back re-serialized;
        // nothing is written only when both sources are empty.
        if (remindItemMap.size() > 0) {
            extMap.put("universalRemindMap", JSON.toJSONString(remindItemMap));
        }

    }

    /**
     * 是否支持本地会话SDK
     */
    public boolean useLocalConversation(){
        // Base always reports local conversation support; the subclass asks the environment
        // instead.
        return true;
    }
}
