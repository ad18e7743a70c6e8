/*
 * Connects a sync engine reached through SyncSDKBizMgr to the app's host services and to
 * per-sync-type handlers. CrossPlatformSyncSDK drives the engine's lifecycle: SDK init,
 * per-identity init and uninit, reset, manual sync and push-triggered sync. It also keeps one
 * SyncSessionListenerWrapper per identity and sync type in a concurrent map.
 * DefaultHostApplication is the host object handed to the engine at init. It supplies the data
 * directory, logging, monitoring, config, the accs channel and an mtop request channel, and
 * forwards sync progress to handlers looked up in SyncHandlerManager. The engine calls each
 * wrapper's onData and onRebase, which turn sync messages into tasks from a registered
 * BaseTaskFactory or run a registered SyncRebaseHandler, then answer through the engine's
 * callbacks. When a class's static $ipChange hook is set, each of its methods passes its signature
 * string and arguments to that hook and returns the hook's result instead of running its own body.
 */
package com.taobao.message.sync_sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.provider.init.InitLifeCallback;
import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.sync_sdk.common.TaskContext;
import com.taobao.message.sync_sdk.executor.BizModel;
import com.taobao.message.sync_sdk.executor.inter.BaseTask;
import com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory;
import com.taobao.messagesdkwrapper.syncsdk.SyncSDKBizMgr;
import com.taobao.messagesdkwrapper.syncsdk.host.IAccsChannel;
import com.taobao.messagesdkwrapper.syncsdk.host.ICommonConfig;
import com.taobao.messagesdkwrapper.syncsdk.host.IHostApplication;
import com.taobao.messagesdkwrapper.syncsdk.host.ILogProxy;
import com.taobao.messagesdkwrapper.syncsdk.host.IMtopChannel;
import com.taobao.messagesdkwrapper.syncsdk.host.ISyncFullLink;
import com.taobao.messagesdkwrapper.syncsdk.host.ISyncOpenPoint;
import com.taobao.messagesdkwrapper.syncsdk.host.IUTProxy;
import com.taobao.messagesdkwrapper.syncsdk.model.DataCallbackRebaseInfo;
import com.taobao.messagesdkwrapper.syncsdk.model.DataCallbackReceiveMsg;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCode;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeCallback;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeStringCallback;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncMessage;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncNtfStatistics;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncSession;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncSessionCallback;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncTypeID;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncTypeIDInfo;
import com.taobao.messagesdkwrapper.syncsdk.model.UserID;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 跨端同步sdk
 */
public class CrossPlatformSyncSDK implements ISyncSDK {
    /**
     * Static and shared by every instance; when non-null, each method below returns right after
     * the dispatch call, so none of the code after that check runs.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "CrossPlatformSyncSDK";

    /**
     * Set by init and cleared by unInit; volatile so that passiveSync, possibly on another thread,
     * sees either the latest host or null.
     */
    private volatile DefaultHostApplication defaultHostApplication = null;

    /**
     * Keyed by generateMapKey, so identity "u1" with sync type "im" maps to "u1_im". Each wrapper
     * is the listener attached to that session, which is why handlers registered later still reach
     * the session through it.
     */
    private Map<String, SyncSessionListenerWrapper> syncSessionListenerMap = new ConcurrentHashMap<>();

    public CrossPlatformSyncSDK() {
    }

    @Override
    public void init(ISyncHostApplication syncHostApplication, @NonNull Application application, @NonNull ISyncHost syncHost) {
        if ($ipChange != null){
            $ipChange.ipc$dispatch("init.(Lcom/taobao/message/sync_sdk/ISyncHostApplication;Landroid/app/Application;Lcom/taobao/message/sync_sdk/ISyncSDK$ISyncHost;)V",new Object[]{this,syncHostApplication,application,syncHost});
            return;
        }
        // The host is stored before initSyncSDK is called, so the accs channel inside it is
        // already reachable from passiveSync. The engine receives this same object as its host.
        defaultHostApplication = new DefaultHostApplication(application, syncHost,syncHostApplication);
        // The outcome only feeds logging and the sync_sdk_init monitor point; this method returns
        // without waiting for it and reports nothing to its caller.
        SyncSDKBizMgr.getInstance().initSyncSDK(defaultHostApplication, new ResultCodeCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run(ResultCode resultCode) {
                if ($ipChange != null){
                    $ipChange.ipc$dispatch("run.(Lcom/taobao/messagesdkwrapper/syncsdk/model/ResultCode;)V",new Object[]{this,resultCode});
                    return;
                }
                MessageLog.e(TAG, "init callback, resultCode = " + resultCodeToString(resultCode));
                // A failure records sub code, error code and message; a success records only the
                // sub code.
                if(!resultCode.isOK()){
                    MsgMonitor.commitFail("DataSDK","sync_sdk_init",String.valueOf(resultCode.errSubCode),String.valueOf(resultCode.errorCode),resultCode.errMsg);
                } else {
                    MsgMonitor.commitSuccess("DataSDK","sync_sdk_init",String.valueOf(resultCode.errSubCode));
                }
            }
        });
    }

    @Override
    public void userInit(String identity) {
        if ($ipChange != null){
            $ipChange.ipc$dispatch("userInit.(Ljava/lang/String;)V",new Object[]{this, identity});
            return;
        }
        // Per-identity setup in the engine; its outcome is recorded under the same module and
        // point names as init, with the same fail and success split.
        SyncSDKBizMgr.getInstance().initSyncBiz(identity, new ResultCodeCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run(ResultCode resultCode) {
                if ($ipChange != null){
                    $ipChange.ipc$dispatch("run.(Lcom/taobao/messagesdkwrapper/syncsdk/model/ResultCode;)V",new Object[]{this,resultCode});
                    return;
                }
                MessageLog.e(TAG, "initSyncBiz callback, resultCode = " + resultCodeToString(resultCode));
                if(!resultCode.isOK()){
                    MsgMonitor.commitFail("DataSDK","sync_sdk_init",String.valueOf(resultCode.errSubCode),String.valueOf(resultCode.errorCode),resultCode.errMsg);
                } else {
                    MsgMonitor.commitSuccess("DataSDK","sync_sdk_init",String.valueOf(resultCode.errSubCode));
                }
            }
        });
    }

    @Override
    public void unInit(String identity) {
        if ($ipChange != null){
            $ipChange.ipc$dispatch("unInit.(Ljava/lang/String;)V",new Object[]{this, identity});
            return;
        }
        // The engine is asked to tear down this identity first; its callback only logs the result.
        SyncSDKBizMgr.getInstance().unInitSyncBiz(identity, new ResultCodeCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run(ResultCode resultCode) {
                if ($ipChange != null){
                    $ipChange.ipc$dispatch("run.(Lcom/taobao/messagesdkwrapper/syncsdk/model/ResultCode;)V",new Object[]{this,resultCode});
                    return;
                }
                MessageLog.e(TAG, "unInitSyncBiz callback, resultCode = " + resultCodeToString(resultCode));
            }
        });
        // There is one host field per SDK object, so clearing it makes passiveSync a no-op for
        // every identity until init runs again.
        defaultHostApplication = null;
        // Every cached wrapper whose key begins with this identity and the key separator is collected first and then
        // removed, so the next registration after unInit builds a new wrapper and reattaches it to
        // the session.
        Set<String> keys = syncSessionListenerMap.keySet();
        Set<String> removeKeys = new HashSet();
        for (String key : keys) {
            if (key.startsWith(identity + "_")) {
                removeKeys.add(key);
            }
        }
        if (!CollectionUtil.isEmpty(removeKeys)) {
            for (String s : removeKeys) {
                syncSessionListenerMap.remove(s);
            }
        }
    }

    @Override
    public void registerTaskFactory(String identity, String syncType, BaseTaskFactory taskFactory) {
        if ($ipChange != null){
            $ipChange.ipc$dispatch("registerTaskFactory.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/message/sync_sdk/executor/inter/BaseTaskFactory;)V",new Object[]{this,identity,syncType,taskFactory});
            return;
        }
        MessageLog.e(TAG, "registerTaskFactory(" + identity + "," + syncType);
        // The first call for a key creates the wrapper and attaches it to the session; a later
        // call for the same key replaces the factory, so only the latest one is used.
        getSyncSessionListenerWrapper(identity, syncType).setDataAction(taskFactory);
    }

    @Override
    public void registerRebaseHandler(String identity, String syncType, String supportSyncType, SyncRebaseHandler syncRebaseHandler) {
        if ($ipChange != null){
            $ipChange.ipc$dispatch("registerRebaseHandler.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/message/sync_sdk/SyncRebaseHandler;)V",new Object[]{this,identity,syncType,supportSyncType,syncRebaseHandler});
            return;
        }
        MessageLog.e(TAG, "registerRebaseHandler(" + identity + "," + syncType + "," + supportSyncType);
        // Same path as registerTaskFactory; supportSyncType only appears in the log line, and a
        // second registration replaces the earlier handler.
        getSyncSessionListenerWrapper(identity, syncType).setRebaseAction(syncRebaseHandler);
    }

    @Override
    public void setSyncExpired(String identity, String syncType) {
        if ($ipChange != null){
            $ipChange.ipc$dispatch("setSyncExpired.(Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,identity,syncType});
            return;
        }
        MessageLog.e(TAG, " start setSyncExpired " + identity + " " + syncType + " ");
        // The session is delivered through the callback, and the expiry is set there, so it may
        // take effect after this method returns.
        SyncSDKBizMgr.getInstance().getSyncSession(identity, syncType, new SyncSessionCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run(SyncSession syncSession) {
                if ($ipChange != null){
                    $ipChange.ipc$dispatch("run.(Lcom/taobao/messagesdkwrapper/syncsdk/model/SyncSession;)V",new Object[]{this,syncSession});
                    return;
                }
                MessageLog.e(TAG, " end setSyncExpired " + identity + " " + syncType + " ");
                syncSession.setExpired();
            }
        });
    }

    @Override
    public void passiveSync(String identity, String syncType, Map<String, Object> pushMessage) {
        if ($ipChange != null){
            $ipChange.ipc$dispatch("passiveSync.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",new Object[]{this,identity,syncType,pushMessage});
            return;
        }
        // Reads the volatile field once into a local, so an unInit on another thread between the
        // null check and the call cannot turn it into a null dereference.
        DefaultHostApplication hostApplication = defaultHostApplication;
        if (hostApplication != null) {
            // The push is reduced to an identity and sync type notification on the host's accs
            // channel, which forwards it to the engine.
            hostApplication.accsChannel.onAccsDataNtf(identity, syncType);
        }
    }

    @Override
    public void sync(String identity, Map<String, Object> args) {
        if ($ipChange != null){
            $ipChange.ipc$dispatch("sync.(Ljava/lang/String;Ljava/util/Map;)V",new Object[]{this,identity,args});
            return;
        }
        // Delegates to the engine's manual sync for this identity.
        SyncSDKBizMgr.getInstance().manualSync(identity);
    }

    @Override
    public void reset(String identity) {
        if ($ipChange != null){
            $ipChange.ipc$dispatch("reset.(Ljava/lang/String;)V",new Object[]{this,identity});
            return;
        }
        // The callback only logs, using the ResultCode's own string form rather than
        // resultCodeToString.
        SyncSDKBizMgr.getInstance().reset(identity, new ResultCodeCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run(ResultCode resultCode) {
                if ($ipChange != null){
                    $ipChange.ipc$dispatch("run.(Lcom/taobao/messagesdkwrapper/syncsdk/model/ResultCode;)V",new Object[]{this,resultCode});
                    return;
                }
                MessageLog.e(TAG, "CrossPlatformSyncSDK.reset(" + resultCode);
            }
        });
    }

    /**
     * Returns the cached wrapper for identity and syncType. On a miss it creates one, asks the
     * engine for the session and attaches the wrapper as its listener inside the session callback.
     * The wrapper goes into the map at once, so the setter the caller then invokes lands on the
     * same object the session will call, even if the session callback runs later.
     */
    private SyncSessionListenerWrapper getSyncSessionListenerWrapper(String identity, String syncType) {
        if ($ipChange != null){
            return (SyncSessionListenerWrapper) $ipChange.ipc$dispatch("getSyncSessionListenerWrapper.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/message/sync_sdk/CrossPlatformSyncSDK$SyncSessionListenerWrapper;",new Object[]{this,identity,syncType});
        }
        SyncSessionListenerWrapper listenerWrapper = syncSessionListenerMap.get(generateMapKey(identity, syncType));
        if (listenerWrapper == null) {
            listenerWrapper = new SyncSessionListenerWrapper();
            final SyncSessionListenerWrapper finalListenerWrapper = listenerWrapper;
            SyncSDKBizMgr.getInstance().getSyncSession(identity, syncType, new SyncSessionCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run(SyncSession syncSession) {
                    if ($ipChange != null){
                        $ipChange.ipc$dispatch("run.(Lcom/taobao/messagesdkwrapper/syncsdk/model/SyncSession;)V",new Object[]{this,syncSession});
                        return;
                    }
                    syncSession.setListener(finalListenerWrapper);
                }
            });
            // The key is rebuilt here and is the same string used for the lookup above.
            syncSessionListenerMap.put(generateMapKey(identity, syncType), listenerWrapper);
        }
        return listenerWrapper;
    }

    private String generateMapKey(String identity, String syncType) {
        if ($ipChange != null){
            return (String) $ipChange.ipc$dispatch("generateMapKey.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;",new Object[]{this,identity,syncType});
        }
        // The underscore separator is also what unInit matches on when it drops an identity's
        // wrappers.
        return identity + "_" + syncType;
    }

    /**
     * Null-tolerant formatter for log lines; for example errorCode 5, errSubCode 1 and errMsg "x"
     * give "{code:5, subCode:1, errMsg:x}".
     */
    public static String resultCodeToString(ResultCode resultCode) {
        if ($ipChange != null){
            return (String) $ipChange.ipc$dispatch("resultCodeToString.(Lcom/taobao/messagesdkwrapper/syncsdk/model/ResultCode;)Ljava/lang/String;",new Object[]{resultCode});
        }
        return resultCode == null ? "resultCode is null" : "{" +
                "code:" + resultCode.errorCode +
                ", subCode:" + resultCode.errSubCode +
                ", errMsg:" + resultCode.errMsg + "}";
    }

    @Override
    public void initLocalSyncId(String identity, String syncType, int namespace, String supportSyncType, long localSyncId, int appVersion) {
        if ($ipChange != null){
            $ipChange.ipc$dispatch("initLocalSyncId.(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;JI)V",new Object[]{this,identity,syncType,namespace,supportSyncType,localSyncId,appVersion});
            return;
        }
    }

    /**
     * DefaultAccsChannel
     */
    public static class DefaultAccsChannel implements IAccsChannel {
        public static transient volatile IpChange $ipChange;

        /**
         * Private constructor, so channels are only created by the enclosing code, one per
         * DefaultHostApplication.
         */
        private DefaultAccsChannel(){}
        /**
         * Forwards a notification to the engine under a fixed channel tag plus the given sync
         * type; nothing happens when the engine instance is null.
         */
        public void onAccsDataNtf(String identity, String syncType) {
            if ($ipChange != null){
                $ipChange.ipc$dispatch("onAccsDataNtf.(Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,identity,syncType});
                return;
            }
            SyncSDKBizMgr instance = SyncSDKBizMgr.getInstance();
            if (instance != null) {
                instance.onAccsDataNtf(identity, "amp-sync", syncType);
            }
        }

        /**
         * Returns false and registers nothing; unRegisterService below does the same.
         */
        @Override
        public boolean registerService(String identity, String syncType) {
            if ($ipChange != null){
                return (boolean) $ipChange.ipc$dispatch("registerService.(Ljava/lang/String;Ljava/lang/String;)Z",new Object[]{this,identity,syncType});
            }
            return false;
        }

        @Override
        public boolean unRegisterService(String identity, String syncType) {
            if ($ipChange != null){
                return (boolean) $ipChange.ipc$dispatch("unRegisterService.(Ljava/lang/String;Ljava/lang/String;)Z",new Object[]{this,identity,syncType});
            }
            return false;
        }
    }

    /**
     * DefaultHostApplication
     */
    public static class DefaultHostApplication implements IHostApplication {
        public static transient volatile IpChange $ipChange;
        /**
         * Static, so each constructor call may overwrite it for every instance. If the env
         * provider returns null or an empty name, the folder name set earlier stays.
         */
        private static String SYNC_DIR_NAME = "SyncSDK_Data";
        private Application app;
        private ISyncHost syncHost;
        /**
         * Public because CrossPlatformSyncSDK.passiveSync calls it directly; getAccsChannel hands
         * this same instance to the engine for every identity.
         */
        public DefaultAccsChannel accsChannel;
        private ISyncHostApplication syncHostApplication;
        /**
         * Read once at construction; a config registered in SyncHandlerManager after this host
         * exists is not picked up.
         */
        private ISyncConfig syncConfig;

        public DefaultHostApplication(Application app, ISyncHost syncHost,ISyncHostApplication syncHostApplication) {
            this.syncHost = syncHost;
            this.app = app;
            this.syncHostApplication = syncHostApplication;
            accsChannel = new DefaultAccsChannel();
            syncConfig = SyncHandlerManager.getSyncConfig();

            // A provider name such as "X" makes getSyncDataDir resolve app.getDir("X"). The raw
            // value is logged below even when it was empty and ignored.
            String syncDataFolderName = ConfigManager.getInstance().getEnvParamsProvider().getSyncDataFolderName();
            if (!TextUtils.isEmpty(syncDataFolderName)) {
                SYNC_DIR_NAME = syncDataFolderName;
            }
            MessageLog.e(TAG, "appSetSyncDirName is --> " + syncDataFolderName);
        }

        @Override
        public String getSyncDataDir() {
            if ($ipChange != null){
                return (String) $ipChange.ipc$dispatch("getSyncDataDir.()Ljava/lang/String;",new Object[]{this});
            }
            // Context.getDir returns a private directory in the app's data area and creates it if
            // needed; the mkdirs check is a second guard.
            File file = app.getDir(SYNC_DIR_NAME, Context.MODE_PRIVATE);
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                // Errors are rethrown only in debug builds; other builds fall through and return
                // the path anyway.
                if (Env.isDebug()) {
                    throw e;
                }
            }
            return file.getAbsolutePath();
        }

        @Override
        public String getCustomizedMtopSyncAPI() {
            if ($ipChange != null){
                return (String) $ipChange.ipc$dispatch("getCustomizedMtopSyncAPI.()Ljava/lang/String;",new Object[]{this});
            }
            // Returns null when SyncHandlerManager had no sync config at construction time.
            if (syncConfig == null) {
                return null;
            }
            return syncConfig.getCustomizedMtopSyncAPI();
        }

        @Override
        public IUTProxy getUTProxy() {
            if ($ipChange != null){
                return (IUTProxy) $ipChange.ipc$dispatch("getUTProxy.()Lcom/taobao/messagesdkwrapper/syncsdk/host/IUTProxy;",new Object[]{this});
            }
            // Each call builds a new proxy, and every one forwards straight to MsgMonitor.
            return new IUTProxy() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void commitSuccess(String module, String pointName) {
                    if ($ipChange != null){
                        $ipChange.ipc$dispatch("commitSuccess.(Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,module,pointName});
                        return;
                    }
                    MsgMonitor.commitSuccess(module,pointName);
                }

                @Override
                public void commitFail(String module, String pointName, int errCode, String errorMsg) {
                    if ($ipChange != null){
                        $ipChange.ipc$dispatch("commitFail.(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)V",new Object[]{this,module,pointName,errCode,errorMsg});
                        return;
                    }
                    // The int error code is turned into a string because MsgMonitor takes the code
                    // as text.
                    MsgMonitor.commitFail(module,pointName,String.valueOf(errCode), errorMsg);
                }

                @Override
                public void commitCount(String module, String pointName, int count, String value) {
                    if ($ipChange != null){
                        $ipChange.ipc$dispatch("commitCount.(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)V",new Object[]{this,module,pointName,count,value});
                        return;
                    }
                    // MsgMonitor takes the value before the count, the reverse of this method's
                    // parameter order.
                    MsgMonitor.commitCount(module, pointName, value, count);
                }
            };
        }

        @Override
        public ILogProxy getLogProxy() {
            if ($ipChange != null){
                return (ILogProxy) $ipChange.ipc$dispatch("getLogProxy.()Lcom/taobao/messagesdkwrapper/syncsdk/host/ILogProxy;",new Object[]{this});
            }
            return new ILogProxy() {
                public static transient volatile IpChange $ipChange;

                @Override
                public int getLogLevel() {
                    if ($ipChange != null){
                        return ((Number) $ipChange.ipc$dispatch("getLogLevel.()I",new Object[]{this})).intValue();
                    }
                    MessageLog.i(TAG, "LogProxy.getLogLevel");
                    // Debug builds return 1 and other builds return 3, on the same 1 to 3 scale
                    // that log() maps below.
                    if (Env.isDebug()) {
                        return 1;
                    }
                    return 3;
                }

                @Override
                public void log(int level, String log) {
                    if ($ipChange != null){
                        $ipChange.ipc$dispatch("log.(ILjava/lang/String;)V",new Object[]{this,level,log});
                        return;
                    }
                    // 1: info, 2: warn, 3: error
                    switch (level) {
                        // Levels outside 1 to 3 match no case and are dropped without output.
                        case 1:
                            MessageLog.i(TAG, log);
                            break;
                        case 2:
                            MessageLog.w(TAG, log);
                            break;
                        case 3:
                            MessageLog.e(TAG, log);
                            break;
                    }
                }
            };
        }

        @Override
        public ISyncOpenPoint getSyncOpenPoint() {
            if ($ipChange != null){
                return (ISyncOpenPoint) $ipChange.ipc$dispatch("getSyncOpenPoint.()Lcom/taobao/messagesdkwrapper/syncsdk/host/ISyncOpenPoint;",new Object[]{this});
            }
            return new ISyncOpenPoint() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onNtfStatistics(String identity, SyncNtfStatistics ntfStatistics) {
                    if ($ipChange != null){
                        $ipChange.ipc$dispatch("onNtfStatistics.(Ljava/lang/String;Lcom/taobao/messagesdkwrapper/syncsdk/model/SyncNtfStatistics;)V",new Object[]{this,identity,ntfStatistics});
                        return;
                    }
                    MessageLog.e(TAG, "onNtfStatistics(" + identity + "," + ntfStatistics);
                    // Only notifications with a sync type and non-empty biz data reach a handler.
                    // The handler is chosen by the sync type's name, and a missing one is only
                    // logged.
                    if (ntfStatistics != null && ntfStatistics.syncTypeID != null && !TextUtils.isEmpty(ntfStatistics.bizData)) {
                        SyncPushDataHandler handler = SyncHandlerManager.getSyncPushDataHandler(ntfStatistics.syncTypeID.name);
                        if (handler == null) {
                            MessageLog.e(TAG, "handle is null");
                            return;
                        }
                        handler.handle(ntfStatistics.bizData);
                    }
                }

                @Override
                public void onSyncBegin(String identity, List<SyncTypeID> syncTypes) {
                    if ($ipChange != null){
                        $ipChange.ipc$dispatch("onSyncBegin.(Ljava/lang/String;Ljava/util/List;)V",new Object[]{this,identity,syncTypes});
                        return;
                    }
                    SyncCallback syncCallback = SyncHandlerManager.getSyncCallback();
                    // Nothing is forwarded without a registered SyncCallback, a non-empty identity
                    // and at least one sync type.
                    if (syncCallback != null && !TextUtils.isEmpty(identity) && !CollectionUtil.isEmpty(syncTypes)) {
                        UserID userID = getUserID(identity);
                        // Only the first type's namespace is passed on, so the callback sees a
                        // single namespace for the whole batch.
                        int nameSpace = syncTypes.get(0).namespace;
                        // The set drops duplicate names; for example types (1,"a"), (2,"a") and
                        // (1,"b") become {"a","b"} with namespace 1.
                        Set<String> setSyncType = new HashSet<>();
                        for (SyncTypeID id : syncTypes) {
                            setSyncType.add(id.name);
                        }
                        syncCallback.onSyncBegin(nameSpace, userID.accountType, userID.userNumberID, setSyncType);
                    }
                }

                @Override
                public void onSyncPage(String identity, Map<SyncTypeID, Long> syncTypes) {
                    if ($ipChange != null){
                        $ipChange.ipc$dispatch("onSyncPage.(Ljava/lang/String;Ljava/util/Map;)V",new Object[]{this,identity,syncTypes});
                        return;
                    }
                    SyncCallback syncCallback = SyncHandlerManager.getSyncCallback();
                    if (syncCallback != null && !TextUtils.isEmpty(identity) && !CollectionUtil.isEmpty(syncTypes)) {
                        UserID userID = getUserID(identity);
                        // The namespace comes from whichever key the map's iterator yields first,
                        // so with mixed namespaces the result depends on the map's iteration
                        // order.
                        int nameSpace = syncTypes.keySet().iterator().next().namespace;
                        syncCallback.onSyncPageFinish(nameSpace, userID.accountType, userID.userNumberID, generateSyncDatas(syncTypes));
                    }
                }

                @Override
                public void onSyncFinish(String identity, Map<SyncTypeID, Long> syncTypes) {
                    if ($ipChange != null){
                        $ipChange.ipc$dispatch("onSyncFinish.(Ljava/lang/String;Ljava/util/Map;)V",new Object[]{this,identity,syncTypes});
                        return;
                    }
                    SyncCallback syncCallback = SyncHandlerManager.getSyncCallback();
                    if (syncCallback != null && !TextUtils.isEmpty(identity) && !CollectionUtil.isEmpty(syncTypes)) {
                        UserID userID = getUserID(identity);
                        // Same guard and namespace choice as onSyncPage; only the callback method
                        // differs.
                        int nameSpace = syncTypes.keySet().iterator().next().namespace;
                        syncCallback.onSyncFinish(nameSpace, userID.accountType, userID.userNumberID, generateSyncDatas(syncTypes));
                    }
                }

                // Converts each entry into a SyncData of type name and value. The Long is narrowed
                // with intValue, so 5 stays 5 but a value above Integer.MAX_VALUE wraps to a
                // negative int. A null map gives null, though both callers already rule that out.
                private Set<SyncCallback.SyncData> generateSyncDatas(Map<SyncTypeID, Long> syncTypeIDLongMap) {
                    if ($ipChange != null){
                        return (Set<SyncCallback.SyncData>) $ipChange.ipc$dispatch("generateSyncDatas.(Ljava/util/Map;)Ljava/util/Set;",new Object[]{this,syncTypeIDLongMap});
                    }
                    if (syncTypeIDLongMap == null) {
                        return null;
                    }
                    Set<SyncCallback.SyncData> result = new HashSet<>();
                    Set<Map.Entry<SyncTypeID, Long>> entries = syncTypeIDLongMap.entrySet();
                    for (Map.Entry<SyncTypeID, Long> entry : entries) {
                        SyncCallback.SyncData syncData = new SyncCallback.SyncData(entry.getKey().name, entry.getValue().intValue());
                        result.add(syncData);
                    }
                    return result;
                }
            };
        }

        @Override
        public ICommonConfig getCommonConfig() {
            if ($ipChange != null){
                return (ICommonConfig) $ipChange.ipc$dispatch("getCommonConfig.()Lcom/taobao/messagesdkwrapper/syncsdk/host/ICommonConfig;",new Object[]{this});
            }
            return new ICommonConfig() {
                public static transient volatile IpChange $ipChange;

                @Override
                public String getConfig(String key, String defaultValue) {
                    if ($ipChange != null){
                        return (String) $ipChange.ipc$dispatch("getConfig.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;",new Object[]{this,key,defaultValue});
                    }
                    // Every key is looked up through ConfigurableInfoManager, with an empty string
                    // as the third argument.
                    return ConfigurableInfoManager.getInstance().getConfig(key, defaultValue, "");
                }
            };
        }

        @Override
        public IAccsChannel getAccsChannel(String identity) {
            if ($ipChange != null){
                return (IAccsChannel) $ipChange.ipc$dispatch("getAccsChannel.(Ljava/lang/String;)Lcom/taobao/messagesdkwrapper/syncsdk/host/IAccsChannel;",new Object[]{this,identity});
            }
            // The identity does not choose the channel: every identity shares the one created in
            // the constructor.
            return accsChannel;
        }

        @Override
        public IMtopChannel getMtopChannel(final String identity) {
            if ($ipChange != null){
                return (IMtopChannel) $ipChange.ipc$dispatch("getMtopChannel.(Ljava/lang/String;)Lcom/taobao/messagesdkwrapper/syncsdk/host/IMtopChannel;",new Object[]{this,identity});
            }
            // A new channel on each call; identity is captured so that the account in the request
            // and the account check in onSuccess refer to the same user.
            return new IMtopChannel() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void startRequest(final String api, String version, Map<String, String> m, boolean needEcode, final ResultCodeStringCallback callback) {
                    if ($ipChange != null){
                        $ipChange.ipc$dispatch("startRequest.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;ZLcom/taobao/messagesdkwrapper/syncsdk/model/ResultCodeStringCallback;)V",new Object[]{this,api,version,m,needEcode,callback});
                        return;
                    }
                    final MtopRequest request = new MtopRequest();
                    request.setApiName(api);
                    // Credentials are added only when the caller asks for them and supplied a map,
                    // and they are written into the caller's own map.
                    if (m != null) {
                        if (needEcode) {
                            m.put("accessKey", Env.getMtopAccessKey("im_cc"));
                            m.put("accessSecret", Env.getMtopAccessToken("im_cc"));
                        }
                    }
                    // fastjson serializes the map; false turns off pretty formatting.
                    request.setData(JSONObject.toJSONString(m, false));
                    request.setVersion(version);
                    // Every request is sent with ecode and session required.
                    request.setNeedEcode(true);
                    request.setNeedSession(true);
                    // the request data may carry the access secret, so only the api and version are logged
                    MessageLog.e(TAG, "startRequest = " + api + ", version = " + version);
                    // The request is bound to the user id of the account AccountContainer holds
                    // for this identity, together with the app's TTID.
                    RemoteBusiness infoSync = CMRemoteBusiness.build(request, Env.getTTID(), Long.valueOf(AccountContainer.getInstance().getAccount(identity).getUserId()));
                    infoSync.reqMethod(MethodEnum.POST);
                    // Taken before the listener is registered and the request started, so
                    // onSuccess can log the round trip in milliseconds.
                    final long beginMtopTime = System.currentTimeMillis();
                    infoSync.registeListener(new IRemoteBaseListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                            if ($ipChange != null){
                                $ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V",new Object[]{this,i,mtopResponse,o});
                                return;
                            }
                            MessageLog.e(TAG, "onSystemError(" + i + "," + mtopResponse);
                            int responseCode = mtopResponse.getResponseCode();
                            // A system error reaches the engine as a ResultCode built from 6 and
                            // the mtop response code, with the ret code as its message and an
                            // empty string result.
                            ResultCode resultCode = new ResultCode(6, responseCode);
                            resultCode.errMsg = mtopResponse.getRetCode();
                            if (callback != null) {
                                callback.run(resultCode, "");
                            }
                        }

                        @Override
                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                            if ($ipChange != null){
                                $ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V",new Object[]{this,i,mtopResponse,baseOutDo,o});
                                return;
                            }
                            try {
                                long endMtopTime = System.currentTimeMillis();
                                MessageLog.e(TAG, api + " = " + (endMtopTime - beginMtopTime) + ", resp = " + mtopResponse);
                                UserID userID = getUserID(identity);
                                String dataString = mtopResponse.getDataJsonObject().toString();
                                String accountId = JSON.parseObject(dataString).getString("accountId");
                                // The data is accepted only when its accountId equals the number
                                // id the host reports for this identity. For example accountId
                                // "100" with userNumberID "100" passes the whole data string on,
                                // while "101" gives ResultCode(1, 1) and an empty string.
                                if (TextUtils.equals(accountId, userID.userNumberID)) {
                                    if (callback != null) {
                                        callback.run(new ResultCode(), dataString);
                                    }
                                } else {
                                    MessageLog.e(TAG, "accountId = " + accountId + ", userId = " + userID.userNumberID + " not match");
                                    if (callback != null) {
                                        callback.run(new ResultCode(1, 1), "");
                                    }
                                }
                            } catch (Exception e) {
                                MessageLog.e(TAG, Log.getStackTraceString(e));
                                if (callback != null) {
                                    callback.run(new ResultCode(1, 1), "");
                                }
                            }
                        }

                        @Override
                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                            if ($ipChange != null){
                                $ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V",new Object[]{this,i,mtopResponse,o});
                                return;
                            }
                            MessageLog.e(TAG, "onError(" + i + "," + mtopResponse);
                            int responseCode = mtopResponse.getResponseCode();
                            if (callback != null) {
                                // Business errors are reported with 5 and the response code;
                                // unlike onSystemError, no message is set on the ResultCode.
                                callback.run(new ResultCode(5, responseCode), "");
                            }
                        }
                    }).startRequest();
                }
            };
        }

        @Override
        public UserID getUserID(String identity) {
            if ($ipChange != null){
                return (UserID) $ipChange.ipc$dispatch("getUserID.(Ljava/lang/String;)Lcom/taobao/messagesdkwrapper/syncsdk/model/UserID;",new Object[]{this,identity});
            }
            // Built on each call from the sync host, so nothing about the user is cached here.
            return new UserID(syncHost.getAccountType(identity), syncHost.getUserID(identity));
        }

        @Override
        public String getDeviceId() {
            if ($ipChange != null){
                return (String) $ipChange.ipc$dispatch("getDeviceId.()Ljava/lang/String;",new Object[]{this});
            }
            // Device id, app key, trace id and full-link object all come from the
            // ISyncHostApplication passed to init.
            return syncHostApplication.getDeviceId();
        }

        @Override
        public String getAppKey() {
            if ($ipChange != null){
                return (String) $ipChange.ipc$dispatch("getAppKey.()Ljava/lang/String;",new Object[]{this});
            }
            return syncHostApplication.getAppkey();
        }

        @Override
        public String getFullLinkTraceID(String identity) {
            if ($ipChange != null){
                return (String) $ipChange.ipc$dispatch("getFullLinkTraceID.(Ljava/lang/String;)Ljava/lang/String;",new Object[]{this,identity});
            }
            return syncHostApplication.getFullLinkTraceId(identity);
        }

        @Override
        public ISyncFullLink getSyncFullLink(String identity) {
            if ($ipChange != null){
                return (ISyncFullLink) $ipChange.ipc$dispatch("getSyncFullLink.(Ljava/lang/String;)Lcom/taobao/messagesdkwrapper/syncsdk/host/ISyncFullLink;",new Object[]{this,identity});
            }
            return syncHostApplication.getSyncFullLink(identity);
        }

        @Override
        public String getAppName() {
            if ($ipChange != null){
                return (String) $ipChange.ipc$dispatch("getAppName.()Ljava/lang/String;",new Object[]{this});
            }
            // App name, version and device type are fixed values rather than read from the
            // installed package.
            return "Taobao";
        }

        @Override
        public String getAppVersion() {
            if ($ipChange != null){
                return (String) $ipChange.ipc$dispatch("getAppVersion.()Ljava/lang/String;",new Object[]{this});
            }
            return "1";
        }

        @Override
        public int getDeviceType() {
            if ($ipChange != null){
                return ((Number) $ipChange.ipc$dispatch("getDeviceType.()I",new Object[]{this})).intValue();
            }
            return 0;
        }
    }

    /**
     * SyncSessionListenerWrapper
     */
    public static class SyncSessionListenerWrapper implements SyncSession.Listener {
        public static transient volatile IpChange $ipChange;
        /**
         * Task factory used by onData; null until registerTaskFactory runs for this wrapper's key.
         */
        private BaseTaskFactory dataAction;
        /**
         * Handler used by onRebase; null until registerRebaseHandler runs for this wrapper's key.
         */
        private SyncRebaseHandler rebaseAction;

        /**
         * Sub codes used in error ResultCodes. The logic-error code covers missing handlers, empty
         * input and failed tasks; the INITING code marks a rebase still in progress.
         */
        private static final int SUB_CODE_LOGIC_ERROR = 1;
        private static final int SUB_CODE_INITING = 2;

        /**
         * Private, so instances only come from getSyncSessionListenerWrapper, one per map key.
         */
        private SyncSessionListenerWrapper() {
        }

        public void setDataAction(BaseTaskFactory dataAction) {
            if ($ipChange != null){
                $ipChange.ipc$dispatch("setDataAction.(Lcom/taobao/message/sync_sdk/executor/inter/BaseTaskFactory;)V",new Object[]{this,dataAction});
                return;
            }
            this.dataAction = dataAction;
        }

        public void setRebaseAction(SyncRebaseHandler rebaseAction) {
            if ($ipChange != null){
                $ipChange.ipc$dispatch("setRebaseAction.(Lcom/taobao/message/sync_sdk/SyncRebaseHandler;)V",new Object[]{this,rebaseAction});
                return;
            }
            this.rebaseAction = rebaseAction;
        }

        /**
         * Turns the engine's messages into BizModels, has the factory build tasks, runs them in
         * order and reports one outcome through callback. Every early exit calls onError once when
         * a callback exists. onSuccess is called only after every task completes.
         */
        @Override
        public void onData(boolean fromSyncData, Map<SyncTypeID, List<SyncMessage>> map,Map<String, Object> header, DataCallbackReceiveMsg callback) {
            if ($ipChange != null){
                $ipChange.ipc$dispatch("onData.(ZLjava/util/Map;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/syncsdk/model/DataCallbackReceiveMsg;)V",new Object[]{this,fromSyncData,map,header,callback});
                return;
            }
            MessageLog.i(TAG, "onData(" + fromSyncData + ", " + map);
            // Data that arrives before registerTaskFactory is rejected with a logic error and not
            // kept for later.
            if (dataAction == null) {
                MessageLog.e(TAG, "dataAction is null");
                if (callback != null) {
                    ResultCode resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                    resultCode.errMsg = "dataAction is null";
                    callback.onError(resultCode);
                }
                return;
            }
            if (CollectionUtil.isEmpty(map)) {
                MessageLog.e(TAG, "map is empty");
                if (callback != null) {
                    ResultCode resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                    resultCode.errMsg = "Map<SyncTypeID, List<SyncMessage>> is empty";
                    callback.onError(resultCode);
                }
                return;
            }
            List<BizModel> bizModels = new ArrayList<>();
            Set<Map.Entry<SyncTypeID, List<SyncMessage>>> entries = map.entrySet();
            for (Map.Entry<SyncTypeID, List<SyncMessage>> entry : entries) {
                SyncTypeID syncTypeID = entry.getKey();
                List<SyncMessage> syncMessages = entry.getValue();
                // Types with no messages are skipped; if every type is empty, the bizModels check
                // below reports it.
                if (CollectionUtil.isEmpty(syncMessages)) {
                    continue;
                }
                for (SyncMessage syncMessage : syncMessages) {
                    try {
                        // Defaults used when the body or its ext map is absent: monitorTag -1 and
                        // bizChainID null.
                        long monitorTag = -1L;
                        String bizChainID = null;
                        if (syncMessage.syncBody != null && syncMessage.syncBody.ext != null) {
                            monitorTag = ValueUtil.getLong(syncMessage.syncBody.ext, "monitorTag", -1L);
                            bizChainID = ValueUtil.getString(syncMessage.syncBody.ext, "bizChainID", null);
                        }
                        // syncID is parsed as a long, so "42" gives 42. A missing body gives -1
                        // and a null uniqID, while a non-numeric id throws and goes to the catch
                        // below.
                        BizModel bizModel = new BizModel(syncMessage.syncBody == null ? -1L : Long.parseLong(syncMessage.syncBody.syncID),
                                syncTypeID.name,
                                syncMessage.bizData,
                                syncMessage.syncBody == null ? null : syncMessage.syncBody.uniqID,
                                monitorTag,
                                bizChainID);
                        bizModels.add(bizModel);
                    } catch (Exception e) {
                        // Debug builds let a bad message surface. Other builds log it and skip
                        // only that message, keeping the rest of the batch.
                        if (Env.isDebug()) {
                            throw e;
                        }
                        MessageLog.e(TAG, "syncMessage = " + syncMessage + " parse error!!!!");
                    }
                }
            }
            if (CollectionUtil.isEmpty(bizModels)) {
                MessageLog.e(TAG, "bizModels is empty");
                if (callback != null) {
                    ResultCode resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                    resultCode.errMsg = "bizModels is empty";
                    callback.onError(resultCode);
                }
                return;
            }
            // The factory receives the models of all sync types in one list, in the map's
            // iteration order and each type's message order.
            List<BaseTask> baseTasks = dataAction.createTasks(bizModels);
            if (CollectionUtil.isEmpty(baseTasks)) {
                MessageLog.e(TAG, "tasks is empty");
                if (callback != null) {
                    ResultCode resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                    resultCode.errMsg = "tasks is empty";
                    callback.onError(resultCode);
                }
                return;
            }
            // Each task gets a fresh TaskContext. The first task that is not complete stops the
            // loop, later tasks never run and onSuccess is not called.
            for (BaseTask task : baseTasks) {
                TaskContext taskContext = new TaskContext();
                // execute receives the header map from the engine, and completion is checked right
                // after onStart, so a task counts as complete only if it finished within these two
                // calls.
                task.execute(taskContext, header);
                taskContext.onStart();
                if (taskContext.isComplete()) {
                    MessageLog.i(TAG, "task[" + task + "] complete");
                } else {
                    MessageLog.e(TAG, "task[" + task + "] execute failed!!!!");
                    if (callback != null) {
                        // Task failure uses 5 rather than 1 as the first ResultCode value, still
                        // with the logic-error sub code.
                        ResultCode resultCode = new ResultCode(5, SUB_CODE_LOGIC_ERROR);
                        resultCode.errMsg = "task[" + task + "] execute failed!!!!";
                        callback.onError(resultCode);
                    }
                    return;
                }
            }
            MessageLog.i(TAG, "onData onComplete");
            if (callback != null) {
                callback.onSuccess();
            }
        }

        /**
         * Hands the rebase to the registered handler and turns the status strings it reports into
         * calls on the engine's rebase callback object.
         */
        @Override
        public void onRebase(DataCallbackRebaseInfo dataCallbackRebaseInfo) {
            if ($ipChange != null){
                $ipChange.ipc$dispatch("onRebase.(Lcom/taobao/messagesdkwrapper/syncsdk/model/DataCallbackRebaseInfo;)V",new Object[]{this,dataCallbackRebaseInfo});
                return;
            }
            MessageLog.e(TAG, "onRebase");
            // Without a handler the engine gets an immediate logic error; a null callback object
            // makes this a silent return.
            if (rebaseAction == null) {
                if (dataCallbackRebaseInfo != null) {
                    ResultCode resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                    resultCode.errMsg = "rebaseAction is null";
                    dataCallbackRebaseInfo.onError(resultCode);
                }
                return;
            }
            rebaseAction.rebase(new InitLifeCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void callback(String status, Map<String, Object> params) {
                    if ($ipChange != null){
                        $ipChange.ipc$dispatch("callback.(Ljava/lang/String;Ljava/util/Map;)V",new Object[]{this,status,params});
                        return;
                    }
                    // INIT_SUCCESS confirms the rebase. A status not matched by any branch here
                    // leads to no callback at all.
                    if (TextUtils.equals(status, "INIT_SUCCESS")) {
                        if (dataCallbackRebaseInfo != null) {
                            dataCallbackRebaseInfo.onSuccess();
                        }
                    } else if (TextUtils.equals(status, "FIRST_PAGE_INIT_SUCCESS")) {
                        // FIRST_PAGE_INIT_SUCCESS hands the engine one sync id. For example
                        // namespace 1, type "im" and syncId 300 become a map keyed by
                        // SyncTypeID(1, "im") with info syncId "300", marked persistent. Without a
                        // localSyncIdData entry nothing is sent.
                        if (dataCallbackRebaseInfo != null && params != null && params.containsKey("localSyncIdData")) {
                            InitSyncLocalSyncIdData syncIdData = (InitSyncLocalSyncIdData) params.get("localSyncIdData");
                            SyncTypeID syncTypeID = new SyncTypeID(syncIdData.namespace, syncIdData.syncDataType);
                            Map<SyncTypeID, SyncTypeIDInfo> idInfoMap = new HashMap<>();
                            SyncTypeIDInfo syncTypeIDInfo = new SyncTypeIDInfo();
                            syncTypeIDInfo.setSyncId(String.valueOf(syncIdData.syncId));
                            syncTypeIDInfo.setPersistent(true);
                            idInfoMap.put(syncTypeID, syncTypeIDInfo);
                            dataCallbackRebaseInfo.onData(idInfoMap);
                        }
                    } else if (TextUtils.equals(status, "INITING")) {
                        if (dataCallbackRebaseInfo != null) {
                            // INITING is reported with its own sub code, so it stays distinct from
                            // INIT_FAILED below, which uses the logic-error sub code.
                            ResultCode resultCode = new ResultCode(1, SUB_CODE_INITING);
                            dataCallbackRebaseInfo.onError(resultCode);
                        }
                    } else if (TextUtils.equals(status, "INIT_FAILED")) {
                        if (dataCallbackRebaseInfo != null) {
                            ResultCode resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                            dataCallbackRebaseInfo.onError(resultCode);
                        }
                    }
                }
            });
        }
    }
}
