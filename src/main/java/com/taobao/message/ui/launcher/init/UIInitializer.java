/*
 * Boots the messaging UI layer. initialize sets up shared environment lookups, makes sure one
 * InitUIService instance is registered in GlobalContainer, installs it as the DelayInitContainer
 * callback, and then runs the eager setup, an optional video chat step, a background template sync
 * start, the chat module and the resource preloads. Most module setup calls are wrapped one by
 * one, so a failing module is logged or printed and the remaining ones still run.
 * DelayInitContainer later calls back into doInitMethod with a service class, sometimes with an
 * identifier and type, and the matching init method registers or prepares that service. intedSet
 * keeps one-time steps from repeating on the same instance, and the static sUiConfig feeds the
 * BizBC module.
 */
package com.taobao.message.ui.launcher.init;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.aop.custom.FileTransferCustomManager;
import com.taobao.message.bizfriend.TaoFriendModuleEntry;
import com.taobao.message.chat.ChatModule;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.messageflow.view.extend.BasicCardPkgModule;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.facade.ChatInitConfigInfo;
import com.taobao.message.chat.interactive.api.ILikeCommentDanmakuService;
import com.taobao.message.chat.message.video.protocal.IVideoService;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.system.MsgNotifyManager;
import com.taobao.message.container.common.MDCMonitor;
import com.taobao.message.filetransfer.FileTransferModule;
import com.taobao.message.filetransfer.adapter.FileTransferCustomServiceImpl;
import com.taobao.message.groupchat.GroupChatModule;
import com.taobao.message.groupchat.interactive.impl.LikeCommentDanmakuServiceImpl;
import com.taobao.message.kit.InitUIService;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.jsi.manage.JSIManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.utils.ChannelHelper;
import com.taobao.message.message_open_api_adapter.OpenAPIModule;
import com.taobao.message.official.OfficialModule;
import com.taobao.message.ui.biz.map.MapModule;
import com.taobao.message.ui.biz.mediapick.IMMediaPickService;
import com.taobao.message.ui.biz.redpackage.RedpackageModule;
import com.taobao.message.ui.biz.videochat.IChatNotifyProvider;
import com.taobao.message.ui.biz.videochat.VideoChatModule;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomManager;
import com.taobao.message.ui.biz.videoservice.component.VideoServiceModuel;
import com.taobao.message.ui.launcher.provider.JSICustom;
import com.taobao.message.uibiz.BizBCModule;
import com.taobao.message.uibiz.gifexpression.EmotionModule;
import com.taobao.message.uibiz.mediaviewer.MediaViewerServiceImp;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.media.MediaPicker;
import com.taobao.message.x.catalyst.CatalystModule;
import com.taobao.message.x.decoration.DecorationModule;
import com.taobao.message.x.search.SearchModule;
import com.taobao.message.zhouyi.IZyConfiguration;
import com.taobao.message.zhouyi.util.AppUtil;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;

import java.util.HashSet;

public class UIInitializer implements InitUIService, DelayInitContainer.InitMethodCallback {
    /**
     * Static hook checked at the top of every method here. When it is set, the call goes to
     * ipc$dispatch with a method signature string and the argument array (with this first for
     * instance methods), and the local body is skipped. Methods that return a value cast and
     * return the dispatch result instead.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "UIInitializer";
    /**
     * Names of one-time steps already completed on this instance; "UIComponent" and "Wangx" are
     * the only keys used. The guard is per instance, so it holds across repeated initialize calls
     * only because initialize reuses the instance already registered in GlobalContainer.
     */
    private HashSet<String> intedSet = new HashSet(16);
    /**
     * Read by initChatComponent for the BizBC global config, so injectDependencies has to run
     * before initialize for BizBC to be configured. While this is null, that step throws a
     * NullPointerException, which is caught and logged.
     */
    private static UIConfig sUiConfig;
    
    /**
     * Stores the config statically, so a later call replaces the earlier value for every instance.
     */
    public static void injectDependencies(UIConfig uiConfig) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("injectDependencies.(Lcom/taobao/message/ui/launcher/init/UIConfig;)V", new Object[]{uiConfig});
        } else {
            UIInitializer.sUiConfig = uiConfig;
        }
    }
    
    /**
     * Eager entry point, and its order matters. The callback is installed on DelayInitContainer
     * before the background task below asks that container for a service. initUIComponent also
     * runs before the chat module and the preload steps. The identifier is passed through to video
     * chat, ChatModule and the preloads.
     */
    public static void initialize(String identifier) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initialize.(Ljava/lang/String;)V", new Object[]{identifier});
            return;
        }
        MessageLog.e(TAG, "UIInitializer.initialize");
        try {
            // Each getter reads Env at call time, so AppUtil sees the current Env values rather
            // than a snapshot taken here. A failure while installing the configuration is printed,
            // and startup continues.
            AppUtil.setZyConfiguration(new IZyConfiguration() {
                public static transient volatile IpChange $ipChange;
                
                @Override // com.taobao.message.zhouyi.IZyConfiguration
                public Application getApplication() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (Application) $ipChange.ipc$dispatch("getApplication.()Landroid/app/Application;", new Object[]{this});
                    }
                    return Env.getApplication();
                }
                
                @Override // com.taobao.message.zhouyi.IZyConfiguration
                public String getTTID() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String) $ipChange.ipc$dispatch("getTTID.()Ljava/lang/String;", new Object[]{this});
                    }
                    return Env.getTTID();
                }
                
                @Override // com.taobao.message.zhouyi.IZyConfiguration
                public boolean isDebug() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return ((Boolean) $ipChange.ipc$dispatch("isDebug.()Z", new Object[]{this})).booleanValue();
                    }
                    return Env.isDebug();
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Registered in GlobalContainer on every call, regardless of what is already there.
        // initMediaPicker registers the picker in DelayInitContainer separately.
        GlobalContainer.getInstance().register(MediaPicker.class, IMMediaPickService.getInstance());
        // Reusing an already registered service keeps its intedSet, so a second initialize call
        // finds "UIComponent" set and skips that work. A new UIInitializer is created and
        // registered only when none exists.
        InitUIService initUIService = GlobalContainer.getInstance().get(InitUIService.class);
        if (initUIService == null) {
            initUIService = new UIInitializer();
            GlobalContainer.getInstance().register(InitUIService.class, initUIService);
        }
        // The cast requires the registered InitUIService to also implement InitMethodCallback;
        // otherwise a ClassCastException escapes initialize.
        DelayInitContainer.getInstance().setInitMethodCallback((DelayInitContainer.InitMethodCallback) initUIService);
        initUIService.initUIComponent();
        // Video chat is set up eagerly only when the channel asks for BC init, and always with the
        // type "im_bc".
        if (ChannelHelper.getInstance().isInitBc()) {
            initUIService.initVideoChat(identifier, "im_bc");
        }
        // Runs on the thread pool, so initialize returns without waiting for it. A null result
        // means nothing is initialized here. In doInitMethod, the callback installed above maps
        // ITemplateSyncService to initTemplateSync.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            public static transient volatile IpChange $ipChange;
            
            @Override // com.taobao.message.kit.threadpool.BaseRunnable
            @SuppressLint({"CheckResult"})
            public void execute() {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                    return;
                }
                ITemplateSyncService iTemplateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
                if (iTemplateSyncService != null) {
                    iTemplateSyncService.init();
                }
            }
        });
        // Not wrapped in a try. If initModule throws, initialize ends early and the preload step
        // below never runs.
        ChatModule.initModule(identifier);
        initPreloadProcessor(identifier);
    }
    
    /**
     * Runs four preload steps in a fixed order, each in its own try. If the ChatModule preload
     * fails, for example, it is printed and the OfficialModule, card package and group chat
     * preloads still run.
     */
    private static void initPreloadProcessor(String identifier) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initPreloadProcessor.(Ljava/lang/String;)V", new Object[]{identifier});
            return;
        }
        try {
            ChatModule.preloadMessageRes(identifier);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            OfficialModule.preloadMessageRes(identifier);
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        try {
            BasicCardPkgModule.initPreLoadProcessor();
        } catch (Throwable th3) {
            th3.printStackTrace();
        }
        try {
            GroupChatModule.initPreLoadProcessor();
        } catch (Throwable th4) {
            th4.printStackTrace();
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initMediaViewer() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initMediaViewer.()V", new Object[]{this});
        } else if (DelayInitContainer.getInstance().getWithoutInit(IMediaViewerService.class) != null) {
        } else {
            DelayInitContainer.getInstance().register(IMediaViewerService.class, MediaViewerServiceImp.getInstance());
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initUnitCenter() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initUnitCenter.()V", new Object[]{this});
        } else {
            ChatModule.initUnitCenter();
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initTemplateSync() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initTemplateSync.()V", new Object[]{this});
        } else {
            ChatModule.initTemplateSync();
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initLayoutSync() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initLayoutSync.()V", new Object[]{this});
        } else {
            ChatModule.initLayoutSync();
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initUIComponent() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initUIComponent.()V", new Object[]{this});
            return;
        }
        MessageLog.e(TAG, "initUIComponent");
        if (this.intedSet.contains("UIComponent")) {
            MessageLog.e(TAG, "initUIComponent inited return ");
            return;
        }
        try {
            MDCMonitor.register();
        } catch (Throwable th) {
            MessageLog.e(TAG, th.toString());
        }
        try {
            // This failure is logged with its full stack trace, while most other groups log only
            // the exception text.
            OpenAPIModule.injectDependencies();
        } catch (Throwable th2) {
            MessageLog.e(TAG, Log.getStackTraceString(th2));
        }
        try {
            // Assigns a fresh JSICustom to the static JSIManager field, replacing any custom
            // service it held before.
            JSIManager.customService = new JSICustom();
        } catch (Throwable th3) {
            MessageLog.e(TAG, th3.toString());
        }
        try {
            initChatComponent();
            initDefaultChat();
        } catch (Throwable th4) {
            MessageLog.e(TAG, th4.toString());
        }
        try {
            initEmotion();
        } catch (Throwable th5) {
            MessageLog.e(TAG, th5.toString());
        }
        try {
            TaoFriendModuleEntry.injectDependencies();
        } catch (Throwable th6) {
            th6.printStackTrace();
        }
        // The flag is added after all groups, even when some failed and were only logged, so
        // failed groups are not retried on a later call.
        this.intedSet.add("UIComponent");
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initWangx() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initWangx.()V", new Object[]{this});
        } else if (this.intedSet.contains("Wangx")) {
        } else {
            BasicCardPkgModule.initDefaultActionRule();
            this.intedSet.add("Wangx");
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initExpression(String identifier, String type) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initExpression.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, identifier, type});
        } else {
            ChatModule.initExpression(identifier, type);
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initMediaPicker() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initMediaPicker.()V", new Object[]{this});
        } else if (DelayInitContainer.getInstance().getWithoutInit(MediaPicker.class) != null) {
        } else {
            DelayInitContainer.getInstance().register(MediaPicker.class, IMMediaPickService.getInstance());
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initDynamicCard(String identifier, String type) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initDynamicCard.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, identifier, type});
        } else {
            BasicCardPkgModule.initDynamicCard(identifier, type);
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initVideoChatDetail() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initVideoChatDetail.()V", new Object[]{this});
            return;
        }
        try {
            VideoChatModule.initVideoChatDetail();
        } catch (Throwable th) {
            MessageLog.e(TAG, th.toString());
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initVideoChat(String identifier, String type) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initVideoChat.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, identifier, type});
            return;
        }
        try {
            VideoChatModule.initVideoChat(identifier);
            // The provider forwards all six arguments unchanged to MsgNotifyManager.
            VideoChatCustomManager.getInstance().setIChatNotifyProvider(new IChatNotifyProvider() {
                @Override // com.taobao.message.ui.biz.videochat.IChatNotifyProvider
                public void sendNotify(String title, String content, String url, String tag, Bundle bundle, FullLinkPushContext fullLinkPushContext) {
                    MsgNotifyManager.getInstance().sendNotify(title, content, url, tag, bundle, fullLinkPushContext);
                }
            });
        } catch (Throwable th) {
            MessageLog.e(TAG, th.toString());
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initFileTransfer() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initFileTransfer.()V", new Object[]{this});
        } else if (FileTransferCustomManager.getInstance().hasFileTransferCustomService()) {
        } else {
            FileTransferCustomManager.getInstance().registerFileTransferCustomService(new FileTransferCustomServiceImpl());
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initShortVideo(String identifier, String type) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initShortVideo.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, identifier, type});
        } else {
            ChatModule.initShortVideo(identifier, type);
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initLikeCommentDanmakuService(String identifier, String type) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initLikeCommentDanmakuService.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, identifier, type});
        } else if (DelayInitContainer.getInstance().getWithoutInit(ILikeCommentDanmakuService.class, identifier, type) != null) {
        } else {
            try {
                // Constructor or registration failures are logged, leaving no
                // service registered for that pair.
                DelayInitContainer.getInstance().register(ILikeCommentDanmakuService.class, identifier, type, new LikeCommentDanmakuServiceImpl(identifier, type));
            } catch (Throwable th) {
                MessageLog.e(TAG, Log.getStackTraceString(th));
            }
        }
    }

    @Override // com.taobao.message.kit.InitUIService
    public void initShareGoods() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initShareGoods.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.message.kit.core.DelayInitContainer.InitMethodCallback
    public <T> void doInitMethod(Class<T> cls) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("doInitMethod.(Ljava/lang/Class;)V", new Object[]{this, cls});
            return;
        }
        try {
            if (cls == IMediaViewerService.class) {
                initMediaViewer();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            if (cls == IUnitCenterService.class) {
                initUnitCenter();
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        try {
            if (cls == ITemplateSyncService.class) {
                initTemplateSync();
            }
        } catch (Throwable th3) {
            th3.printStackTrace();
        }
        try {
            if (cls == ILayoutSyncService.class) {
                initLayoutSync();
            }
        } catch (Throwable th4) {
            th4.printStackTrace();
        }
        try {
            if (cls == MediaPicker.class) {
                initMediaPicker();
            }
        } catch (Throwable th5) {
            th5.printStackTrace();
        }
    }

    @Override // com.taobao.message.kit.core.DelayInitContainer.InitMethodCallback
    public <T> void doInitMethod(Class<T> cls, String identifier, String type) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("doInitMethod.(Ljava/lang/Class;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, cls, identifier, type});
        } else if (cls == IExpressionService.class) {
            initExpression(identifier, type);
        } else if (cls == IWXActionService.class) {
            initDynamicCard(identifier, type);
        } else if (cls == IVideoService.class) {
            initShortVideo(identifier, type);
        } else if (cls == ILikeCommentDanmakuService.class) {
            initLikeCommentDanmakuService(identifier, type);
        }
    }

    /**
     * Injects the chat-related modules in a fixed order, with ChatModule first because every other
     * call here follows it.
     */
    private void initChatComponent() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initChatComponent.()V", new Object[]{this});
            return;
        }
        // The only call here without its own try. If it throws, none of the modules below are set
        // up, and the exception reaches the catch in initUIComponent. Category support is switched
        // off in the config passed in.
        ChatModule.injectDependencies(new ChatInitConfigInfo.Builder().enableCategory(false).build());
        try {
            BasicCardPkgModule.injectDependencies();
        } catch (Throwable th) {
            MessageLog.e(TAG, th.toString());
        }
        try {
            GroupChatModule.injectDependencies();
        } catch (Throwable th2) {
            MessageLog.e(TAG, th2.toString());
        }
        try {
            // If sUiConfig was never injected, this throws, the error is logged, and the remaining
            // modules still run.
            BizBCModule.injectDependencies(sUiConfig.getBizBCGlobalConfig());
        } catch (Throwable th3) {
            MessageLog.e(TAG, th3.toString());
        }
        try {
            OfficialModule.injectDependencies();
        } catch (Throwable th4) {
            MessageLog.e(TAG, th4.toString());
        }
        try {
            SearchModule.injectDependencies();
        } catch (Throwable th5) {
            MessageLog.e(TAG, th5.toString());
        }
        try {
            RedpackageModule.injectDependencies();
        } catch (Throwable th6) {
            MessageLog.e(TAG, th6.toString());
        }
        try {
            MapModule.injectDependencies();
        } catch (Throwable th7) {
            MessageLog.e(TAG, th7.toString());
        }
        try {
            FileTransferModule.injectDependencies();
        } catch (Throwable th8) {
            MessageLog.e(TAG, th8.toString());
        }
        try {
            VideoServiceModuel.injectDependencies();
        } catch (Throwable th9) {
            MessageLog.e(TAG, th9.toString());
        }
        try {
            CatalystModule.injectDependencies();
        } catch (Throwable th10) {
            MessageLog.e(TAG, th10.toString());
        }
    }

    /**
     * Runs after initChatComponent inside the same try in initUIComponent. Its own catch means a
     * decoration failure is only logged.
     */
    private void initDefaultChat() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initDefaultChat.()V", new Object[]{this});
            return;
        }
        try {
            DecorationModule.injectDependencies();
        } catch (Throwable th) {
            MessageLog.e(TAG, th.toString());
        }
    }

    /**
     * Called from initUIComponent in a separate try. A failure is therefore logged twice at most
     * and never blocks TaoFriendModuleEntry.
     */
    private void initEmotion() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initEmotion.()V", new Object[]{this});
            return;
        }
        try {
            EmotionModule.injectDependencies();
        } catch (Throwable th) {
            MessageLog.e(TAG, th.toString());
        }
    }
}
