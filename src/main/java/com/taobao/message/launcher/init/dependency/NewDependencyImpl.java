/*
 * Supplies the message SDK with what it asks of its host app: version, directories, environment
 * type, access keys, server time, logging, network and tracing proxies, remote config, account
 * targets, pinyin and device details. Device, locale and domain queries go to one
 * DingPaasDenpendencyImpl built in the constructor. The rest read Env, ConfigManager,
 * AccountContainer, SdkInitContainer or OrangeConfig directly. Several lookups throw in debug
 * builds but only log or return null in release builds, so callers must tolerate null there.
 */
package com.taobao.message.launcher.init.dependency;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.provider.IPaasAppkeyProvider;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SecUtils;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.connect.MtopProxyImpl;
import com.taobao.message.launcher.init.IMtopProvider;
import com.taobao.message.launcher.init.MessageSDKLogLevelConfig;
import com.taobao.message.launcher.init.SdkInitContainer;
import com.taobao.messagesdkwrapper.messagesdk.host.IConfigurableListener;
import com.taobao.messagesdkwrapper.messagesdk.host.IConfigurableProxy;
import com.taobao.messagesdkwrapper.messagesdk.host.IFullLink;
import com.taobao.messagesdkwrapper.messagesdk.host.IHostApplication;
import com.taobao.messagesdkwrapper.messagesdk.host.ILog;
import com.taobao.messagesdkwrapper.messagesdk.host.IMtopProxy;
import com.taobao.messagesdkwrapper.messagesdk.host.IUTProxy;
import com.taobao.messagesdkwrapper.messagesdk.model.AccessID;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobao.message.monitor.helper.TraceIdGenerateHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewDependencyImpl extends IHostApplication{

    public final static String TAG = "NewDependencyImpl";
    /**
     * Created once per instance and never replaced, so every delegating getter below shares the
     * same helper.
     */
    private DingPaasDenpendencyImpl mDingPaasDenpendency;

    public NewDependencyImpl(){
        mDingPaasDenpendency = new DingPaasDenpendencyImpl();
    }

    @Override
    public String getAppVersion() {
        // An empty or missing build version name is replaced by a fixed fallback so the SDK never
        // receives an empty version.
        String appVersion = ApplicationBuildInfo.getAppVersionName();
        if(TextUtils.isEmpty(appVersion)){
            appVersion = "9.13.0";
        }
        return appVersion;
    }

    @Override
    public String getDataDir() {
        return Env.getDataDir();
    }

    @Override
    public String getResourceDir() {
        return Env.getResourceDir();
    }

    @Override
    public int getEnvType() {
        // Maps the host env type onto the SDK's env type values
        int envType= ConfigManager.getInstance().getEnvParamsProvider().getEnvType();
        // For example, host value 0 becomes 2 and 2 becomes 0, while 1 is unchanged. Any other
        // value is logged and treated like 0, returning 2.
        switch (envType){
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 0;
            default:
                MessageLog.e(TAG," getEnvType is error "+envType);
                return 2;
        }
    }

    @Override
    public AccessID getAccessID(String identifier) {
        // Key and token are both looked up by the same identifier, so each account identifier gets
        // its own access pair.
        return new AccessID(Env.getMtopAccessKey(identifier), Env.getMtopAccessToken(identifier));
    }

    @Override
    public long getServerMilliTime() {
        return ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
    }

    @Override
    public ILog getLogProxy() {

        // A new anonymous logger is built on each call. It holds no state and reads Env and the
        // level config each time, so changes there apply at once.
        return new ILog() {
            @Override
            public boolean isEnabled(int level) {
                // Release builds let through only levels of 3 and above. Debug builds follow
                // MessageSDKLogLevelConfig: the all-enable setting passes every level, the error
                // setting passes 3 and above, and any other setting passes nothing.
                if(!Env.isDebug()){
                    return (level >= 3);
                }else{
                    int logLevel = MessageSDKLogLevelConfig.getLogLevel();
                    if (logLevel == MessageSDKLogLevelConfig.LOG_LEVEL_ALL_ENABLE) {
                        return true;
                    } else if (logLevel == MessageSDKLogLevelConfig.LOG_LEVEL_ERROR) {
                        return level >= 3;
                    }else {
                        return false;
                    }
                }
            }

            @Override
            public void log(int level, String message) {
                // Every native-SDK message goes under one tag. Levels 0 and 1 go to info, 2 to
                // warn, and 3 or any other value to error, in both the debug and release branches.
                String log = "messagesdk_cpp";
                if(!Env.isDebug()){
                    switch (level){
                        case 0:
                        case 1:
                            MessageLog.i(log,message);
                            break;
                        case 2:
                            MessageLog.w(log,message);
                            break;
                        default:
                            MessageLog.e(log,message);
                    }
                }else{
                    switch (level){
                        case 0:
                        case 1:
                            MessageLog.i(log,message);
                            break;
                        case 2:
                            MessageLog.w(log,message);
                            break;
                        default:
                            MessageLog.e(log,message);
                    }
                }

            }
        };
    }

    @Override
    public IMtopProxy getMtopProxy(String identifier, int envType) {
        // An IMtopProvider registered in SdkInitContainer takes priority, and a new MtopProxyImpl
        // for the identifier is built only when none is registered. envType reaches only the
        // provider.
        IMtopProvider iMtopProvider = SdkInitContainer.getInstance().get(IMtopProvider.class);
        if(iMtopProvider != null){
            IMtopProxy mtopProxy = iMtopProvider.getMtopProxy(identifier, envType);
            // A registered provider that returns null throws in debug builds, but in release
            // builds the null is returned to the SDK unchanged.
            if(mtopProxy == null){
                if(Env.isDebug()){
                    throw new RuntimeException(" hi brother IMtopProxy inject is null ");
                }
            }
            return mtopProxy;
        }
        MtopProxyImpl mtopProxy = new MtopProxyImpl(identifier);
        return mtopProxy;
    }

    @Override
    public IFullLink getFullLink(String identifier, int envType) {
        // A new FullLinkImpl is made per call, and envType is not used.
        return new FullLinkImpl(identifier);
    }

    @Override
    public IConfigurableProxy getConfigurableProxy() {
        // Each call returns a separate proxy with its own listener map, so removeAllListener on
        // one proxy unregisters only the listeners added through that same proxy.
        return new IConfigurableProxy() {
            // Keyed by the Orange wrapper rather than by config name, so registering the same name
            // twice keeps two entries, and both are later unregistered. The concurrent map lets
            // registration and removal run on different threads.
            private final Map<OConfigListener, String> registeredListeners = new ConcurrentHashMap<>();

            @Override
            public void setConfigListener(String configName, final IConfigurableListener listener) {
                // The Orange callback's name and data arguments are dropped. The SDK listener is
                // only told that something changed and must re-read values through getConfig. A
                // null listener is still registered, but its wrapper does nothing.
                OConfigListener orangeListener = (s, map) -> {
                    if (listener != null){
                        listener.onConfigChanged();
                    }
                };
                registeredListeners.put(orangeListener, configName);
                OrangeConfig.getInstance().registerListener(new String[]{configName}, orangeListener, false);
            }

            @Override
            public String getConfig(String group, String key, String defaultValue) {
                return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
            }

            @Override
            public boolean getOnOffConfig(String group, String key, long defaultValue) {
                // Despite the on/off name, the answer comes from ConfigurableInfoManager's
                // sampling check, with defaultValue as the default.
                return ConfigurableInfoManager.getInstance().isSamplingRate(group, key, defaultValue);
            }

            @Override
            public void removeAllListener() {
                for (Map.Entry<OConfigListener, String> entry : registeredListeners.entrySet()) {
                    OrangeConfig.getInstance().unregisterListener(new String[]{entry.getValue()}, entry.getKey());
                }
                registeredListeners.clear();
            }
        };
    }

    @Override
    public Target targetFromIdentifier(String identifier, int envType) {
        // The SDK target is built from the account registered under the identifier, and envType is
        // not used.
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        if(account == null){
            if(Env.isDebug()){
                throw new RuntimeException(" targetFromIdentifier  identifier is "+identifier +" get account is null " );
            }
            MessageLog.e(TAG, " targetFromIdentifier  identifier is "+identifier +" get account is null ");
            return null;
        }
        // Target type and user id become strings by concatenation with an empty string; for
        // example, type 3 and user 42 give the pair "3" and "42".
        return  Target.obtain(account.getTargetType()+"", account.getUserId()+"");
    }

    @Override
    public String decryptBySecurityGuard(String s) {
        // Decryption takes the Application from Env as its context.
        return SecUtils.decryptBySecurityGuard(Env.getApplication(),s);
    }

    @Override
    public String spell(String text) {
        // Full and initial-letter spellings both come from the pinyin adapter held by
        // ConfigManager, looked up on every call.
        return ConfigManager.getInstance().getPinYinAdapter().getFullPinyin(text);
    }

    @Override
    public String simpleSpell(String text) {
        return ConfigManager.getInstance().getPinYinAdapter().getSimplePinyin(text);
    }

    @Override
    public IUTProxy getUTProxy() {
        // From here on, most getters forward straight to the shared helper, so their values are
        // whatever it computes.
        return mDingPaasDenpendency.getUTProxy();
    }


    @Override
    public String getPaasAppKey() {
        return mDingPaasDenpendency.getPaasAppKey();
    }

    @Override
    public String getAppName() {
        return mDingPaasDenpendency.getAppName();
    }

    @Override
    public String getOSName() {
        return mDingPaasDenpendency.getOSName();
    }

    @Override
    public String getOSVersion() {
        return mDingPaasDenpendency.getOSVersion();
    }

    @Override
    public String getDeviceName() {
        return mDingPaasDenpendency.getDeviceName();
    }

    @Override
    public String getDeviceId() {
        // The device id is also written to the error log on every call.
        String deviceId = mDingPaasDenpendency.getDeviceId();
        MessageLog.e(TAG,"getDeviceId is "+deviceId);
        return deviceId;
    }

    @Override
    public String getTimeZone() {
        return mDingPaasDenpendency.getTimeZone();
    }

    @Override
    public String getAppLocale() {
        return mDingPaasDenpendency.getAppLocale();
    }

    @Override
    public String getDeviceType() {
        return mDingPaasDenpendency.getDeviceType();
    }

    @Override
    public String getDeviceLocale() {
        return mDingPaasDenpendency.getDeviceLocale();
    }

    @Override
    public String getIMPaaSFilePath() {
        return mDingPaasDenpendency.getIMPaaSFilePath();
    }

    @Override
    public String typeFromBizDomain(String typeBizDomain) {
        return mDingPaasDenpendency.typeFromBizDomain(typeBizDomain);
    }

    @Override
    public String bizDomainFromType(String type) {
        return mDingPaasDenpendency.bizDomainFromType(type);
    }

    @Override
    public String bizDomainFromPrefix(String prefix) {
        return mDingPaasDenpendency.bizDomainFromPrefix(prefix);
    }

    @Override
    public String prefixFromBizDomain(String bizDomain) {
        return mDingPaasDenpendency.prefixFromBizDomain(bizDomain);
    }

    @Override
    public String paasAppkeyFromOwnerIdentifier(String ownerIdentifier,int envType) {
        // A configured IPaasAppkeyProvider decides per owner identifier. Without one, every owner
        // gets the single app key from Env. envType is ignored in both paths.
        IPaasAppkeyProvider iPaasAppkeyProvider = ConfigManager.getInstance().getIPaasAppkeyProvider();
        if(iPaasAppkeyProvider != null){
            return iPaasAppkeyProvider.paasAppkeyFromOwnerIdentifier(ownerIdentifier);
        }
        return Env.getDingPaasAppkey();
    }

    @Override
    public boolean isAlwaysRoamMsgInSingleConv() {
        return mDingPaasDenpendency.isAlwaysRoamMsgInSingleConv();
    }

    /**
     * This method and the next are not overrides. They map between domain and target type through
     * the helper's target-type methods, unlike the biz-domain pair above.
     */
    public String typeFromDomain(String domain) {
        return mDingPaasDenpendency.targetTypeFromDomain(domain);
    }

    public String domainFromType(String type) {
        return mDingPaasDenpendency.domainFromTargetType(type);
    }

    @Override
    public String getAppKey() {
        // Always reads the app key under one fixed name.
        return Env.getAppKey("im_cc");
    }

    @Override
    public String getFullLinkTraceID(String identifier) {
        // An unknown identifier only logs and returns an empty string, without the debug-build
        // exception that targetFromIdentifier throws.
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        if(account == null){
            MessageLog.e(TAG, " getFullLinkTraceID  identifier is "+identifier +" get account is null ");
            return "";
        }
        // A new helper is made per call from the account's user id, so trace ids derive from that
        // id.
        TraceIdGenerateHelper traceIdGenerateHelper = new TraceIdGenerateHelper(account.getUserId()+"");
        return traceIdGenerateHelper.getTraceId();
    }

    @Override
    public boolean isCombineDataBase() {
        return Env.isMessageSDKCombineDatabase();
    }

    @Override
    public void downloadFile(String url, String savePath, ICallbackResultCode<Boolean> callback) {
    }
}
