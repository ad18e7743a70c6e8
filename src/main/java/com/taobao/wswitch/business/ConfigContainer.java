/*
 * Keeps one process-wide, lazily created cache of grouped remote configuration, filled first from
 * a local key-value store and then by asynchronous sync requests on a shared scheduled executor.
 * Each init call reads the app key and environment from the SDK's global configuration and
 * registers a command listener. It then schedules a local load and a sync for the requested group
 * names, which collect in a shared list. mConfigMap holds the live ValidConfig for each group-name
 * key. mLoadedConfigMap is used as a concurrent set of keys that mark a store prefix, a group or
 * the allow-update flag as loaded. New configs are merged by updateRuntimeConfigs, which sends
 * Android broadcasts; readers get a Config or a single value by group name.
 */
package com.taobao.wswitch.business;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.api.util.StringUtils;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.net.request.ConfigDetaiInitRequest;
import com.taobao.wswitch.net.request.ConfigTokenManager;
import com.taobao.wswitch.net.request.ConfigTokenRequest;
import com.taobao.wswitch.util.CCFileUtil;
import com.taobao.wswitch.util.ConfigCenterExecutorFactory;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.util.UserTrackUtil;
import com.taobao.wswitch.util.VersionUtil;
import com.taobao.wswitch.xcmd.listener.WswitchXcmdExListener;
import com.taobao.wswitch.xcmd.listener.XcmdUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.xcommand.XcmdEventMgr;

/**
 * 
 * 配置缓存容器：
 * <ul>
 * <li>1、初始化，接受appKey,context,groupNames等参数</li>
 * <li>2、适配本地缓存，与远程接口取得交互</li>
 * <li>3、缓存对外暴露的指定key的对象，或对象字符串</li>
 * <li>4、广播消息，通知回调接口，对有key更新的注册方回调</li>
 * </ul>
 * 
 */
public class ConfigContainer extends Observable {

    private final static String             TAG                 = "wswitch.ConfigContainer";

    /**
     * 全量业务配置分组名称缓存
     * <li>该缓存对象用以保存全部业务分组名称信息：每次拉取操作进行更新添加操作
     * <li>该缓存对象用以处理同一时刻并发操作，使用CopyOnWriteArrayList类进行内部操作控制
     */
    private final CopyOnWriteArrayList<String> mAllBizGroupNames   = new CopyOnWriteArrayList<String>();

    /**
     * 业务配置缓存
     * <li>该缓存对象用以存储随着业务逻辑的发展，添加的各种业务配置缓存对象</li>
     * <li>该缓存对象用以处理多线程环境的并发问题，使用ConcurrentHashMap类进行并发控制</li>
     */
    private final ConcurrentMap<String, Object> mLoadedConfigMap    = new ConcurrentHashMap<String, Object>();
    /**
     * Live configs keyed by the group-name key that EntityHelper.getConfigNameKey builds from the
     * app key and the group name, not by the bare group name. Entries come from the local store in
     * loadLocalConfig and are replaced one by one in updateRuntimeConfigs.
     */
    private final Map<String, ValidConfig>      mConfigMap          = new ConcurrentHashMap<String, ValidConfig>();
    /**
     * Broadcast action for each group-name key. addIntentActionNameMapping fills an entry once and
     * never overwrites a non-blank one. Groups without an entry fall back to the default action on
     * update, but get no broadcast at all on a local load.
     */
    private final Map<String, String>           mIntentNameMap      = new ConcurrentHashMap<String, String>();

    /**
     * 元数据信息缓存
     * <li>该缓存对象用以存储应用版本信息：1.数据请求环境初始化上下文内容</li>
     * <li>该缓存对象用以存储应用运行环境环境参数标记：1.数据请求环境初始化上下文内容</li>
     * <li>该缓存对象用以存储应用全局上下文信息：1.api内部业务逻辑，使用上下文内容</li>
     * <li>该缓存对象用以存储应用环境模式的参数对象：1.当前应用的环境初始化配置对象内容</li>
     * <li>该缓存对象用以存储应用运行环境的参数标记：1.数据请求环境初始化外部参数内容</li>
     * <li>该缓存对象用以存储应用运行环境的环境参数：1.数据请求环境初始化外部参数内容</li>
     */
    public String                               mAppVersion         = null;
	/**
	 * Recomputed by initAppKeyAndIsPrd: true for the ONLINE and PREPARE environment modes, false
	 * for any other mode.
	 */
	public boolean                              mIsPrd              = true;
    /**
     * Set only after init's parameter check passes. addExtraGroup treats null as not yet
     * initialized and only lists the group, and both broadcast helpers send nothing while this is
     * null.
     */
    public Context                              mGlobalContext      = null;
    /**
     * Replaced by the SDK's global environment mode on each init call.
     */
    public EnvModeEnum							envMode             = EnvModeEnum.ONLINE;
    
    /**
     * Re-read from SDKConfig on every init call. Every group-name key, the store prefix and the
     * flag key are built from it, so a changed app key gives different keys.
     */
    private String                              mAppKey             = null; 

    /**
     * 默认action name
     */
    private String                              defaultIActionName  = null;

    /**
     * xcmd version
     */
    private String                              xcmdVersion         = null;

    /**
     * 初始化xcmd 监听器
     */
    private volatile boolean                   			isInitXcmdListener  = false;

    /**
     * broadcastType
     */
    private String                              broadcastType       = null;

    /**
     * 静态内部对象
     */
    private static volatile ConfigContainer                 mIntance            = null;


    /**
     * 获取全量配置，延迟加载模式：私有的单例模式
     * 
     * @return
     */
    public static ConfigContainer getInstance() {
        // Double-checked locking. Because the field is volatile, a thread that sees it non-null
        // also sees a fully constructed instance, and the lock is taken only while the instance is
        // still missing.
        if(null == mIntance){
            synchronized (ConfigContainer.class) {
                if(null == mIntance){
                    mIntance = new ConfigContainer();
                }
            }
        }
        return mIntance;
    }

    /**
     * 默认私有的构造方法
     */
    private ConfigContainer() {
    }
    
    /**
     * 输入参数合法性校验方法
     * 
     * @param appKey
     * @param context
     * @param groupNames
     * @return
     */
    private boolean isParamLegal(String appKey, Context context, String[] groupNames) {
        // The checks run in order and only the first failure is logged; the method returns true
        // only when all three pass.
        if (StringUtils.isEmpty(appKey)) {
            TBSdkLog.w(TAG, "[isParamLegal]init param appKey is null!");
        } else if (context == null) {
            TBSdkLog.w(TAG, "[isParamLegal]init param context is null!");
        } else if (groupNames == null || (groupNames != null && groupNames.length < 1)) {
            TBSdkLog.w(TAG, "[isParamLegal]init param groupNames is null!");
        } else {
            return true;
        }
        
        return false;
    }

    /**
     * 初始化方法：合并群组信息后执行初始化，失败时移除本次添加的群组
     * 
     * @param appKey
     * @param context
     * @param groupNames
     */
    @Deprecated
    public void init(String appKey, String deviceId, String appVersion, Context context, boolean isPrd, String[] groupNames) {
        try {
            TBSdkLog.d(TAG, "[init]ConfigContainer init invoke start");

            // addAllAbsent keeps the shared list free of duplicates. The names are listed before
            // the async work starts, so getMissedConfigGroupNames sees them when the sync runs. A
            // failed parameter check in init(Context, String[]) just returns without throwing, so
            // names listed here stay in the list.
            mAllBizGroupNames.addAllAbsent(Arrays.asList(groupNames));
            
            // 构建业务配置中心
            init(context, groupNames);

            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                StringBuilder sb = new StringBuilder("[init]init appKey with:");
                sb.append(mAppKey).append(",groupNames:").append(Arrays.toString(groupNames));
                sb.append(", ThreadName:").append(Thread.currentThread().getName());
                TBSdkLog.i(TAG, sb.toString());
            }
        } catch (Throwable e) {
            // Rollback runs only when something below throws; it removes every name given to this
            // call.
            mAllBizGroupNames.removeAll(Arrays.asList(groupNames));

            if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                StringBuilder sb = new StringBuilder("[init]init fail!,appKey:");
                sb.append(mAppKey).append(",groupNames:").append(Arrays.toString(groupNames));
                sb.append(", ThreadName:").append(Thread.currentThread().getName());
                TBSdkLog.w(TAG, sb.toString(), e);
            }
        }
    }

    /**
     * Used by addExtraGroup and the getters to add groups after the first init. It goes through
     * the deprecated init, so the add-then-roll-back handling of the group list applies here too.
     */
    public void initialize(Context context, String[] groupNames) {
        init(mAppKey, null, mAppVersion, context, mIsPrd, groupNames);
    }

    /**
     * 初始化相关方法
     * 
     * @param context
     * @param groupNames
     */
	private void init(Context context, String[] groupNames) {
        // 初始化appKey与环境参数
        initAppKeyAndIsPrd();

        // initAppKeyAndIsPrd runs first, so this check sees the app key from SDKConfig rather than
        // whatever the caller held.
        if (!isParamLegal(mAppKey, context, groupNames)) {
            TBSdkLog.w(TAG, "[init]init params is illegal,pls check!");
            return;
        }
        
        // The context is stored only after the check passes, so a rejected call leaves the earlier
        // context, or null, in place.
        mGlobalContext = context;

        // 初始化回执工具，使用统一的appKey
        ReceiptUtil.init(context, mAppKey);

        // The version is needed before loading starts, because sync requests send mAppVersion.
        initAppVersion(mGlobalContext);
        
        // 注册XCmd监听器；
        addXcmdListener();

        // 加载本地缓存，并进行异步请求
        loadLocalAndRequestConfig(mGlobalContext, Arrays.asList(groupNames));
    }
    
    /**
     * <ul>
     * <li>1、数据检测，查询出需要同步接口的案例信息</li>
     * <li>2、发送同步请求</li>
     * </ul>
     * 
     * @param defaultUpdateFlag 非空且未标记时，延迟一段时间后标记为已加载
     */
	public void sendConfigSyncRequest(final String defaultUpdateFlag) {
        // 封装运行方法：用于本地缓存异步处理
        Runnable runnable = new Runnable() {
            // Runs on the shared executor, so the caller never waits for network or disk. The
            // missed set is computed at run time, not when the request is submitted.
            @Override
            public void run() {
                try {
                    // 0、获取有效的ConfigGroupName名称集合
                    Set<String> missedGroupNameSets = getMissedConfigGroupNames();
                    // With nothing missing the method returns early, but the finally block still
                    // runs, so the allow-update timer is scheduled anyway.
                    if (missedGroupNameSets == null || missedGroupNameSets.isEmpty()) {
                        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                            TBSdkLog.d(TAG, "[sendConfigSyncRequest]there is no ConfigGroup missed!groupNames:"
                                    + JSON.toJSONString(mAllBizGroupNames));
                        }
                        return;
                    }

                    // 1、从set构建一个String[]
                    String[] missedConfigGroupNames = missedGroupNameSets.toArray(new String[missedGroupNameSets.size()]);

                    // 2、判断是否需要获取ConfigToken，来做不同方式的同步更新逻辑
                    ConfigToken configToken = ConfigTokenManager.getInstance().getConfigToken();
                    // The token state decides the path. A missing token starts a token request for
                    // the missed groups; a valid token defers the sync to
                    // sendDelayConfigSyncRequest.
                    boolean isCfgTokenMiss = ConfigTokenManager.getInstance().isLocalConfigTokenMiss(configToken);

                    if (isCfgTokenMiss) {
                        // 需要更新configToken的情况，直接使用原来的ConfigGroupNames
                        ConfigTokenRequest.synConfigTokenRequest(missedConfigGroupNames, 0, mAppVersion);
                    }
                    else{
                        // With a valid token nothing is sent now. The delayed task recomputes the
                        // missed set after 10 seconds, so groups listed in the meantime are
                        // included and groups that arrived drop out.
                        sendDelayConfigSyncRequest();
                    }
                } catch (Throwable e) {
                    // Errors are only logged. The finally block below still runs, so the flag is
                    // still marked later.
                    TBSdkLog.w(TAG, "[sendConfigSyncRequest]RequestConfig error", e);
                }
                finally {
                	// 延迟一段时间后，标记为允许更新
                	if (!StringUtils.isBlank(defaultUpdateFlag) && !isLoaded(defaultUpdateFlag)) {
                        // Reached for a non-blank flag that is not yet marked. After 60000 ms (60
                        // s) the flag key goes into mLoadedConfigMap. From then on, each later
                        // init call gets past loadLocalAndRequestConfig's early return and sends a
                        // sync with a null flag, and a null flag skips this step.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                            	TBSdkLog.d(TAG, "[sendConfigSyncRequest] set allow update flag runnable called. defaultUpdateFlag="+defaultUpdateFlag);
                            	markAsLoaded(defaultUpdateFlag);
                            }
                        };
                        
                        // One-shot timer on the same executor; nothing cancels it.
                        ConfigCenterExecutorFactory
                                .getDefaultScheduledExecutorService()
                                .schedule(runnable, 60000, TimeUnit.MILLISECONDS);
                    }
                }
            }
        };

        // submit only queues the work, so the method returns before any request or token check has
        // run.
        ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(runnable);
    }

	/**
	 * 定时重发的请求
	 */
	private void sendDelayConfigSyncRequest() {
        // 使用延迟调用机制，判断configToken是否需要重试
        Runnable delayRunnable = new Runnable() {
            // Runs once, 10 seconds after scheduling. It redoes the whole missed-set and token
            // check instead of reusing the values seen when it was scheduled.
            @Override
            public void run() {
                try {
                	TBSdkLog.d(TAG, "[sendDelayConfigSyncRequest] delayConfigSyncTask called");
                	
                	// 0、获取有效的ConfigGroupName名称集合
                    Set<String> missedGroupNameSets = getMissedConfigGroupNames();
                	// Configs may have arrived during the delay; if nothing is missing any more,
                	// no request is sent.
                	if (missedGroupNameSets == null || missedGroupNameSets.isEmpty()) {
                        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                            TBSdkLog.d(TAG, "[sendConfigDelayRequest]there is no ConfigGroup missed!groupNames:"
                                    + JSON.toJSONString(mAllBizGroupNames));
                        }
                        return;
                    }
                	
                	String[] configGroupNames = missedGroupNameSets.toArray(new String[missedGroupNameSets.size()]);
                	
                	// 1、判断configToken是否缺失
                	ConfigToken configToken = ConfigTokenManager.getInstance().getConfigToken();
                	// The token can expire during the delay. In that case a token request is sent
                	// instead of the sync that uses the token.
                	boolean isCfgTokenMiss = ConfigTokenManager.getInstance().isLocalConfigTokenMiss(configToken);
                    
                    if (isCfgTokenMiss) {
                        // 需要更新configToken的情况，直接使用原来的ConfigGroupNames
                        ConfigTokenRequest.synConfigTokenRequest(configGroupNames, 0, mAppVersion);
                    } else {
                    	// configToken有效，使用现有token同步配置
                    	ConfigDetaiInitRequest.configSyncByInit(configGroupNames, configToken.token);
                    }
                } catch (Throwable e) {
                    TBSdkLog.w(TAG, "[sendDelayConfigSyncRequest]RequestConfig error", e);
                }
            }
        };

        // 10000 ms, that is 10 s. The delay is not repeated: each call schedules exactly one run.
        ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().schedule(delayRunnable, 10000, TimeUnit.MILLISECONDS);
    }
	
	/**
	 * 检查是否已被标记为加载过
	 * 
	 * @param configNameKey
	 * @return
	 */
	private boolean isLoaded(String configNameKey){
		// Blank keys always count as not loaded.
		return StringUtils.isBlank(configNameKey)? false: mLoadedConfigMap.containsKey(configNameKey);
	}
	
	/**
	 * 标记为已加载，避免重复请求
	 * 
	 * @param configNameKey
	 * @return
	 */
	private boolean markAsLoaded(String configNameKey) {
		// putIfAbsent returns null only for the first insert, so this returns true exactly once
		// per key and false for a blank key. The key is stored as its own value because the map
		// serves as a set.
		return !StringUtils.isBlank(configNameKey)
				&& mLoadedConfigMap.putIfAbsent(configNameKey, configNameKey) == null;
	}
	
	/**
	 * 在未初始化之前，当成功取到appkey和上下文后，就主动去拉取配置，避免跟业务代码初始化时序的强绑定；
	 * 
	 * @param appKey
	 * @param groupName
	 */
	public void addExtraGroup(String appKey, String groupName, boolean isAllowedDelay){
		// Blank or null names are ignored.
		if (StringUtils.isEmpty(groupName)) {
			return;
		}

		// Once a context is known, the group is initialized at once.
		if (mGlobalContext != null) {
			initialize(mGlobalContext, new String[] { groupName });
		} else {
			// Before any successful init the group is only listed; the first init call loads and
			// requests it together with its own groups.
			mAllBizGroupNames.add(groupName);
		}
	}
    
    /**
     * 本地缓存加载 + configToken检测 + 同步更新
     * <li>若本地缓存较大，可能需要较长IO读取时间 异步读取本地缓存信息</li>
     * <li>读取本地缓存文件 loadLocalConfig</li>
     * <li>若xcmd版本为空，则查询本地保存的版本</li>
     * <li>执行同步请求 sendConfigSyncRequest</li>
     */
    private void loadLocalAndRequestConfig(final Context context, final List<String> gNames) {
        // Both arguments are required; without them nothing is loaded or requested.
        if(context == null || gNames == null){
            TBSdkLog.w(TAG, "[loadLocalAndRequestConfig]params error:context|gNames is null!");
            return;
        }else{
            final String appKey = mAppKey;
            // The store prefix comes from the app key; a blank prefix stops both the local load
            // and the sync.
            final String prefix = EntityHelper.getConfigNameKeyPrefix(appKey);
            if(StringUtils.isBlank(prefix)){
                return;
            }
			
			// The flag key is built like a group-name key but with a fixed name, so it shares
			// mLoadedConfigMap with the prefix and the groups.
			final String defaultAllowUpdateFlag = EntityHelper.getConfigNameKey(appKey, "DEFAULT_ALLOW_UPDATE_FLAG");
            // Gate for repeat calls. On the first call the prefix is not loaded, so the task runs.
            // A call 20 s later finds the prefix loaded and the flag unmarked and returns; its
            // group is only listed, and the 10 s delayed sync may still pick it up. A call after
            // the 60 s timer finds the flag marked and sends a plain sync.
            if(isLoaded(prefix) && !isLoaded(defaultAllowUpdateFlag)){
                return;
            }
		
            Runnable runnable = new Runnable() {
                // Local reads may be slow, so they run on the executor too.
                public void run() {
                	// 仅在本地缓存未加载时读取
            		if (!isLoaded(prefix)) {
            			// loadLocalConfig marks the prefix in its finally block, so later runs
            			// skip this branch even when the store was empty or failed.
            			loadLocalConfig(context, prefix);//静默加载本地缓存
				
						// xcmd版本为空时，查询本地保存的版本
						if (StringUtils.isBlank(getXcmdVersion())) {
							// When no command version is held, the one saved earlier is restored
							// and also pushed to MtopSetting, so requests carry it.
							String lastVersion = XcmdUtils.queryXcmdVersion();
							if (!StringUtils.isBlank(lastVersion)) {
								setXcmdVersion(lastVersion);
								MtopSetting.setXcmdVersion(lastVersion);
							}
							TBSdkLog.i(TAG,
									"[loadLocalAndRequestConfig]load x-cmd-version=" + lastVersion);
						}
						// The first sync passes the flag, which starts the 60-second timer that
						// opens the gate above.
						sendConfigSyncRequest(defaultAllowUpdateFlag); // 立即同步一次
            		}
					
					// On the first run the flag is normally still unmarked, because its timer has
					// just started, so no second sync is sent. Later runs that get past the gate
					// send a sync without a flag.
					if (isLoaded(defaultAllowUpdateFlag)) {
						sendConfigSyncRequest(null);
					}
                }
            };
            ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(runnable);
        }
    }
    
    /**
     * 加载本地缓存配置
     * 
     * @param context
     * @param prefix
     */
    private void loadLocalConfig(final Context context, final String prefix) {
    	
    	// Any exception stops the loop, but entries already put into the map stay, and the prefix
    	// is still marked.
    	try {
            // 读取配置项
            Map<String, String> configMap = ConfigStoreManager.getInstance()
                    .getAllConfigItemsByPrefix(context, "ConfigCenterStore", prefix);
            // An empty store is normal on first run. The prefix is still marked in finally, so the
            // read is not repeated.
            if (configMap == null || configMap.isEmpty()) {
                if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, "[loadLocalConfig] local cache file is blank." + " prefix=" + prefix);
                }
                return;
            }

            for (Entry<String, String> entry : configMap.entrySet()) {
                String groupNameKey = entry.getKey();
                // Keys already marked are skipped, so a group that is already in memory is not
                // overwritten by its disk copy.
                if (StringUtils.isBlank(groupNameKey) || isLoaded(groupNameKey)) {
                    continue;
                }

                String value = entry.getValue();
                // Empty or unparsable values are marked loaded so they are not read again, but
                // they never enter mConfigMap. The group therefore still counts as missing for the
                // sync.
                if (StringUtils.isEmpty(value)) {
                    markAsLoaded(groupNameKey);
                    continue;
                }

                ValidConfig vcfg = EntityHelper.string2ValidConfig(value);
                if (vcfg == null) {
                    markAsLoaded(groupNameKey);
                    continue;
                }

                // 更新内存缓存MAP
                mConfigMap.put(groupNameKey, vcfg);

                // The group is marked only after the map holds its value, so a listener reacting
                // to the broadcast can read it.
                markAsLoaded(groupNameKey);
                // This sends a broadcast only when the group has an action mapping.
                sendBroadcastMsgByLoadGroupName(groupNameKey);
                UserTrackUtil.commitSuccess("NotifyLoadConfig", vcfg.getConfigUniqueKey());

                if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, "[loadLocalConfig]load local config successful,groupName:" + groupNameKey);
                }
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[loadLocalConfig] load local config error,detail:", e);
        }
        finally{
            // Always marked, so a failed or empty read is never retried in this process.
            markAsLoaded(prefix);
        }
    }
    
    /**
     * Synchronized so concurrent saves are written one after another. Null or empty input returns
     * false. Null values are skipped and do not affect the result. A failed write does not stop
     * the others, and the result is true only if every non-null write succeeded. Each config is
     * stored as JSON under the app key and its config name; mConfigMap is not changed.
     */
    public synchronized boolean saveConfigs2disk(Map<String, ValidConfig> gNameKeyConfigValMap) {
        // 解析合并后的配置信息，并保存到本地缓存；
        boolean isSucc = true;
        if (gNameKeyConfigValMap == null || gNameKeyConfigValMap.isEmpty()) {
            return false;
        } else {
            for (Map.Entry<String, ValidConfig> entry : gNameKeyConfigValMap.entrySet()) {
                ValidConfig vcfg = entry.getValue();
                if (vcfg != null) {
                    try {
                        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                            StringBuilder sb = new StringBuilder("[saveConfigs2disk]save config content with appKey:");
                            sb.append(mAppKey).append(",configName:").append(vcfg.getConfigName());
                            sb.append(",config:").append(vcfg);
                            TBSdkLog.d(TAG, sb.toString());
                        }
                        // The file is named by vcfg.getConfigName(), not by the map key.
                        boolean flag = CCFileUtil.save(mGlobalContext, mAppKey, vcfg.getConfigName(), JSON.toJSONString(vcfg));
                        if (!flag) {
                            isSucc = false;
                            UserTrackUtil.commitFail("SaveConfigError", vcfg.getConfigUniqueKey(), null);
                        }
                    } catch (Exception e) {
                        // 若出现失败情况，设置flag为false
                        isSucc = false;
                        // Write errors are reported the same way as a false return, and the
                        // remaining entries are still saved.
                        UserTrackUtil.commitFail("SaveConfigError", vcfg.getConfigUniqueKey(), null);
                        TBSdkLog.w(TAG, "[saveConfigs2disk]save config to disk error,groupName:" + entry.getKey());
                    }
                }
            }
        }
        
        return isSucc;
    }
    
	/**
	 * Returns bare group names, not keys, for the request to send. A HashSet drops duplicate names
	 * from the list.
	 */
	private Set<String> getMissedConfigGroupNames() {
		Set<String> missedConfigGroupNameSet = new HashSet<String>();
		
        // Before any config is cached, every listed group counts as missing, with no enqueued
        // check and no version check.
        if (mConfigMap == null || mConfigMap.isEmpty()) {
            missedConfigGroupNameSet.addAll(mAllBizGroupNames);
        } else {
            // Takes a snapshot of the copy-on-write list, so names added during the loop are left
            // for the next call.
            String[] itemConfigGroupNames = mAllBizGroupNames.toArray(new String[mAllBizGroupNames.size()]);
            for (String groupName : itemConfigGroupNames) {
                if (StringUtils.isEmpty(groupName)) {
                    continue;
                }
                
                String configGroupNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
                // 已入队列且有效的分组，无需再次请求
                if(ConfigStatusUtil.isGroupNameEnqueuedAndValid(configGroupNameKey)){
                    continue;
                }
                
                if (StringUtils.isEmpty(configGroupNameKey)) {
                    missedConfigGroupNameSet.add(groupName);
                } else {
                    ValidConfig vcfg = mConfigMap.get(configGroupNameKey);
                    if(vcfg == null){
                    	missedConfigGroupNameSet.add(groupName);
                    }
                    else{
                    	// A cached config still counts as missing when VersionUtil reports that
                    	// its current version is missing.
                    	if(VersionUtil.isCurVersionMiss(vcfg)){
                    		missedConfigGroupNameSet.add(groupName);
                            if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                                TBSdkLog.d(TAG, "[getMissedConfigGroupNames]ConfigGroupNames.version.expired,groupNameKey:" + configGroupNameKey);
                            }
                    	}
                    }
                }
            }

            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                StringBuilder logsb = new StringBuilder("[getMissedConfigGroupNames]appKey:");
                logsb.append(mAppKey).append(",missedGroupNames:").append(missedConfigGroupNameSet);
                TBSdkLog.i(TAG, logsb.toString());
            }
        }

        return missedConfigGroupNameSet;
    }

    /**
     * For each non-blank name, an action derived from the app key and the group name is stored
     * under the group-name key. The keys use the current mAppKey, so they match later lookups only
     * when those use the same app key.
     */
    public void addIntentActionNameMapping(String[] gNames) {
        if (gNames == null || gNames.length <= 0) {
            return;
        } else {
            for (String gName : gNames) {
                // 若gname为null或者空字符串，则跳过
                if (StringUtils.isBlank(gName)) {
                    continue;
                }

                String cgNameKey = EntityHelper.getConfigNameKey(mAppKey, gName);
                // 若actionName存在，则不做覆盖操作
                if (!StringUtils.isBlank(mIntentNameMap.get(cgNameKey))) {
                    continue;
                } else {
                    String mActionName = EntityHelper.getIActionNameByGroupName(mAppKey, gName);
                    mIntentNameMap.put(cgNameKey, mActionName);
                    if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                        TBSdkLog.i(TAG, "[addIntentActionNameMapping]add action:groupNameKey:" + cgNameKey + ",actionName:" + mActionName);
                    }
                }
            }
        }
    }
    
    /**
     * 获取缺省的iActionName方法：
     * <li>1、若存在默认的iActionName内容
     * <li>2、若不存在默认的iActionName内容，则进行生成
     * 
     * @return
     */
    private String getDefaultIActionName(String appKey) {
        // With a blank app key the action is computed on every call and not cached.
        if (StringUtils.isBlank(appKey)) {
            return EntityHelper.getIActionNameByAppKey(appKey);
        }
        else{
            // Cached on first use; a later change of app key does not refresh it.
            if(StringUtils.isBlank(defaultIActionName)){
                defaultIActionName = EntityHelper.getIActionNameByAppKey(appKey);
            }
            return defaultIActionName;
        }
    }
    
    /**
     * 判断该分组是否已经被请求过
     * 
     * @param groupName
     * @return
     */
    public boolean isGroupEverRequested(String groupName){
		// Blank names report true, as if already requested.
		if (StringUtils.isBlank(groupName)) {
			return true;
		}
		else{
			// A name stays listed even when init fails on its parameter check, so this also
			// returns true for such a name.
			return mAllBizGroupNames.contains(groupName);
		}
	}
    
    /**
     * A blank name returns false, that is, not a miss.
     */
    public boolean isGroupCacheMiss(String groupName, long gid, long version) {
        if(!StringUtils.isEmpty(groupName)){

            String configNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
            ValidConfig vcfg = mConfigMap.get(configNameKey);
            if(vcfg == null){
                return true;
            }
            else{
                // A gid of 0 accepts any cached id. Example with a cached id 5 and version 3: (gid
                // 0, version 4) is a miss because 3 < 4; (gid 5, version 3) is not; (gid 7, any
                // version) is a miss because the ids differ.
                return !(gid == 0L || gid == vcfg.getId().longValue()) || vcfg.getVersion() < version;
            }
        }
        
		return false;
	}
    
    /**
     * Returns the cached entry as held in mConfigMap. Unlike getConfigByGroupName, it never starts
     * loading.
     */
    public ValidConfig getValidConfigByGroupName(String groupName){
    	if(!StringUtils.isEmpty(groupName)){
            String configNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
            if(StringUtils.isEmpty(configNameKey)){
            	return null;
            }
            
            return mConfigMap.get(configNameKey);
    	}
    	
    	return null;
	}

    public Config getConfigByGroupName(String groupName) {
        return getConfigByGroupName(mAppKey, groupName);
    }
    
    @Deprecated
    public Config getConfigByGroupName(String appKey, String groupName){
		// The appKey parameter is not read; the key is always built from mAppKey.
		if (!StringUtils.isEmpty(groupName)) {
			String configNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
			if (StringUtils.isEmpty(configNameKey)) {
				return null;
			}

			// A group never listed and never marked loaded is initialized on this call, which
			// returns null; its value shows up only after the async load or sync.
			if (!isLoaded(configNameKey) && !mAllBizGroupNames.contains(groupName)) {
				initialize(mGlobalContext, new String[] { groupName });
			} else {
				// A listed group with no cached value yet returns null.
				ValidConfig vcfg = mConfigMap.get(configNameKey);
				if (vcfg == null) {
					return null;
				}

				// 获取Config对象
				Config config = EntityHelper.vcfg2cfg(vcfg);
				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					StringBuilder logsb = new StringBuilder("[getConfigByGroupName] groupName:");
					logsb.append(groupName).append(",config=").append(config);
					TBSdkLog.d(TAG, logsb.toString());
				}

				return config;
			}
		}

		return null;
	}
    
    @Deprecated
    public Config getConfig(String groupName){
    	return getConfigByGroupName(groupName);
    }
    
    /**
     * Returns the incoming entries that are new or not equal to the cached ones, compared with
     * ValidConfig.equals. When either map is empty, the input map itself is returned, and null
     * input returns null. Example: cache {a:A1, b:B1} and input {a:A1, b:B2, c:C1} give {b:B2,
     * c:C1}.
     */
    public Map<String, ValidConfig> getNeedUpdateConfigs(Map<String, ValidConfig> curConfigMap){
    	if(curConfigMap != null && !curConfigMap.isEmpty()){
    		if(mConfigMap != null && !mConfigMap.isEmpty()){    			
    			Map<String, ValidConfig> configsNeedUpdate = new ConcurrentHashMap<String, ValidConfig>();
    			for(Map.Entry<String, ValidConfig> entry : curConfigMap.entrySet()){
    				ValidConfig vcfg = entry.getValue();
    				if(vcfg != null){
    					ValidConfig cfgExist = mConfigMap.get(entry.getKey());
    					if(cfgExist == null){
    						configsNeedUpdate.put(entry.getKey(), vcfg);
    					}
    					else{
    						if(!vcfg.equals(cfgExist)){
    							configsNeedUpdate.put(entry.getKey(), vcfg);
    						}
    					}
    				}
    			}
    			
    			return configsNeedUpdate;
    		}
    	}
    	
    	return curConfigMap;
    }
    
    /**
     * 注册XCmd监听器
     */
    private void addXcmdListener() {
        try {
            // The volatile flag stops repeated init calls from registering the listener again.
            if (!isInitXcmdListener) {
                XcmdEventMgr.getInstance().addNewXcmdListener(WswitchXcmdExListener.getInstance());
                
                TBSdkLog.i(TAG, "[addXcmdListener] add Wswitch Xcmd Listener succeed.");
            }
            // Set only when registration does not throw, so a failed registration is tried again
            // on the next init.
            isInitXcmdListener = true;
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[addXcmdListener]add Wswitch XcmdListener fail！detail：", e);
        }
    }
    
    /**
     * 卸载XCmd监听器方法
     */
    public void uninit() {
        try {
            // Clearing the flag lets the next init register the listener again.
            XcmdEventMgr.getInstance().removeNewXcmdListener(WswitchXcmdExListener.getInstance());
            isInitXcmdListener = false;
            TBSdkLog.i(TAG, "[uninit] remove Wswitch Xcmd Listener succeed.");
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[uninit]remove WswitchXcmdExListener fail！detail：", e);
        }
    }
    
    /**
     * 合并保存配置方法
     * 
     * @param gNameKeyConfigValMap
     */
    public boolean updateRuntimeConfigs(Map<String, ValidConfig> gNameKeyConfigValMap) {

        // True for any non-empty input, even if every value is null; null or empty input returns
        // false.
        boolean isSucc = false;
        
        if (gNameKeyConfigValMap != null && !gNameKeyConfigValMap.isEmpty()) {
            boolean needNotifyDefault = false;

            for (Map.Entry<String, ValidConfig> cfgEntry : gNameKeyConfigValMap.entrySet()) {
                if (cfgEntry.getValue() != null) {
                    // All values are stored before any broadcast is sent, so a receiver reading
                    // another group in the same batch already sees its new value. Null values are
                    // ignored.
                    mConfigMap.put(cfgEntry.getKey(), cfgEntry.getValue());
                }
            }
            isSucc = true;

            // 遍历每一个Config节点，并发送广播消息
            for (Map.Entry<String, ValidConfig> entry : gNameKeyConfigValMap.entrySet()) {
                if (entry.getValue() != null) {
                    ValidConfig vcfg = entry.getValue();
                    // The lookup key is rebuilt from the config's own name, not taken from the map
                    // key, so the action mapping depends on getConfigName().
                    String configGroupNameKey = EntityHelper.getConfigNameKey(mAppKey, vcfg.getConfigName());
                    String iAction = mIntentNameMap.get(configGroupNameKey);
                    if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                        TBSdkLog.i(TAG, "[updateRuntimeConfigs]send update succeed broadcast, groupNameKey :" + configGroupNameKey
                                        + ", actionName:" + iAction);
                    }

                    if (StringUtils.isBlank(iAction)) {
                        // Unmapped groups produce no broadcast of their own; they are collapsed
                        // into one default broadcast after the loop.
                        needNotifyDefault = true;
                    } else {
                        sendBroadcastMsg(iAction);
                        UserTrackUtil.commitSuccess("NotifyConfigChanged", vcfg.getConfigUniqueKey());
                    }
                }
            }

            if (needNotifyDefault) {
                // 获取默认的iActionName,发送统一通知消息
                String iAction = getDefaultIActionName(mAppKey);
                sendBroadcastMsg(iAction);

                if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, "[updateRuntimeConfigs]send update succeed broadcast for all groupNameKeys , actionName:" + iAction);
                }
                
                // 同时发送默认的通知action
                if (!"com.taobao.taobao.config.update.notify".equals(iAction)) {
                    // The fixed notify action goes out as well, unless the default is that same
                    // action, in which case it is not sent twice.
                    sendBroadcastMsg("com.taobao.taobao.config.update.notify");
                    if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                        TBSdkLog.i(TAG, "[updateRuntimeConfigs]send update succeed broadcast for all groupNameKeys , default actionName:"
                                           + "com.taobao.taobao.config.update.notify");
                    }
                }
            }
        }

        return isSucc;
    }

    private void sendBroadcastMsg(String iActionName) {
        // 更新完成之后，发送统一的更新事件
        if (mGlobalContext != null) {
            Intent mIntent = new Intent();
            // A blank action is replaced by the default action for the app key.
            if (StringUtils.isBlank(iActionName)) {
                String defaultIactionName = getDefaultIActionName(mAppKey);
                mIntent.setAction(defaultIactionName);
            } else {
                mIntent.setAction(iActionName);
            }

            // The extra's key is built once as "<package>.type" and kept in the field; update
            // broadcasts put "update" under it.
            if (StringUtils.isBlank(broadcastType)) {
                broadcastType = mGlobalContext.getPackageName() + ".type";
            }
            mIntent.putExtra(broadcastType, "update");
            mGlobalContext.sendBroadcast(mIntent);
        }
    }

    private void sendBroadcastMsgByLoadGroupName(String configGroupNameKey) {
        // 加载本地缓存后，发送加载事件
        if (mGlobalContext != null) {
            // Load broadcasts put "load" under the same extra key and use only mapped actions,
            // with no default fallback.
            String mActionName = mIntentNameMap.get(configGroupNameKey);
            // 加载本地缓存时，无对应actionName则不使用默认actionName
            if (!StringUtils.isBlank(mActionName)) {
                Intent mIntent = new Intent();
                mIntent.setAction(mActionName);
                if (StringUtils.isBlank(broadcastType)) {
                    broadcastType = mGlobalContext.getPackageName() + ".type";
                }
                mIntent.putExtra(broadcastType, "load");
                mGlobalContext.sendBroadcast(mIntent);
                if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                    StringBuilder logsb = new StringBuilder("[sendBroadcastMsgByLoadGroupName]intent actionName:");
                    logsb.append(mIntent.getAction()).append(",").append(broadcastType).append(":").append("load");
                    TBSdkLog.i(TAG, logsb.toString());
                }
            }
        }
    }
    
    /**
	 * 获取指定key的缓存配置值信息：若groupName对应的config存在，则返回key对应的值，若否，则使用defaultValue
	 * 
	 * @param appKey
	 * @param groupName
	 * @param key
	 * @param defaultVal
	 * @return
	 */
    @Deprecated
	public <T> T getConfig(String appKey, String groupName, String key, T defaultVal) {
		// Returns defaultVal for an empty name or key, for a missing config or value, and on any
		// exception. An empty cache also returns defaultVal and does not initialize the group.
		if (!StringUtils.isEmpty(groupName) && !StringUtils.isEmpty(key)) {
			if (mConfigMap != null && !mConfigMap.isEmpty()) {
				String configNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
				if (StringUtils.isEmpty(configNameKey)) {
					return defaultVal;
				}

				// Same trigger as in getConfigByGroupName: an unknown group is initialized and
				// defaultVal is returned this time.
				if (!isLoaded(configNameKey) && !mAllBizGroupNames.contains(groupName)) {
					initialize(mGlobalContext, new String[] { groupName });
				} else {
					Config config = null;
					try {
						ValidConfig vcfg = mConfigMap.get(configNameKey);
						
						config = EntityHelper.vcfg2cfg(vcfg);
						if (config == null) {
							return defaultVal;
						}

						if (config.getVal(key) == null) {
							return defaultVal;
						}

						String value = config.getVal(key);
						// The stored value is always a String, so T must be String or a supertype
						// of it. Because of erasure the cast is not checked here, and a wrong T
						// fails at the caller.
						return (T) value;
					} catch (Exception e) {
						if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
							StringBuilder sb = new StringBuilder("[getConfig] getConfig error,groupName:");
							sb.append(groupName).append(",key:").append(key).append(",defaultValue:").append(defaultVal);
							TBSdkLog.w(TAG, sb.toString(), e);
						}
					} finally {
						// The debug log reads the value again from config; it prints "null" when
						// the conversion failed.
						if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
							StringBuilder logsb = new StringBuilder("[getConfig] groupName:");
							logsb.append(groupName).append(",key=").append(key);
							logsb.append(",defaultValue=").append(defaultVal).append(",value=");
							if (config == null) {
								logsb.append("null");
							} else {
								logsb.append(config.getVal(key));
							}
							TBSdkLog.d(TAG, logsb.toString());
						}
					}
				}
			}
		}

		return defaultVal;
	}
	
	/**
	 * Uses the current app key; the result depends on the same loading rules.
	 */
	public <T> T getConfig(String groupName, String key, T defaultVal) {
		return getConfig(mAppKey, groupName, key, defaultVal);
	}

    public String getmAppKey() {
        return mAppKey;
    }
    
    /**
     * 根据groupName获取对应的actionName
     * 
     * @param groupName
     * @return
     */
    public String getIntentActionName(String groupName) {
        // A blank name returns null. Otherwise the mapped action is returned, or the default
        // action when the group has no mapping.
        String mActionName = null;
        if (StringUtils.isBlank(groupName)) {
            return mActionName;
        } else {
            String cgNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
            mActionName = mIntentNameMap.get(cgNameKey);
            if (StringUtils.isBlank(mActionName)) {
                return getDefaultIActionName(mAppKey);
            } else {
                return mActionName;
            }
        }
    }
    
    /**
     * 初始化应用版本方法：支持多次初始化操作，在第一次初始化完全之后，之后的操作则不再进行初始化操作
     */
    private synchronized void initAppVersion(Context context) {
        // The version is set only once. A failure leaves it null, which still counts as blank, so
        // the next init tries again.
        try {
            if (StringUtils.isBlank(mAppVersion)) {
                mAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                TBSdkLog.i(TAG, "[initAppVersion] mAppVersion:" + mAppVersion);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG, "[initAppVersion]getVersionName error,detail:", e);
        }
    }

    /**
     * 初始化AppKey和isPrd属性
     */
	private synchronized void initAppKeyAndIsPrd() {
        // Synchronized, and run at the start of every init call, so the app key and environment
        // follow the SDK's current global values.
        try {
            SDKConfig sdkConfig = SDKConfig.getInstance();
            envMode = sdkConfig.getGlobalEnvMode();
            mAppKey = sdkConfig.getGlobalAppKey();
            // Both ONLINE and PREPARE count as production; every other mode sets false.
            mIsPrd = (envMode == EnvModeEnum.ONLINE) || (envMode == EnvModeEnum.PREPARE);

            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                StringBuilder logsb = new StringBuilder("[initAppKeyAndIsPrd] appkey:");
                logsb.append(mAppKey).append(",EnvModeEnum:").append(envMode).append(",isPrd:").append(mIsPrd);
                TBSdkLog.i(TAG, logsb.toString());
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[initAppKeyAndIsPrd]initAppKeyAndIsPrd error,detail:", e);
        }
    }

    /**
     * Read by loadLocalAndRequestConfig to decide whether the saved command version must be
     * restored.
     */
    public String getXcmdVersion() {
        return xcmdVersion;
    }

    public void setXcmdVersion(String xcmdVersion) {
        this.xcmdVersion = xcmdVersion;
    }

    /**
     * ConfigContainer 信息打印方法：配置明细仅在错误级别日志开启时输出
     */
    @Override
    public String toString() {
        // The returned string holds only the map size.
        StringBuilder sb = new StringBuilder();
        sb.append("ConfigContainer [");
        sb.append("mConfigMapSize=").append(mConfigMap.size()).append("]");
        // Each cached config is logged at error level, but only when error logging is enabled.
        if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
            for (Entry<String, ValidConfig> entry : mConfigMap.entrySet()) {
                ValidConfig val = entry.getValue();
                Config config = EntityHelper.vcfg2cfg(val);
                StringBuilder groupSb = new StringBuilder();
                groupSb.append("groupNameKey=").append(entry.getKey());
                groupSb.append(", Config=").append(config);
                TBSdkLog.e(TAG, groupSb.toString());
            }
        }

        return sb.toString();
    }

}
