/*
 * Builds the CC channel's message and conversation view map points for one account and hands them
 * out as read-only lists. The constructor resolves the account's user id, target type and nick and
 * creates each point with what it needs. It passes every point through init so the point holds the
 * shared user context, then appends it in a fixed order that the getters keep.
 */
package com.taobao.message.datasdk.facade.init;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationLastMessageViewMapImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationLikeMessageViewMapImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationSpecialSummaryImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImGroupIConversationViewMapProfileImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImIConversationViewMapProfileImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.CCMessageRelationOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.GroupMemberOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.ImBcMessageProfileOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.MessageDirectionOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View map points of the CC channel: message direction, profiles, group members and relations for
 * messages; profiles, group profiles, last message, special summaries and likes for
 * conversations. Built once, each with its user context.
 */
public class CcViewMapOpenPointImpl {

    private final List<IMessageViewMapOpenPoint> messagePoints = new ArrayList<>();
    private final List<IConversationViewMapOpenPoint> conversationPoints = new ArrayList<>();

    public CcViewMapOpenPointImpl(String identifier, String channelType) {
        // With no account for the identifier, user id, account type and nick all fall back to
        // empty strings, and the points are still built with them. A user id of 123 becomes "123".
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        String userId = account != null ? String.valueOf(account.getUserId()) : "";
        String accountType = account != null ? String.valueOf(account.getTargetType()) : "";
        String nick = account != null ? account.nick() : "";
        // One context object is shared by all nine points built below.
        UserContext userContext = new UserContext(identifier, channelType);

        // The order of these adds is the order of the list the message getter returns, and the
        // same holds for the conversation adds below.
        messagePoints.add(init(new MessageDirectionOpenPoint(userId, accountType), userContext));
        messagePoints.add(init(new ImBcMessageProfileOpenPoint(identifier, channelType), userContext));
        messagePoints.add(init(new GroupMemberOpenPoint(identifier, channelType, userId, accountType), userContext));
        messagePoints.add(init(new CCMessageRelationOpenPoint(identifier, channelType), userContext));

        conversationPoints.add(init(new ImIConversationViewMapProfileImpl(identifier, channelType), userContext));
        conversationPoints.add(init(new ImGroupIConversationViewMapProfileImpl(identifier, channelType, userId), userContext));
        conversationPoints.add(init(new ConversationLastMessageViewMapImpl(identifier, channelType, userId), userContext));
        conversationPoints.add(init(new ConversationSpecialSummaryImpl(userId, nick), userContext));
        conversationPoints.add(init(new ConversationLikeMessageViewMapImpl(), userContext));
    }

    /**
     * Package-private and static so the imba builder can reuse it. onInitContext runs before the
     * point is returned, so each point in these lists already has its context when it is stored.
     */
    static <T extends IBaseSdkPoint> T init(T point, UserContext userContext) {
        point.onInitContext(userContext);
        return point;
    }

    /**
     * An unmodifiable view of the list filled in the constructor, so callers cannot add or remove
     * points.
     */
    public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() {
        return Collections.unmodifiableList(messagePoints);
    }

    public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() {
        return Collections.unmodifiableList(conversationPoints);
    }
}
