/*
 * Sets up and tears down the messaging SDK for each account, identified by an identifier string.
 * injectGlobalDependency must run once first: it installs the environment providers, registers the
 * ACCS sync service and registers one listener dispatcher for the login, init and event
 * interfaces. initSDK then records the account and its per-channel initializers, runs the external
 * SDKs, channels, search, services and conversation tree in a fixed order, and starts message
 * receipt. unInit reverses this using the channel list that initChannel saved in
 * identifierChannelMap. Both paths coordinate through string states in InitSateManager, so an
 * unInit that arrives during a running init is deferred until that init finishes.
 */
package com.taobao.message.launcher.init;

import android.app.Application;
import android.util.Log;

import com.alibaba.dingtalk.accs.DtAccsManager;
import com.alibaba.dingtalk.accs.Logger;
import com.alibaba.dingtalk.accs.connection.BridgeLogger;
import com.taobao.accs.ACCSManager;
import com.taobao.message.UserConfigManger;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.AccountProvider;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.inter.ServiceInitState;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.inter.impl.all.IConversationCache;
import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IInitProgressOpenPoint;
import com.taobao.message.init.accs.AccsReceiverCallback;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.DependencyManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.linkmonitor.ILinkMonitorProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeUtil;
import com.taobao.message.launcher.IEventListener;
import com.taobao.message.launcher.IInitListener;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.init.dependency.DingPaasDenpendencyImpl;
import com.taobao.message.launcher.init.dependency.EnvParamsProviderImpl;
import com.taobao.message.launcher.init.dependency.NewDependencyImpl;
import com.taobao.message.launcher.init.sync.NewMessageSyncInit;
import com.taobao.message.launcher.init.sync.SyncHostApplicationImp;
import com.taobao.message.launcher.login.ILoginListener;
import com.taobao.message.launcher.provider.DefaultDependencyProviderImpl;
import com.taobao.message.launcher.provider.SearchConfig;
import com.taobao.message.launcher.utils.ChannelHelper;
import com.taobao.message.sync_sdk.ISyncSDK;
import com.taobao.message.sync_sdk.MessageSyncFacade;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.messagesdkwrapper.messagesdk.MessageSDKBizMgr;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;
import com.taobao.taobao.message.monitor.MonitorManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Describe: 初始化相关,对外提供的入口
 */
public final class SdkInitManager implements IMessageSdkInit {
    /**
     * subServiceId
     */
    public static final String AMP_SYNC_SERVICE_ID = "amp-sync";
    private static final String TAG = "SdkInitManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed instance.
     */
    private static volatile SdkInitManager instance;
    /**
     * injectDependency
     */
    private static boolean isInjectGlobalDependency = false;
    /**
     * Filled by initChannel and read then removed by unInit; a concurrent map because init and
     * unInit for different identifiers may touch it.
     */
    private Map<String, List<String>> identifierChannelMap = new ConcurrentHashMap();

    private SdkInitManager() {

    }

    /**
     * getInstance
     */
    public static SdkInitManager getInstance() {

        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (SdkInitManager.class) {
                if (instance == null) {
                    instance = new SdkInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * 全局初始化
     */
    @Override
    public void injectGlobalDependency(Application application, GlobalConfigInfo configInfo) {

        // Both arguments are required because the environment provider below is built from them;
        // null fails fast with a RuntimeException.
        if (application == null) {
            throw new RuntimeException(" hi brother injectGlobalDependency  application is  null ");
        } else if (configInfo == null) {
            throw new RuntimeException(" hi brother injectGlobalDependency  configInfo is  null ");
        }
        // The process-wide flag makes repeat calls a logged no-op, so providers, the ACCS service
        // and listeners are registered only once.
        if (isInjectGlobalDependency) {
            MessageLog.e(TAG, " injected GlobalDependency return ");
            return;
        }
        /**
         * kit-Provider,环境、环境参数初始化
         */
        DependencyManager.injectDependency(new DefaultDependencyProviderImpl(new EnvParamsProviderImpl(application, configInfo)));

        //初始化accs 注册服务
        ACCSManager.registerSerivce(Env.getApplication(),
                SdkInitManager.AMP_SYNC_SERVICE_ID, AccsReceiverCallback.class.getName());

        // One dispatcher object serves all three listener interfaces, so later lookups of any of
        // them through GlobalContainer reach the same instance.
        GlobalListenerDispatchImpl listenerimpl = new GlobalListenerDispatchImpl();
        GlobalContainer.getInstance().register(ILoginListener.class, listenerimpl);
        GlobalContainer.getInstance().register(IInitListener.class, listenerimpl);
        GlobalContainer.getInstance().register(IEventListener.class, listenerimpl);

        isInjectGlobalDependency = true;
    }

    /**
     * 单个账号初始化
     */
    @Override
    public String initSDK(UserParam userParam) {
        // Runs the per-account setup in a fixed order and returns the account's identifier; the
        // steps must not be reordered because later ones look up what earlier ones registered.
        if (userParam == null) {
            throw new RuntimeException(" hi brother initSDK userParam is  error ");
        }

        // Outside the main process nothing is initialized and the empty string is returned in
        // place of an identifier.
        if (!Env.isMainProgress()) {
            MessageLog.e(TAG, " initSDK is not mainProgress ");
            return "";
        }

        long starttime = System.currentTimeMillis();
        IAccount userAccount = initAccount(userParam);
        // The identifier comes from the account's numeric id, so an empty userId, which
        // initAccount turns into -1, yields the identifier for "-1".
        String identifier = TaoIdentifierProvider.getIdentifier("" + userAccount.getUserId());
        MessageLog.e(TAG, "start initSDK " + identifier + " userId " + userParam.getUserId() + " " + Env.getUtDeviceId());
        //设置当前账号初始化状态
        if (TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "2")) {
            // State "2" means an earlier init of this identifier succeeded; the caller gets the
            // duplicate-init callback and the same identifier, and no step is repeated.
            MessageLog.e(TAG, "init SDk  return because success " + identifier);
            //此时initSDk应该返回用户 之前已经初始化过成功了 因为初始化都是回调
            postDuplicateInitEvent(identifier);
            return identifier;
        } else {
            // State "4" marks the init as running, which lets an unInit arriving meanwhile flag it
            // as "3" instead of tearing down half-built services.
            InitSateManager.getInstance().setInitState(identifier, "4");
        }

        // The link-monitor provider is installed before any channel work so errors during channel
        // setup can be reported for this identifier.
        initUserConfig(identifier);
        MessageLog.d(TAG, "init SDk start initSDK  " + identifier + " " + Env.isDebug());
        /**
         * 根据多账号链类型获取channel链
         */
        List<String> channelList = getInitChannelList(identifier);

        // Registration must precede initChannel and startReceiveMessage, which look up these
        // initializers by identifier and channel id.
        injectInitServiceImpl(identifier, channelList);
        //初始化监控服务层
        MonitorManager.init(new MessageMonitorApplicationImpl(identifier), String.valueOf(userAccount.getUserId()));
        /**
         * 部分非链维度的SDK初始化,需在链初始化之前完成,链依赖里面部分功能,
         * 如MessageSDKBizMgr.getInstance().initMessageSDK(new NewDependencyImpl());
         */
        initNewSDkDependency(identifier, channelList);
        /**
         * 根据链和账号类型(topic类型进行分类),获取来初始化channel service,
         * 每个account下面每个类型初始化一份
         */
        initChannel(identifier, channelList);
        /**
         * 初始化搜索服务
         */
        SearchConfig searchConfig = new SearchConfig(identifier, channelList);
        // Search is configured with the same channel list as the channels themselves.
        searchConfig.init();
        //初始化所有的Service
        AllServiceInit.init(identifier, channelList);
        // the account's conversation tree: its parts now, their delayed set-up before its first tree is built
        ModuleEntry.start(identifier);
        // Only the callback is stored here; ModuleEntry.delayStart runs when the tree asks for its
        // delayed setup.
        TreeOpFacade.identifier(identifier).setDelayInitCallback(() -> ModuleEntry.delayStart(identifier));
        /**
         * 不需要带Identifier的cmd初始化
         */
        CmdServiceInit.init();
        /**
         * 各个service处理完成后初始化openPoint
         */
        callBackInitProgressOpenPoint(identifier);
        // Receipt starts only after every service and open point is ready, so no message arrives
        // at an uninitialized service.
        startReceiveMessage(identifier, channelList);
        // Last step: either completes an unInit deferred during this run, or records success and
        // fires the callbacks.
        checkAndSetSuccessInitState(identifier);

        // Elapsed time covers the whole setup, from account creation to the final state change.
        MessageLog.e(TAG, "initSDK use time is " + (System.currentTimeMillis() - starttime) + " " + identifier);
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0)
                .module(1)
                .point(1005).ext("cost", String.valueOf((System.currentTimeMillis() - starttime)),
                        "identifier", identifier).build());
        return identifier;
    }

    @Override
    public void unInit(final String identifier) {
        // Any exception is caught and logged, so a failed teardown never propagates to the caller.
        try {
            MessageLog.e(TAG, "--start unInit " + identifier);
            // With the switch on, teardown is guarded by the init state; with it off, teardown
            // runs whatever the state.
            if (getInitChangeSwitch()) {
                // An init still running ("4") is only flagged "3"; checkAndSetSuccessInitState
                // later calls back into this method to do the real teardown.
                if (TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "4")) {
                    InitSateManager.getInstance().setInitState(identifier, "3");
                    MessageLog.e(TAG, "unInit interrupt is : init is running " + identifier);
                    return;
                }

                // Any state other than success, including "-1" after an earlier unInit, makes a
                // repeated or premature call a no-op.
                if (!TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "2")) {
                    MessageLog.e(TAG, "unInit  is end  : init is not success " + identifier);
                    return;
                }
            } else {
                MessageLog.e(TAG, "-- unInit Switch open " + identifier);
            }

            // Open points are told first, while caches and channels are still in place.
            callBackUnInitOpenPoint(identifier);
            ConversationCacheManager.getInstance(identifier).clearAll();
            // "-1" is set before the channels are torn down, so isInit already reports false
            // during teardown.
            InitSateManager.getInstance().setInitState(identifier, "-1");

            // The list saved by initChannel; it is absent when initChannel returned early on an
            // empty list, and then channels are left untouched.
            List<String> channelList = identifierChannelMap.get(identifier);
            if (channelList == null) {
                String message = " unInit identifierChannelMap get channelList is null " + identifier + " : " +
                        identifierChannelMap.size() + " " + AccountContainer.getInstance();
                MessageLog.e(TAG, "unInit error is :" + message);
                return;
            }
            // Each channel is torn down separately, and a missing initializer or a thrown
            // exception skips only that channel.
            for (String channelId : channelList) {
                MessageChannelInitializer channelInitializer = getInitService(identifier, channelId);
                if (channelInitializer == null) {
                    MessageLog.e(TAG, "unInit error is : MessageChannelInitializer impl is null");
                    continue;
                }
                try {
                    channelInitializer.unInit();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    MessageLog.e(TAG, " unInit error " + Log.getStackTraceString(exception));
                }
            }

            // Clearing the service flag and the saved list lets a later initSDK for the same
            // identifier rebuild them.
            ServiceInitState.getInstance().setState(identifier, false);
            identifierChannelMap.remove(identifier);

            // The unInit-success callback is skipped when no listener is registered.
            IInitListener listener = GlobalContainer.getInstance().get(IInitListener.class);
            if (listener != null) {
                listener.onUnitSuccess(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, " unInit error " + Log.getStackTraceString(e));
        }
        // Logged even when the try block ended early or with an exception.
        MessageLog.e(TAG, "unInit success :" + identifier);

    }

    @Override
    public void registerListener(EventListener listener) {
        // Relies on injectGlobalDependency having registered the IInitListener dispatcher.
        GlobalContainer.getInstance().get(IInitListener.class).addEventListener(listener);

    }

    /**
     * 各个channel开始接收消息
     */
    private void startReceiveMessage(String identifier, List<String> channelList) {
        // The not-logged-in identity gets services but never starts receiving messages.
        if (TextUtils.equals(identifier, "default_identity_no_login")) {
            return;
        }
        for (String channelId : channelList) {
            getInitService(identifier, channelId).startReceiveMessage();
        }
    }

    /**
     * 设置初始化状态
     */
    private void setInitSuccessState(String identifier) {
        // The login callback fires only when the stored account reports login on the "im_cc"
        // channel.
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        if (account != null && account.isLogin(identifier, "im_cc")) {
            ILoginListener listener = GlobalContainer.getInstance().get(ILoginListener.class);
            if (listener != null) {
                listener.onLoginSuccess("00006", identifier);
            }
        }
        String iniState;
        // Maps the identifier to a state: the not-logged-in identity gets "1", any other non-empty
        // identifier "2", an empty one "-1"; isInit checks for exactly these.
        if (TextUtils.equals(identifier, "default_identity_no_login")) {
            iniState = "1";
        } else if (!TextUtils.isEmpty(identifier)) {
            iniState = "2";
        } else {
            iniState = "-1";
        }
        InitSateManager.getInstance().setInitState(identifier, iniState);

        IInitListener listener = GlobalContainer.getInstance().get(IInitListener.class);
        if (listener != null) {
            listener.setInitStatus(identifier, iniState);
            // Only a real account reaching "2" triggers onInitSuccess; "1" and "-1" only update
            // the listener's status.
            if (iniState == "2") {
                listener.onInitSuccess(identifier);
            }
        }
    }

    /**
     * 检查是否success
     */
    private void checkAndSetSuccessInitState(String identifier) {
        // "3" is set only by unInit while the state was "4". In that case the state is moved to
        // "2" so that unInit runs its full teardown, and no success or login callbacks fire.
        if (TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "3")) {
            MessageLog.e(TAG, "start is interrupt unit ");
            InitSateManager.getInstance().setInitState(identifier, "2");
            unInit(identifier);
        } else {
            setInitSuccessState(identifier);
        }
    }

    /**
     * 设置account、account登录信息
     */
    private AccountProvider initAccount(UserParam userParam) {
        // The domain prefix is derived from the target type and stored with the account.
        String userDomain = DingPaasDenpendencyImpl.prefixFromTargetType(userParam.getTargetType());
        MessageLog.e(TAG, "-- domain : " + userDomain);
        AccountProvider userAccount = null;
        // A non-empty userId must parse as a long and targetType as an int, otherwise a
        // NumberFormatException escapes to initSDK.
        if (!TextUtils.isEmpty(userParam.getUserId())) {
            userAccount = new AccountProvider(userParam.getUserNick(),
                    Long.parseLong(userParam.getUserId()),
                    Integer.parseInt(userParam.getTargetType()), userDomain);
        } else {
            //设置一个默认值
            userAccount = new AccountProvider(userParam.getUserNick(), -1L,
                    Integer.parseInt(userParam.getTargetType()), userDomain);
        }
        userAccount.setAvatorUrl(userParam.getAvator());
        // The account is stored under both the raw userId and its identifier so lookups work with
        // either key; the sync host callbacks below use the identifier.
        AccountContainer.getInstance().putAccount(userParam.getUserId(), userAccount);
        String identifier = TaoIdentifierProvider.getIdentifier(userParam.getUserId());
        AccountContainer.getInstance().putAccount(identifier, userAccount);
        return userAccount;
    }

    private static void injectInitServiceImpl(String identifier, List<String> channelList) {
        // Only these three channel ids get an initializer; any other id in the list has none,
        // which initChannel treats as an error.
        if (channelList.contains("im_bc")) {
            SdkInitContainer.getInstance().register(MessageChannelInitializer.class, identifier, "im_bc",
                    new BCNewChannelInitialize(identifier, "im_bc"));
        }

        if (channelList.contains("im_cc")) {
            SdkInitContainer.getInstance().register(MessageChannelInitializer.class, identifier, "im_cc",
                    new CCNewChannelInitialize(identifier, "im_cc"));
        }

        if (channelList.contains("imba")) {
            SdkInitContainer.getInstance().register(MessageChannelInitializer.class, identifier, "imba",
                    new ImbaNewChannelInitialize(identifier, "imba"));
        }
    }

    /**
     * get Init ChannelList
     */
    private List<String> getInitChannelList(String identifier) {
        // The channel list depends on the identifier, so different accounts may start different
        // channels.
        return ChannelHelper.getInstance().getInitChannelList(identifier);
    }

    /**
     * 根据链和多账号类型(topic维度)初始化channel
     */
    private void initChannel(String identifier, List<String> channelList) {
        // An empty or null list returns before the list is saved, so a later unInit finds no
        // channel list and stops after clearing the cache and state.
        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        /*
         *初始化注入conversation的cache 给链路使用
         */
        GlobalContainer.getInstance().register(IConversationCache.class, identifier, "",
                ConversationCacheManager.getInstance(identifier));
        // Saved before the loop, so unInit sees the list even if a channel fails partway.
        identifierChannelMap.put(identifier, channelList);

        for (String channelId : channelList) {
            MessageChannelInitializer channelInitializer = getInitService(identifier, channelId);
            // In debug builds a missing initializer throws; otherwise the method returns, leaving
            // later channels, ServiceInitState and launch monitoring undone.
            if (channelInitializer == null) {
                if (Env.isDebug()) {
                    throw new RuntimeException(" MessageChannelInitializer impl is null" + identifier + " " + channelId);
                }
                MessageLog.e(TAG, " MessageChannelInitializer impl is null " + identifier + " " + channelId);
                return;
            }
            MessageLog.e(TAG, "channelInitializer initService with " + identifier + " " + channelId);
            channelInitializer.initService();
        }
        // Reached only when every channel's initService ran.
        ServiceInitState.getInstance().setState(identifier, true);

        /**
         * 链路初始化成功后，开始统计
         */
        monitorLaunch(identifier, channelList);
    }

    /**
     * 初始化外部依赖
     */
    private void initNewSDkDependency(String identifier, List<String> channelList) {
        // The ACCS bridge with its logger is set up only for accounts whose channel list includes
        // "im_bc".
        if (channelList.contains("im_bc")) {
            long starttime = System.currentTimeMillis();
            // Forwards each bridge log level to MessageLog under one module tag.
            BridgeLogger.setLogger(new Logger() {
                private final String ACCS_MODULE = "ACCS_MODULE";

                @Override
                public void d(String tag, String msg) {
                    MessageLog.d(ACCS_MODULE, tag, msg);

                }

                @Override
                public void i(String tag, String msg) {
                    MessageLog.i(ACCS_MODULE, tag, msg);
                }

                @Override
                public void w(String tag, String msg) {
                    MessageLog.w(ACCS_MODULE, tag, msg);
                }

                @Override
                public void e(String tag, String msg) {
                    MessageLog.e(ACCS_MODULE, tag, msg);
                }
            });
            BridgeLogger.setLevel(2);
            DtAccsManager.getInstance().init(Env.getApplication(), "accs-impaas");
            MessageLog.e(TAG, "DtAccsManager init time is " + (System.currentTimeMillis() - starttime));
        }

        // The sync host looks up the account by identifier, which works because initAccount stored
        // it under that key.
        MessageSyncFacade.getInstance().init(new SyncHostApplicationImp(), Env.getApplication(), new ISyncSDK.ISyncHost() {
            @Override
            public int getAccountType(String identifier) {
                return AccountContainer.getInstance().getAccount(identifier).getTargetType();
            }

            @Override
            public String getUserID(String identifier) {
                return String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId());
            }
        });

        // Runs after the sync facade init and before MessageSDKBizMgr init, for this identifier
        // only.
        NewMessageSyncInit.checkSyncSDKReset(identifier);

        MessageSDKBizMgr.getInstance().initMessageSDK(new NewDependencyImpl());

    }

    /**
     * Looks up what injectInitServiceImpl registered; a channel id it did not handle has no entry.
     */
    private MessageChannelInitializer getInitService(String identifier, String channelId) {
        return SdkInitContainer.getInstance().get(MessageChannelInitializer.class, identifier, channelId);
    }

    public boolean isInit(String identifier) {
        // An empty identifier counts as not initialized; the not-logged-in identity is ready at
        // "1", every other identifier only at "2".
        if (TextUtils.isEmpty(identifier)) {
            return false;
        }

        if (TextUtils.equals(identifier, "default_identity_no_login")) {
            return TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "1");
        } else {
            return TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "2");
        }
    }

    /**
     * 通知用户是重复初始化 外部需要处理
     */
    public void postDuplicateInitEvent(String identifier) {
        // Tells the caller that initSDK returned early because this identifier was already
        // initialized.
        IInitListener listener = GlobalContainer.getInstance().get(IInitListener.class);
        if (listener != null) {
            listener.duplicateInitSuccess(identifier);
        }
    }

    /**
     * 各个service处理完成后回调openPoint
     */
    private void callBackInitProgressOpenPoint(String identifier) {
        // Each open point runs in its own try block, so one failing point does not stop the others
        // or the init.
        List<IInitProgressOpenPoint> pointList = DataOpenPointManager.getInstance().getInitProgressOpenPointInstance();
        if (pointList.size() > 0) {
            for (IInitProgressOpenPoint iInitProgressOpenPoint : pointList) {
                try {
                    iInitProgressOpenPoint.onSDKServiceInjectAfter(identifier);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    MessageLog.e(TAG, "callBackInitProgressOpenPoint error " + throwable);
                }
            }
        }
    }

    /**
     * Same isolation as on init, here for the onUnInit callback.
     */
    private void callBackUnInitOpenPoint(String identifier) {
        List<IInitProgressOpenPoint> pointList = DataOpenPointManager.getInstance().getInitProgressOpenPointInstance();
        if (pointList.size() > 0) {
            for (IInitProgressOpenPoint iInitProgressOpenPoint : pointList) {
                try {
                    iInitProgressOpenPoint.onUnInit(identifier);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    MessageLog.e(TAG, "callBackUnInitOpenPoint error " + throwable);
                }
            }
        }
    }

    /**
     * 监控用户初始化 新链路,每个channel每天统计一次
     */
    private void monitorLaunch(String identifier, List<String> channelList) {
        // Counts a launch at most once per calendar day per channel. Example: key
        // "LaunchMonitorTime#id#im_bc#New" holding yesterday's timestamp is below today's
        // midnight, so one count is committed and the current time stored; a second init today
        // sees a value at or after midnight and skips.
        MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
        for (String channelId : channelList) {
            String monitorChannelId = channelId + "#New";
            String key = "LaunchMonitorTime#" + identifier + "#" + monitorChannelId;
            if (SharedPreferencesUtil.getLongSharedPreference(key, 0L) < TimeUtil.getCurDay0ClockInMillis()) {
                monitorProvider.commitCount("MessagePlatform", "Launcher", monitorChannelId, 1.0);
                SharedPreferencesUtil.addLongSharedPreference(key, ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
            }
        }
    }

    private void initUserConfig(final String identifier) {
        // Each call is forwarded to the LinkMonitorManager for this identifier, so monitor nodes
        // and errors stay separate per account.
        UserConfigManger.getInstance(identifier).setLinkMonitorProvider(new ILinkMonitorProvider() {

            @Override
            public void monitorError(MonitorErrorInfo error, String nodeId) {
                LinkMonitorManager.getInstance(identifier).reportError(error, nodeId);
            }

            @Override
            public String addStartNode(String name, Map<String, Object> info, CountInfo counpositnt) {
                return LinkMonitorManager.getInstance(identifier).addStartNode(name, info, counpositnt);
            }

            @Override
            public void addMonitorError(String nodeId, MonitorErrorInfo monitorErrorInfo) {
                LinkMonitorManager.getInstance(identifier).addErrorNode(nodeId, monitorErrorInfo);
            }

            @Override
            public void addCompleteNode(String nodeId) {
                LinkMonitorManager.getInstance(identifier).addCompleteNode(nodeId);
            }

            @Override
            public String addStartNodeIfNotExist(String name, Map<String, Object> info, CountInfo counpositnt) {
                return LinkMonitorManager.getInstance(identifier).addStartNodeIfNotExist(name, info, counpositnt);
            }

            @Override
            public void addNodeExtInfo(String nodeId, Map<String, Object> info) {
                LinkMonitorManager.getInstance(identifier).addNodeExtInfo(nodeId, info);
            }
        });
    }

    public static boolean getInitChangeSwitch() {
        // Returns true when the config value equals "0", which is also the default, so unInit's
        // state checks apply unless the config sets another value.
        if (TextUtils.equals(ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "init_change_switch", "0"), "0")) {
            return true;
        }
        return false;
    }
}
