/*
 * Builds and drives one UPPConfigManager for UPP plan configs by giving it four static providers:
 * plan config read from the Orange group "uppConfig" (live values first, then the FakeOrangeConfig
 * copy), network requests through UppMTopRequest, immediate and delayed tasks through ThreadUtil,
 * and an update listener that syncs plans into UppSolution and reports them. The expected order is
 * init, which creates the manager, then onColdStart and onResume, which post work that calls the
 * manager. onColdStart also registers OrangeConfigUpdateListener, which refreshes the
 * FakeOrangeConfig copy and pushes a new PlanConfig through updateConfig. init, onColdStart,
 * onResume, updateConfig, getCurrentPlanConfigContent and the update listener all stop early when
 * isDegradeByOrange is true. Each method first checks its class's static $ipChange and, if it is
 * set, forwards the call to ipc$dispatch and skips its own body.
 */
package com.taobao.android.upp;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.solution.UppSolution;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.FakeOrangeConfig;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.safe.BehaviXStoreHelper;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.network.UPPRequestParams;
import com.taobao.android.upp.network.UppMTopRequest;
import com.taobao.android.upp.syncconfig.UPPConfigManager;
import com.taobao.android.upp.syncconfig.config.PlanConfig;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.android.upp.syncconfig.utils.UppDebugUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * upp 配置
 */
public final class UPPConfigWrapper {

    /**
     * When non-null, each method of this class passes its call to ipc$dispatch with a string of
     * the method name plus its JVM descriptor and an Object[] of the receiver and arguments;
     * static methods leave the receiver out.
     */
    public static transient volatile IpChange $ipChange;
    private static final String ORANGE_GROUP_NAME = "uppConfig";
    private static final String UPP_CONFIG_KEY = "uppPlanConfig";
    private static final String TAG = "UPPConfigWrapper";
    /**
     * Appended to the app's files directory path by getUPPCacheDir; with "/" as separator it adds
     * "/upp/", so the cache lives in a "upp" subfolder there.
     */
    public final String UPP_ROOT_DIR = File.separator + "upp" + File.separator;
    /**
     * Stays null until init runs while not degraded; every posted task and
     * getCurrentPlanConfigContent checks it for null, so calls made before init, or after a
     * degraded init, do nothing.
     */
    public UPPConfigManager mUPPConfigManager;

    /**
     * UPPConfigManager 监听调用
     */
    private static UPPConfigManager.UppConfigUpdateListener mUppConfigUpdateListener = new UPPConfigManager.UppConfigUpdateListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void configUpdate(UPPConfigManager.UppConfigUpdateListener.UpdateType type, PlanConfigContent planConfigContent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("configUpdate.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$UppConfigUpdateListener$UpdateType;Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;)V", new Object[]{this, type, planConfigContent});
                return;
            }
            // The listener is static, so it reaches the wrapper through getInstance; updates that
            // arrive while degraded are dropped before anything is synced or reported.
            if (UPPConfigWrapper.getInstance().isDegradeByOrange()) {
                return;
            }
            UppDebugUtils.uploadConfigContentToTestPlatform();
            // Plans reach UppSolution before trackUppPlan reports the same content, so the
            // reported plan versions are the ones just applied.
            UppSolution.getInstance().synchronizeUPPPlans(planConfigContent);
            trackUppPlan(type, planConfigContent);
        }

        @Override
        public void error(String errorCode, String errorMessage) {
            // Without a dispatch target this does nothing: manager errors are neither logged nor
            // passed on here.
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("error.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMessage});
            }
        }
    };

    /**
     * 获取配置
     */
    private static UPPConfigManager.ConfigProvider mConfigProvider = new UPPConfigManager.ConfigProvider() {
        public static transient volatile IpChange $ipChange;

        @Override
        public PlanConfig getConfig() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (PlanConfig) ipChange.ipc$dispatch("getConfig.()Lcom/taobao/android/upp/syncconfig/config/PlanConfig;", new Object[]{this});
            }
            // The manager therefore always gets the live Orange value when there is one, and the
            // FakeOrangeConfig copy otherwise, or null.
            return getPlanConfigByOrange();
        }
    };

    /**
     * 网络请求
     */
    private static UPPConfigManager.RequestProvider mRequestProvider = new UPPConfigManager.RequestProvider() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void notifyRequest(UPPConfigManager.RequestParams requestParams, UPPConfigManager.RequestCallback requestCallback) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("notifyRequest.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$RequestParams;Lcom/taobao/android/upp/syncconfig/UPPConfigManager$RequestCallback;)V", new Object[]{this, requestParams, requestCallback});
                return;
            }
            // createUPPRequestParams returns null only for null input; in that case no request is
            // sent and requestCallback is never called.
            UPPRequestParams uppRequestParams = createUPPRequestParams(requestParams);
            if (uppRequestParams == null) {
                return;
            }
            // The callbacks only relay the request result to the manager's requestCallback:
            // success and error map to success and failed, and start does nothing unless a
            // dispatch target is set.
            new UppMTopRequest(uppRequestParams).execute(new UppMTopRequest.UppMTopRequestCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void start() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("start.()V", new Object[]{this});
                }

                @Override
                public void success(PlanConfigContent planConfigContent) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("success.(Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;)V", new Object[]{this, planConfigContent});
                        return;
                    }
                    requestCallback.success(planConfigContent);
                }

                @Override
                public void error(String errorCode, String errorMessage) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("error.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMessage});
                        return;
                    }
                    requestCallback.failed(errorCode, errorMessage);
                }
            });
        }
    };

    /**
     * 任务控制
     */
    private static UPPConfigManager.TaskProvider mTaskProvider = new UPPConfigManager.TaskProvider() {
        public static transient volatile IpChange $ipChange;
        // Maps each runnable given to postDelayRunnable to the wrapper actually posted, so
        // removeRunnable can find what to cancel. put replaces the old entry, so after two delayed
        // posts of the same runnable only the newest wrapper can be removed.
        private final Map<Runnable, Runnable> mPostedWrappers = new ConcurrentHashMap<>();

        @Override
        public void postRunnable(Runnable runnable) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("postRunnable.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
                return;
            }
            // Immediate posts are not recorded in mPostedWrappers, so removeRunnable cannot cancel
            // them.
            ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void safeRun() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("safeRun.()V", new Object[]{this});
                        return;
                    }
                    runnable.run();
                }
            });
        }

        @Override
        public void postDelayRunnable(Runnable runnable, long delay) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("postDelayRunnable.(Ljava/lang/Runnable;J)V", new Object[]{this, runnable, new Long(delay)});
                return;
            }
            ThreadUtil.SafeRunnable wrapper = new ThreadUtil.SafeRunnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void safeRun() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("safeRun.()V", new Object[]{this});
                        return;
                    }
                    // The two-argument remove deletes the entry only while it still points to this
                    // wrapper. Example: post R with 5000 ms (wrapper W1), then R again with 1000
                    // ms (W2); the map holds R to W2; W2 runs and removes it; when W1 runs later,
                    // remove(R, W1) finds no match and leaves the map as it is.
                    mPostedWrappers.remove(runnable, this);
                    runnable.run();
                }
            };
            // The entry is stored before posting, so a wrapper that fires at once can still find
            // and remove its own entry.
            mPostedWrappers.put(runnable, wrapper);
            ThreadUtil.postDelayRunnable(wrapper, delay);
        }

        @Override
        public void removeRunnable(Runnable runnable) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("removeRunnable.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
                return;
            }
            // Removing the entry and cancelling its wrapper happen together; a runnable that was
            // never delay-posted, or has already run, has no entry and is a no-op.
            Runnable wrapper = mPostedWrappers.remove(runnable);
            if (wrapper != null) {
                BehaviXStoreHelper.removeRunnable(wrapper);
            }
        }
    };


    /**
     * Returns the one instance held by Handler, which is created when Handler is first loaded.
     */
    public static UPPConfigWrapper getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Handler.a() : (UPPConfigWrapper) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/android/upp/UPPConfigWrapper;", new Object[0]);
    }

    private UPPConfigWrapper() {
    }

    /**
     * Must run before onColdStart, onResume and updateConfig to have any effect; if degraded at
     * this moment the manager is never built, and later calls do nothing even if the switch
     * changes.
     */
    public void init(Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.(Landroid/app/Application;)V", new Object[]{this, application});
            return;
        }
        if (isDegradeByOrange()) {
            return;
        }
        // All four providers are shared statics, so every manager built here uses the same
        // pending-task map and the same Orange reads; the cache directory comes from the
        // application's files dir.
        mUPPConfigManager = new UPPConfigManager.Build().setConfigProvider(mConfigProvider).setUppConfigUpdateListener(mUppConfigUpdateListener).setRequestProvider(mRequestProvider).setTaskProvider(mTaskProvider).setCacheDir(getUPPCacheDir(application)).create();
    }

    public void onColdStart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onColdStart.()V", new Object[]{this});
            return;
        }
        if (isDegradeByOrange()) {
            return;
        }
        // The manager's cold start and the Orange listener registration run on a ThreadUtil
        // thread, not on the caller's thread.
        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void safeRun() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("safeRun.()V", new Object[]{this});
                    return;
                }
                if (mUPPConfigManager != null) {
                    mUPPConfigManager.onColdStart();
                }
                // Registration is done after the manager's cold start and inside its own try, so a
                // failure here is recorded under "BehaviX_switch_init_error" without undoing the
                // cold start already done.
                try {
                    OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP_NAME}, new OrangeConfigUpdateListener(), true);
                } catch (Throwable e) {
                    BehaviXMonitor.recordThrowable("BehaviX_switch_init_error", null, null, e);
                }
            }
        });
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        if (isDegradeByOrange()) {
            return;
        }
        // Like onColdStart, the manager call is posted, and the null check inside covers a resume
        // that comes before init.
        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void safeRun() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("safeRun.()V", new Object[]{this});
                    return;
                }
                if (mUPPConfigManager != null) {
                    mUPPConfigManager.onResume();
                }
            }
        });
    }

    /**
     * Gives the same result as isDegradeByOrange.
     */
    public boolean isDegrade() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? isDegradeByOrange() : ((Boolean) ipChange.ipc$dispatch("isDegrade.()Z", new Object[]{this})).booleanValue();
    }

    public PlanConfigContent getCurrentPlanConfigContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PlanConfigContent) ipChange.ipc$dispatch("getCurrentPlanConfigContent.()Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;", new Object[]{this});
        } else if (isDegradeByOrange()) {
            return null;
        } else {
            if (mUPPConfigManager != null) {
                return mUPPConfigManager.getCurrentPlanConfigContent();
            }
            return null;
        }
    }

    /**
     * Sends one UT event with the local Orange version and one "upp_plan_<id>" key per plan mapped
     * to its version. Example: plans 12 (version 3) and 34 (version 7) give keys upp_plan_12=3 and
     * upp_plan_34=7; a repeated plan id keeps the last version. Null content sends nothing; a null
     * update type is sent as the text "null".
     */
    public static void trackUppPlan(UPPConfigManager.UppConfigUpdateListener.UpdateType updateType, PlanConfigContent planConfigContent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (planConfigContent == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orangeConfigVersion", (Object) Utils.getOrangeLocalVersion(ORANGE_GROUP_NAME));
            Collection<PlanConfigContentItem> plans = planConfigContent.getPlans();
            if (!(plans == null || plans.isEmpty())) {
                for (PlanConfigContentItem next : plans) {
                    jsonObject.put("upp_plan_" + next.getPlanId(), (Object) next.getVersion());
                }
            }
            UtUtils.commitUppEvent("UPP", "register_config", updateType == null ? "null" : updateType.name(), jsonObject);
            return;
        }
        ipChange.ipc$dispatch("trackUppPlan.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$UppConfigUpdateListener$UpdateType;Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;)V", new Object[]{updateType, planConfigContent});
    }

    /**
     * 判断upp是否降级
     */
    public boolean isDegradeByOrange() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isDegradeByOrange.()Z", new Object[]{this})).booleanValue();
        }
        // Degraded means UPPMode reports that the gateway config is not in use.
        return !UPPMode.isUseGatewayConfig();
    }

    private String getUPPCacheDir(Application application) {
        IpChange ipChange = $ipChange;
        // Example: files dir "/x/files" gives "/x/files/upp/" with "/" as separator.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? application.getFilesDir().getAbsolutePath() + UPP_ROOT_DIR : (String) ipChange.ipc$dispatch("getUPPCacheDir.(Landroid/app/Application;)Ljava/lang/String;", new Object[]{this, application});
    }

    /**
     * 异步更新 config 配置
     */
    public void updateConfig(final PlanConfig planConfig) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateConfig.(Lcom/taobao/android/upp/syncconfig/config/PlanConfig;)V", new Object[]{this, planConfig});
            return;
        }
        if (isDegradeByOrange()) {
            return;
        }
        // planConfig is passed on as given, including null, which getPlanConfigByOrange returns
        // when neither source has a parsable value.
        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void safeRun() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("safeRun.()V", new Object[]{this});
                    return;
                }
                if (mUPPConfigManager != null) {
                    mUPPConfigManager.updateConfig(planConfig);
                }
            }
        });
    }

    /**
     * 从 orange 中获取配置
     */
    public static PlanConfig getPlanConfigByOrange() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PlanConfig) ipChange.ipc$dispatch("getPlanConfigByOrange.()Lcom/taobao/android/upp/syncconfig/config/PlanConfig;", new Object[0]);
        }
        try {
            // The live Orange value wins; the FakeOrangeConfig copy is read only when live parsing
            // gives null. Any throwable from either source is logged and recorded, and the method
            // returns null.
            PlanConfig planConfig = getRealTimeConfig();
            if (planConfig != null) {
                return planConfig;
            }
            String config = FakeOrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, UPP_CONFIG_KEY, "");
            // An empty or missing cached value skips parsing and falls through to the null return.
            if (!TextUtils.isEmpty(config)) {
                return getPlanConfig(config);
            }
        } catch (Throwable th) {
            UppDebugUtils.logE(TAG, "upp getPlanConfigByOrange error [orange]");
            BehaviXMonitor.recordThrowable("upp getPlanConfigByOrange error", null, null, th);
            th.printStackTrace();
        }
        return null;
    }

    /**
     * 转换后的参数传给 upp
     */
    public static UPPRequestParams createUPPRequestParams(UPPConfigManager.RequestParams requestParams) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (UPPRequestParams) ipChange.ipc$dispatch("createUPPRequestParams.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$RequestParams;)Lcom/taobao/android/upp/network/UPPRequestParams;", new Object[]{requestParams});
        } else if (requestParams == null) {
            return null;
        } else {
            UPPRequestParams uppRequestParams = new UPPRequestParams();
            // diffParams becomes planIds and the user id comes from GlobalBehaviX at call time; a
            // null request type becomes the empty string rather than null.
            uppRequestParams.planIds = requestParams.diffParams;
            uppRequestParams.userId = GlobalBehaviX.userId;
            uppRequestParams.requestType = requestParams.requestType != null ? requestParams.requestType.toString() : "";
            uppRequestParams.publishId = requestParams.publishId;
            return uppRequestParams;
        }
    }

    private static PlanConfig getRealTimeConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PlanConfig) ipChange.ipc$dispatch("getRealTimeConfig.()Lcom/taobao/android/upp/syncconfig/config/PlanConfig;", new Object[0]);
        }
        // A null map gives null; a missing key gives getPlanConfig(null), which also returns null
        // because TextUtils.isEmpty treats null as empty.
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(ORANGE_GROUP_NAME);
        if (configs != null) {
            return getPlanConfig(configs.get(UPP_CONFIG_KEY));
        }
        return null;
    }

    private static PlanConfig getPlanConfig(String json) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PlanConfig) ipChange.ipc$dispatch("getPlanConfig.(Ljava/lang/String;)Lcom/taobao/android/upp/syncconfig/config/PlanConfig;", new Object[]{json});
        } else if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            PlanConfig planConfig = null;
            try {
                // A parse failure is recorded and yields null, so callers see the same result as
                // for empty input.
                planConfig = JSON.parseObject(json, PlanConfig.class);
            } catch (Throwable th) {
                BehaviXMonitor.recordThrowable("upp getPlanConfig, Json to object error", null, null, th);
            }
            return planConfig;
        }
    }

    public void uPPConfigContentLogUpload() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String logModule = "mobileIntelligentUtils";
            // Logs only when real-time UT upload is on; while degraded the serialized content is
            // null, because getCurrentPlanConfigContent returns null then.
            if (Utils.isEnableRealTimeUtUpload()) {
                try {
                    LogUtils.i(logModule, "JsBridgeBehaviXConfig", JSON.toJSONString(getCurrentPlanConfigContent()));
                } catch (Throwable th) {
                    LogUtils.e(logModule, "JsBridgeBehaviXConfig", "uPPConfigContentLogUpload 上报异常:" + th.getMessage());
                }
            }
        } else {
            ipChange.ipc$dispatch("uPPConfigContentLogUpload.()V", new Object[]{this});
        }
    }

    public static class OrangeConfigUpdateListener implements OConfigListener {
        public static transient volatile IpChange $ipChange;

        private OrangeConfigUpdateListener() {
        }

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> map) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onConfigUpdate.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, namespace, map});
                return;
            }
            try {
                // The namespace and map arguments are not used; the whole group is reread from
                // OrangeConfig.
                Map<String, String> configs = OrangeConfig.getInstance().getConfigs(UPPConfigWrapper.ORANGE_GROUP_NAME);
                // The copy is refreshed before getPlanConfigByOrange runs, so its fallback read
                // sees the same values as the live read.
                FakeOrangeConfig.getInstance().updateConfig(UPPConfigWrapper.ORANGE_GROUP_NAME, configs);
                UPPConfigWrapper.getInstance().updateConfig(getPlanConfigByOrange());
            } catch (Throwable th) {
                UppDebugUtils.logE(UPPConfigWrapper.TAG, "upp onConfigUpdate error [orange]");
                BehaviXMonitor.recordThrowable("upp onConfigUpdate", null, null, th);
            }
        }
    }

    public static class Handler {
        public static transient volatile IpChange $ipChange;
        /**
         * Created eagerly when Handler is loaded, which happens on the first getInstance call; the
         * class loader's initialization lock ensures only one instance exists.
         */
        private static UPPConfigWrapper instance = new UPPConfigWrapper();

        private Handler() {
        }

        /**
         * Returns the eager instance unless a dispatch target is set.
         */
        public static UPPConfigWrapper a() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? instance : (UPPConfigWrapper) ipChange.ipc$dispatch("a.()Lcom/taobao/android/upp/UPPConfigWrapper;", new Object[0]);
        }
    }
}
