/*
 * Initializes the CC channel: base profile setup, a data SDK facade, open points, the group
 * manager, an event service tied to the current user, a login-state provider and a conversation
 * scene service, all keyed by identifier and channel type. Message sync starts on its own in
 * startReceiveMessage. unInit tears down the facade, the message, profile and group managers, and
 * finally the sync.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.datasdk.ext.event.EventService;
import com.taobao.message.datasdk.ext.event.ImEventService;
import com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.openpoint.IConversationSceneService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.init.dependency.CCNewOpenPointImpl;
import com.taobao.message.launcher.init.sync.NewMessageSyncInit;
import com.taobao.message.launcher.login.AppLoginStateProviderImpl;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;

public class CCNewChannelInitialize extends BaseNewChannelInitialize {

    private static final String TAG="CCNewChannelInitialize";

    public CCNewChannelInitialize(String identifier, String channelType) {
        super(identifier, channelType);
    }

    @Override
    public void initService() {
        // The profile manager comes up first through the base class.
        super.initService();
        IDataSDKServiceFacade dataSDKServiceFacade=new AMPDataSDKServiceFacade(identifier,channelType);
        dataSDKServiceFacade.init();
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class,identifier,channelType,dataSDKServiceFacade);
        CCNewOpenPointImpl ccNewOpenPoint=new CCNewOpenPointImpl(identifier,channelType);
        ccNewOpenPoint.inject();
        // The group manager is brought up after the open points are injected.
        GroupMgr.getInstance(identifier,channelType).initGroupMgr();
        // The account for this identifier must already be in AccountContainer, because its user id
        // is read here to build the event service.
        GlobalContainer.getInstance().register(EventService.class,identifier,channelType,new ImEventService(identifier,channelType, AccountContainer.getInstance().getAccount(identifier).getUserId()));
        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class,identifier,channelType,new AppLoginStateProviderImpl(identifier,channelType));
        GlobalContainer.getInstance().register(IConversationSceneService.class,identifier,channelType,new IConversationSceneService.ConversationSceneImpl());
    }

    @Override
    public void startReceiveMessage() {
        // Sync is started apart from initService, so the caller decides when messages begin to
        // flow.
        NewMessageSyncInit.init(identifier, Env.getApplication());
    }

    @Override
    public void unInit() {
        MessageLog.e(TAG,"unInit "+identifier+" "+channelType);
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier,channelType).unInit();
        MessageMgr.getInstance(identifier,channelType).unInitMessageMgr();
        ProfileMgr.getInstance(identifier,channelType).unInitProfileMgr();
        GroupMgr.getInstance(identifier,channelType).unInitGroupMgr();
        // Message sync is stopped last, after the managers it feeds.
        NewMessageSyncInit.unInit(identifier);
    }
}
