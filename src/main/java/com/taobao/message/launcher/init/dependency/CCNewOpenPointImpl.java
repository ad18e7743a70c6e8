/*
 * Wires up the open points for one CC channel. The constructor creates a view-map delegate and
 * registers the send-scene open point for the channel type. inject runs the base injection and
 * then registers a goods provider and a relation adapter in the global container, keyed by
 * identifier and channel type. The getters pass view-map providers through from the delegate and
 * hand out a message host that is created on first use.
 */
package com.taobao.message.launcher.init.dependency;

import com.taobao.message.datasdk.ext.relation.IRelationAdapter;
import com.taobao.message.datasdk.ext.relation.IRelationOrangeConfig;
import com.taobao.message.datasdk.ext.relation.RelationIMAdapterImpl;
import com.taobao.message.datasdk.facade.bc.NewMessageSaveGoodsOpenPoint;
import com.taobao.message.datasdk.facade.init.CcViewMapOpenPointImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.impl.MsgBeforeSendAddSendScenePoint;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.goods.NewGoodsOpenProviderImpl;
import com.taobao.message.launcher.utils.RelationUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CCNewOpenPointImpl extends BaseNewOpenPointImpl {
    private CcViewMapOpenPointImpl mCcViewMapOpenPoint;

    public CCNewOpenPointImpl(String identifier, String channelType) {
        super(identifier, channelType);
        mCcViewMapOpenPoint = new CcViewMapOpenPointImpl(identifier, channelType);
        // This registration is keyed by channel type alone, not by identifier.
        DataOpenPointManager.getInstance().registerOpenPoint(channelType, MsgBeforeSendAddSendScenePoint.class);
    }

    @Override
    public void inject() {
        // The base registrations run before the CC-specific ones below.
        super.inject();

        GlobalContainer.getInstance().register(NewMessageSaveGoodsOpenPoint.class, identifier, channelType, new NewGoodsOpenProviderImpl(identifier, channelType));

        // Target fields are turned into strings by concatenation, so target type 3 and user id 42
        // become "3" and "42".
        IRelationAdapter adapter = new RelationIMAdapterImpl(Target.obtain(mAccount.getTargetType() + "", mAccount.getUserId() + ""), identifier, channelType, new IRelationOrangeConfig() {
            @Override
            public Map<String, List<String>> getBizMap() {
                // The biz map is read from RelationUtil each time the adapter asks for it, not
                // captured once here.
                return RelationUtil.getOrangeRelationBizType();
            }
        });
        GlobalContainer.getInstance().register(IRelationAdapter.class, identifier, channelType, adapter);
    }

    @Override
    public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() {
        return mCcViewMapOpenPoint.getMessageViewMapOpenPointProviders();
    }

    @Override
    public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() {
        return mCcViewMapOpenPoint.getConversationViewMapOpenPointProviders();
    }

    @Override
    public IMessageHost getIMessageHost() {
        // The host is created on the first call and cached, so later calls return the same
        // instance.
        if (mIMessageHost == null) {
            mIMessageHost = new NewCCSdkOpenPointImpl(identifier, channelType);
        }
        return mIMessageHost;
    }

}
