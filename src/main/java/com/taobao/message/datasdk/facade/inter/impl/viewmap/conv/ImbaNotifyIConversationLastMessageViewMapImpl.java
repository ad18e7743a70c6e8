/*
 * Adds a "lastMessageIcon" view-map value to conversations whose target id is "821", whose entity
 * type is "PU" and whose channel type matches this identity type. The value comes from the last
 * message, fetched by its code. handle gathers the matching last-message codes and makes one
 * listMessageByMessageCode call through the message service for mIdentity and mIdentityType. It
 * writes icons into the passed list in place, then hands that same list to the caller's callback.
 * If nothing matches, no service exists or the lookup fails, the list goes out unchanged.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ViewMapConfigUtil;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImbaNotifyIConversationLastMessageViewMapImpl implements IConversationViewMapOpenPoint {
    private static final String DATA_SOURCE_TYPE_IMBA = "imba";
    /**
     * Starts null and is filled lazily by refreshViewMap on first successful lookup.
     */
    private IConversationViewMapServiceFacde mIConversationViewMapService;
    private String mIdentity;
    /**
     * Also compared with each conversation's channel type converted to a string.
     */
    private String mIdentityType;
    private static final String TAG = "ImbaNotifyViewMap:lastmsg";

    public ImbaNotifyIConversationLastMessageViewMapImpl(String identity,String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
    }

    @Override
    public boolean handle(List<Conversation> conversationList, final DataCallback<List<Conversation>> callback) {
        // Returning false signals not handled, and the callback is never invoked on this path.
        if (conversationList == null || conversationList.size() == 0) {
            MessageLog.e(TAG, "return false");
            return false;
        }
        final List<MsgCode> msgCodes = new ArrayList<>();
        final Map<MsgCode, Conversation> codeConversationMap = new HashMap<>();
        for (Conversation conversation : conversationList) {
            // The empty-string concatenation turns the channel type into text, so a channel type
            // of 1 matches an identity type of "1".
            if (TextUtils.equals("821", conversation.getConversationIdentifier().getTarget().getTargetId()) && TextUtils.equals("PU", conversation.getConversationIdentifier().getEntityType()) && TextUtils.equals(mIdentityType, conversation.getChannelType() + "")) {
                // Conversations without a summary or summary code are left out of the lookup
                // entirely.
                if (conversation.getConversationContent().getLastMessageSummary() != null && conversation.getConversationContent().getLastMessageSummary().getCode() != null) {
                    msgCodes.add(conversation.getConversationContent().getLastMessageSummary().getCode());
                    // A duplicate code puts two entries in msgCodes, but the map keeps only the
                    // later conversation, so both locates carry that conversation's code.
                    codeConversationMap.put(conversation.getConversationContent().getLastMessageSummary().getCode(), conversation);
                }
            }
        }
        // Nothing qualified, so the untouched list is delivered synchronously.
        if (msgCodes.isEmpty()) {
            if (callback != null) {
                callback.onData(conversationList);
                callback.onComplete();
            }
            return true;
        }
        IMessageServiceFacade messageServiceFacade = GlobalContainer.getInstance()
                .get(IDataSDKServiceFacade.class, mIdentity,mIdentityType).getMessageService();
        if (messageServiceFacade != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("needComposeData", false);
            List<MsgLocate> locateList = new ArrayList<>();
            // Each locate pairs a message code with its conversation code, taken from the map
            // built above.
            for (MsgCode msgCode : msgCodes) {
                MsgLocate msgLocate = new MsgLocate();
                msgLocate.setCode(msgCode);
                msgLocate.setCid(codeConversationMap.get(msgCode).getConversationCode());
                locateList.add(msgLocate);
            }
            // Only onData changes conversations; onComplete and onError just deliver the list.
            messageServiceFacade.listMessageByMessageCode(locateList, param, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Message>>() {
                @Override
                public void onData(final List<Message> data) {
                    if (data != null && !data.isEmpty()) {
                        for (Conversation conversation : conversationList) {
                            for (Message message : data) {
                                // This compares every conversation in the full input with every
                                // returned message, not only the filtered ones, so any
                                // conversation whose summary code matches receives the icon.
                                if (conversation.getConversationContent().getLastMessageSummary() != null && message.getCode().equals(conversation.getConversationContent().getLastMessageSummary().getCode())) {
                                    // A missing ANIMATION_PIC entry is stored as an empty string;
                                    // any other value is stored through String.valueOf.
                                    conversation.setViewMapValue("lastMessageIcon", message.getExt().get("ANIMATION_PIC") != null ? String.valueOf(message.getExt().get("ANIMATION_PIC")) : "");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    if (callback != null) {
                        callback.onData(conversationList);
                        callback.onComplete();
                    }
                }

                @Override
                public void onError(String code, String info, Object extra) {
                    MessageLog.e(TAG, " ----listMessageByMessageCode onError--- " + info);
                    //容错处理
                    if (callback != null) {
                        callback.onData(conversationList);
                        callback.onComplete();
                    }
                }
            });
        } else if (callback != null) {
            callback.onData(conversationList);
            callback.onComplete();
        }
        // True means the call was handled, and the callback fires from the lookup's callbacks or directly.
        return true;
    }

    private void refreshViewMap(List<Conversation> conversationList, String viewMapKey) {
        if (conversationList == null || conversationList.size() == 0) {
            return;
        }
        MessageLog.e(ViewMapConfigUtil.TAG, "imba refreshViewMap ");
        // Once cached, later viewMapKey arguments are ignored, because the lookup only runs while
        // the field is null.
        if (mIConversationViewMapService == null) {
            mIConversationViewMapService = GlobalContainer.getInstance().get(IConversationViewMapServiceFacde.class, viewMapKey, "");
        }
        if (mIConversationViewMapService != null) {
            mIConversationViewMapService.refreshViewMap(conversationList);
        }
    }

    /**
     * Nothing depends on the user context here.
     */
    @Override
    public void onInitContext(UserContext context) {

    }
}
