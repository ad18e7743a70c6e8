/*
 * Before sending, tags each message's ext map with its conversation's scene from the conversation
 * scene service, when the config switch allows it and a user context has been set. Messages are
 * changed in place, the callback is never used, and false is returned in every case.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.openpoint.IConversationSceneService;
import com.taobao.message.datasdk.facade.openpoint.ISendMessageOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.OpenPointCallBack;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgBeforeSendAddSendScenePoint implements ISendMessageOpenSdkPoint {
    private UserContext mUserContext;
    @Override
    public boolean onMsgSendBefore(List<SendMessageModel> messages, OpenPointCallBack<List<SendMessageModel>> dataCallback) {
        // The default "1" keeps the feature on unless the config center holds another value for
        // this key.
        final boolean enableSendMessageAddSceneProps = "1".equals(ConfigCenterManager.getDataConfig("enableSendAddSendScene","1"));
        if (enableSendMessageAddSceneProps && mUserContext!=null) {
            // Fetched on every call rather than cached; when it is absent, the messages pass
            // through untouched.
            IConversationSceneService iConversationSceneService = GlobalContainer.getInstance().get(IConversationSceneService.class,mUserContext.getIdentifier(),mUserContext.getChannelType());
            if (iConversationSceneService != null) {
                for (SendMessageModel sendMessageModel : messages) {
                    Map<String, Object> extMap = sendMessageModel.getExt();
                    // An ext map is created even when no scene is found, so each message leaves
                    // with a non-null ext.
                    if (extMap == null) {
                        extMap = new HashMap<>();
                        sendMessageModel.setExt(extMap);
                    }
                    String conversationScene = iConversationSceneService.queryScene(sendMessageModel.getConversationCode());
                    // A null scene leaves any existing "scene" entry in the map as it was.
                    if (conversationScene != null) {
                        extMap.put("scene", conversationScene);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onInitContext(UserContext userContext) {
        this.mUserContext = userContext;
    }

    @Override
    public boolean onMsgSendAfter(List<SendMessageProgress> messages, OpenPointCallBack<List<SendMessageProgress>> dataCallback) {
        return false;
    }
}
