/*
 * A process-wide registry of pluggable providers (logging, monitoring, pinyin, environment
 * parameters, time, file sync, thread pools, user and page tracking, configuration lookups and
 * others), plus a small string-to-string config map. Callers get the single instance from
 * getInstance, install providers through the setters, then call check, which throws if one of four
 * required providers is missing and fills in defaults for time, multi-language text and user
 * tracking. Two getters, for pinyin and for the config center, also create a default on first read
 * when nothing is installed. Every non-constructor method first reads a static IpChange field, and
 * when it is set the call is handed to ipc$dispatch and that result is returned instead of running
 * the body.
 */
package com.taobao.message.kit;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.DefaultTimeProvider;
import com.taobao.message.kit.provider.DefaultUserTrackProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.IABSolitionProvider;
import com.taobao.message.kit.provider.IConfigCenter;
import com.taobao.message.kit.provider.ICurrentActivityProvider;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.provider.IDefaultConfigurableInfoProvider;
import com.taobao.message.kit.provider.IExpressionSummaryProvider;
import com.taobao.message.kit.provider.IMtopDomainProvider;
import com.taobao.message.kit.provider.IPaasAppkeyProvider;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.PinYinProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.threadpool.IThreadPoolExecutorProvider;
import com.taobao.message.kit.util.PinYinUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    /**
     * Hook read at the top of each ConfigManager method; while null, every method runs its own
     * body, and once set, every call is routed through it.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Required: check throws while this is null.
     */
    private LogProvider logAdapter;
    private MonitorProvider monitorAdapter;
    /**
     * Required by check, but getPinYinAdapter fills it lazily, so a get before check is enough to
     * pass the check.
     */
    private PinYinProvider pinYinAdapter;
    /**
     * Required by check; note its error message says "envProvider", not the field name.
     */
    private EnvParamsProvider envParamsProvider;
    /**
     * Stays null until check installs a DefaultTimeProvider or a setter supplies one.
     */
    private TimeProvider timeProvider;
    private ConfigurableInfoProvider mConfigurableInfoProvider;
    private MultiLanguageProvider multiLanguageProvider;
    /**
     * Backing store for getConfig and setConfig; a HashMap, so null names and null values are
     * accepted and a repeated name replaces the earlier value.
     */
    private Map<String, String> configStringMap = new HashMap<>();
    /**
     * Required by check; the only setter for it is setFileUploadProvider.
     */
    private FileSyncProvider mFileSyncProvider;
    private IThreadPoolExecutorProvider mThreadPoolExecutorProvider;
    private UserTrackProvider mUserTrackProvider;
    private IABSolitionProvider mABSolutionProvider;
    private ICvsBizTypeMapperProvider mCvsBizTypeMapperProvider;
    private IRTExceptionHandler mRTExceptionHandler;
    private PageTrackProvider mPageTrackProvider;
    /**
     * Null until first read through getConfigCenter, which then installs a DefaultConfigCenter.
     */
    private IConfigCenter mConfigCenter;
    private IDefaultConfigurableInfoProvider mDefaultConfigurableInfoProvider;
    private IExpressionSummaryProvider mIExpressionSummaryProvider;
    private ICurrentActivityProvider mCurrentActivityProvider;
    private IPaasAppkeyProvider mIPaasAppkeyProvider;
    private IMtopDomainProvider mIMtopDomainProvider;

    /**
     * Holder that builds the single ConfigManager when the holder class is first initialized,
     * which the JVM does once, on the first getInstance that reaches its return; the instance is
     * created lazily and without explicit locking.
     */
    public static class SingletonHolder {
        public static ConfigManager instance = new ConfigManager();
        public static transient volatile IpChange $ipChange;

        private SingletonHolder() {
        }
    }

    /**
     * Private so the holder is the only place that creates an instance.
     */
    private ConfigManager() {
    }
    /**
     * Returns the shared instance; all providers and config values set on it are visible to every
     * caller that uses getInstance.
     */
    public static ConfigManager getInstance() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        // The dispatch key is the method name followed by its JVM descriptor. The argument array
        // is empty here because the method is static; instance methods pass this as the first
        // element, followed by their parameters.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ConfigManager)$ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/kit/ConfigManager;", new Object[0]);
        }
        return ConfigManager.SingletonHolder.instance;
    }

    /**
     * Validates and completes the registry; call it after the setters. The required providers are
     * tested in a fixed order and the first missing one throws, so the default-filling steps below
     * run only when all four are present. Example: with only envParamsProvider unset, it throws
     * "envProvider is null" and timeProvider is left null.
     */
    public void check() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("check.()V", new Object[] { this });
            return;
        }
        if (logAdapter == null) {
            throw new RuntimeException("logAdapter is null");
        }
        // Passes if getPinYinAdapter was called earlier, since that getter installs a
        // PinYinUtil-based default.
        if (pinYinAdapter == null) {
            throw new RuntimeException("pinYinAdapter is null");
        }
        if (envParamsProvider == null) {
            throw new RuntimeException("envProvider is null");
        }
        if (mFileSyncProvider == null) {
            throw new RuntimeException("FileSyncProvider is null");
        }

        // Defaults replace only null fields, so providers installed earlier are kept, and a second
        // call to check changes nothing.
        if (timeProvider == null) {
            timeProvider = new DefaultTimeProvider();
        }
        if (multiLanguageProvider == null) {
            // Fallback that ignores the key and returns the caller's defaultString, so every
            // localized lookup yields the supplied default text.
            multiLanguageProvider = new MultiLanguageProvider() {
                // Each anonymous class has its own static hook, read below through this; it is
                // separate from ConfigManager's hook.
                public static transient volatile IpChange $ipChange;

                @Override
                public String getString(String key, String defaultString) {
                    final IpChange $ipChange = this.$ipChange;
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String)$ipChange.ipc$dispatch("getString.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[] { this, key, defaultString });
                    }
                    return defaultString;
                }
            };
        }
        if (mUserTrackProvider == null) {
            mUserTrackProvider = new DefaultUserTrackProvider();
        }

    }

    /**
     * Neither checked nor defaulted anywhere, so this returns null unless setMonitorAdapter was
     * called.
     */
    public MonitorProvider getMonitorAdapter() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (MonitorProvider)$ipChange.ipc$dispatch("getMonitorAdapter.()Lcom/taobao/message/kit/provider/MonitorProvider;", new Object[] { this });
        }
        return this.monitorAdapter;
    }

    /**
     * Stores the argument as is; null is accepted and clears any previous adapter.
     */
    public void setMonitorAdapter(final MonitorProvider monitorAdapter) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setMonitorAdapter.(Lcom/taobao/message/kit/provider/MonitorProvider;)V", new Object[] { this, monitorAdapter });
            return;
        }
        this.monitorAdapter = monitorAdapter;
    }

    /**
     * Non-null after a successful check, unless setLogAdapter(null) was called afterwards, since
     * setters do not re-validate.
     */
    public LogProvider getLogAdapter() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (LogProvider)$ipChange.ipc$dispatch("getLogAdapter.()Lcom/taobao/message/kit/provider/LogProvider;", new Object[] { this });
        }
        return this.logAdapter;
    }

    /**
     * Setters accept null; check is the only place where the required providers are tested.
     */
    public void setLogAdapter(final LogProvider logAdapter) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setLogAdapter.(Lcom/taobao/message/kit/provider/LogProvider;)V", new Object[] { this, logAdapter });
            return;
        }
        this.logAdapter = logAdapter;
    }

    /**
     * Non-null after a successful check, unless it was later cleared with the setter.
     */
    public EnvParamsProvider getEnvParamsProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (EnvParamsProvider)$ipChange.ipc$dispatch("getEnvParamsProvider.()Lcom/taobao/message/kit/provider/EnvParamsProvider;", new Object[] { this });
        }
        return this.envParamsProvider;
    }

    public void setEnvParamsProvider(final EnvParamsProvider envParamsProvider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setEnvParamsProvider.(Lcom/taobao/message/kit/provider/EnvParamsProvider;)V", new Object[] { this, envParamsProvider });
            return;
        }
        this.envParamsProvider = envParamsProvider;
    }

    /**
     * Null before check unless set explicitly; after check it is at least a DefaultTimeProvider.
     */
    public TimeProvider getTimeProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (TimeProvider)$ipChange.ipc$dispatch("getTimeProvider.()Lcom/taobao/message/kit/provider/TimeProvider;", new Object[] { this });
        }
        return this.timeProvider;
    }

    /**
     * Replaces any provider, including the default that check installs; passing null undoes that
     * default until check runs again.
     */
    public void setTimeProvider(final TimeProvider timeProvider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTimeProvider.(Lcom/taobao/message/kit/provider/TimeProvider;)V", new Object[] { this, timeProvider });
            return;
        }
        this.timeProvider = timeProvider;
    }

    /**
     * Lazily installs a default on first read when none is set, so this returns non-null on the
     * direct path. If null is set later, the next read builds a fresh default.
     */
    public PinYinProvider getPinYinAdapter() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (PinYinProvider)$ipChange.ipc$dispatch("getPinYinAdapter.()Lcom/taobao/message/kit/provider/PinYinProvider;", new Object[] { this });
        }
        if (pinYinAdapter == null) {
            // Default adapter that forwards all three operations unchanged to the static
            // PinYinUtil helpers.
            pinYinAdapter = new PinYinProvider() {
                public static transient volatile IpChange $ipChange;

                @Override
                public String getSimplePinyin(String text) {
                    final IpChange $ipChange = this.$ipChange;
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String)$ipChange.ipc$dispatch("getSimplePinyin.(Ljava/lang/String;)Ljava/lang/String;", new Object[] { this, text });
                    }
                    return PinYinUtil.getSimplePinyin(text);
                }

                @Override
                public String getFullPinyin(String text) {
                    final IpChange $ipChange = this.$ipChange;
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (String)$ipChange.ipc$dispatch("getFullPinyin.(Ljava/lang/String;)Ljava/lang/String;", new Object[] { this, text });
                    }
                    return PinYinUtil.getFullPinyin(text);
                }

                @Override
                public boolean pinyinCompare(String multiByteStr, String oneByteStr) {
                    final IpChange $ipChange = this.$ipChange;
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        // The dispatched result comes back as an Object and is unboxed to the
                        // primitive boolean return.
                        return (boolean)$ipChange.ipc$dispatch("pinyinCompare.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[] { this, multiByteStr, oneByteStr });
                    }
                    return PinYinUtil.pinyinCompare(multiByteStr, oneByteStr);
                }
            };
        }
        return pinYinAdapter;
    }

    public void setPinYinAdapter(final PinYinProvider pinYinAdapter) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setPinYinAdapter.(Lcom/taobao/message/kit/provider/PinYinProvider;)V", new Object[] { this, pinYinAdapter });
            return;
        }
        this.pinYinAdapter = pinYinAdapter;
    }

    /**
     * Returns the last value stored for the name, or null when the name was never set. A stored
     * null looks the same as an absent name. Example: after setConfig("a", "1"), getConfig("a")
     * gives "1" and getConfig("b") gives null.
     */
    public String getConfig(final String name) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getConfig.(Ljava/lang/String;)Ljava/lang/String;", new Object[] { this, name });
        }
        return configStringMap.get(name);
    }

    /**
     * Overwrites any earlier value for the same name; no copy or validation is made.
     */
    public void setConfig(final String name, final String config) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setConfig.(Ljava/lang/String;Ljava/lang/String;)V", new Object[] { this, name, config });
            return;
        }
        configStringMap.put(name, config);
    }

    /**
     * Non-null after a successful check, because check rejects a null file-sync provider.
     */
    public FileSyncProvider getFileSyncProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (FileSyncProvider)$ipChange.ipc$dispatch("getFileSyncProvider.()Lcom/taobao/message/kit/provider/FileSyncProvider;", new Object[] { this });
        }
        return mFileSyncProvider;
    }

    /**
     * Despite its name, this is the setter for the file-sync provider returned by
     * getFileSyncProvider and required by check.
     */
    public void setFileUploadProvider(FileSyncProvider mFileSyncProvider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setFileUploadProvider.(Lcom/taobao/message/kit/provider/FileSyncProvider;)V", new Object[] { this, mFileSyncProvider });
            return;
        }
        this.mFileSyncProvider = mFileSyncProvider;
    }

    /**
     * Independent of mDefaultConfigurableInfoProvider; neither field falls back to the other, and
     * this one has no default.
     */
    public ConfigurableInfoProvider getConfigurableInfoProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ConfigurableInfoProvider)$ipChange.ipc$dispatch("getConfigurableInfoProvider.()Lcom/taobao/message/kit/provider/ConfigurableInfoProvider;", new Object[] { this });
        }
        return mConfigurableInfoProvider;
    }

    public void setConfigurableInfoProvider(final ConfigurableInfoProvider mConfigurableInfoProvider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setConfigurableInfoProvider.(Lcom/taobao/message/kit/provider/ConfigurableInfoProvider;)V", new Object[] { this, mConfigurableInfoProvider });
            return;
        }
        this.mConfigurableInfoProvider = mConfigurableInfoProvider;
    }

    /**
     * Null before check unless set; after check it is at least the fallback that returns default
     * strings.
     */
    public MultiLanguageProvider getMultiLanguageProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (MultiLanguageProvider)$ipChange.ipc$dispatch("getMultiLanguageProvider.()Lcom/taobao/message/kit/provider/MultiLanguageProvider;", new Object[] { this });
        }
        return multiLanguageProvider;
    }

    public void setMultiLanguageProvider(final MultiLanguageProvider multiLanguageProvider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setMultiLanguageProvider.(Lcom/taobao/message/kit/provider/MultiLanguageProvider;)V", new Object[] { this, multiLanguageProvider });
            return;
        }
        this.multiLanguageProvider = multiLanguageProvider;
    }

    /**
     * No default and no check, so this is null unless setThreadPoolExecutorProvider was called.
     */
    public IThreadPoolExecutorProvider getThreadPoolExecutorProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (IThreadPoolExecutorProvider)$ipChange.ipc$dispatch("getThreadPoolExecutorProvider.()Lcom/taobao/message/kit/threadpool/IThreadPoolExecutorProvider;", new Object[] { this });
        }
        return mThreadPoolExecutorProvider;
    }

    public void setThreadPoolExecutorProvider(IThreadPoolExecutorProvider mThreadPoolExecutorProvider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setThreadPoolExecutorProvider.(Lcom/taobao/message/kit/threadpool/IThreadPoolExecutorProvider;)V", new Object[] { this, mThreadPoolExecutorProvider });
            return;
        }
        this.mThreadPoolExecutorProvider = mThreadPoolExecutorProvider;
    }

    /**
     * Null before check unless set; after check it is at least a DefaultUserTrackProvider.
     */
    public UserTrackProvider getUserTrackProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (UserTrackProvider)$ipChange.ipc$dispatch("getUserTrackProvider.()Lcom/taobao/message/kit/provider/UserTrackProvider;", new Object[] { this });
        }
        return mUserTrackProvider;
    }

    public void setUserTrackProvider(UserTrackProvider mUserTrackProvider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setUserTrackProvider.(Lcom/taobao/message/kit/provider/UserTrackProvider;)V", new Object[] { this, mUserTrackProvider });
            return;
        }
        this.mUserTrackProvider = mUserTrackProvider;
    }

    /**
     * Plain accessor with no default; returns null when unset.
     */
    public IABSolitionProvider getABSolutionProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (IABSolitionProvider)$ipChange.ipc$dispatch("getABSolutionProvider.()Lcom/taobao/message/kit/provider/IABSolitionProvider;", new Object[] { this });
        }
        return mABSolutionProvider;
    }

    public void setABSolutionProvider(final IABSolitionProvider mABSolutionProvider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setABSolutionProvider.(Lcom/taobao/message/kit/provider/IABSolitionProvider;)V", new Object[] { this, mABSolutionProvider });
            return;
        }
        this.mABSolutionProvider = mABSolutionProvider;
    }

    /**
     * Plain accessor with no default; returns null when unset.
     */
    public ICvsBizTypeMapperProvider getCvsBizTypeMapperProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ICvsBizTypeMapperProvider)$ipChange.ipc$dispatch("getCvsBizTypeMapperProvider.()Lcom/taobao/message/kit/provider/ICvsBizTypeMapperProvider;", new Object[] { this });
        }
        return mCvsBizTypeMapperProvider;
    }

    public void setCvsBizTypeMapperProvider(final ICvsBizTypeMapperProvider provider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setCvsBizTypeMapperProvider.(Lcom/taobao/message/kit/provider/ICvsBizTypeMapperProvider;)V", new Object[] { this, provider });
            return;
        }
        this.mCvsBizTypeMapperProvider = provider;
    }

    /**
     * Stores into mRTExceptionHandler, the same field that getRTExceptionHandler returns, despite
     * the different name.
     */
    public void setRTTraceHandler(final IRTExceptionHandler handler) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRTTraceHandler.(Lcom/taobao/message/kit/provider/IRTExceptionHandler;)V", new Object[] { this, handler });
            return;
        }
        this.mRTExceptionHandler = handler;
    }

    /**
     * Returns whatever setRTTraceHandler stored, or null when it was never called.
     */
    public IRTExceptionHandler getRTExceptionHandler() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (IRTExceptionHandler)$ipChange.ipc$dispatch("getRTExceptionHandler.()Lcom/taobao/message/kit/provider/IRTExceptionHandler;", new Object[] { this });
        }
        return mRTExceptionHandler;
    }

    /**
     * Plain accessor with no default; returns null when unset.
     */
    public PageTrackProvider getPageTrackProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (PageTrackProvider)$ipChange.ipc$dispatch("getPageTrackProvider.()Lcom/taobao/message/kit/provider/PageTrackProvider;", new Object[] { this });
        }
        return mPageTrackProvider;
    }

    public void setPageTrackProvider(final PageTrackProvider provider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setPageTrackProvider.(Lcom/taobao/message/kit/provider/PageTrackProvider;)V", new Object[] { this, provider });
            return;
        }
        this.mPageTrackProvider = provider;
    }

    /**
     * Never returns null on the direct path. When nothing is installed, a DefaultConfigCenter is
     * created here and kept, so later reads return that same object.
     */
    public IConfigCenter getConfigCenter() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (IConfigCenter)$ipChange.ipc$dispatch("getConfigCenter.()Lcom/taobao/message/kit/provider/IConfigCenter;", new Object[] { this });
        }
        if (mConfigCenter == null) {
            mConfigCenter = new ConfigManager.DefaultConfigCenter();
        }
        return mConfigCenter;
    }

    /**
     * Plain accessor with no default, separate from getConfigurableInfoProvider.
     */
    public IDefaultConfigurableInfoProvider getDefaultConfigurableInfoProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (IDefaultConfigurableInfoProvider)$ipChange.ipc$dispatch("getDefaultConfigurableInfoProvider.()Lcom/taobao/message/kit/provider/IDefaultConfigurableInfoProvider;", new Object[] { this });
        }
        return mDefaultConfigurableInfoProvider;
    }
    public void setDefaultConfigurableInfoProvider(final IDefaultConfigurableInfoProvider provider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setDefaultConfigurableInfoProvider.(Lcom/taobao/message/kit/provider/IDefaultConfigurableInfoProvider;)V", new Object[] { this, provider });
            return;
        }
        this.mDefaultConfigurableInfoProvider = provider;
    }
    /**
     * Null is accepted. It clears the current center, and the next getConfigCenter then creates a
     * new DefaultConfigCenter.
     */
    public void setConfigCenter(IConfigCenter configCenter) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setConfigCenter.(Lcom/taobao/message/kit/provider/IConfigCenter;)V", new Object[] { this, configCenter });
            return;
        }
        mConfigCenter = configCenter;
    }

    /**
     * Plain accessor with no default; returns null when unset.
     */
    public IExpressionSummaryProvider getExpressionSummaryProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (IExpressionSummaryProvider)$ipChange.ipc$dispatch("getExpressionSummaryProvider.()Lcom/taobao/message/kit/provider/IExpressionSummaryProvider;", new Object[] { this });
        }
        return mIExpressionSummaryProvider;
    }

    public void setExpressionSummaryProvider(final IExpressionSummaryProvider provider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setExpressionSummaryProvider.(Lcom/taobao/message/kit/provider/IExpressionSummaryProvider;)V", new Object[] { this, provider });
            return;
        }
        this.mIExpressionSummaryProvider = provider;
    }

    /**
     * Plain accessor with no default; returns null when unset.
     */
    public ICurrentActivityProvider getCurrentActivityProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ICurrentActivityProvider)$ipChange.ipc$dispatch("getCurrentActivityProvider.()Lcom/taobao/message/kit/provider/ICurrentActivityProvider;", new Object[] { this });
        }
        return mCurrentActivityProvider;
    }

    public void setCurrentActivityProvider(final ICurrentActivityProvider provider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setCurrentActivityProvider.(Lcom/taobao/message/kit/provider/ICurrentActivityProvider;)V", new Object[] { this, provider });
            return;
        }
        this.mCurrentActivityProvider = provider;
    }


    /**
     * Stores the argument unchanged; null clears the provider.
     */
    public void setIPaasAppkeyProvider(IPaasAppkeyProvider mIPaasAppkeyProvider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setIPaasAppkeyProvider.(Lcom/taobao/message/kit/provider/IPaasAppkeyProvider;)V", new Object[] { this, mIPaasAppkeyProvider });
            return;
        }
        this.mIPaasAppkeyProvider = mIPaasAppkeyProvider;
    }

    /**
     * Plain accessor with no default; returns null when unset.
     */
    public IPaasAppkeyProvider getIPaasAppkeyProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (IPaasAppkeyProvider)$ipChange.ipc$dispatch("getIPaasAppkeyProvider.()Lcom/taobao/message/kit/provider/IPaasAppkeyProvider;", new Object[] { this });
        }
        return mIPaasAppkeyProvider;
    }

    /**
     * Plain accessor with no default; returns null when unset.
     */
    public IMtopDomainProvider getIMtopDomainProvider() {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (IMtopDomainProvider)$ipChange.ipc$dispatch("getIMtopDomainProvider.()Lcom/taobao/message/kit/provider/IMtopDomainProvider;", new Object[] { this });
        }
        return mIMtopDomainProvider;
    }
    /**
     * Stores the argument unchanged; null clears the provider.
     */
    public void setIMtopDomainProvider(IMtopDomainProvider mIMtopDomainProvider) {
        final IpChange $ipChange = ConfigManager.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setIMtopDomainProvider.(Lcom/taobao/message/kit/provider/IMtopDomainProvider;)V", new Object[] { this, mIMtopDomainProvider });
            return;
        }
        this.mIMtopDomainProvider = mIMtopDomainProvider;
    }

    /**
     * Fallback config center, used by getConfigCenter when none is installed; each of its four
     * lookups ignores the key and returns the caller's default. Example: getBusinessConfig("k",
     * "10") returns "10", and a null default gives null.
     */
    public static class DefaultConfigCenter implements IConfigCenter {
        public static transient volatile IpChange $ipChange;
        @Override
        public String getDataConfig(String key, String defaultValue) {
            // Reads DefaultConfigCenter's own static hook, not ConfigManager's, so the two can be
            // set apart from each other.
            final IpChange $ipChange = ConfigManager.DefaultConfigCenter.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (String)$ipChange.ipc$dispatch("getDataConfig.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[] { this, key, defaultValue });
            }
            return defaultValue;
        }

        @Override
        public String getDownGradeConfig(final String key, final String defaultValue) {
            final IpChange $ipChange = ConfigManager.DefaultConfigCenter.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (String)$ipChange.ipc$dispatch("getDownGradeConfig.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[] { this, key, defaultValue });
            }
            return defaultValue;
        }

        @Override
        public String getContainerConfig(final String key, final String defaultValue) {
            final IpChange $ipChange = ConfigManager.DefaultConfigCenter.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (String)$ipChange.ipc$dispatch("getContainerConfig.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[] { this, key, defaultValue });
            }
            return defaultValue;
        }

        @Override
        public String getBusinessConfig(final String key, final String defaultValue) {
            final IpChange $ipChange = ConfigManager.DefaultConfigCenter.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (String)$ipChange.ipc$dispatch("getBusinessConfig.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[] { this, key, defaultValue });
            }
            return defaultValue;
        }
    }
}
