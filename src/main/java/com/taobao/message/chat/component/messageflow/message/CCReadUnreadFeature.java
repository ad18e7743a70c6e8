/*
 * Watches the chat's events for the flow's mark-to-read event. Only when the data source is im_cc
 * and a conversation code is known does it ask the conversation service to mark that one
 * conversation read. mIdentity, mDataSource and mConversationCode are inherited from
 * ChatBizFeature.
 */
package com.taobao.message.chat.component.messageflow.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;

import java.util.Collections;

/**
 * In friend (im_cc) chats, once a received message of the flow is marked read, the conversation's
 * unread mark is cleared too.
 */
@ExportExtension
public class CCReadUnreadFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.ccReadUnread";

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (equalsEvent(event, "event.component.msgflow.markToRead")
                && TextUtils.equals("im_cc", mDataSource) && !TextUtils.isEmpty(mConversationCode)) {
            IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
            // A missing facade or conversation service skips the call without error, and the event
            // always continues to the base handler below.
            if (facade != null && facade.getConversationService() != null) {
                facade.getConversationService().markConversationReadedByCcodes(
                        Collections.singletonList(mConversationCode), null, null);
            }
        }
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
