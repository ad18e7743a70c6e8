/*
 * Gives callers a process-wide singleton facade over an IConfigCenterService that is obtained
 * lazily in the background; the singleton also extends Observable. init(Context) stores the
 * application context and starts initServiceAsyncTask, which fetches the service through
 * Services.get and then hands queued group names to it. Until the service exists, every read
 * returns the caller's default or null, and each call retries initService. INIT_LOCK_MAP keeps at
 * most one service lookup in flight and one broadcast receiver per action name. When a receiver
 * sees its own action, the same task runs in notify mode and calls the registered observers.
 */
package com.taobao.wswitch.api.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.android.service.Services;
import com.taobao.wswitch.api.model.Config;
import com.taobao.wswitch.api.service.IConfigCenterService;
import com.taobao.wswitch.api.util.LogUtil;
import com.taobao.wswitch.api.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p/>
 * 配置管理中心适配器类
 */
public class ConfigContainerAdapter extends Observable {

    private static final String TAG = "ConfigContainerAdapter";
    /**
     * Written on the AsyncTask's background thread and read from callers' threads, hence volatile.
     * Null means the service is not ready, so reads fall back to defaults.
     */
    private static volatile IConfigCenterService configCenterService;//配置中心服务接口
    /**
     * Holds the application context. While it is null, initService and receiver registration do
     * nothing.
     */
    private static Context context;//全局上下文
    /**
     * Capacity is 200, and offer returns false without blocking when it is full, so further names
     * are dropped.
     */
    private static final BlockingQueue<String> WAIT_INIT_GROUP_NAMES = new LinkedBlockingQueue<String>(200);//用于存储等待初始化的groupName，service未初始化时先暂存在此
    /**
     * These four fields keep the arguments of the latest init call made while the service was
     * missing. Every name flushed by initWaitingGroupNames is sent with these values, whichever
     * call queued it.
     */
    private static volatile String waitAppKey;
    private static volatile String waitDeviceId;
    private static volatile String waitAppVersion;
    private static volatile boolean waitIsPrd;
    /**
     * The key "configCenterService" marks a service lookup in flight or completed; action-name
     * keys mark receivers already registered. A putIfAbsent that returns null means this caller
     * won and does the work.
     */
    private static final ConcurrentHashMap<String, Object> INIT_LOCK_MAP = new ConcurrentHashMap<String, Object>();//用于存储是否初始化的标志
    /**
     * A true parameter fetches the service and flushes the queue; false notifies the observers. As
     * an inner class, it reaches the enclosing singleton's private methods.
     */
    class initServiceAsyncTask extends AsyncTask<Boolean, Void, Void>{

        @Override
        protected Void doInBackground(Boolean... params) {
            try {
                boolean isInit = params[0];
                if (isInit) {
                    try {
                        configCenterService = Services.get(context, IConfigCenterService.class);//初始化service
                        initWaitingGroupNames();
                    } catch (Throwable e) {
                        LogUtil.Loge(TAG, "[doInBackground]ConfigContainerAdapter init service failed" + e.getMessage());
                        return null;
                    }finally {
                        // This finally block runs even after the catch returns. A lookup that
                        // throws or yields null releases the key so a later initService can try
                        // again, while a successful one keeps the key and blocks a second lookup.
                        if(configCenterService == null){
                            INIT_LOCK_MAP.remove("configCenterService");
                        }
                    }
                } else {
                    try {
                        notifyRegisteredObservers();  //通知所有已注册过的观察者
                    } catch (Throwable e) {
                        LogUtil.Logw(TAG, "[doInBackground] notifyRegisteredObservers error.---" + e.getMessage());
                    }
                }
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[doInBackground]  initService execute error ---" + e.getMessage());
            }
            return null;
        }
    }
    //private构造函数
    private ConfigContainerAdapter() {

    }

    /**
     * Holder idiom: the JVM initializes the nested class once, on the first getInstance call, so
     * exactly one instance is created lazily.
     */
    private static class ConfigContainerAdapterInstanceHolder {
        private static ConfigContainerAdapter instance = new ConfigContainerAdapter();
    }

    /**
     * 获取单例
     */
    public static ConfigContainerAdapter getInstance() {
        return ConfigContainerAdapterInstanceHolder.instance;
    }

    /**
     * 初始化，保存全局的context
     */
    public void init(Context context) {
        if (context == null) {
            LogUtil.Logw(TAG, "[init]context is null.init error");
            return;
        }
        // Keeps the application context, which lives as long as the process, instead of the
        // context passed in.
        ConfigContainerAdapter.context = context.getApplicationContext();
        //同时初始化service
        initService();
    }

    /**
     * 初始化configCenterService
     */
    private void initService() {
        if (context == null) {
            LogUtil.Logw(TAG, "[initService]context is null.initService error");
            return;
        }
        // A second lookup can't start while the key is present, even if the service is still null.
        // Concurrent callers therefore start at most one task.
        if(configCenterService == null && INIT_LOCK_MAP.putIfAbsent("configCenterService", new Object()) == null){
            new initServiceAsyncTask().execute(true);
        }
    }

    /**
     * 通知所有注册过的观察者
     */
    private void notifyRegisteredObservers() {
        setChanged(); //notifyObservers()之前必须先调用setChanged()，否则通知不会触发
        notifyObservers();  //通知所有已经注册过的观察者
    }

    /**
     * Empties the whole queue into one list and makes a single service call with the wait*
     * arguments. If that call throws, the drained names are logged as an error but not put back.
     */
    private void initWaitingGroupNames() {
        if (configCenterService == null) return;
        List<String> tempGroupNames = new ArrayList<String>();
        WAIT_INIT_GROUP_NAMES.drainTo(tempGroupNames);
        if (tempGroupNames.isEmpty()) return;
        try {
            configCenterService.init(waitAppKey, waitDeviceId, waitAppVersion, waitIsPrd, tempGroupNames.toArray(new String[tempGroupNames.size()]));
        } catch (Throwable e) {
            LogUtil.Loge(TAG, "[initWaitingGroupNames]configCenterService init exception,detail:" + e.getMessage());
        }
    }

    /**
     * 初始化方法
     */
    @Deprecated
    public void init(String appKey, String deviceId, String appVersion, boolean isPrd, String[] groupNames) {
        try {
            // A null or empty array returns before the receiver is registered or anything is
            // queued.
            if(groupNames == null || groupNames.length == 0) return;
            LogUtil.Logd(TAG, "[init]ConfigContainerAdapter init entry");
            // The receiver is registered first, so it exists even while the service is still being
            // fetched.
            registerDefaultBoradcastReceiver(appKey);//注册指定的全量广播接收器

            // Queued names are handed to the service once it becomes ready, with the arguments of
            // the latest queuing call. A later init call also merges any names still waiting.
            if (configCenterService == null) {//组件没有初始化成功,直接添加到groupName，等待实际初始化再处理
                waitAppKey = appKey;
                waitDeviceId = deviceId;
                waitAppVersion = appVersion;
                waitIsPrd = isPrd;
                for (String groupNameItem : groupNames) {
                    if (groupNameItem != null) {
                        // Null entries are skipped. Names beyond the queue's 200 capacity are
                        // silently lost.
                        WAIT_INIT_GROUP_NAMES.offer(groupNameItem);
                    }
                }
                initService();//初始化service
                // This flushes now only if the service has already been set. Otherwise the queue
                // is flushed by the background task after its lookup.
                initWaitingGroupNames();
            } else {
                long start = System.currentTimeMillis();
                LogUtil.Logi(TAG, "[init]ConfigContainerAdapter init start:" + start);
                // The list is copied into an ArrayList because the list from Arrays.asList is
                // fixed-size and cannot accept the queued names added below.
                List<String> tempGroupNames = new ArrayList<String>(Arrays.asList(groupNames));//添加配置
                if (!WAIT_INIT_GROUP_NAMES.isEmpty()) {
                    // At most 200 waiting names (the queue capacity) are merged. For example, 3
                    // given names plus 2 waiting ones go out as 5 names in one call, using this
                    // call's arguments rather than the wait* fields.
                    for (int i = 0; i < 200; i++) {
                        String tempGroupName = WAIT_INIT_GROUP_NAMES.poll();
                        if (tempGroupName == null) break;
                        tempGroupNames.add(tempGroupName);
                    }
                }
                // An exception here skips the timing log and is caught and logged by the outer
                // handler.
                configCenterService.init(appKey, deviceId, appVersion,isPrd, tempGroupNames.toArray(new String[tempGroupNames.size()]));  //初始化配置中心服务
                long end = System.currentTimeMillis();
                LogUtil.Logi(TAG, "[init]ConfigContainerAdapter init stop:" + end + ", cost=" + (end - start));
            }
        } catch (Throwable e) {
            LogUtil.Loge(TAG, "[init]configCenterService init exception,appKey:" + appKey + ",deviceId:" + deviceId + ",appVersion:" + appVersion + ",groupNames:" + groupNames + ",isPrd" + isPrd + ",detail:" + e.getMessage());
        }
    }

    /**
     * 按配置组名初始化
     */
    public void initialize(String[] groupNames) {

        // Passes null appKey, deviceId and appVersion with isPrd true. The null appKey gives the
        // receiver the base action name with no suffix.
        init(null, null, null, true, groupNames);
    }

    /**
     * 此方法用于组件添加附加组名
     *
     * @param appKey         用于唯一标示appkey
     * @param groupName      配置组名
     * @param isAllowedDelay 服务器变更配置时,是否允许延迟缓存磁盘
     */
    @Deprecated
    public void addExtraGroup(String appKey, String groupName, boolean isAllowedDelay) {
        // While the service is missing, the group is neither queued nor stored; the call only
        // triggers initialization.
        if (configCenterService == null) {  //组件没有初始化成功
            initService();//初始化service
        } else {
            try {
                configCenterService.addExtraGroup(appKey, groupName, isAllowedDelay);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[addExtraGroup]configCenterService addExtraGroup exception,appKey:" + appKey + ",groupName" + groupName + ",detail:" + e.getMessage());
            }
        }
    }

    /**
     * 添加附加组名
     */
    @Deprecated
    public void addExtraGroup(String groupName) {
        // Uses a null appKey and allows delayed disk caching.
        addExtraGroup(null,groupName,true);
    }


    /**
     * 获取配置中心的配置，推荐使用
     *
     * @param appKey       用于唯一标示appkey
     * @param groupName    配置组名
     * @param key          配置key
     * @param defaultVal   默认值，当配置中心数据获取异常时，将以此默认值。
     */
    public String getConfig(String appKey, String groupName, String key, String defaultVal) {
        // Returns defaultVal when the service is not ready or throws; otherwise returns whatever
        // getConfigRecommend returns.
        String value = defaultVal;
        if (configCenterService == null) {
            initService();//初始化service
        } else {
            try {
                value = configCenterService.getConfigRecommend(appKey, groupName, key,defaultVal);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfig]configCenterService getConfig exception,appKey:" + appKey + ",groupName" + groupName + ",key:" + key + ",detail:" + e.getMessage());
            }
        }
        return value;
    }

    /**
     * 获取配置
     */
    public String getConfig(String groupName, String key, String defaultVal) {
        // Same fallback rules as the appKey variant, but calls the service's getConfig.
        String value = defaultVal;
        if (configCenterService == null) {//组件没有初始化成功
            initService();//初始化service
        } else {
            try {
                value = configCenterService.getConfig(groupName, key, defaultVal);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfig]configCenterService getConfig exception,groupName:" + groupName + ",key:" + key + ",detail:" + e.getMessage());
            }
        }
        return value;
    }


    /**
     * 获取配置中心的组下所有配置
     */
    public Config getConfigContent(String groupName) {
        // Null when the service is missing, the content is blank or the content does not parse as
        // a Config.
        Config config = null;
        if (configCenterService == null) {//组件没有初始化成功
            initService();//初始化service
        } else {
            String contents = null;
            try {
                contents = configCenterService.getConfigContent(groupName);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigContent]configCenterService getConfig exception,groupName:" + groupName + ",detail:" + e.getMessage());
            }
            if (!StringUtils.isBlank(contents)) {
                try {
                    config = JSON.parseObject(contents, Config.class);
                } catch (Exception e) {
                    LogUtil.Loge(TAG, "[getConfigContent]JSON.parseObject exception,contents:" + contents + ",detail:" + e.getMessage());
                }
            }
        }
        return config;
    }


    /**
     * 获取配置中心的组下所有配置，推荐使用
     *
     * @param appKey    用于唯一标示appkey
     * @param groupName 当前配置组
     */
    public Config getConfigContent(String appKey, String groupName) {
        // Same rules as the single-argument variant, but reads through getConfigContentRecommand
        // with the appKey.
        Config config = null;
        if (configCenterService == null) {//组件没有初始化成功
            initService();//初始化service
        } else {
            String contents = null;
            try {
                contents = configCenterService.getConfigContentRecommand(appKey, groupName);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigContent]configCenterService getConfig exception,appKey:" + appKey + ",groupName:" + groupName + ",detail:" + e.getMessage());
            }
            if (!StringUtils.isBlank(contents)) {
                try {
                    config = JSON.parseObject(contents, Config.class);
                } catch (Exception e) {
                    LogUtil.Loge(TAG, "[getConfigContent]JSON.parseObject exception,contents:" + contents + ",detail:" + e.getMessage());
                }
            }
        }
        return config;
    }

    /**
     * 注册全量广播,支持多种appKey的广播
     */
    private void registerDefaultBoradcastReceiver(String appKey) {
        // With no context, no key is recorded, so a later call can still register. If registration
        // throws after the key is recorded, the key stays and that action is not tried again.
        if (context != null) {
            try {
                String iActionName = getDefaultIActionName(appKey);
                if(INIT_LOCK_MAP.putIfAbsent(iActionName,new Object()) == null) {//未注册过才注册
                    IntentFilter myIntentFilter = new IntentFilter();
                    ConfigContainertDefaultReceiver mBroadcastReceiver = new ConfigContainertDefaultReceiver(iActionName);//全量广播，用于接受全量配置广播并触发更新
                    myIntentFilter.addAction(iActionName);
                    context.registerReceiver(mBroadcastReceiver, myIntentFilter);//注册全量广播接收器
                }
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[registerDefaultBoradcastReceiver] register DefaultBoradcastReceiver error");
            }
        }
    }

    /**
     * 指定订阅广播
     */
    private class ConfigContainertDefaultReceiver extends BroadcastReceiver {
        /**
         * The action this receiver was created for. Its onReceive filter checks incoming intents
         * against it.
         */
        private String iActionName = null;//默认的全量广播名称,根据appKey进行区分

        public ConfigContainertDefaultReceiver(String iActionName) {
            this.iActionName = iActionName;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.Logi(TAG, "ConfigContainertDefaultReceiver onReceive");
            if (intent != null) {
                String action = intent.getAction();
                LogUtil.Logi(TAG, "action : " + action);
                if (!StringUtils.isBlank(action)) {
                    // The action is matched case-insensitively. Observers are then notified on the
                    // AsyncTask's background thread rather than in onReceive.
                    if (action.equalsIgnoreCase(iActionName)) {//只有action是当前广播时才做回调
                        new initServiceAsyncTask().execute(false);
                    }
                }
            }
        }
    }

    /**
     * 获取默认的iActionName
     */
    private String getDefaultIActionName(String appKey){
        // A blank appKey gives the base action name; otherwise "_" and the appKey are appended, so
        // "abc" gives the base name followed by "_abc".
        return StringUtils.isBlank(appKey)? "com.taobao.taobao.config.update.notify":"com.taobao.taobao.config.update.notify_"+appKey;
    }

    /**
     * 此方法专用于配置类是list的解析
     */
    public List<String> getConfigListByKey(String appKey, String groupName, String key, String defaultVal) {
        // The default also goes through parsing. With the service unavailable and a defaultVal of
        // ["a","b"], the result is the list a, b. A blank value gives an immutable empty list, and
        // JSON that does not parse gives a new mutable empty list.
        String value = getConfig(appKey, groupName, key, defaultVal);
        List<String> list = null;
        if (StringUtils.isBlank(value)) {
            list = Collections.emptyList();
        } else {
            try {
                list = JSON.parseObject(value, new TypeReference<List<String>>() {
                });
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigListByKey]string value to list action fail! content:" + value + ",detail:" + e.getMessage());
                list = new ArrayList<String>();
            }
        }
        return list;
    }

    /**
     * 此方法专用于配置类型是map的解析 <br>
     * 请注意此处是String类型
     */
    public Map<String, String> getConfigMapByKey(String appKey, String groupName, String key, String defaultVal) {
        // Works like getConfigListByKey. For example, {"k":"v"} gives a one-entry map, a blank
        // value gives an immutable empty map, and JSON that does not parse gives a new empty
        // HashMap.
        String value = getConfig(appKey, groupName, key, defaultVal);
        Map<String, String> map = null;
        if (StringUtils.isBlank(value)) {
            map = Collections.emptyMap();
        } else {
            try {
                map = JSON.parseObject(value, new TypeReference<Map<String, String>>() {
                });
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigMapByKey]string value to map action fail! content:" + value + ",detail:" + e.getMessage());
                map = new HashMap<String, String>();
            }
        }
        return map;
    }

    /**
     * 添加使用各自广播的配置组名
     *
     * @param groupNames 配置组名
     */
    public void addIntentActionGroupNames(String[] groupNames) {
        // A null or empty array does nothing. While the service is missing, the names are not
        // kept; initialization is triggered and an error is logged.
        if(groupNames == null || groupNames.length <=0) return;
        if (configCenterService == null) {//组件没有初始化成功
            initService();//初始化service
            LogUtil.Loge(TAG, "[addIntentActionGroupNames]configCenterService didn't init,groupNames:" + groupNames);
        } else {
            try {
                configCenterService.addIntentActionGroupNames(groupNames);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[addIntentActionGroupNames]configCenterService addIntentActionGroupNames exception,groupNames:" + groupNames + ",detail:" + e.getMessage());
            }
        }
    }

    /**
     * 根据groupName获取对应的iActionName
     * @param groupName 配置组名
     */
    public String getIntentActionNameByGroupName(String groupName) {
        // A blank group gives null. A missing service gives the default action name without an
        // appKey, and a service exception gives null.
        if(StringUtils.isBlank(groupName)) return  null;
        String actionName = null;
        if (configCenterService == null) {//组件没有初始化成功,返回默认广播名
            initService();//初始化service
            actionName = getDefaultIActionName(null);
            LogUtil.Loge(TAG, "[getIntentActionNameByGroupName]configCenterService didn't init,groupNames:" + groupName + ",actionName="+actionName);
        } else {
            try {
                actionName = configCenterService.getIntentActionNameByGroupName(groupName);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getIntentActionNameByGroupName]configCenterService getIntentActionNameByGroupName exception,groupName:" + groupName + ",detail:" + e.getMessage());
            }
        }
        return actionName;
    }

}
