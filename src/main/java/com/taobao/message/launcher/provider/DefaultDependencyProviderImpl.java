/*
 * Supplies the messaging kit with its platform adapters. Each getter builds a new adapter, wraps
 * static helpers, returns the stored env provider, looks up an instance registered in
 * GlobalContainer, or returns null. Construction stores the env params provider and also installs
 * a CvsBizTypeMapper into ConfigManager, so creating this object changes global configuration
 * state. Most getters return a fresh object on every call, so callers that need one shared
 * instance must keep it themselves. Config reads try OrangeConfig first, then the
 * IDefaultConfigurableInfoProvider registered in GlobalContainer, then the caller's default.
 */
package com.taobao.message.launcher.provider;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.DependencyProvider;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.DefaultPageTrackProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.IABSolitionProvider;
import com.taobao.message.kit.provider.IConfigCenter;
import com.taobao.message.kit.provider.IDefaultConfigurableInfoProvider;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.PinYinProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.connect.MtopConnectionImpl;
import com.taobao.orange.OrangeConfig;

public class DefaultDependencyProviderImpl implements DependencyProvider {


    private final static String TAG = "DefaultDependencyProviderImpl";
    
    private EnvParamsProvider mEnvParamsProvider;

    public DefaultDependencyProviderImpl(EnvParamsProvider envParamsProvider) {
        this.mEnvParamsProvider = envParamsProvider;
        // This runs once for each constructed instance; the provider keeps no reference to the
        // mapper it registers.
        ConfigManager.getInstance().setCvsBizTypeMapperProvider(new CvsBizTypeMapper());
    }

    @Override
    public EnvParamsProvider getEnvParamsProvider() {
        return this.mEnvParamsProvider;
    }

    @Override
    public LogProvider getLogAdapter() {
        return new TaoLogAdapter();
    }

    @Override
    public TimeProvider getTimeProvider(){
        // A TimeProvider registered in GlobalContainer wins; only when none is registered is a new
        // TaoTimeProvider created, once per call.
        TimeProvider timeProvider = GlobalContainer.getInstance().get(TimeProvider.class);
        if (timeProvider != null){
            return timeProvider;
        }
        return new TaoTimeProvider();
    }
    
    @Override
    public PinYinProvider getPinYinAdapter(){
        // Each call builds a new stateless adapter whose three methods forward unchanged to
        // PinYinUtil.
        return new PinYinProvider() {
            @Override
            public String getSimplePinyin(String string) {
                return PinYinUtil.getSimplePinyin(string);
            }

            @Override
            public String getFullPinyin(String string) {
                return PinYinUtil.getFullPinyin(string);
            }

            @Override
            public boolean pinyinCompare(String pinyin, String key) {
                return PinYinUtil.pinyinCompare(pinyin, key);
            }
        };
    }

    @Override
    public IBaseConnectionAdapter getUpstreamConnectionAdapter() {
        return new MtopConnectionImpl();
    }

    @Override
    public FileSyncProvider getFileSyncProvider() {
        return new TaoFileSyncProvider();
    }

    @Override
    public ConfigurableInfoProvider getConfigurableInfoProvider() {

        return new com.taobao.message.kit.provider.ConfigurableInfoProvider() {

            // Looked up once, when this anonymous provider is created, so a default provider
            // registered in GlobalContainer afterwards is not seen by an instance already handed
            // out.
            private IDefaultConfigurableInfoProvider defaultProvider = GlobalContainer.getInstance().get(IDefaultConfigurableInfoProvider.class);

            @Override
            public void registerConfigUpdateListener(String nameSpace, ConfigurableInfoUpdateListener listener) {
                if (Env.isDebug()){
                    MessageLog.i("DefaultDependencyProviderImpl", "registerConfigUpdateListener(" + nameSpace + "," + listener);
                }
                // A null listener or an empty namespace is silently ignored; the debug log above
                // still records such calls even though nothing gets registered.
                if(listener == null || TextUtils.isEmpty(nameSpace)){
                    return;
                }
                // The lambda adapts OrangeConfig's callback to the kit listener, passing the
                // namespace and configs through unchanged.
                OrangeConfig.getInstance().registerListener(new String[]{nameSpace}, (namespace, configs) -> listener.onConfigUpdate(namespace, configs), true);
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> T getConfig(String nameSpace, String key, T defaultValue) {
                // The default is handed to OrangeConfig as its toString() text, or null. The
                // empty-value fallback below is reached only when OrangeConfig returns null or an
                // empty string.
                String value = OrangeConfig.getInstance().getConfig(nameSpace, key, defaultValue == null ? null : defaultValue.toString());
                if (TextUtils.isEmpty(value)) {
                    if (defaultProvider != null) {
                        // Because of erasure this cast is not checked here; a value of the wrong
                        // type fails with ClassCastException where the caller uses the result.
                        T newValue = (T) defaultProvider.getConfig(nameSpace, key);
                        if (newValue != null) {
                            return newValue;
                        }
                    }
                    return defaultValue;
                }
                // A non-empty string is converted by ValueUtil together with the default. Example:
                // getConfig("ns", "k", 5) asks OrangeConfig with "5"; if it returns "12",
                // ValueUtil receives "12" and 5.
                return ValueUtil.getValue(value, defaultValue);
            }
        };
    }

    @Override
    public MonitorProvider getMonitorProvider() {
        return new DefaultMonitorProvider();
    }

    @Override
    public UserTrackProvider getUserTrackProvider() {
        // Returns null when nothing is registered in GlobalContainer, so callers must check the
        // result.
        return GlobalContainer.getInstance().get(UserTrackProvider.class);
    }

    @Override
    public IABSolitionProvider getABSolutionProvider() {
        return GlobalContainer.getInstance().get(IABSolitionProvider.class);
    }

    @Override
    public IRTExceptionHandler getRTExceptionHandler() {
        return new TaoRTExceptionProvider();
    }

    @Override
    public PageTrackProvider getPageTrackProvider() {
        return new DefaultPageTrackProvider();
    }

    @Override
    public IConfigCenter getConfigCenter() {
        // A stateless facade that forwards each lookup to the matching static ConfigCenterManager
        // method: data, container, business or downgrade.
        return new IConfigCenter() {
            @Override
            public String getDataConfig(String groupName, String configKey) {
                return ConfigCenterManager.getDataConfig(groupName, configKey);
            }

            @Override
            public String getContainerConfig(String groupName, String configKey) {
                return ConfigCenterManager.getContainerConfig(groupName, configKey);
            }

            @Override
            public String getBusinessConfig(String groupName, String configKey) {
                return ConfigCenterManager.getBusinessConfig(groupName, configKey);
            }

            @Override
            public String getDownGradeConfig(String groupName, String configKey) {
                return ConfigCenterManager.getDownGradeConfig(groupName, configKey);
            }
        };
    }

    @Override
    public IDefaultConfigurableInfoProvider getDefaultConfigurableInfoProvider() {
        // Always null; the config fallback above gets its default provider from GlobalContainer,
        // not from this getter.
        return null;
    }

    @Override
    public IBaseConnectionAdapter getDownstreamConnectionAdapter() {
        // No downstream adapter is supplied; callers always receive null.
        return null;
    }

}
