/*
 * Builds the imba channel's view map points for one account, three for messages and three for
 * conversations, and returns them as read-only lists in the order added. It shares
 * CcViewMapOpenPointImpl.init, so each point gets the one user context before it is stored. Unlike
 * the CC builder, it reads no nick.
 */
package com.taobao.message.datasdk.facade.init;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationLastMessageViewMapImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImbaIConversationViewMapProfileImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImbaNotifyIConversationLastMessageViewMapImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.ImbaMessageProfileOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.ImbaReadStatusMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.MessageDirectionOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View map points of the imba channel: message direction, profiles and read state for messages;
 * profiles, last message and notify icons for conversations. Built once, each with its user
 * context.
 */
public class ImbaViewMapOpenPointImpl {

    private final List<IMessageViewMapOpenPoint> messagePoints = new ArrayList<>();
    private final List<IConversationViewMapOpenPoint> conversationPoints = new ArrayList<>();

    public ImbaViewMapOpenPointImpl(String identifier, String channelType) {
        // A missing account leaves user id and account type as empty strings, and the points are
        // built either way. A user id of 42 becomes "42".
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        String userId = account != null ? String.valueOf(account.getUserId()) : "";
        String accountType = account != null ? String.valueOf(account.getTargetType()) : "";
        // Shared by all six points below.
        UserContext userContext = new UserContext(identifier, channelType);

        // Message points, kept in this order in the list the message getter returns.
        messagePoints.add(CcViewMapOpenPointImpl.init(new MessageDirectionOpenPoint(userId, accountType), userContext));
        messagePoints.add(CcViewMapOpenPointImpl.init(new ImbaMessageProfileOpenPoint(identifier, channelType), userContext));
        messagePoints.add(CcViewMapOpenPointImpl.init(new ImbaReadStatusMessageViewMapOpenPoint(identifier, channelType), userContext));

        // Conversation points, kept in this order in the list the conversation getter returns.
        conversationPoints.add(CcViewMapOpenPointImpl.init(new ImbaIConversationViewMapProfileImpl(identifier, channelType), userContext));
        conversationPoints.add(CcViewMapOpenPointImpl.init(new ConversationLastMessageViewMapImpl(identifier, channelType, userId), userContext));
        conversationPoints.add(CcViewMapOpenPointImpl.init(new ImbaNotifyIConversationLastMessageViewMapImpl(identifier, channelType), userContext));
    }

    /**
     * Unmodifiable views. The lists are final and filled only in the constructor, so their
     * contents do not change after it returns.
     */
    public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() {
        return Collections.unmodifiableList(messagePoints);
    }

    public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() {
        return Collections.unmodifiableList(conversationPoints);
    }
}
