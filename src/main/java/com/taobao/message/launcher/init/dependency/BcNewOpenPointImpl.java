/*
 * Builds the BC channel's open points once, in the constructor, and hands them out through the
 * overridden getters. There are two message view-map points and two conversation view-map points.
 * Each gets the same UserContext through onInitContext before it is stored, and each list keeps
 * its points in a fixed order. The message-arrival points are the base class's list with one entry
 * appended, and the message host is made lazily.
 */
package com.taobao.message.launcher.init.dependency;

import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationLastMessageViewMapImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImIConversationViewMapProfileImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.ImBcMessageProfileOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.MessageDirectionOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.datasdk.facade.openpoint.impl.MsgArriveChangeConvReceiveTarget;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Open point setup of the BC channel: direction and profiles for messages, profiles and last
 * message for conversations, and the BC message host.
 */
public class BcNewOpenPointImpl extends BaseNewOpenPointImpl {

    /**
     * Only the constructor fills these lists, and the getters return the lists themselves, not
     * copies, so a caller that changes one changes what later callers see.
     */
    private final List<IMessageViewMapOpenPoint> messagePoints = new ArrayList<>();
    private final List<IConversationViewMapOpenPoint> conversationPoints = new ArrayList<>();

    public BcNewOpenPointImpl(String identifier, String channelType) {
        super(identifier, channelType);
        IAccount account = mAccount;
        // mAccount is read after super() has run; with no account, the user id and account type
        // become empty strings instead of failing.
        String userId = account != null ? String.valueOf(account.getUserId()) : "";
        String accountType = account != null ? String.valueOf(account.getTargetType()) : "";
        UserContext userContext = new UserContext(identifier, channelType);

        MessageDirectionOpenPoint directionOpenPoint = new MessageDirectionOpenPoint(userId, accountType);
        // Each point gets the shared context before it is stored, so the getters only return
        // points that have had onInitContext.
        directionOpenPoint.onInitContext(userContext);
        messagePoints.add(directionOpenPoint);
        ImBcMessageProfileOpenPoint profileOpenPoint = new ImBcMessageProfileOpenPoint(identifier, channelType);
        profileOpenPoint.onInitContext(userContext);
        messagePoints.add(profileOpenPoint);

        ImIConversationViewMapProfileImpl conversationProfile = new ImIConversationViewMapProfileImpl(identifier, channelType);
        conversationProfile.onInitContext(userContext);
        conversationPoints.add(conversationProfile);
        ConversationLastMessageViewMapImpl lastMessage = new ConversationLastMessageViewMapImpl(identifier, channelType, userId);
        lastMessage.onInitContext(userContext);
        conversationPoints.add(lastMessage);
    }

    @Override
    public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() {
        return messagePoints;
    }

    @Override
    public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() {
        return conversationPoints;
    }

    /**
     * BC also points conversations at the dispatch target that arriving messages name.
     */
    @Override
    protected List<IMsgArriveOpenPoint> createMsgArriveOpenPoints() {
        // Starts from the base class's points and appends the BC-only receive-target point, so it
        // comes after them in the list.
        List<IMsgArriveOpenPoint> points = super.createMsgArriveOpenPoints();
        points.add(new MsgArriveChangeConvReceiveTarget(identifier, channelType));
        return points;
    }

    @Override
    public IMessageHost getIMessageHost() {
        // Built on the first call and reused after that, as a BcNewSdkOpenPointImpl for the same
        // identifier and channel type.
        if (mIMessageHost == null) {
            mIMessageHost = new BcNewSdkOpenPointImpl(identifier, channelType);
        }
        return mIMessageHost;
    }
}
