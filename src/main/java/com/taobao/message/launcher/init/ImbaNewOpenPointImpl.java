/*
 * Supplies imba-specific dependencies for one identifier and channel type on top of
 * BaseNewOpenPointImpl. inject runs the base injection first, then registers a relation adapter
 * built from the account's target type and user id. The message and conversation view-map provider
 * lists are delegated to an ImbaViewMapOpenPointImpl built in the constructor. The message host is
 * created on first request and reused afterward.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.datasdk.ext.relation.IRelationAdapter;
import com.taobao.message.datasdk.ext.relation.apprelation.adapter.impl.RelationImbaAdapterImpl;
import com.taobao.message.datasdk.facade.init.ImbaViewMapOpenPointImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.init.dependency.BaseNewOpenPointImpl;
import com.taobao.message.launcher.init.dependency.NewIMBASdkOpenPointImpl;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;

import java.util.List;

/**
 * Description : ccSdk 依赖注入 <p>
 */
public class ImbaNewOpenPointImpl extends BaseNewOpenPointImpl {
    /**
     * Built once in the constructor for the same identifier and channel type; both view-map
     * getters delegate to it.
     */
    private ImbaViewMapOpenPointImpl mImbaViewMapOpenPoint;
    public ImbaNewOpenPointImpl(String identifier, String channelType) {
        super(identifier, channelType);
        mImbaViewMapOpenPoint = new ImbaViewMapOpenPointImpl(identifier,channelType);
    }

    @Override
    public void inject() {
        // The base injection runs before the relation adapter is built from mAccount.
        super.inject();
        // Any Throwable while building or registering the relation adapter is logged; inject
        // then finishes with no IRelationAdapter registered for this channel.
        try{
            GlobalContainer.getInstance().register(IRelationAdapter.class,
                    identifier,
                    channelType,
                    new RelationImbaAdapterImpl(Target.obtain(mAccount.getTargetType()+"",mAccount.getUserId()+""),identifier,channelType));
        }catch (Throwable throwable){
            MessageLog.e("ImbaNewOpenPointImpl", throwable, "register IRelationAdapter failed: ", identifier, ", ", channelType);
        }
    }

    @Override
    public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() {
        return mImbaViewMapOpenPoint.getMessageViewMapOpenPointProviders();
    }

    @Override
    public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() {
        return mImbaViewMapOpenPoint.getConversationViewMapOpenPointProviders();
    }

    @Override
    public IMessageHost getIMessageHost() {
        // Built on the first call and cached in the inherited field, so later calls return the
        // same host.
        if (mIMessageHost == null) {
            mIMessageHost = new NewIMBASdkOpenPointImpl(identifier,channelType);
        }
        return mIMessageHost;
    }
}
