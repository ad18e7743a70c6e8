/*
 * Sends a user's downvote ("kick") on a robot chat message to the server and handles the local
 * side effects. reqRosefinchRobotMsgOp sends the request over Mtop and delivers the integer
 * actionCode from the response. sendSystemMessage takes such an action code, looks up its text in
 * a config map and inserts a local system notice into the conversation, with an optional tappable
 * link. deleteSystemMessage removes such a message, and updateMessage marks a message's kick state
 * as shown in its localExt. The only shared state is the parsed text map, which is loaded on first
 * use and then reused.
 */
package com.taobao.message.uibiz.chat.kick;

import android.graphics.Color;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.chat.kick.mtop.MtopTaobaoWirelessRosefinchRobotMsgOpRequest;
import com.taobao.message.uibiz.chat.kick.mtop.RosefinchRobotMsgData;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BCMsgKickHelper {

    private static final String TAG = "MessageKickHelper";
    /**
     * Filled on the first sendSystemMessage call and reused afterwards. Keys are action codes as
     * strings; values are objects with nomalText and an optional linkText.
     */
    private static Map mSystemMsg;

    /**
     * 默认系统消息文案配置，key 为 actionCode
     */
    private static final String DEF_SYSTEM_MSG = "{\"1\":{\"nomalText\":\"抱歉未解决问题，尝试换个问法吧\"},\"2\":{\"nomalText\":\"抱歉未解决您的问题，\",\"linkText\":\"点此联系人工客服\"}}";


    /**
     * 触发云客服的动作Code
     */
    @SuppressWarnings("unused")
    public static final int ACTION_CODE_NO_MANUAL_ANSWERING = 1;
    public static final int ACTION_CODE_MANUAL_ANSWERING = 2;
    public static final int ACTION_CODE_FEEDBACK = 3;
    @SuppressWarnings("unused")
    public static final int ACTION_CODE_FEEDBACK_AND_MANUAL_ANSWERING = 4;


    /**
     * 点贬baseType
     */
    public static final int ROSEFINCH_ROBOT_MSG_OP_TYPE_KICK = 1;

    /**
     * 机器人消息点贬类型
     */
    public static final int MSG_KICK_TYPE_NO_SHOW = 1;
    public static final int MSG_KICK_TYPE_SHOW_DEF = 2;
    public static final int MSG_KICK_TYPE_SHOW = 3;

    /**
     * localExt key under which sendLocalMessages stores the action code that produced the system
     * message.
     */
    public static final String KICK_SEND_SYSTEM_MSG_TYPE = "kick_send_system_msg_type";
    /**
     * Key read from both ext and localExt by BCMsgKickMessageConvert; updateMessage writes it into
     * localExt.
     */
    public static final String MSG_KICK_TYPE = "msg_kick_type";

    /**
     * 机器人消息点击
     *
     * @param data
     * @param callback
     */
    public static void reqRosefinchRobotMsgOp(RosefinchRobotMsgData data, final DataCallback<Integer> callback) {
        // Every request field is copied directly from data, with no defaults or checks.
        MtopTaobaoWirelessRosefinchRobotMsgOpRequest request = new MtopTaobaoWirelessRosefinchRobotMsgOpRequest();
        request.setActionType(data.actionType);
        request.setSenderNick(data.senderNick);
        request.setCvsId(data.cvsId);
        request.setMsgId(data.msgId);
        request.setMsgTime(data.msgTime);
        request.setExt(data.ext);
        // The listener is registered before startRequest so that no response is missed.
        MtopBusiness business = CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID());
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The success path runs on a ThreadPoolManager thread, so callback.onData is not
                // invoked on the listener's thread.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (callback != null) {
                            JSONObject jsonObject = mtopResponse.getDataJsonObject();
                            // Stays 0 if the response has no integer actionCode. With the default
                            // config there is no key "0", so passing 0 to sendSystemMessage sends
                            // nothing.
                            int actionCode = 0;
                            try {
                                actionCode = jsonObject.getInt("actionCode");
                            } catch (JSONException e) {
                                if (Env.isDebug()) {
                                    e.printStackTrace();
                                }
                            }
                            // Success calls onData and then onComplete. The failure paths below
                            // call only onError and never onComplete.
                            callback.onData(actionCode);
                            callback.onComplete();
                        }
                    }
                });

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    // Business errors and system errors are reported the same way, as retCode,
                    // retMsg and the raw response.
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse);
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse);
                }
            }
        });
        business.startRequest();
    }

    public static class SystemMsg {
        /**
         * Both fields default to empty strings, so a missing linkText adds nothing to the content
         * and produces no link.
         */
        public String nomalText = "";
        public String linkText = "";
    }

    /**
     * 发送系统通知消息
     * 转人工
     *
     * @param actionCode
     * @param fromId
     * @param toId
     * @param conversationId
     * @param identifier
     * @param bizType
     * @param actionKey
     */
    public static void sendSystemMessage(int actionCode, String fromId, String toId, String conversationId, final String identifier, final String bizType, String actionKey) {
        // The map is read from config group message_box_switch, key downvoteSystemMsg, falling
        // back to DEF_SYSTEM_MSG. Because it is parsed only once, later config changes are not
        // seen.
        if (mSystemMsg == null) {
            mSystemMsg = com.alibaba.fastjson.JSONObject.parseObject(ConfigCenterManager.getConfig("message_box_switch", "downvoteSystemMsg", DEF_SYSTEM_MSG), Map.class);
        }
        String actionCodeValue = String.valueOf(actionCode);
        SystemMsg systemMsg = null;
        // Example with the default config: code 2 yields both texts, code 1 yields text only, and
        // code 3 has no entry, so no message is sent.
        if (mSystemMsg.containsKey(actionCodeValue)) {
            // The cast relies on fastjson parsing the nested objects as its own JSONObject type.
            com.alibaba.fastjson.JSONObject msgObj = (com.alibaba.fastjson.JSONObject) mSystemMsg.get(String.valueOf(actionCode));
            systemMsg = new SystemMsg();
            systemMsg.nomalText = msgObj.getString("nomalText");
            if (msgObj.containsKey("linkText")) {
                systemMsg.linkText = msgObj.getString("linkText");
            }
        }


        if (systemMsg != null) {
            sendLocalMessages(systemMsg, fromId, toId, conversationId, identifier, bizType, actionKey, actionCode);
        }
    }

    private static void sendLocalMessages(SystemMsg msg, String fromId, String toId, String conversationId, final String identifier, final String bizType, String actionKey, int systemMsgType) {
        // The message service is resolved per account identifier and bizType; if it is null,
        // nothing is sent.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, bizType);
        IMessageServiceFacade messageServiceFacade = dataSDKServiceFacade.getMessageService();
        if (messageServiceFacade != null) {
            // The link text is appended after the normal text, so the clickable span is always at
            // the end of the content.
            String content = msg.nomalText + msg.linkText;
            ActivePart activePart = null;
            if (!TextUtils.isEmpty(msg.linkText)) {
                activePart = new ActivePart();
                // Worked example for code 2 with the default text: the normal text is 10
                // characters and the link is 8, so the span has index 10 and length 8. lastIndexOf
                // selects the appended tail copy even if the normal text also contains the link
                // text.
                activePart.index = content.lastIndexOf(msg.linkText);
                activePart.length = msg.linkText.length();
                activePart.color = Color.parseColor("#ff5000");//橘色
                String url = "wangx://p2sconversation/package?serviceType=cloud_auto_reply&bizType=1&requireIntervention=true&fromId=%1$s&toId=%2$s&clientMock=true";
                // fromId and toId fill the %1$s and %2$s placeholders of the link.
                activePart.url = String.format(url, fromId, toId);
            }
            // The active-part list is passed only when a link exists; otherwise null is passed.
            SendMessageModel systemMessage = SendMessageBuilder.createSystemMessage(content, null, activePart == null ? null : Collections.singletonList(activePart), conversationId);
            systemMessage.getLocalExt().put("MPMMIEventBubbleSpanWxActionKey", actionKey);
            systemMessage.getLocalExt().put("message_notify_show_coming_tips", true);
            // Stores which action code produced this notice, so later code can identify it by
            // localExt.
            systemMessage.getLocalExt().put(BCMsgKickHelper.KICK_SEND_SYSTEM_MSG_TYPE, systemMsgType);
            //转人工系统消息的样式
            systemMessage.getLocalExt().put("SystemStyleType", 1);

            // The message is only stored locally and is not sent to the peer; no callbacks are
            // attached.
            messageServiceFacade.sendLocalMessages(Collections.singletonList(systemMessage), null, null);
        }
    }

    /**
     * Uses the same identifier and bizType lookup as sendLocalMessages, and removes exactly one
     * message without a callback.
     */
    public static void deleteSystemMessage(String identifier, String bizType, Message message) {

        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, bizType);
        IMessageServiceFacade messageServiceFacade = dataSDKServiceFacade.getMessageService();
        if (messageServiceFacade != null) {	//删除系统消息
            messageServiceFacade.deleteMessage(Collections.singletonList(message), null, null);
        }
    }


    /**
     * 点贬成功之后
     * 更新消息的msg_kick_type => 3
     *
     * @param msg
     */
    public static void updateMessage(Message msg) {
        // Unlike the other methods, this uses the default Tao identifier and the fixed bizType
        // "im_bc".
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(), "im_bc");
        IMessageServiceFacade messageServiceFacade = dataSDKServiceFacade.getMessageService();
        if (messageServiceFacade != null) {
            // The update's localExt holds only msg_kick_type = 3, the value the converter renders
            // with the second icon.
            Map localExt = new HashMap();
            int value = MSG_KICK_TYPE_SHOW;
            localExt.put(MSG_KICK_TYPE, value);

            MessageUpdateData messageUpdateData = new MessageUpdateData();
            // The target message is identified by its code together with its conversation code.
            messageUpdateData.setCode(msg.getCode());
            messageUpdateData.setConversationCode(msg.getConversationCode());
            messageUpdateData.setUpdateValue("localExt", localExt);

            // The callback only logs the result; onComplete does nothing.
            messageServiceFacade.updateMessage(Collections.singletonList(messageUpdateData), null, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<MessageUpdateData>>() {
                @Override
                public void onData(List<MessageUpdateData> messageUpdateDataList) {
                    MessageLog.d(TAG, ">>>>MSG_KICK_TYPE update >>>>>>");
                }

                @Override
                public void onError(String errorCode, String errorMessage, Object postData) {
                    MessageLog.e(TAG, ">>>>MSG_KICK_TYPE update error >>>>>>" + errorCode + errorMessage);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
