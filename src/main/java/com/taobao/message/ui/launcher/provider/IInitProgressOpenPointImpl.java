/*
 * Reacts to the message SDK's init lifecycle for one account identifier. After SDK services are
 * injected, it sends a login to the notification listener when notifications are on and runs the
 * UI initializer. It then runs the CC, BC and Imba channel setups in that order. When the menu
 * mapping uses global config, it also sets up the global config manager and its domains. On uninit
 * it sends the matching logout and clears the message resource processors.
 */
package com.taobao.message.ui.launcher.provider;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.biz.impl.ShareMessageServiceImpl;
import com.taobao.message.biz.share.ShareMessageService;
import com.taobao.message.chat.component.expression.oldwangxin.upload.IMUploaderService;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.chat.component.messageflow.preload.MessageResProcessorManager;
import com.taobao.message.datasdk.facade.openpoint.IInitProgressOpenPoint;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.utils.ChannelHelper;
import com.taobao.message.ui.biz.videochat.impl.NewVideoVoiceChatMsgRemoteAPIImpl;
import com.taobao.message.ui.biz.videochat.service.IVideoVoiceChatMsgRemoteAPI;
import com.taobao.message.ui.launcher.init.UIInitializer;
import com.taobao.message.ui.launcher.notify.NotifyEventListener;
import com.taobao.message.uikit.util.UIEnv;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;
import com.taobao.messagesdkwrapper.messagesdk.config.host.IConfigHost;
import com.taobao.messagesdkwrapper.messagesdk.config.host.IConfigOpenPoint;

import java.util.Arrays;

/**
 * description :
 * 初始化的一些开放信息
 */
public class IInitProgressOpenPointImpl implements IInitProgressOpenPoint {

    /**
     * When this field is set, each method hands its call to this object and returns without
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "IInitProgressOpenPointImpl";
    /**
     * There is one listener per instance, so onLogin and onLoginOut reach the same object.
     */
    private NotifyEventListener mNotifyEventListener = new NotifyEventListener();

    @Override
    public void onSDKServiceInjectAfter(final String identifier) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onSDKServiceInjectAfter.(Ljava/lang/String;)V", new Object[]{this, identifier});
            return;
        }
        MessageLog.e(TAG, "  onSDKServiceInjectAfter  ");
        if (UIEnv.isOpenNotification()) {
            mNotifyEventListener.onLogin(identifier);
        }
        UIInitializer.initialize(identifier);
        initCCBiz(identifier);
        initBcBiz(identifier);
        initImbaBiz(identifier);
        if (MessageMenuMapping.useGlobalConfig()) {
            // The host passed here supplies no config open point, because its getConfigOpenPoint
            // returns null.
            ConfigMgr.getGlobalConfigMgr().initConfigMgr(new IConfigHost() {
                public static transient volatile IpChange $ipChange;

                @Override
                public IConfigOpenPoint getConfigOpenPoint() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (IConfigOpenPoint) $ipChange.ipc$dispatch("getConfigOpenPoint.()Lcom/taobao/messagesdkwrapper/messagesdk/config/host/IConfigOpenPoint;", new Object[]{this});
                    }
                    return null;
                }
            });
            // Requests the three domains by name and passes null for both remaining arguments.
            ConfigMgr.getGlobalConfigMgr().getConfigBiz().initDomain(Arrays.asList("templateInstance", "template", "bizApp"), null, null);
        }
    }

    @Override
    public void onUnInit(String identifier) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onUnInit.(Ljava/lang/String;)V", new Object[]{this, identifier});
            return;
        }
        MessageLog.e(TAG, "  onUnInit  ");
        if (UIEnv.isOpenNotification()) {
            mNotifyEventListener.onLoginOut(identifier);
        }
        // Clearing the processors runs whether or not notifications are enabled.
        MessageResProcessorManager.getInstance().clearProcessor();
    }

    private void initCCBiz(String identifier) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initCCBiz.(Ljava/lang/String;)V", new Object[]{this, identifier});
            return;
        }
        if (ChannelHelper.getInstance().isInitCc()) {
            // Registers the compat-convert hook as the list data hook for this identifier under
            // the "im_cc" key.
            GlobalContainer.getInstance().register(IDataProviderHook.class, identifier, "im_cc", new MsgCompatConvertFeatureProviderHook());
            try {
                // A failure registering the share service is only printed, so the hook registered
                // above stays in place and init continues.
                GlobalContainer.getInstance().register(ShareMessageService.class, new ShareMessageServiceImpl(identifier, "im_cc"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void initBcBiz(String identifier) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initBcBiz.(Ljava/lang/String;)V", new Object[]{this, identifier});
            return;
        }
        if (ChannelHelper.getInstance().isInitBc()) {
            // Registers the type-129 "update" filter as the data hook for this identifier under
            // the "im_bc" key.
            GlobalContainer.getInstance().register(IDataProviderHook.class, identifier, "im_bc", new DataProviderHook(identifier));
            try {
                // A failure here is printed and swallowed, so the uploader init below still runs.
                GlobalContainer.getInstance().register(IVideoVoiceChatMsgRemoteAPI.class, new NewVideoVoiceChatMsgRemoteAPIImpl());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            IMUploaderService.init();
        }
    }

    private void initImbaBiz(String identifier) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initImbaBiz.(Ljava/lang/String;)V", new Object[]{this, identifier});
            return;
        }
        ChannelHelper.getInstance().isInitImba();
    }
}
