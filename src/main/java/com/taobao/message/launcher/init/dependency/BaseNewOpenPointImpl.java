package com.taobao.message.launcher.init.dependency;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.init.MsgSDKNewOpenPointProvider;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.impl.MsgArriveSecurityNotifyPointImpl;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Open point setup of one identifier and channel. inject registers this object as the channel's
 * MsgSDKNewOpenPointProvider; subclasses add their view map points, message host and channel
 * services.
 */
public class BaseNewOpenPointImpl implements MsgSDKNewOpenPointProvider {

    public String identifier;
    public String channelType;
    /** Account of the identifier, looked up at construction. */
    public IAccount mAccount;
    /** Built by getIMessageHost on first use. */
    public IMessageHost mIMessageHost;
    private List<IMsgArriveOpenPoint> mArrivePoints;

    public BaseNewOpenPointImpl(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
        this.mAccount = AccountContainer.getInstance().getAccount(identifier);
    }

    public void inject() {
        GlobalContainer.getInstance().register(MsgSDKNewOpenPointProvider.class, identifier, channelType, this);
    }

    @Override
    public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() {
        return Collections.emptyList();
    }

    @Override
    public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() {
        return Collections.emptyList();
    }

    /**
     * The points told when messages arrive on this channel, built on first use.
     */
    @Override
    public MsgArriveOpenPointProvider getMsgArriveOpenPointProvider() {
        return new MsgArriveOpenPointProvider() {
            @Override
            public List<IMsgArriveOpenPoint> getMessageArriveOpenPoints() {
                synchronized (BaseNewOpenPointImpl.this) {
                    if (mArrivePoints == null) {
                        mArrivePoints = createMsgArriveOpenPoints();
                    }
                    return mArrivePoints;
                }
            }
        };
    }

    /**
     * Every channel checks arriving messages for security notices.
     */
    protected List<IMsgArriveOpenPoint> createMsgArriveOpenPoints() {
        List<IMsgArriveOpenPoint> points = new ArrayList<>();
        points.add(new MsgArriveSecurityNotifyPointImpl(identifier, channelType));
        return points;
    }

    /**
     * The message host of the channel; the base channel uses the common open points.
     */
    public IMessageHost getIMessageHost() {
        if (mIMessageHost == null) {
            mIMessageHost = new NewSdkOpenPointImpl(identifier, channelType);
        }
        return mIMessageHost;
    }
}
