package com.taobao.message.launcher.init;

import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.init.YWSDk;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.datasdk.facade.bc.NewCascRequestManager;
import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.datasdk.facade.bc.splitflow.NewByPassImpl;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.init.dependency.BcNewOpenPointImpl;
import com.taobao.message.launcher.login.BcPaasLoginServiceImpl;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.launcher.provider.BcEventServiceImpl;
import com.taobao.messagesdkwrapper.messagesdk.login.LoginMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;

public class BCNewChannelInitialize extends BaseNewChannelInitialize{
    private static final String TAG="BCNewChannelInitialize";

    public BCNewChannelInitialize(String identifier, String channelType) {
        super(identifier, channelType);
    }

    @Override
    public void initService() {
        // Profile manager setup from the base class runs before any BC-specific service.
        super.initService();
        // YW SDK settings are applied before the data facade is created.
        initOldYw();
        IDataSDKServiceFacade dataSDKServiceFacade=new AMPDataSDKServiceFacade(identifier,channelType);
        // The facade is initialized before it is registered, so anything fetched from the
        // container is already set up.
        dataSDKServiceFacade.init();
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class,identifier,channelType,dataSDKServiceFacade);
        BcNewOpenPointImpl bcNewOpenPoint=new BcNewOpenPointImpl(identifier,channelType);
        bcNewOpenPoint.inject();
        // Registered without identifier or channel keys, unlike the per-account services around
        // it.
        GlobalContainer.getInstance().register(CascProtocolService.class,new NewCascRequestManager());
        BcPaasLoginServiceImpl bcPaasLoginService=new BcPaasLoginServiceImpl(identifier,channelType);
        GlobalContainer.getInstance().register(ILoginService.class,identifier,channelType,bcPaasLoginService);
        // One login service instance serves both as ILoginService and as the channel's login-state
        // provider.
        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class,identifier,channelType,bcPaasLoginService);
        GlobalContainer.getInstance().register(BcEventService.class,new BcEventServiceImpl());
        GlobalContainer.getInstance().register(IByPassService.class,identifier,channelType, NewByPassImpl.getInstance(identifier,channelType));
    }

    /**
     * BC receives no separate message start step; the body is empty.
     */
    @Override
    public void startReceiveMessage() {
    }

    @Override
    public void unInit() {
        MessageLog.e(TAG,"unInit "+identifier+" "+channelType);
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier,channelType).unInit();
        // Message and profile managers are torn down under the fixed "im_bc" channel key, while
        // the data facade and login manager use channelType.
        MessageMgr.getInstance(identifier,"im_bc").unInitMessageMgr();
        ProfileMgr.getInstance(identifier,"im_bc").unInitProfileMgr();
        LoginMgr.getInstance(identifier,channelType).unInitLoginMgr();
    }

    /**
     * Configures the YW SDK: the HTTP channel manager with the channel's app key, the IM version
     * with the YW app id, and SysUtil with the YW app key from the env params provider.
     */
    private void initOldYw(){
        YWSDk.initHttpChannelManager(Env.getAppKey(channelType));
        YWSDk.initIMVersion(ConfigManager.getInstance().getEnvParamsProvider().getYwAppId());
        SysUtil.setAppKey(ConfigManager.getInstance().getEnvParamsProvider().getYwAppKey());
    }
}
