/*
 * Sets up and tears down one imba channel for an account identifier by registering its services in
 * GlobalContainer. initService registers a topic manager and a data SDK facade, injects open
 * points, initializes the profile manager and registers a login-state provider. unInit fetches the
 * registered facade and shuts it down along with the message, profile and sync components. Message
 * sync starts only when startReceiveMessage is called, separately from initService.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.init.dependency.topic.NewMessageTopicManager;
import com.taobao.message.launcher.init.dependency.topic.NewMessageTopicManagerImpl;
import com.taobao.message.launcher.init.sync.NewMessageSyncInit;
import com.taobao.message.launcher.login.AppLoginStateProviderImpl;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;

/**
 * Description : imba channel container <p>
 */
public class ImbaNewChannelInitialize extends BaseNewChannelInitialize{

    public ImbaNewChannelInitialize(String identifier, String channelType) {
        super(identifier, channelType);
    }

    @Override
    public void initService() {
        super.initService();
        // The topic manager is registered under the fixed "imba" key rather than channelType.
        GlobalContainer.getInstance().register(NewMessageTopicManager.class, identifier, "imba",new NewMessageTopicManagerImpl(identifier));
        //DataSdkInject
        IDataSDKServiceFacade iDataSDKServiceFacade = new AMPDataSDKServiceFacade(identifier, channelType);
        // init runs before register, so anything that fetches the facade from the container gets
        // an already initialized instance.
        iDataSDKServiceFacade.init();
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class,identifier,channelType, iDataSDKServiceFacade);
        //OpenPoint
        ImbaNewOpenPointImpl newOpenPoint = new ImbaNewOpenPointImpl(identifier, channelType);
        newOpenPoint.inject();
        //Profile
        ProfileMgr.getInstance(identifier,channelType).initProfileMgr(null);
        //Account
        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class,identifier,channelType
                ,new AppLoginStateProviderImpl(identifier,"im_cc"));
    }

    @Override
    public void unInit() {
        // The facade is fetched from the container rather than held in a field, so this relies on
        // initService having registered it for the same identifier and channelType.
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier,channelType).unInit();
        MessageMgr.getInstance(identifier,"imba").unInitMessageMgr();
        ProfileMgr.getInstance(identifier,"imba").unInitProfileMgr();
        NewMessageSyncInit.unInit(identifier);
    }

    @Override
    public void startReceiveMessage() {
        NewMessageSyncInit.init(identifier,Env.getApplication());
    }

}
