/*
 * Handles the dispatch configuration carried in response headers: when the global switch is on, it
 * reads the "x-dispatch-config" header, checks its md5 signature with the instance's sign key,
 * parses it into a DispatchConfig and installs it as the global runtime config. A changed config
 * is also serialized to JSON on a pool thread and saved to the config store. loadDispatchConfig
 * reads that stored copy back and only installs it when its environment matches the current one.
 * Both writers synchronize on this class. countTotal and countFailAndDegradeDispatch feed the
 * shared DispatchStatistics, and once failures cross its threshold the global config is marked
 * degraded and reported once to AppMonitor, which is registered lazily.
 */
package mtopsdk.mtop.dispatch;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.common.NetworkLogReport;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.mtop.util.Result;

/**
 * accs的dispatch配置管理
 * <p>
 * 提供以下接口：
 * 1. 解析dispatch相关的返回头数据结构
 * 2. 更新和存储全局DispatchConfig
 * 3. 提供失败率统计功能
 * 4. 超出失败阈值时降级
 * <br>
 */
public final class DispatchConfigManager {

    private final static String TAG        = "mtopsdk.DispatchConfigManager";

    /**
     * The signature is whatever follows the last occurrence of this marker, and everything before
     * it is the signed content.
     */
    private final static String MD5_SEPERATOR            = ";md5:";

    /**
     * 标识appmonitor是否已经注册，只注册一次
     */
    private static volatile boolean isRegistered = false;
    /**
     * DispatchConfig 降级 record commit
     */
    private static Lock registerLock = new ReentrantLock();

    /**
     * 根据后台接口的返回数据，生成运行时的dispatchConfig
     *
     * 1. 从返回头中解析出accs的DispatchConfig信息
     * 2. 验证接口返回的dispatchConfig配置信息合法性
     * 3. 校验是否需要同步最新的配置（环境或版本号变化）
     * 4. 存储最新的dispatch配置信息
     *
     * @param headerMap    返回头信息
     * @param mtopInstance mtop实例，用于获取md5校验的key(appkey)
     */
    public static void parseDispatchConfigHeader(Map<String, List<String>> headerMap, MtopProxy mtopInstance) {
        // The switch is checked before anything else, so nothing is parsed, validated or stored
        // while dispatch is off.
        if(!SwitchConfig.getInstance().isGlobalAccsDispatchOpen()){
            TBSdkLog.i(TAG, "[parseDispatchConfigHeader]accsDispatchOpen is false");
            return;
        }
        if (headerMap == null || headerMap.isEmpty() || mtopInstance == null) {
            return;
        }
        // A missing header and a blank value are both ignored, so the current runtime config stays
        // as it is.
        String dispatchConfigStr = HeaderHandlerUtil.getSingleHeaderFieldByKey(headerMap, "x-dispatch-config");
        if (StringUtils.isBlank(dispatchConfigStr)) {//key不存在或者value为空字符串
            return;
        }
        //校验dispatch配置的合法性
        Result<String> signValidateResult = validateDispatchConfigSign(dispatchConfigStr, mtopInstance.property.mtopSignAppkey);
        // An unsigned or wrongly signed header is dropped completely; only a verified value
        // reaches the parser.
        if (!signValidateResult.isSuccess()) {
            TBSdkLog.e(TAG, mtopInstance.stat.getSeqNo(), "[parseDispatchConfigHeader]validate dispatchConfig Sign error");
            return;
        }
        // The model is the header value without its ";md5:..." suffix, and the config takes the
        // environment of the instance that received the response.
        DispatchConfig dispatchConfig = parseOriginDispatchConfigContent(signValidateResult.getModel(), mtopInstance.property.envMode);
        updataAndStoreDispatchConfig(dispatchConfig);
    }

    /**
     * 更新运行时config，并异步存储到本地
     *
     * @param dispatchConfig
     */
    private static void updataAndStoreDispatchConfig(final DispatchConfig dispatchConfig) {
        //校验合法性
        if (dispatchConfig == null || !dispatchConfig.isValid()) {
            return;
        }
        //全局运行时config
        SDKConfig sdkConfig = SDKConfig.getInstance();
        // The update check runs outside the lock, so two responses arriving at once may both pass
        // it and both install and store their config.
        DispatchConfig lastDispatchConfig = sdkConfig.getGlobalDispatchConfig();
        //校验是否需要更新
        //运行时配置为空，或环境不同，或版本不同时更新
        if (lastDispatchConfig == null || lastDispatchConfig.envMode != dispatchConfig.envMode || !dispatchConfig.version.equals(lastDispatchConfig.version)) {
            // Uses the same monitor as the guarded block in loadDispatchConfigFromStore, so a
            // config loaded from storage cannot interleave with this write.
            synchronized (DispatchConfigManager.class) {
                SDKConfig.getInstance().setGlobalDispatchConfig(dispatchConfig);
            }
            //异步存储
            Runnable storeDispatchConfigTask = new Runnable() {
                @Override
                public void run() {
                    String dispatchConfigJson = null;
                    try {
                        // Serialization runs on the pool thread; if it throws, the JSON stays null
                        // and the blank check below skips the save.
                        dispatchConfigJson = JSON.toJSONString(dispatchConfig);
                        TBSdkLog.d(TAG, "[updataAndStoreDispatchConfig]" +
                                " Serialize dispatchConfig to json succeed. dispatchConfig=" + dispatchConfig);
                    } catch (Exception e) {
                        TBSdkLog.e(TAG, "[updataAndStoreDispatchConfig]" +
                                " Serialize dispatchConfig to json error ---" + e.toString());
                    }

                    // Written under the same store, group and item names that
                    // loadDispatchConfigFromStore reads, so the last saved config is the one
                    // restored.
                    if (!StringUtils.isBlank(dispatchConfigJson)) {
                        ConfigStoreManager.getInstance().saveConfigItem(
                                SDKConfig.getInstance().getGlobalContext(),
                                "MtopConfigStore",
                                "DISPATCH_CONFIG_STORE.",
                                "DISPATCH_CONFIG_ITEM",
                                dispatchConfigJson
                        );
                    }
                }
            };
            // The runtime config is already set before this task runs, so the store write lags
            // behind memory and may be lost if the process ends first.
            MtopSDKThreadPoolExecutorFactory.submit(storeDispatchConfigTask);
        } else {
            TBSdkLog.d(TAG, "[updataAndStoreDispatchConfig]Runtime DispatchConfig is already new. ");
        }
    }


    /**
     * 从本地获取dispatch的配置
     *
     * 1. 根据环境选择从本地取出不同环境的dispatch配置
     * 2. 将本地获取下来的信息加载到运行时
     */
    public static void loadDispatchConfig() {
        if(!SwitchConfig.getInstance().isGlobalAccsDispatchOpen()){
            return;
        }
        // Storage is read at once off the main thread; on the main thread the read is moved to the
        // SDK pool so the caller is not blocked.
        if (!MtopUtils.isMainThread()) {
            loadDispatchConfigFromStore();
        } else {
            Runnable loadDispatchConfigTask = new Runnable() {
                @Override
                public void run() {
                    loadDispatchConfigFromStore();
                }
            };
            MtopSDKThreadPoolExecutorFactory.submit(loadDispatchConfigTask);
        }
    }

    /**
     * 从本地存储中加载Dispatch配置信息
     */
    private static void loadDispatchConfigFromStore() {
        // Loading is skipped when memory already holds a config for the current global
        // environment, for example one set from a response header.
        SDKConfig sdkConfig = SDKConfig.getInstance();
        //内存中有值，并且与运行时环境相等，就没有必要去本地取
        if (sdkConfig.getGlobalDispatchConfig() != null && sdkConfig.getGlobalDispatchConfig().envMode == sdkConfig.getGlobalEnvMode()) {
            return;
        }
        String dispatchConfigStr = ConfigStoreManager.getInstance().getConfigItem(
                sdkConfig.getGlobalContext(),
                "MtopConfigStore",
                "DISPATCH_CONFIG_STORE.",
                "DISPATCH_CONFIG_ITEM"
        );

        if (StringUtils.isBlank(dispatchConfigStr)) {
            TBSdkLog.i(TAG, "[loadDispatchConfigFromStore] dispatchConfigStr queryed from local storage is null");
        } else {
            DispatchConfig dispatchConfig = null;
            try {
                // A corrupt stored string is logged and ignored, leaving the runtime config
                // unchanged.
                dispatchConfig = JSON.parseObject(dispatchConfigStr, DispatchConfig.class);
                TBSdkLog.d(TAG, "[loadDispatchConfigFromStore] parse dispatchConfig from local Storage succeed. " +
                        " dispatchConfig=" + dispatchConfig);
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[loadDispatchConfigFromStore]" +
                        " parse dispatchConfig from local Storage error ---" + e.toString());
            }
            if (dispatchConfig != null) {
                //本次环境与本地缓存环境是否相等
                synchronized (DispatchConfigManager.class) {
                    // Re-read under the lock because a header update may have installed a config
                    // since the first check. The stored one is used only when it belongs to the
                    // current environment and memory has none for that environment, so a newer
                    // same-environment config is not replaced.
                    DispatchConfig currentConfig = sdkConfig.getGlobalDispatchConfig();
                    if(sdkConfig.getGlobalEnvMode() == dispatchConfig.envMode
                            && (currentConfig == null || currentConfig.envMode != dispatchConfig.envMode)) {
                        sdkConfig.setGlobalDispatchConfig(dispatchConfig);
                    }
                }
            }
        }
    }


    /**
     * 将业务接口返回的dispatchConfig解析成对象
     *
     * key=version:dispatch_20190721044332;dispatch:aserver,acube.example,false,3,120;md5:xxx
     *
     * @param dispatchConfigContent
     * @return
     */
    private static DispatchConfig parseOriginDispatchConfigContent(String dispatchConfigContent, EnvModeEnum envMode) {
        // Expects content like "version:v1;dispatch:aserver,host,true,3,120". Any malformed piece
        // makes the method return null, and null is rejected by updataAndStoreDispatchConfig.
        DispatchConfig dispatchConfig = null;
        if (!StringUtils.isBlank(dispatchConfigContent)) {
            //根据分号进行切块
            String[] configItems = dispatchConfigContent.split(";");
            // Only the first two ";" pieces are read, so extra pieces after the dispatch part are
            // ignored.
            if (configItems == null || configItems.length < 2 || StringUtils.isBlank(configItems[0]) || StringUtils.isBlank(configItems[1])) {
                return dispatchConfig;
            }
            //切块取：key=version:dispatch_20190721044332
            String[] versionPair = configItems[0].split(":");
            // For "version:v1" the version becomes "v1".
            if (versionPair == null || versionPair.length < 2 || StringUtils.isBlank(versionPair[1])) {
                return dispatchConfig;
            }

            //切块取：key=dispatch:aserver,acube.example,false,3,120
            String[] configPair = configItems[1].split(":");
            // For "dispatch:aserver,host,true,3,120" the detail string is
            // "aserver,host,true,3,120".
            if (configPair == null || configPair.length < 2 || StringUtils.isBlank(configPair[1])) {
                return dispatchConfig;
            }
            //切块取：aserver,acube.example,false,3,120
            String[] configDetailItems = configPair[1].split(",");
            //解析出 域名类型,域名，降级开关,资格失败次数，资格时段
            if (configDetailItems == null || configDetailItems.length < 5) {
                // Five fields are needed in order: domain type, domain, failover switch, failure
                // count and period in seconds. Any further fields are ignored.
                return dispatchConfig;
            }

            // One blank field, as in "aserver,,true,3,120", rejects the whole config.
            for (String detailItem : configDetailItems) {
                //校验配置内容用的无效数据
                if (StringUtils.isBlank(detailItem)) {
                    return dispatchConfig;
                }
            }

            // The object is created only after every format check has passed.
            dispatchConfig = new DispatchConfig();
            dispatchConfig.version = versionPair[1];

            //解析域名类型,默认是degraded
            if (DispatchConfig.DomainTypeEnum.ASERVER.getDomainType().equalsIgnoreCase(configDetailItems[0])) {
                // The type match ignores case, so "ASERVER" also works. Any other type leaves
                // domainType and degraded as DispatchConfig sets them.
                dispatchConfig.domainType = DispatchConfig.DomainTypeEnum.ASERVER;
                dispatchConfig.degraded = false;
            }
            dispatchConfig.domain = configDetailItems[1];
            dispatchConfig.envMode = envMode;
            // An inner-class instance, bound to this dispatchConfig.
            DispatchConfig.FailOverStrategy failOverStrategy = dispatchConfig.new FailOverStrategy();

            // Any value other than "true" (ignoring case) leaves failover off.
            if ("true".equalsIgnoreCase(configDetailItems[2])) {
                failOverStrategy.isEnableFailOver = true;
            }

            // For "3" and "120" the values become failed_times=3 and failed_period=120. If "3"
            // fails to parse, failed_period is not parsed either, but the config is still
            // returned.
            try {
                failOverStrategy.failed_times = Long.parseLong(configDetailItems[3]);
                failOverStrategy.failed_period = Long.parseLong(configDetailItems[4]);
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[parseOriginDispatchConfigStr]parse dispatchConfig configdetail error." + "---" + e.toString());
            }
            // The strategy is attached even when number parsing failed, so callers can read
            // failOverStrategy on every config this method returns.
            dispatchConfig.failOverStrategy = failOverStrategy;
            return dispatchConfig;
        }

        return dispatchConfig;
    }

    /**
     * 验证dispatchConfig的md5签名
     * <p>
     * 1.检查dispatchConfig是否包含md5:xxx串, 提取md5签名
     * 2.用配置内容做md5签名
     * 3.比较md5签名是否相等
     * 4.将无md5签名的返回结果封装返回
     *
     * @param dispatchConfig
     * @param appKey
     * @return
     */
    private static Result<String> validateDispatchConfigSign(String dispatchConfig, String appKey) {
        Result<String> result = new Result<String>();
        // The result starts as failure and becomes success only when the signatures match, so
        // every early return means a rejected header.
        result.setSuccess(false);
        //存在;md5: 串
        int pos = dispatchConfig.lastIndexOf(MD5_SEPERATOR);
        // A value with no ";md5:" marker counts as unsigned and is rejected.
        if (pos < 0) {
            TBSdkLog.e(TAG, "[validateDispatchConfigSign] dispatchConfig missed md5 signature");
            return result;
        }

        String content = null;
        String originSign = null;
        try {
            // For "version:v1;dispatch:...;md5:SIG" the content is "version:v1;dispatch:..." and
            // the signature is "SIG".
            content = dispatchConfig.substring(0, pos);
            originSign = dispatchConfig.substring(pos + MD5_SEPERATOR.length());
        } catch (Exception e) {
            TBSdkLog.e(TAG, "[validateDispatchConfigSign]" +
                    " parse original config content and md5 sign from dispatchConfig error");
        }

        // A marker at the very start (empty content) or at the end (empty signature) is rejected.
        if (StringUtils.isBlank(content) || StringUtils.isBlank(originSign)) {
            TBSdkLog.e(TAG, "[validateDispatchConfigSign]" +
                    " config content or md5 sign from dispatchConfig is blank--- dispatchConfig=" + dispatchConfig);
            return result;
        }

        // The signer gets the content as one map entry keyed "INPUT" and is called with the
        // instance's app key.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        //签名参数以INPUT为key
        paramsMap.put("INPUT", content);
        String sign = null;
        // A signer failure leaves sign null, and the comparison below then fails, so the header is
        // rejected and nothing is thrown.
        try {
            //用dispatchConfig中的配置内容进行md5签名
            sign = SDKConfig.getInstance().getGlobalSign().getMtopRespSign(paramsMap, appKey);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[validateDispatchConfigSign]" +
                    " compute dispatchConfig md5 sign error. ---" + e.toString());
        }
        //添加签名是否正确的判断
        if (originSign.equals(sign)) {
            // The model is the content without the signature, which the parser then reads.
            result.setSuccess(true);
            result.setModel(content);
        }
        return result;
    }


    /**
     * 失败次数+1，并检查时候触发降级，降级的话使用log做记录，
     * 并重置统计状态
     *
     * @param errcode 统计失败的错误码
     */
    public static void countFailAndDegradeDispatch(int errcode) {
        //没有dispatch配置或统计器时无需统计
        DispatchConfig dispatchConfig = SDKConfig.getInstance().getGlobalDispatchConfig();
        // The statistics object comes from SDKConfig; when no statistics object or no dispatch
        // config exists, failures are not counted.
        DispatchStatistics dispatchStatistics = SDKConfig.getInstance().getDispatchStatistics();
        if (dispatchStatistics == null || dispatchConfig == null) {
            return;
        }
        // The failure is recorded before the threshold check, so it counts toward the limit it may
        // trip.
        dispatchStatistics.failed(errcode);
        // Degradation happens only when the config enables failover and failures in the current
        // window have reached the threshold.
        if (dispatchConfig.failOverStrategy.isEnableFailOver && dispatchStatistics.isOverThreshold()) {
            //降级
            dispatchConfig.degraded = true;
            try {
                // The error list is turned into a string before reset clears it, so the log report
                // and the AppMonitor record both carry the codes that caused degradation.
                String errorCodeList = "errorList:" + dispatchStatistics.getErrorCodeList().toString();
                NetworkLogReport.reportNetworkInfo("accs dispatch degrade", errorCodeList);
                dispatchStatistics.reset();
                //降级埋点上报
                commitMtopAccsDegradeRecord(dispatchConfig, errorCodeList);
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[countFailAndDegradeDispatch] commit degrade errorList error --- " + e.toString());
            }
        }
    }

    /**
     * 只增加总量
     */
    public static void countTotal() {
        // Counted only when a statistics object exists; unlike failures, the total does not need a
        // dispatch config.
        DispatchStatistics dispatchStatistics = SDKConfig.getInstance().getDispatchStatistics();
        if (dispatchStatistics != null) {
            dispatchStatistics.incr();
        }
    }


    /**
     * 提交降级记录埋点
     *
     * @param dispatchConfig
     * @param errorCodeList
     */
    private static void commitMtopAccsDegradeRecord(DispatchConfig dispatchConfig, String errorCodeList) {
        // A cheap unlocked check of the volatile flag; the locked re-check is in
        // registeMtopAccsDegradeAppMonitor.
        if (!isRegistered) {
            registeMtopAccsDegradeAppMonitor();
        }

        try {
            // The dimension names set here must match those registered in
            // registeMtopAccsDegradeAppMonitor.
            DimensionValueSet dimensionValues = DimensionValueSet.create();

            dimensionValues.setValue("domain", dispatchConfig.domain);
            dimensionValues.setValue("errorList", errorCodeList);
            AppMonitor.Stat.commit("mtopsdk", "mtopAccsDegrade", dimensionValues, null);

            // The debug line is built only when debug logging is on.
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                StringBuilder commitLog = new StringBuilder("[commitMtopAccsDegradeRecord] ");
                commitLog.append("module=").append("mtopsdk");
                commitLog.append(",monitorPoint=").append("mtopAccsDegrade");
                commitLog.append(",domain=").append(dispatchConfig.domain);
                commitLog.append(",errorList=").append(errorCodeList);
                TBSdkLog.d(TAG, commitLog.toString());
            }
        } catch (Throwable t) {
            TBSdkLog.e(TAG, "[commitMtopAccsDegradeRecord] commit Mtop Accs Degrade " + " appmonitor error ---" + t.toString());
        }
    }

    /**
     * 注册MTOP ACCS降级AppMonitor埋点
     */
    private static void registeMtopAccsDegradeAppMonitor() {
        // Threads that saw the flag unset wait here, and the re-check below lets only the first
        // one register.
        registerLock.lock();
        try {
            if (!isRegistered) {//双重检查加锁
                TBSdkLog.i(TAG, "[registeMtopAccsDegradeAppMonitor]register MTOP ACCS degrade AppMonitor executed.");

                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension("domain");
                dimensionSet.addDimension("errorList");

                AppMonitor.register("mtopsdk", "mtopAccsDegrade", null, dimensionSet);
            }
        } catch (Throwable t) {
            TBSdkLog.e(TAG, "[registeMtopAccsDegradeAppMonitor] register MTOP ACCS degrade " + " appmonitor error ---" + t.toString());
        } finally {
            // The flag is set in finally, so later commits skip registration even when registering
            // threw.
            isRegistered = true;
            registerLock.unlock();
        }
    }


    /**
     * Only static members are used, so instances are never needed.
     */
    private DispatchConfigManager(){
    }

}
