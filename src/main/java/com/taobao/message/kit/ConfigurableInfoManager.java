/*
 * Stands in front of the real ConfigurableInfoProvider held by ConfigManager and answers config
 * reads before that provider is ready. Until init runs, getConfig records each request and answers
 * from values saved in SharedPreferences, and registerConfigUpdateListener queues listeners. init
 * flips the flag, then replays the recorded reads (saving fresh values for the next launch) and
 * the queued listeners against the real provider. After that, each call goes straight to the
 * provider and saves the result. isSamplingRate builds a per-device sampling decision on top of
 * getConfig and caches it for the life of the process.
 */
package com.taobao.message.kit;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态配置管理器，此类增加了启动时的缓存逻辑
 * 其他用法参照ConfigurableInfoProvider
 * 
 */
public class ConfigurableInfoManager implements ConfigurableInfoProvider {
    private static final String TAG = "ConfigurableInfoManager";
    /**
     * Read without the lock on the fast path and checked again inside it, so each call either
     * queues before init or delegates after it.
     */
    private volatile boolean isInit = false;
    private static volatile ConfigurableInfoManager instance;
    /**
     * Appended only while holding the lock and while isInit is false; init reads it after the flag
     * is set, so nothing is added during the replay. Neither list is cleared, so calling init
     * again replays everything.
     */
    private List<ConfigModel<?>> configModelList = new ArrayList<>();
    private List<RegisterUpdateListenerModel> registerUpdateListenerModels = new ArrayList<>();
    /**
     * Once a group/key pair is decided here, later config changes do not change the answer until
     * the process restarts.
     */
    private Map<String, Boolean> isSamplingRateCache = new ConcurrentHashMap<>();// 缓存取样结果

    public static class ConfigModel<T> {
        public String groupName;
        public String key;
        public T defaultVal;

        private ConfigModel() {
        }
    }

    public static class RegisterUpdateListenerModel {
        public String groupName;
        public ConfigurableInfoProvider.ConfigurableInfoUpdateListener listener;

        private RegisterUpdateListenerModel() {
        }
    }

    // private,singleton
    private ConfigurableInfoManager() {

    }

    public static ConfigurableInfoManager getInstance() {
        if (instance == null) {
            synchronized (ConfigurableInfoManager.class) {
                if (instance == null) {
                    instance = new ConfigurableInfoManager();
                }
            }
        }
        return instance;
    }

    @Override
    public <T> T getConfig(String groupName, String key, T defaultVal) {
        // Before init the request is kept for replay and answered from the value saved by an
        // earlier call or launch, falling back to defaultVal.
        if (!isInit) {
            synchronized (this) {
                if (!isInit) {
                    ConfigModel configModel = new ConfigModel();
                    configModel.groupName = groupName;
                    configModel.key = key;
                    configModel.defaultVal = defaultVal;
                    configModelList.add(configModel);

                    return getLocalValue(groupName, key, defaultVal);
                }
            }
        }

        // After init each read also overwrites the saved string, so the next launch's pre-init
        // reads see the latest value.
        T result = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(groupName, key, defaultVal);
        saveLocalValue(groupName, key, String.valueOf(result));
        return result;
    }

    public boolean isSamplingRate(@NonNull String groupName, @NonNull String key, long defaultVal) {
        String utDeviceId = Env.getUtDeviceId();

        // 先查缓存
        String cacheKey = groupName + "_" + key;
        if (isSamplingRateCache.containsKey(cacheKey)) {
            return isSamplingRateCache.get(cacheKey);
        }

        long randomBeginNum = 5000;
        long randomEndMax = 10000;
        // Gives each device a fixed number from 1 to 9999: a non-negative hash lands in
        // 5000..9999, and a negative one (the long can overflow) lands in 1..5000. Example: device
        // id "ab" hashes to 31*97+98 = 3105, giving 3105 % 5000 + 5000 = 8105.
        long orangeRandomNum = hashDeviceId(utDeviceId) % randomBeginNum + randomBeginNum;// 随机数
        long orangeNum = randomEndMax - getConfig(groupName, key, defaultVal);
        // A larger configured value samples more devices. With 8105, a config of 2000 gives 8000
        // <= 8105, so true; a config of 1000 gives 9000 > 8105, so false.
        boolean result = orangeNum <= orangeRandomNum;

        MessageLog.e(TAG, "isSamplingRate(" + groupName + "," + key  + "," + defaultVal + "," + orangeNum + "," + orangeRandomNum);

        // 缓存结果
        isSamplingRateCache.put(cacheKey, result);

        return result;
    }

    @Override
    public void registerConfigUpdateListener(String groupName, ConfigurableInfoUpdateListener listener) {
        if (!isInit) {
            synchronized (this) {
                if (!isInit) {
                    RegisterUpdateListenerModel registerUpdateListenerModel = new RegisterUpdateListenerModel();
                    registerUpdateListenerModel.groupName = groupName;
                    registerUpdateListenerModel.listener = listener;
                    registerUpdateListenerModels.add(registerUpdateListenerModel);
                    return;
                }
            }
        }
        ConfigManager.getInstance().getConfigurableInfoProvider().registerConfigUpdateListener(groupName, listener);
    }

    /**
     * 初始化方法
     */
    public void init() {
        // Setting the flag under the same lock that guards the queueing means no request can be
        // queued after the replay below starts.
        synchronized (this) {
            isInit = true;
        }
        if (!CollectionUtil.isEmpty(configModelList)) {
            for (ConfigModel configModel : configModelList) {
                Object result = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(configModel.groupName, configModel.key, configModel.defaultVal);
                saveLocalValue(configModel.groupName, configModel.key, String.valueOf(result));
            }
        }

        if (!CollectionUtil.isEmpty(registerUpdateListenerModels)) {
            for (RegisterUpdateListenerModel model : registerUpdateListenerModels) {
                ConfigManager.getInstance().getConfigurableInfoProvider().registerConfigUpdateListener(model.groupName, model.listener);
            }
        }
    }

    private void saveLocalValue(String groupName, String key, String value) {
        String preferenceKey = "message_kit_" + groupName + key;
        SharedPreferencesUtil.addStringSharedPreference(preferenceKey, value);
    }

    private <T> T getLocalValue(String groupName, String key, T defaultVal) {
        String preferenceKey = "message_kit_" + groupName + key;
        String value = SharedPreferencesUtil.getStringSharedPreference(preferenceKey);
        // A missing or empty stored string counts as no value; otherwise ValueUtil.getValue turns
        // the stored string into a result using defaultVal.
        if (TextUtils.isEmpty(value)) {
            return defaultVal;
        }

        return ValueUtil.getValue(value, defaultVal);
    }

    /**
     * 对设备ID做哈希
     *
     * @return HashCode
     */
    public static long hashDeviceId(String deviceId) {
        // Uses the same 31-multiplier rolling hash as String.hashCode, but accumulated in a long;
        // null and empty ids both give 0.
        long h = 0;
        if (deviceId == null) {
            return h;
        }
        char val[] = deviceId.toCharArray();
        if (val.length > 0) {
            for (char aVal : val) {
                h = 31 * h + aVal;
            }
        }
        return h;
    }
}
