/*
 * Wires the chat feature into shared registries through static calls. injectDependencies must run
 * first: it keeps the config in sConfig and registers export classes, action bridges and indexes,
 * an expression engine, layout plugins and default message parsers. initModule throws if that step
 * was skipped. Per business type, the module then registers view-config adapters, preload
 * processors and lazily created services in GlobalContainer or DelayInitContainer. The delay-init
 * methods and the facade getters check first and register only when nothing is present.
 */
package com.taobao.message.chat;

import com.taobao.message.chat.api.ICategoryFacade;
import com.taobao.message.chat.api.INotifacationFacade;
import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.chat.component.chat.ChatLayerActionBridge;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.oldcompat.ImbaExpressionService;
import com.taobao.message.chat.component.expression.oldwangxin.ExpressionService;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider;
import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadProvider;
import com.taobao.message.chat.component.messageflow.menuitem.report.ReportMenuPlugin;
import com.taobao.message.chat.component.messageflow.preload.MessageDpProviderManager;
import com.taobao.message.chat.component.messageflow.preload.MessageResProcessorManager;
import com.taobao.message.chat.component.messageflow.preload.processor.HeadDecorateMessageResProcessor;
import com.taobao.message.chat.component.messageflow.preload.processor.HeadMessageResProcessor;
import com.taobao.message.chat.component.messageflow.preload.processor.MessageReadUnreadProcessor;
import com.taobao.message.chat.component.messageflow.preload.processor.MessageViewPreInflateProcessor;
import com.taobao.message.chat.component.messageflow.preload.processor.MsgSenderRelationProcessor;
import com.taobao.message.chat.config.BCMessageViewConfigAdapter;
import com.taobao.message.chat.config.CCMessageViewConfigAdapter;
import com.taobao.message.chat.config.MessageViewConfigAdapter;
import com.taobao.message.chat.facade.CategoryFacadeImpl;
import com.taobao.message.chat.facade.CategoryManager;
import com.taobao.message.chat.facade.ChatInitConfigInfo;
import com.taobao.message.chat.facade.NotifacationFacadeImpl;
import com.taobao.message.chat.message.MessageRegisterHelper;
import com.taobao.message.chat.message.image.ImageAndVideoMessageResProcessor;
import com.taobao.message.chat.message.text.spanclick.ChatSpanClickFeature;
import com.taobao.message.chat.message.video.protocal.IVideoService;
import com.taobao.message.chat.precompile.MessageChatActionIndex;
import com.taobao.message.chat.precompile.MessageChatExportCRegister;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.expression.ExpressionManager;
import com.taobao.message.container.common.layout.LayoutManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.dynamic.expression.WVUCExpression;
import com.taobao.message.container.dynamic.layout.absolute.MDCAbsoluteLayout;
import com.taobao.message.container.dynamic.layout.flexbox.MDCFlexboxLayout;
import com.taobao.message.container.ui.adapter.precompile.MDCUIAdapterActionIndex;
import com.taobao.message.container.ui.adapter.precompile.MDCUIAdapterExportCRegister;
import com.taobao.message.container.ui.component.background.BackgroundActionBridge;
import com.taobao.message.container.ui.component.header.HeaderActionBridge;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.StringUtils;
import com.taobao.message.launcher.utils.ChannelHelper;
import com.taobao.unit.center.mdc.UnitCenterServiceV2;
import com.taobao.unit.center.sync.LayoutSyncManager;
import com.taobao.unit.center.sync.TemplateSyncManagerV2;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterOrangeConfig;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;

@ModuleTag(name = "com.taobao.message.chat.precompile.MessageChat")
public class ChatModule {

    /**
     * Null until injectDependencies runs, and replaced by each later call; initModule reads it and
     * refuses to run while it is null.
     */
    private static ChatInitConfigInfo sConfig;

    /**
     * Stores the config before any registration, so initModule can read it afterwards. Each export
     * register is followed by the action index for the same package.
     */
    public static void injectDependencies(ChatInitConfigInfo config) {
        sConfig = config;
        MessageChatExportCRegister.register();
        // Binds the report menu item's component key to the ReportMenuPlugin class in ClassPool.
        ClassPool.instance().put("component.message.menuitem.report", ReportMenuPlugin.class);
        // Action bridges are keyed by component name; this one is for the chat layer, and the
        // background and navigation bar bridges follow below.
        ActionManager.instance().registerComponentActionBridge("layer.message.chat.chat", new ChatLayerActionBridge());
        MDCUIAdapterExportCRegister.register();
        ActionManager.instance().addIndex(new MessageChatActionIndex());
        ActionManager.instance().addIndex(new MDCUIAdapterActionIndex());
        ActionManager.instance().registerComponentActionBridge("component.key.base.bg", new BackgroundActionBridge());
        ActionManager.instance().registerComponentActionBridge("component.key.base.naviBar", new HeaderActionBridge());
        // The engine is registered by class under the name "wvuc", whereas the layout plugins
        // below are registered as instances.
        ExpressionManager.instance().registerExpressionEngine("wvuc", WVUCExpression.class);
        LayoutManager.instance().registerLayoutPlugin("absolute", new MDCAbsoluteLayout());
        LayoutManager.instance().registerLayoutPlugin("flexbox", new MDCFlexboxLayout());
        //注册消息默认解析器
        MessageRegisterHelper.registerDefault();
        //新增点击能力
        GlobalCustomFacade.getInstance().addChatExtension(new ChatSpanClickFeature());
    }

    /**
     * 此方法会被废弃
     */
    @Deprecated
    public static void initModule(String bizType) {
        // Precondition that injectDependencies has run; without this check the isEnableCategory
        // call below would fail with a NullPointerException instead of this message.
        if (sConfig == null) {
            throw new RuntimeException("please check ChatInitConfigInfo.injectDependencies.");
        }
        // The category tree is built only when the injected config enables categories, while the
        // view config adapters are registered in either case.
        if(sConfig.isEnableCategory()) {
            CategoryManager.getInstance().initTree(bizType);
        }
        initViewConfig(bizType);
    }

    /**
     * The data provider is keyed by bizType, but the processor manager is a getInstance singleton,
     * so processors added here are shared by every business type. Nothing here checks for an
     * earlier registration.
     */
    public static void preloadMessageRes(String bizType){
        // 注册消息预处理器
        GlobalContainer.getInstance().register(IMessageDpProvider.class, bizType, "", new MessageDpProviderManager(bizType));
        // Registered without bizType or identifier, so one preload provider serves all business
        // types.
        GlobalContainer.getInstance().register(IMessageResPreLoadProvider.class, MessageResProcessorManager.getInstance());

        // Both avatar processors are put under the same key "avatorProcessor".
        MessageResProcessorManager.getInstance().putProcessor(new HeadMessageResProcessor(), "avatorProcessor");//头像
        MessageResProcessorManager.getInstance().putProcessor(new HeadDecorateMessageResProcessor(), "avatorProcessor");//头像装饰

        MessageResProcessorManager.getInstance().putProcessor(new MsgSenderRelationProcessor());//关系处理

        // 图片、视频等资源预加载
        ImageAndVideoMessageResProcessor imageAndVideoMessageResProcessor = new ImageAndVideoMessageResProcessor();
        // One image and video processor instance is reused under the three keys 102, 105 and 103,
        // each passed as a string.
        MessageResProcessorManager.getInstance().putProcessor(imageAndVideoMessageResProcessor, String.valueOf(102));
        MessageResProcessorManager.getInstance().putProcessor(imageAndVideoMessageResProcessor, String.valueOf(105));
        MessageResProcessorManager.getInstance().putProcessor(imageAndVideoMessageResProcessor, String.valueOf(103));

        MessageViewPreInflateProcessor viewPreInflateProcessor = new MessageViewPreInflateProcessor();
        MessageResProcessorManager.getInstance().putProcessor(viewPreInflateProcessor);//预创建气泡视图

        //已读未读处理
        MessageResProcessorManager.getInstance().putProcessor(new MessageReadUnreadProcessor(bizType));
    }

    /**
     * Called only from initModule. It registers one adapter per identifier under bizType and
     * passes each adapter the identifier it is stored under: im_bc gets the BC adapter, im_cc the
     * CC adapter, and imba the general MessageViewConfigAdapter.
     */
    private static void initViewConfig(String bizType){
        GlobalContainer.getInstance().register(IMessageViewConfigService.class, bizType, "im_bc", new BCMessageViewConfigAdapter(bizType, "im_bc"));
        GlobalContainer.getInstance().register(IMessageViewConfigService.class, bizType, "im_cc", new CCMessageViewConfigAdapter(bizType, "im_cc"));
        GlobalContainer.getInstance().register(IMessageViewConfigService.class, bizType, "imba", new MessageViewConfigAdapter(bizType, "imba"));
    }

    /**
     * Runs layout sync, unit center and template sync setup, then expression services for im_cc,
     * im_bc and imba, in that order. Every step checks its container first, so calling delayInit
     * twice registers nothing new. initShortVideo is not part of it.
     */
    @Deprecated
    public static void delayInit(String bizType) {
        initLayoutSync();
        initUnitCenter();
        initTemplateSync();
        initExpression(bizType, "im_cc");
        initExpression(bizType, "im_bc");
        initExpression(bizType, "imba");
    }

    @Deprecated
    public static void initUnitCenter() {
        // getWithoutInit checks for an existing unit center service; returning here also skips the
        // config setup below, so the config is set only by the call that registers.
        if (DelayInitContainer.getInstance().getWithoutInit(IUnitCenterService.class) != null) {
            return;
        }
        DelayInitContainer.getInstance().register(IUnitCenterService.class, UnitCenterServiceV2.getInstance());
        // The anonymous config passes each business-config lookup straight to ConfigCenterManager
        // with the same bizType and key.
        UnitCenterServiceV2.getInstance().setUnitCenterOrangeConfig(new IUnitCenterOrangeConfig() {
            @Override
            public String getBusinessConfig(String bizType, String key) {
                return ConfigCenterManager.getBusinessConfig(bizType, key);
            }
        });
    }

    @Deprecated
    public static void initTemplateSync() {
        // Registers the singleton from TemplateSyncManagerV2.Companion only when no template sync
        // service is present; the layout sync setup below follows the same pattern.
        if (DelayInitContainer.getInstance().getWithoutInit(ITemplateSyncService.class) != null) {
            return;
        }
        DelayInitContainer.getInstance().register(ITemplateSyncService.class, TemplateSyncManagerV2.Companion.getInstance());
    }

    @Deprecated
    public static void initLayoutSync() {
        if (DelayInitContainer.getInstance().getWithoutInit(ILayoutSyncService.class) != null) {
            return;
        }
        DelayInitContainer.getInstance().register(ILayoutSyncService.class, LayoutSyncManager.Companion.getInstance());
    }

    @Deprecated
    public static void initExpression(String bizType, String identity) {
        // At most one branch registers, the one whose identity string matches. It also needs its
        // channel enabled in ChannelHelper and no expression service yet for bizType and that
        // identity. Example: identity "im_cc" with isInitBc true still fails the first branch on
        // the identity check, then registers only if isInitCc is true.
        if (ChannelHelper.getInstance().isInitBc()
                && DelayInitContainer.getInstance().getWithoutInit(IExpressionService.class, bizType, "im_bc") == null
                && StringUtils.equals("im_bc", identity)) {
            ExpressionService expressionService = new ExpressionService(bizType, "im_bc");
            // init runs before registration, so this method never puts an uninitialised service in
            // the container.
            expressionService.init();
            DelayInitContainer.getInstance().register(IExpressionService.class, bizType, "im_bc", expressionService);
        } else if (ChannelHelper.getInstance().isInitCc()
                && DelayInitContainer.getInstance().getWithoutInit(IExpressionService.class, bizType, "im_cc") == null
                && StringUtils.equals("im_cc", identity)) {
            ExpressionService expressionService = new ExpressionService(bizType, "im_cc");
            expressionService.init();
            DelayInitContainer.getInstance().register(IExpressionService.class, bizType, "im_cc", expressionService);
        } else if (ChannelHelper.getInstance().isInitImba() &&
                DelayInitContainer.getInstance().getWithoutInit(IExpressionService.class, bizType, "imba") == null
                && StringUtils.equals("imba", identity)) {
            ImbaExpressionService expressionService = new ImbaExpressionService(bizType);
            expressionService.init();
            DelayInitContainer.getInstance().register(IExpressionService.class, bizType, "imba", expressionService);
        }
    }

    @Deprecated
    public static void initShortVideo(String bizType, String identity) {
        // Only identity "im_bc" registers a service, and only once per bizType. The service
        // ignores both arguments and returns the scene "tb_message_bc".
        if (DelayInitContainer.getInstance().getWithoutInit(IVideoService.class, bizType, "im_bc") == null
                && StringUtils.equals("im_bc", identity)) {
            DelayInitContainer.getInstance().register(IVideoService.class, bizType, "im_bc", new IVideoService() {

                @Override
                public String getScene(String bizType, String conversationType) {
                    return "tb_message_bc";
                }
            });
        }
    }

    /**
     * The check and registration run under the ChatModule class lock, so two threads cannot both
     * create a CategoryFacadeImpl for one bizType. The return lookup sits outside the lock.
     */
    public static ICategoryFacade getCategoryFacade(final String bizType) {
        synchronized (ChatModule.class) {
            if (GlobalContainer.getInstance().get(ICategoryFacade.class, bizType, "all") == null) {
                GlobalContainer.getInstance().register(ICategoryFacade.class, bizType, "all", new CategoryFacadeImpl(bizType));
            }
        }
        return GlobalContainer.getInstance().get(ICategoryFacade.class, bizType, "all");
    }

    /**
     * bizType is unused. A single NotifacationFacadeImpl is registered without keys and shared by
     * all business types, guarded by the same class lock as getCategoryFacade.
     */
    public static INotifacationFacade getNotifacationFacade(String bizType) {
        synchronized (ChatModule.class) {
            if (GlobalContainer.getInstance().get(INotifacationFacade.class) == null) {
                GlobalContainer.getInstance().register(INotifacationFacade.class, new NotifacationFacadeImpl());
            }
        }
        return GlobalContainer.getInstance().get(INotifacationFacade.class);
    }
}
