/*
 * Lazily created singleton that wires config-center switches into SwitchConfig.
 * initConfigReceiverAndLoadLocalConfig is the startup path. It loads dispatch config, registers
 * the cache, switch and upload receivers, then restores persisted ApiConfigs for the current
 * environment mode. After a switch broadcast, SwitchConfigReceiver calls the three protected
 * update methods, which rebuild SwitchConfig's security API set, response-sign API set and per-API
 * lock interval map from strings already refreshed in RemoteConfig. updateAndStoreApiConfig
 * applies an ApiConfig at runtime and persists it as JSON under a prefix tied to the app version,
 * which initLocalApiConfigSetting reads back on the next start.
 */
package mtopsdk.mtop.config;

import android.content.Context;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.wswitch.business.ConfigContainer;

import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.dispatch.DispatchConfigManager;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

/**
 * ApiSwitchConfig Manager 用来管理与配置中心相关的配置，包括广播接受与ApiConfig管理
 *
 */
public class SwitchConfigManager {


    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * partly constructed instance.
     */
    private static volatile SwitchConfigManager instance = null;

    private final String TAG = "mtopsdk.SwitchConfigManager";

    private SwitchConfigManager(){

    }

    /**
     * 通过单例模式获取SwitchConfigManager对象
     *
     * @return
     */
    public static SwitchConfigManager getInstance(){
        // The unlocked check avoids synchronizing once the instance exists. The second check
        // inside the lock stops two racing threads from each creating one.
        if(instance == null){
            synchronized (SwitchConfigManager.class) {
                if (instance == null) {
                    instance = new SwitchConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the receiver instance most recently created and registered by
     * registerSwitchConfigReceiver.
     */
    private static SwitchConfigReceiver switchConfigReceiver = null;

    /**
     * Api开关配置更新广播接受者注册
     */
    private void registerSwitchConfigReceiver() {
        Context context = null;
        try{
            //动态注册Action到configcenter
            ConfigContainer.getInstance().addIntentActionNameMapping(new String[]{"mtopsdk_android_switch"});
            context = SDKConfig.getInstance().getGlobalContext();
            // Without a global context, registration is skipped and only an error is logged.
            // Nothing is thrown to the caller.
            if (context == null) {
                TBSdkLog.e(TAG,"[registerSwitchConfigReceiver] Context is null");

            } else {
                String actionName = ConfigContainer.getInstance().getIntentActionName("mtopsdk_android_switch");
                if(StringUtils.isBlank(actionName)) {
                    TBSdkLog.e(TAG,"[registerSwitchConfigReceiver] actionName is blank");
                    return;
                }
                IntentFilter switchConfigIntentFilter = new IntentFilter(actionName);
                  switchConfigReceiver = new SwitchConfigReceiver();
                context.registerReceiver(SwitchConfigManager.switchConfigReceiver, switchConfigIntentFilter);
                  TBSdkLog.d(TAG,"registerSwitchConfigReceiver succeed.actionName="+ actionName);
            }
        }catch(Throwable e){
            // Any failure is caught and logged, so startup continues without the switch receiver.
            TBSdkLog.e(TAG,"registerSwitchConfigReceiver failed ---" + e.toString());
        }

    }

    /**
     * 开关配置相关组件初始化。包括分发配置、Api缓存、开关配置、上传配置等接收监听者初始化定义，
     * 初始化后会从本地持久化存储中读取之前的ApiConfig信息，实时生效
     */
    public void initConfigReceiverAndLoadLocalConfig(){
        DispatchConfigManager.loadDispatchConfig();

        CacheConfigManager.getInstance().initCacheConfigReceiverRegister();

        registerSwitchConfigReceiver();

        UploadSwitchConfigManager.getInstance().initUploadConfigReceiver();

        // Restores the runtime ApiConfigs from local storage after every receiver has been set up.
        initLocalApiConfigSetting();

    }

    /**
     * 解析并更新IndividualApiLockIntervalMap中的接口时间间隔设置
     */
    protected void updateIndividualApiLockIntervalMap(){
        TBSdkLog.d(TAG,"updateIndividualApiLockIntervalMap called");

        // The field is expected to hold a JSON object mapping API keys to interval strings. For
        // example, {"Foo.Bar":"5"} ends up as the entry "foo.bar" -> "5".
        String intervalStr = RemoteConfig.getInstance().individualApiLockInterval;
        Map<String,String> intervalMap = SwitchConfig.getInstance().getIndividualApiLockIntervalMap();
        // Clearing first means APIs dropped from the remote value lose their interval. A blank or
        // unparsable string therefore leaves the map empty, not unchanged.
        if( !intervalMap.isEmpty()){
            intervalMap.clear();
        }
        if (!StringUtils.isBlank(intervalStr)) {
            try{
                Map<String,String> remoteIntervalMap = JSON.parseObject(intervalStr, new TypeReference<Map<String,String>>(){});
                if( remoteIntervalMap != null){
                    for(Map.Entry<String,String> entry : remoteIntervalMap.entrySet()){
                        if( StringUtils.isNotBlank( entry.getKey() ) ){
                            // Blank keys are dropped and keys are lowercased. Values are stored as
                            // given, with no check that they are numbers.
                            intervalMap.put( entry.getKey().toLowerCase(), entry.getValue() );
                        }
                    }
                }
            }catch(Throwable e){
                TBSdkLog.e(TAG,"[updateIndividualApiLockIntervalMap] deSerialize intervalStr error."+ "---" + e.toString() );
            }
            TBSdkLog.d(TAG,"[updateIndividualApiLockIntervalMap]parse and update individual ApiLock Interval Map succeed");
        }
    }

    /**
     * 解析并更新需要对全包签名的接口列表配置
     *
     */
    protected void updateSecurityAppKeyApiList(){
        TBSdkLog.d(TAG,"updateSecurityAppKeyApiList called");
        // Unlike the other two update methods, this set is never cleared. Includes are added first
        // and excludes are then removed, so an API listed in both ends up absent. For example,
        // include ["A"] and exclude ["a"] add "a" and then remove it.
        String includeApiList = RemoteConfig.getInstance().includeApiList;
        List<String> apiList = null;
        if(StringUtils.isNotBlank(includeApiList)){
            try{
                apiList = JSON.parseArray(includeApiList,String.class);
                if(apiList != null && !apiList.isEmpty()){
                    for(String apikey : apiList){
                        if(apikey != null){
                            SwitchConfig.getInstance().getSecurityApiSets().add( apikey.toLowerCase() );
                        }
                    }
                    TBSdkLog.d(TAG,"parse and include security appkey apiList succeed");
                }
            }catch (Throwable e){
                // A bad include list is only logged, and the exclude step below still runs.
                TBSdkLog.e(TAG,"[updataSecurityAppKeyApiList]parse and include security appkey apiList error ---" + e.toString());
            }
        }

        String excludeApiList = RemoteConfig.getInstance().excludeApiList;
        if(StringUtils.isNotBlank(excludeApiList)){
            try{
                apiList = JSON.parseArray(excludeApiList,String.class);
                if(apiList != null && !apiList.isEmpty()){
                    for(String apikey : apiList){
                        if(apikey != null){
                            SwitchConfig.getInstance().getSecurityApiSets().remove( apikey.toLowerCase() );
                        }
                    }
                    TBSdkLog.d(TAG,"parse and exclude security appkey apiList succeed");
                }
            }catch (Throwable e){
                TBSdkLog.e(TAG,"[updataSecurityAppKeyApiList]parse and exclude security appkey apiList error ---" + e.toString());
            }
        }
    }

    /**
     * 解析并更新需要校验响应签名的接口列表
     */
    protected void updateValidateRespSignApiList(){
        TBSdkLog.d(TAG,"updateValidateRespSignApiList called");
        try{
            String validateRespSignApiList = RemoteConfig.getInstance().validateRespSignApiList;
            Set<String> localApis = SwitchConfig.getInstance().getValidateRespSignApiSets();
            // The set is cleared inside the same try as parsing, so a parse error leaves it empty.
            if( !localApis.isEmpty()){
                localApis.clear();
            }
            if(!StringUtils.isBlank(validateRespSignApiList)){
                List<String> apiList = JSON.parseArray(validateRespSignApiList, String.class);
                if(apiList != null && !apiList.isEmpty()){
                    for(String apikey : apiList){
                        if(apikey != null){
                            localApis.add( apikey.toLowerCase() );
                        }
                    }
                    TBSdkLog.d(TAG,"[updateValidateRespSignApiList]parse and update validate response sign apiList succeed");
                }
            }

        }catch(Throwable e){
            TBSdkLog.e(TAG,"[updateValidateRespSignApiList]parse and update validate response sign apiList error ---" + e.toString());
        }
    }

    /**
     * 更新并本地存储API云端全局配置信息
     *
     * @param apiConfig
     * @param seqNo
     */
    public void updateAndStoreApiConfig( final ApiConfig apiConfig,final String seqNo ) {
        // A null config or a null configVersion is ignored completely: it is neither applied nor
        // stored.
        if(apiConfig == null || apiConfig.configVersion == null ){
            //do nothing
            return;
        }
        // A blank key from StringUtils.concatStr2LowerCase skips both the runtime update and
        // storage.
        final String apiKey = StringUtils.concatStr2LowerCase(apiConfig.apiName, apiConfig.apiVersion);
        if(!StringUtils.isBlank(apiKey)) {
            //更新运行时配置
            if(SDKConfig.getInstance().getGlobalEnvMode() == apiConfig.envMode){
                SwitchConfig.getInstance().setApiConfig(apiKey, apiConfig);
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable) ) {
                    TBSdkLog.d(TAG, seqNo, "[updataAndStoreApiConfig]updata runtime apiconfig,apiKey=" + apiKey + ",apiconfig=" + apiConfig.toString());
                }
            }

            //存储配置信息
            Runnable storeApiConfigTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        String apiConfigJson = JSON.toJSONString(apiConfig);
                        if( StringUtils.isNotBlank(apiConfigJson)){
                            ConfigStoreManager.getInstance().saveConfigItem(SDKConfig.getInstance().getGlobalContext(), "MtopConfigStore", getApiConfigStorePrefixName()    , apiKey, apiConfigJson);
                            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable) ) {
                                TBSdkLog.d(TAG, seqNo, "[updataAndStoreApiConfig]store apiconfig succeed,apiKey=" + apiKey + ",apiConfigJson=" + apiConfigJson);
                            }
                        }
                    } catch (Exception e) {
                        TBSdkLog.e(TAG, seqNo, "[updataAndStoreApiConfig] serialize and store apiConfig error --- " + e.toString());
                    }
                }
            };
            MtopSDKThreadPoolExecutorFactory.submit(storeApiConfigTask);
        }
    }

    /**
     * 获取ApiConfig本地持久化存储前缀，"API_CONFIG_STORE." + app版本
     */
    private String getApiConfigStorePrefixName(){
        // For app version "1.2.3" the prefix is "API_CONFIG_STORE.1.2.3.". With a blank version it
        // is "API_CONFIG_STORE.". Configs saved under another app version do not share this
        // prefix, so they are not loaded.
        StringBuilder storeNamePrefix = new StringBuilder("API_CONFIG_STORE.");
        if(StringUtils.isNotBlank(SDKConfig.getInstance().getGlobalAppVersion())){
            storeNamePrefix.append( SDKConfig.getInstance().getGlobalAppVersion() ).append(".");
        }
        return storeNamePrefix.toString();
    }

    /**
     * 初始化并加载本地持久化存储的ApiConfig信息
     */
    private void initLocalApiConfigSetting() {
        // Every item under the current prefix is read, and each key is passed to setApiConfig
        // exactly as ConfigStoreManager returns it.
        Map<String,String> apiconfigs = ConfigStoreManager.getInstance()
                .getAllConfigItemsByPrefix(SDKConfig.getInstance().getGlobalContext(), "MtopConfigStore", getApiConfigStorePrefixName());
        if(apiconfigs != null && !apiconfigs.isEmpty()){
            EnvModeEnum currentEnvMode = SDKConfig.getInstance().getGlobalEnvMode();
            for(Map.Entry<String,String> entry: apiconfigs.entrySet()){
                try{
                    ApiConfig apiConfig = JSON.parseObject(entry.getValue(),ApiConfig.class);
                    // Configs saved for another environment mode are skipped. An unparsable entry
                    // is logged, and the remaining entries still load.
                    if( apiConfig != null && currentEnvMode == apiConfig.envMode ){
                        SwitchConfig.getInstance().setApiConfig(entry.getKey(),apiConfig);
                    }
                }catch(Exception e){
                    TBSdkLog.e(TAG,"[initLocalApiConfigSetting] parse apiConfigStr from localStore error."+ "---" + e.toString() );
                }
            }
            TBSdkLog.d(TAG,"[initLocalApiConfigSetting]load  apiconfigs from localStore succeed.");
        }
    }

}
