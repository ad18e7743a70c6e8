/*
 * Keeps a fixed pool of five sub-process slots, each tied to an activity class, a messaging
 * service class and a process-name suffix, and decides which slot a mini-app launch goes to. Each
 * slot is a ProcessInfo whose mStatus moves between DEAD, IDLE, RUNNING, BACKGROUND, WAIT_RELEASE
 * and LAST_USED as apps are pre-launched, started, backgrounded or closed, or as their binder
 * dies. A launch goes through preLaunchActivity, which picks a slot in getNextLaunchActivityInfo,
 * then starts and binds its service and marks the slot RUNNING in bindIPC. Releasing a slot only
 * marks it WAIT_RELEASE; the CleanWorker on a dedicated HandlerThread later unbinds, stops and
 * kills those processes and reconciles every slot with the processes the system reports. Process
 * limits come from the device level and a remote config group, and many slot changes hold the
 * singleton's monitor, which synchronized instance methods share.
 */
package com.alibaba.triver.container;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.ipc.IpcServerUtils;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.triver.Triver;
import com.alibaba.triver.ipc.client.IpcMsgClientService;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 小程序进程管理器
 * 负责小程序进程的创建以及维护
 */
public class AppManager {

    /**
     * When this holds an IpChange, each method that opens with the matching check passes its
     * signature string and arguments to ipc$dispatch and returns that result instead of running
     * its own body; while it is null the body runs as written.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Keys read from the triver_common_config group by the config listener in the constructor;
     * each one overrides the matching per-tier process limit below, but only when its value is
     * non-empty.
     */
    private static final String ORANGE_KEY_TOP_MAX_PROCESS_NUM = "topMaxProcessNum";
    private static final String ORANGE_KEY_MEDIUM_MAX_PROCESS_NUM = "mediumMaxProcessNum";
    private static final String ORANGE_KEY_BOTTOM_MAX_PROCESS_NUM = "bottomMaxProcessNum";

    /**
     * Idle-limit counterparts of the keys above, applied in the same way to the TOP, MEDIUM and
     * BOTTOM idle fields.
     */
    private static final String ORANGE_KEY_TOP_MAX_IDLE_PROCESS_NUM = "topMaxIdleProcessNum";
    private static final String ORANGE_KEY_MEDIUM_MAX_IDLE_PROCESS_NUM = "mediumMaxIdleProcessNum";
    private static final String ORANGE_KEY_BOTTOM_MAX_IDLE_PROCESS_NUM = "bottomMaxIdleProcessNum";

    private static final String ORANGE_KEY_ENABLE_AR = "enableAr";
    private static final String ORANGE_KEY_AR_APPIDS = "arAppList";

    /**
     * Names of the dimensions and the one measure registered by initMonitor; the commit methods
     * may only fill names that are registered under KEY_MODULE and KEY_POINT.
     */
    private static final String KEY_APM_PHONE_SCORE = "phoneScore";
    private static final String KEY_APM_APP_ID = "AppID";
    private static final String KEY_APM_IS_HIT_HOT_START = "IsHitHotStart";
    public static final String KEY_APM_PRELAUNCH_PROCESS = "PreLaunchProcess";
    public static final String KEY_APM_PRELAUNCH_PROCESS_PHASE = "PreLaunchProcessPhase";

    /**
     * Module and point under which every AppMonitor registration and commit in this class is made.
     */
    private static final String KEY_MODULE = "Triver_Process";
    private static final String KEY_POINT = "LaunchProcess";
    /**
     * Boolean extra set to true by preLaunchService on the intent it starts a service with, to
     * mark a warm-up start rather than a real launch.
     */
    public static final String KEY_PRE_LAUNCH = "preLaunch";
    /**
     * Bundle key used by sendPrelaunchMsgToNextProcess, both as the service-intent extra in the
     * main process and inside the wrapper bundle sent over IPC from a sub process.
     */
    public static final String KEY_PROCESS_MESSAGE = "processMessage";

    /**
     * Returned by getProcessFullName when the application context or package name can't be read,
     * so callers get a string instead of an exception.
     */
    public static final String UNKNOWN_PROCESS = "unknown process";

    /**
     * Event names passed to RVMonitor.flowLog after a launch slot is chosen in bindIPC, after a
     * slot is torn down by CleanWorker and after a pre-launch starts a service.
     */
    private static final String MONITOR_CHOOSE_LAUNCH_ACTIVITY_FINISH = "CHOOSE_LAUNCH_ACTIVITY_FINISH";
    private static final String MONITOR_PROCESS_REBOOT_FINISH = "PROCESS_REBOOT_FINISH";
    private static final String MONITOR_RELEASE_PROCESS_FINISH = "RELEASE_PROCESS_FINISH";
    private static final String MONITOR_PRELAUNCH_PROCESS_FINISH = "PRELAUNCH_PROCESS_FINISH";


    /**
     * 最大内存设备进程数量配置
     */
    public static int TOP_MAX_PROCESS_NUM = 4;

    /**
     * Per-tier idle limits; with the defaults a Level0 device keeps up to 2 slots that are IDLE or
     * LAST_USED, and the other tiers keep 1.
     */
    public static int TOP_MAX_IDLE_PROCESS_NUM = 2;

    /**
     * 中等内存设备进程数量配置
     */
    public static int MEDIUM_MAX_PROCESS_NUM = 3;

    public static int MEDIUM_MAX_IDLE_PROCESS_NUM = 1;

    /**
     * 最低内存设备进程数量配置
     */
    public static int BOTTOM_MAX_PROCESS_NUM = 1;

    public static int BOTTOM_MAX_IDLE_PROCESS_NUM = 1;


    /**
     * 当前最大进程数量
     */
    public static int sMaxProcessNum;

    /**
     * 当前最大空闲进程数量
     */
    public static int sMaxIdleProcessNum;


    /**
     * 全部子进程信息
     */
    public static final List<ProcessInfo> sProcessInfos = new ArrayList<ProcessInfo>();

    /**
     * 内部 proxy 代理表
     */
    private static Map<String, WeakReference<Activity>> sProxyMap = new ConcurrentHashMap<String, WeakReference<Activity>>();

    /**
     * Built once by getInstance; many methods lock it through synchronized (sInstance), and the
     * synchronized instance methods lock the same object because only this one instance is
     * created.
     */
    public static AppManager sInstance = null;

    /**
     * Worker thread behind mWorkHandler; created only by startCleanWorker in the main process.
     */
    private HandlerThread mWorkerThread;

    /**
     * Runs the CleanWorker passes, delayed pre-launches and launch telemetry in sequence, so a
     * slow clean pass delays the others; it stays null outside the main process.
     */
    public Handler mWorkHandler;

    private Object mLock = new Object();

    /**
     * The recurring cleaner; this one instance is posted and removed by reference so
     * removeCallbacks can cancel it, while one-shot passes use separate CleanWorker(true)
     * instances.
     */
    public CleanWorker mCleanWorker = new CleanWorker();

    public String[] mArAppList;

    /**
     * Double-checked lazy creation: the unlocked null test skips locking once the instance exists,
     * and the second test inside the class lock stops two threads from both constructing it, which
     * would add the five slots to the static sProcessInfos twice.
     */
    public static AppManager getInstance() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (AppManager) $ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/triver/container/AppManager;", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (AppManager.class) {
                if (sInstance == null) {
                    sInstance = new AppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Picks the active limits from the device level that IDeviceInfoProxy reports, compared
     * against CommonUtils.DeviceLevel ordinals. With the default tiers, Level0 gets 4 processes
     * and 2 idle, Level1, Level2 and UNKNOWN get 3 and 1, and any other level gets 1 and 1. Any
     * failure, such as a missing proxy, falls back to the medium tier. It overwrites any value
     * preLaunchActivity wrote into sMaxProcessNum.
     */
    public static void updateConfig() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateConfig.()V", new Object[0]);
            return;
        }
        try {
            int level = RVProxy.get(IDeviceInfoProxy.class).getDeviceLevel();
            if (level == CommonUtils.DeviceLevel.Level0.ordinal()){
                sMaxProcessNum = TOP_MAX_PROCESS_NUM;
                sMaxIdleProcessNum = TOP_MAX_IDLE_PROCESS_NUM;
            } else if (level == CommonUtils.DeviceLevel.Level1.ordinal() || level == CommonUtils.DeviceLevel.Level2.ordinal()
                    || level == CommonUtils.DeviceLevel.UNKNOWN.ordinal()){
                sMaxProcessNum = MEDIUM_MAX_PROCESS_NUM;
                sMaxIdleProcessNum = MEDIUM_MAX_IDLE_PROCESS_NUM;
            } else {
                sMaxProcessNum = BOTTOM_MAX_PROCESS_NUM;
                sMaxIdleProcessNum = BOTTOM_MAX_IDLE_PROCESS_NUM;
            }
        }catch (Throwable t){
            sMaxProcessNum = MEDIUM_MAX_PROCESS_NUM;
            sMaxIdleProcessNum = MEDIUM_MAX_IDLE_PROCESS_NUM;
        }
    }

    /**
     * Registers telemetry, then the five slots, the config listener, the limits, the cleaner and
     * the memory watch. The slots are added in order from :wml1 to :wml5, and that order matters:
     * every getFirst lookup scans sProcessInfos from the front, so lower-numbered slots are
     * preferred, and getArProcessInfo takes the last entry.
     */
    private AppManager() {
        initMonitor();
        //初始化 activity, service 静态配置信息
        ActivityInfo activityInfo1 = new ActivityInfo();
        activityInfo1.activityClazz = TriverSubActivity.TriverSubActivity1.class;
        activityInfo1.serviceClazz = IpcMsgClientService.IpcMsgClientService1.class;
        activityInfo1.mProcessName = ":wml1";
        ProcessInfo processInfo1 = new ProcessInfo(activityInfo1);
        sProcessInfos.add(processInfo1);

        ActivityInfo activityInfo2 = new ActivityInfo();
        activityInfo2.activityClazz = TriverSubActivity.TriverSubActivity2.class;
        activityInfo2.serviceClazz = IpcMsgClientService.IpcMsgClientService2.class;
        activityInfo2.mProcessName = ":wml2";
        ProcessInfo processInfo2 = new ProcessInfo(activityInfo2);
        sProcessInfos.add(processInfo2);

        ActivityInfo activityInfo3 = new ActivityInfo();
        activityInfo3.activityClazz = TriverSubActivity.TriverSubActivity3.class;
        activityInfo3.serviceClazz = IpcMsgClientService.IpcMsgClientService3.class;
        activityInfo3.mProcessName = ":wml3";
        ProcessInfo processInfo3 = new ProcessInfo(activityInfo3);
        sProcessInfos.add(processInfo3);

        ActivityInfo activityInfo4 = new ActivityInfo();
        activityInfo4.activityClazz = TriverSubActivity.TriverSubActivity4.class;
        activityInfo4.serviceClazz = IpcMsgClientService.IpcMsgClientService4.class;
        activityInfo4.mProcessName = ":wml4";
        ProcessInfo processInfo4 = new ProcessInfo(activityInfo4);
        sProcessInfos.add(processInfo4);

        ActivityInfo activityInfo5 = new ActivityInfo();
        activityInfo5.activityClazz = TriverSubActivity.TriverSubActivity5.class;
        activityInfo5.serviceClazz = IpcMsgClientService.IpcMsgClientService5.class;
        activityInfo5.mProcessName = ":wml5";
        ProcessInfo processInfo5 = new ProcessInfo(activityInfo5);
        sProcessInfos.add(processInfo5);


        // A registration failure is only logged; the default tiers and the updateConfig call at
        // the end of the constructor still apply.
        try {
            RVProxy.get(IConfigProxy.class).registerListener("triver_common_config", new IConfigProxy.ConfigListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onConfigUpdate(Map<String, String> config) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onConfigUpdate.(Ljava/util/Map;)V", new Object[]{this,config});
                        return;
                    }
                    try {
                        // The group is fetched again instead of using the callback's map; a null
                        // result gets one retry, and if it is still null every lookup below yields
                        // an empty string and no tier changes.
                        Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                        if (configMap == null) {
                            configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                        }
                        String maxProcessNum = configMap != null ? configMap.get(ORANGE_KEY_TOP_MAX_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update max:"+maxProcessNum);
                        // Only non-empty values override; Integer.valueOf throws on non-numeric
                        // text, which jumps to the catch and leaves every key after it in this
                        // sequence unchanged, along with the updateConfig call.
                        if (!TextUtils.isEmpty(maxProcessNum)){
                            TOP_MAX_PROCESS_NUM = Integer.valueOf(maxProcessNum);
                        }
                        maxProcessNum = configMap != null ? configMap.get(ORANGE_KEY_MEDIUM_MAX_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update medium:"+maxProcessNum);
                        if (!TextUtils.isEmpty(maxProcessNum)){
                            MEDIUM_MAX_PROCESS_NUM = Integer.valueOf(maxProcessNum);
                        }
                        maxProcessNum = configMap != null ? configMap.get(ORANGE_KEY_BOTTOM_MAX_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update bottom:"+maxProcessNum);
                        if (!TextUtils.isEmpty(maxProcessNum)){
                            BOTTOM_MAX_PROCESS_NUM = Integer.valueOf(maxProcessNum);
                        }

                        maxProcessNum = configMap != null ? configMap.get(ORANGE_KEY_TOP_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update max idle:"+maxProcessNum);
                        if (!TextUtils.isEmpty(maxProcessNum)){
                            TOP_MAX_IDLE_PROCESS_NUM = Integer.valueOf(maxProcessNum);
                        }
                        maxProcessNum = configMap != null ? configMap.get(ORANGE_KEY_MEDIUM_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update medium idle:"+maxProcessNum);
                        if (!TextUtils.isEmpty(maxProcessNum)){
                            MEDIUM_MAX_IDLE_PROCESS_NUM = Integer.valueOf(maxProcessNum);
                        }
                        maxProcessNum = configMap != null ? configMap.get(ORANGE_KEY_BOTTOM_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update bottom idle:"+maxProcessNum);
                        if (!TextUtils.isEmpty(maxProcessNum)){
                            BOTTOM_MAX_IDLE_PROCESS_NUM = Integer.valueOf(maxProcessNum);
                        }

                        RVLogger.d("AriverTriver:AppStarter", "update ar config");
                        mArAppList = null;
                        // Recomputes sMaxProcessNum and sMaxIdleProcessNum from the tier values
                        // just parsed; without it the new tiers would only apply on a later
                        // updateConfig call.
                        updateConfig();
                    } catch (Exception e) {
                        RVLogger.e("AriverTriver:AppStarter", "onConfigUpdate exception:", e);
                    }
                }
            });
        } catch (Throwable t) {
            RVLogger.d("AriverTriver:AppStarter", t.getMessage());
        }

        // updateConfig runs before anything reads the limits, and startCleanWorker runs before
        // registerMemoryWatch so that mWorkHandler is already set when registerMemoryWatch checks
        // it.
        updateConfig();
        startCleanWorker();
        registerMemoryWatch(true);
    }



    /**
     * In the main process, with an application context available, this creates the worker thread
     * and posts the first cleaner pass 10 seconds out; removeCallbacks before postDelayed leaves a
     * single pending mCleanWorker. Otherwise it re-posts itself on the main looper every 5
     * seconds, so in a process where isMainProcess stays false it keeps retrying without creating
     * the thread.
     */
    public void startCleanWorker() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("startCleanWorker.()V", new Object[]{this});
            return;
        }
        // RVEnvironmentService may not be registered yet early in startup, so the proxy is
        // null-checked before asking it for the context.
        Context context = RVProxy.get(RVEnvironmentService.class) == null ? null : RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context != null && ProcessUtils.isMainProcess()) {
            mWorkerThread = new HandlerThread("AppManagerThread");
            mWorkerThread.start();
            mWorkHandler = new Handler(mWorkerThread.getLooper());
            mWorkHandler.removeCallbacks(mCleanWorker);
            mWorkHandler.postDelayed(mCleanWorker, 10 * 1000);
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    startCleanWorker();
                }
            }, 5000);
        }
    }

    /**
     * Hooks ComponentCallbacks2 on the application context in the main process so system memory
     * pressure trims idle and background slots. When that can't happen on the first call and the
     * worker handler exists, it retries once after 5 seconds with firstTime false, and that retry
     * schedules no further retries.
     */
    public void registerMemoryWatch(boolean firstTime) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerMemoryWatch.(Z)V", new Object[]{this,new Boolean(firstTime)});
            return;
        }
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context != null && ProcessUtils.isMainProcess()) {
            RVLogger.d("AriverTriver:AppStarter", "registerMemoryWatch in");
            ComponentCallbacks2 watch = new ComponentCallbacks2() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onTrimMemory(int i) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onTrimMemory.(I)V", new Object[]{this,new Integer(i)});
                        return;
                    }
                    RVLogger.e("AriverTriver:AppStarter", "onTrimMemory:" + i);
                    // A callback can arrive before the singleton is assigned; the clear methods
                    // lock on sInstance, so they are skipped until it exists.
                    if (sInstance == null) {
                        return;
                    }
                    // The milder levels, RUNNING_MODERATE and BACKGROUND, release only the idle
                    // slots above sMaxIdleProcessNum; RUNNING_LOW and MODERATE release every IDLE
                    // and LAST_USED slot; RUNNING_CRITICAL and COMPLETE also release BACKGROUND
                    // slots and post a one-shot clean. Levels not listed, such as UI_HIDDEN, do
                    // nothing.
                    switch (i) {
                        case TRIM_MEMORY_RUNNING_MODERATE:
                            //运行中, 内存不太多
                            clearIdleProcess(false);
                            break;
                        case TRIM_MEMORY_RUNNING_LOW:
                            //运行中, 内存很少, 最好释放一些不需要的资源
                            clearIdleProcess(true);
                            break;
                        case TRIM_MEMORY_RUNNING_CRITICAL:
                            //运行中的进程, 内存极少. 系统正无限靠近onLowMemory()
                            clearIdleProcess(true);
                            clearBackgroundListProcess();
                            break;
                        case TRIM_MEMORY_BACKGROUND:
                            //进入后台
                            clearIdleProcess(false);
                            break;
                        case TRIM_MEMORY_MODERATE:
                            clearIdleProcess(true);
                            break;
                        case TRIM_MEMORY_COMPLETE:
                            //进入后台, 可以肆意地杀进程
                            clearIdleProcess(true);
                            clearBackgroundListProcess();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onConfigurationChanged.(Landroid/content/res/Configuration;)V", new Object[]{this,configuration});
                        return;
                    }

                }

                @Override
                public void onLowMemory() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onLowMemory.()V", new Object[]{this});
                        return;
                    }
                }
            };
            // The callback is registered on the application context, so it stays registered for
            // the life of the process.
            context.registerComponentCallbacks(watch);
        } else if (firstTime && mWorkHandler != null) {
            mWorkHandler.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    registerMemoryWatch(false);
                }
            }, 5000);
        }
    }

    /**
     * Returns the full name of the process a launch would most likely use, without changing any
     * slot: a LAST_USED slot first, then an IDLE one, then a DEAD one while running slots are
     * below the limit, then a BACKGROUND one, then any RUNNING one. For example, with limit 3,
     * :wml1 and :wml2 RUNNING and the rest DEAD, it returns the package name followed by :wml3.
     */
    public String predictNextProcess() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("predictNextProcess.()Ljava/lang/String;", new Object[]{this});
        }
        String name = null;
        // A limit of 0, as set when preLaunchActivity sees triverStopAllMultiProcess, means no sub
        // process is predicted.
        if (sMaxProcessNum == 0) {
            return name;
        }
        ProcessInfo processInfo = getFirstLastUsedProcess();
        if (processInfo != null) {
            name = getProcessFullName(processInfo);
        } else {
            processInfo = getFirstIdleProcess();
            if (processInfo != null) {
                name = getProcessFullName(processInfo);
            } else {
                // A DEAD slot only counts when a new process still fits under the limit; once it
                // doesn't, the search falls through to background and running slots.
                if (getCurrentRunningProcessNum() < getMaxProcessNum()) {
                    processInfo = getFirstDeadProcess();
                    if (processInfo != null) {
                        name = getProcessFullName(processInfo);
                    }
                }
                if (name == null) {
                    processInfo = getFirstBackgroundProcess();
                    if (processInfo != null) {
                        name = getProcessFullName(processInfo);
                    } else if ((processInfo = getFirstRunningProcess()) != null) {
                        name = getProcessFullName(processInfo);
                    }
                }
            }

        }

        return name;
    }

    /**
     * Counts a pre-launch attempt; commitPreLaunchProcessSucc uses the same PreLaunchProcess
     * dimension with the phase succ, so both phases can be compared in the same point.
     */
    public void commitPreLaunchProcessStart() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("commitPreLaunchProcessStart.()V", new Object[]{this});
            return;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS_PHASE, "start");
        AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT, dimensionValueSet, null);
    }

    public void commitPreLaunchProcessSucc() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("commitPreLaunchProcessSucc.()V", new Object[]{this});
            return;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS_PHASE, "succ");
        AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT, dimensionValueSet, null);
    }

    /**
     * Records one launch: IsHitHotStart is true when the chosen slot's process is already alive,
     * along with the app id and the device score as the measure. A null activityInfo leaves the
     * hot-start dimension unset. Failures are logged and don't reach the caller.
     */
    public void commitStartActivityInfo(ActivityInfo activityInfo, String appId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("commitStartActivityInfo.(Lcom/alibaba/triver/container/AppManager$ActivityInfo;Ljava/lang/String;)V", new Object[]{this,activityInfo,appId});
            return;
        }
        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            if (activityInfo != null) {
                boolean processAlive = Triver.isProcessAlive(RVProxy.get(RVEnvironmentService.class).getApplicationContext(),
                        getProcessFullName(activityInfo));
                if (processAlive) {
                    dimensionValueSet.setValue(KEY_APM_IS_HIT_HOT_START, String.valueOf(true));
                } else {
                    dimensionValueSet.setValue(KEY_APM_IS_HIT_HOT_START, String.valueOf(false));
                }
            }

            dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
            dimensionValueSet.setValue(KEY_APM_APP_ID, appId);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue(KEY_APM_PHONE_SCORE, RVProxy.get(IDeviceInfoProxy.class).getDeviceScore());

            AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT, dimensionValueSet, measureValueSet);
        }catch (Exception e){
            RVLogger.e("AriverTriver:AppStarter", "commitStartActivityInfo exception:", e);
        }
    }


    /**
     * Registers the dimension set and the phoneScore measure for the module and point used by
     * every commit here; a failure is only logged.
     */
    private void initMonitor() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initMonitor.()V", new Object[]{this});
            return;
        }
        try {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(KEY_APM_IS_HIT_HOT_START);
            dimensionSet.addDimension(KEY_APM_APP_ID);
            dimensionSet.addDimension(KEY_APM_PRELAUNCH_PROCESS);
            dimensionSet.addDimension(KEY_APM_PRELAUNCH_PROCESS_PHASE);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(new Measure(KEY_APM_PHONE_SCORE));

            AppMonitor.register(KEY_MODULE, KEY_POINT, measureSet, dimensionSet);
        }catch (Throwable t){
            RVLogger.e("AriverTriver:AppStarter", "initMonitor exception:", t);
        }
    }

    public ProcessInfo getFirstRunningProcess() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ProcessInfo) $ipChange.ipc$dispatch("getFirstRunningProcess.()Lcom/alibaba/triver/container/AppManager$ProcessInfo;", new Object[]{this});
        }
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_RUNNING);
    }

    private ProcessInfo getFirstBackgroundProcess() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ProcessInfo) $ipChange.ipc$dispatch("getFirstBackgroundProcess.()Lcom/alibaba/triver/container/AppManager$ProcessInfo;", new Object[]{this});
        }
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_BACKGROUND);
    }

    public ProcessInfo getFirstDeadProcess() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ProcessInfo) $ipChange.ipc$dispatch("getFirstDeadProcess.()Lcom/alibaba/triver/container/AppManager$ProcessInfo;", new Object[]{this});
        }
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_DEAD);
    }

    public ProcessInfo getFirstIdleProcess() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ProcessInfo) $ipChange.ipc$dispatch("getFirstIdleProcess.()Lcom/alibaba/triver/container/AppManager$ProcessInfo;", new Object[]{this});
        }
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_IDLE);
    }

    public ProcessInfo getFirstLastUsedProcess() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ProcessInfo) $ipChange.ipc$dispatch("getFirstLastUsedProcess.()Lcom/alibaba/triver/container/AppManager$ProcessInfo;", new Object[]{this});
        }
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_LAST_USED);
    }

    public ProcessInfo getFirstWaitReleaseProcess() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ProcessInfo) $ipChange.ipc$dispatch("getFirstWaitReleaseProcess.()Lcom/alibaba/triver/container/AppManager$ProcessInfo;", new Object[]{this});
        }
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_WAIT_RELEASE);
    }

    /**
     * Linear scan in list order, so the lowest-numbered slot with that status wins; returns null
     * when no slot has it. It takes no lock itself, and several callers hold sInstance around it.
     */
    private ProcessInfo getFirstProcessByStatus(int status) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ProcessInfo) $ipChange.ipc$dispatch("getFirstProcessByStatus.(I)Lcom/alibaba/triver/container/AppManager$ProcessInfo;", new Object[]{this,new Integer(status)});
        }
        for (ProcessInfo processInfo : sProcessInfos) {
            if (processInfo.mStatus == status) {
                return processInfo;
            }
        }
        return null;
    }

    public static int getCurrentDeadProcessNum() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getCurrentDeadProcessNum.()I", new Object[0])).intValue();
        }
        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_DEAD);
    }

    /**
     * Counts LAST_USED slots together with IDLE ones, so sMaxIdleProcessNum bounds both; with one
     * IDLE and one LAST_USED slot it returns 2.
     */
    public static int getCurrentIdleProcessNum() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getCurrentIdleProcessNum.()I", new Object[0])).intValue();
        }
        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_IDLE) +
                getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_LAST_USED);
    }

    /**
     * Only RUNNING slots count, so BACKGROUND and WAIT_RELEASE slots don't take room under
     * sMaxProcessNum in the checks that use this.
     */
    public static int getCurrentRunningProcessNum() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getCurrentRunningProcessNum.()I", new Object[0])).intValue();
        }
        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_RUNNING);
    }

    /**
     * Takes no lock; a result read outside sInstance can be out of date as soon as another thread
     * changes a slot.
     */
    private static int getCurrentProcessNumByStatus(int status) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getCurrentProcessNumByStatus.(I)I", new Object[]{new Integer(status)})).intValue();
        }
        int count = 0;
        for (ProcessInfo processInfo : sProcessInfos) {
            if (processInfo.mStatus == status) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the last slot, which after construction is the :wml5 one; on an empty list get
     * throws.
     */
    public static ProcessInfo getArProcessInfo() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ProcessInfo) $ipChange.ipc$dispatch("getArProcessInfo.()Lcom/alibaba/triver/container/AppManager$ProcessInfo;", new Object[0]);
        }
        return sProcessInfos.get(sProcessInfos.size() - 1);
    }


    /**
     * Delivers a bundle to whichever sub process is next in line. In the main process it picks the
     * slot with getNextLaunchActivityInfo and starts that slot's service with the bundle as an
     * extra; from a sub process it wraps the bundle under KEY_PROCESS_MESSAGE and sends it to the
     * server with message code 105. A null msg does nothing.
     */
    public void sendPrelaunchMsgToNextProcess(Context context, Bundle msg) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("sendPrelaunchMsgToNextProcess.(Landroid/content/Context;Landroid/os/Bundle;)V", new Object[]{this,context,msg});
            return;
        }
        if (msg == null) {
            return;
        }
        //Main Process
        if (ProcessUtils.isMainProcess()) {
            ActivityInfo nextLaunchActivityInfo = getNextLaunchActivityInfo();
            if (nextLaunchActivityInfo != null) {
                if (nextLaunchActivityInfo.serviceClazz != null) {
                    Intent serviceIntent = new Intent(context, nextLaunchActivityInfo.serviceClazz);
                    serviceIntent.putExtra(KEY_PROCESS_MESSAGE, msg);
                    context.startService(serviceIntent);
                }
            } else {
                RVLogger.e("AriverTriver:AppStarter", "Next Activity is null?");
            }
        } else {
            // Sub Process
            Bundle newMsg = new Bundle();
            newMsg .putBundle(KEY_PROCESS_MESSAGE, msg);
            IpcClientKernelUtils.sendMsgToServer("AriverMsg_App", 105, newMsg);
        }
    }


    /**
     * 预启动进程
     * 这个方法可以在任意线程调用，但是会先抛到工作线程执行
     */
    public void preLaunchProcess(final Context context, final long delay) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("preLaunchProcess.(Landroid/content/Context;J)V", new Object[]{this,context,new Long(delay)});
            return;
        }
        // The worker handler exists only in the main process once startCleanWorker has run there,
        // so elsewhere the call is dropped with a log.
        if (mWorkHandler == null) {
            RVLogger.e("AriverTriver:AppStarter", "workerHandler is null");
            return;
        }
        mWorkHandler.postDelayed(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                try {
                    RVLogger.d("AriverTriver:AppStarter", "preLaunchProcess in");
                    // Slot state lives in the main process only, so a sub process must not start
                    // pre-launches.
                    if (!ProcessUtils.isMainProcess()) {
                        RVLogger.e("AriverTriver:AppStarter", "preLaunchProcess can't be invoked in sub process!");
                        return;
                    }
                    // Warms at most one new process per call, and only when no warmed slot is
                    // already waiting: a LAST_USED or IDLE slot means the next launch already has
                    // a target, and RUNNING slots at sMaxProcessNum leave no room. With limit 3,
                    // :wml1 RUNNING and the rest DEAD, it starts the :wml2 service and marks :wml2
                    // IDLE.
                    synchronized (sInstance) {
                        if (getFirstLastUsedProcess() != null) {
                            RVLogger.e("AriverTriver:AppStarter", "There is already a last used process waiting");
                            return;
                        }

                        if (getFirstIdleProcess() != null) {
                            RVLogger.e("AriverTriver:AppStarter", "There is already a process ready for pre-start");
                            return;
                        }

                        if (getCurrentRunningProcessNum() >= sMaxProcessNum) {
                            RVLogger.e("AriverTriver:AppStarter", "Reach the max process num :" + sMaxProcessNum);
                            return;
                        }

                        if (getCurrentDeadProcessNum() > 0) {
                            //启动新的进程
                            ProcessInfo processInfo = getFirstDeadProcess();
                            ActivityInfo activityInfo = processInfo.mActivityInfo;
                            // The slot becomes IDLE once preLaunchService returns true, which only
                            // means startService did not throw; it does not wait for the process
                            // to come up.
                            if (preLaunchService(context, activityInfo)) {
                                //预拉起Service成功了,进程dead状态变为idle
                                RVLogger.d("AriverTriver:AppStarter", "Pre launch process:" + getProcessFullName(processInfo));
                                try {
                                    Map<String, Object> extParams = new HashMap<String, Object>();
                                    extParams.put("targetProcess", getProcessFullName(processInfo));
                                    RVProxy.get(RVMonitor.class).flowLog(
                                            MONITOR_PRELAUNCH_PROCESS_FINISH, "preLaunch process finish", "process",  "", "", extParams);
                                } catch (Exception e){

                                }
                                resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);

                            }
                        } else {
                            RVLogger.w("AriverTriver:AppStarter", "There is no process can be pre launch");
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e("AriverTriver:AppStarter", "preLaunchProcess exception:", e);
                } finally {
                    RVLogger.d("AriverTriver:AppStarter", "preLaunchProcess finish");
                    printStatus();
                }
            }
        }, delay);
    }

    /**
     * 预启动进程
     * 这个方法只能在工作线程执行，否则会卡住UI线程
     */
    @WorkerThread
    public void preLaunchProcessImmediate(final Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("preLaunchProcessImmediate.(Landroid/content/Context;)V", new Object[]{this,context});
            return;
        }

        try {
            RVLogger.d("AriverTriver:AppStarter", "preLaunchProcess in");
            if (!ProcessUtils.isMainProcess()) {
                RVLogger.e("AriverTriver:AppStarter", "preLaunchProcess can't be invoked in sub process!");
                return;
            }
            // Same checks and transitions as the runnable posted by preLaunchProcess, run directly
            // on the caller's thread; the two copies need to change together.
            synchronized (sInstance) {
                if (getFirstLastUsedProcess() != null) {
                    RVLogger.e("AriverTriver:AppStarter", "There is already a last used process waiting");
                    return;
                }

                if (getFirstIdleProcess() != null) {
                    RVLogger.e("AriverTriver:AppStarter", "There is already a process ready for pre-start");
                    return;
                }

                if (getCurrentRunningProcessNum() >= sMaxProcessNum) {
                    RVLogger.e("AriverTriver:AppStarter", "Reach the max process num :" + sMaxProcessNum);
                    return;
                }

                if (getCurrentDeadProcessNum() > 0) {
                    //启动新的进程
                    ProcessInfo processInfo = getFirstDeadProcess();
                    ActivityInfo activityInfo = processInfo.mActivityInfo;
                    if (preLaunchService(context, activityInfo)) {
                        //预拉起Service成功了,进程dead状态变为idle
                        RVLogger.d("AriverTriver:AppStarter", "Pre launch process:" + getProcessFullName(processInfo));
                        try {
                            Map<String, Object> extParams = new HashMap<String, Object>();
                            extParams.put("targetProcess", getProcessFullName(processInfo));
                            RVProxy.get(RVMonitor.class).flowLog(
                                    MONITOR_PRELAUNCH_PROCESS_FINISH, "preLaunch process finish", "process",  "", "", extParams);
                        } catch (Exception e){

                        }
                        resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);

                    }
                } else {
                    RVLogger.w("AriverTriver:AppStarter", "There is no process can be pre launch");
                }
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "preLaunchProcess exception:", e);
        } finally {
            RVLogger.d("AriverTriver:AppStarter", "preLaunchProcess finish");
            printStatus();
        }
    }

    public String getProcessFullName(ProcessInfo processInfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getProcessFullName.(Lcom/alibaba/triver/container/AppManager$ProcessInfo;)Ljava/lang/String;", new Object[]{this,processInfo});
        }
        return getProcessFullName(processInfo.mActivityInfo);
    }

    public String getProcessFullName(ActivityInfo activityInfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getProcessFullName.(Lcom/alibaba/triver/container/AppManager$ActivityInfo;)Ljava/lang/String;", new Object[]{this,activityInfo});
        }
        try {
            // Joins the package name and the slot suffix, so a package com.example.app and :wml2
            // give com.example.app:wml2, the name the platform gives a component process declared
            // with that suffix, which isProcessAlive and the cleaner's running-process map look
            // up.
            return RVProxy.get(RVEnvironmentService.class).getApplicationContext().getPackageName() + activityInfo.mProcessName;
        }catch (Exception e){
            return UNKNOWN_PROCESS;
        }
    }

    /**
     * 该方法可以在任意线程中被调用
     */
    public boolean preLaunchService(Context context, ActivityInfo activityInfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("preLaunchService.(Landroid/content/Context;Lcom/alibaba/triver/container/AppManager$ActivityInfo;)Z", new Object[]{this,context,activityInfo});
        }
        // A null target is treated as a failed start and returns false.
        if (activityInfo == null) {
            RVLogger.d("AriverTriver:AppStarter", "preLaunchService finish");
            printStatus();
            return false;
        }
        try {
            // A live binder means the process is already up and bound, so nothing is started and
            // the call still counts as success; otherwise the service is started with
            // KEY_PRE_LAUNCH set, which makes the platform create its process if it isn't running.
            if (activityInfo.mConnection != null && activityInfo.mConnection.isBinderAlive()) {
                //the connection is alive, now finish
            } else {
                //restart service
                Intent intent = new Intent();
                intent.putExtra(KEY_PRE_LAUNCH, true);
                intent.setClass(context, activityInfo.serviceClazz);
                context.startService(intent);
                commitPreLaunchProcessStart();
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "preLaunchService exception:", e);
            return false;
        } finally {
            RVLogger.d("AriverTriver:AppStarter", "preLaunchService finish");
            printStatus();
        }
        return true;
    }

    /**
     * Only marks the slot WAIT_RELEASE; unbinding, stopping and killing happen in the next
     * CleanWorker pass. Being a synchronized instance method on the singleton, it uses the same
     * monitor as the synchronized (sInstance) blocks, so calling it from inside them is
     * re-entrant. A null processInfo throws.
     */
    public synchronized void releaseProcess(ProcessInfo processInfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("releaseProcess.(Lcom/alibaba/triver/container/AppManager$ProcessInfo;)V", new Object[]{this,processInfo});
            return;
        }
        processInfo.mStatus = ProcessInfo.STATUS_PROCESS_WAIT_RELEASE;
    }


    private ActivityInfo getNextLaunchActivityInfo() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ActivityInfo) $ipChange.ipc$dispatch("getNextLaunchActivityInfo.()Lcom/alibaba/triver/container/AppManager$ActivityInfo;", new Object[]{this});
        }
        // Chooses a slot under the sInstance lock and only reads state; the caller's bindIPC later
        // marks the chosen slot RUNNING. Preference is a LAST_USED slot, then an IDLE one, then a
        // RUNNING one to reuse, and null is returned when sMaxProcessNum is 0 or nothing
        // qualifies.
        synchronized (sInstance) {
            try {
                ActivityInfo resultActivityInfo = null;
                if (sMaxProcessNum == 0) {
                    return resultActivityInfo;
                }
                //如果有last used的进程,用这个来启动
                ProcessInfo processInfo = getFirstLastUsedProcess();
                if (processInfo != null) {
                    resultActivityInfo = processInfo.mActivityInfo;
                    RVLogger.d("AriverTriver:AppStarter", "Use last process: " + getProcessFullName(processInfo));
                    return resultActivityInfo;
                }
                //如果有 IDLE process, 拿这个来重启启动
                processInfo = getFirstIdleProcess();
                if (processInfo != null) {
                    RVLogger.d("AriverTriver:AppStarter", "Use idle process: " + getProcessFullName(processInfo));
                    return processInfo.mActivityInfo;
                }
                // When running slots are below the limit and a DEAD slot exists, the method
                // returns resultActivityInfo, which is still null here, after tagging the app
                // record of that slot's token with processModel set to subProcessPreloadMiss.
                processInfo = getFirstDeadProcess();
                if (getCurrentRunningProcessNum() < sMaxProcessNum && processInfo != null) {
                    //启动新的进程,那么之前必须是准备好了进程的.
                    RVLogger.d("AriverTriver:AppStarter", "Use new process: " + getProcessFullName(processInfo));
                    RVAppRecord appRecord = RVMain.getAppRecord(processInfo.mAppToken);
                    if (appRecord != null && appRecord.getSceneParams() != null) {
                        appRecord.getSceneParams().putString("processModel", "subProcessPreloadMiss");
                    }
                    return resultActivityInfo;
                }

                //using running process.
                processInfo = getFirstRunningProcess();
                if (processInfo != null) {
                    resultActivityInfo = processInfo.mActivityInfo;
                    if (resultActivityInfo != null) {
                        RVLogger.d("AriverTriver:AppStarter", "Reuse background info: " + getProcessFullName(processInfo));
                        return resultActivityInfo;
                    }
                }

                RVAppRecord appRecord = processInfo != null ? RVMain.getAppRecord(processInfo.mAppToken) : null;
                if (appRecord != null && appRecord.getSceneParams() != null) {
                    appRecord.getSceneParams().putString("processModel", "subProcessPreloadMiss");
                }
                RVLogger.e("AriverTriver:AppStarter", "Error, Can't find container to launch, please Check");
                return resultActivityInfo;
            } finally {
                RVLogger.d("AriverTriver:AppStarter", "getNextLaunchActivityInfo finish");
                printStatus();
            }
        }
    }

    public int getMaxProcessNum() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getMaxProcessNum.()I", new Object[]{this})).intValue();
        }
        return sMaxProcessNum;
    }

    /**
     * Matches by reference, not by equals, so only ActivityInfo objects taken from sProcessInfos
     * are found; the single-process ActivityInfo built in preLaunchActivity matches no entry.
     */
    public ProcessInfo getProcessInfoByActivityInfo(ActivityInfo ai) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ProcessInfo) $ipChange.ipc$dispatch("getProcessInfoByActivityInfo.(Lcom/alibaba/triver/container/AppManager$ActivityInfo;)Lcom/alibaba/triver/container/AppManager$ProcessInfo;", new Object[]{this,ai});
        }
        for (ProcessInfo processInfo : sProcessInfos) {
            if (processInfo.mActivityInfo == ai) {
                return processInfo;
            }
        }
        return null;
    }

    /**
     * Returns the first slot whose mAppId equals appId; a null or empty appId finds nothing.
     */
    private ProcessInfo getProcessInfoByAppId(String appId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ProcessInfo) $ipChange.ipc$dispatch("getProcessInfoByAppId.(Ljava/lang/String;)Lcom/alibaba/triver/container/AppManager$ProcessInfo;", new Object[]{this,appId});
        }
        for (ProcessInfo processInfo : sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(processInfo.mAppId)) {
                return processInfo;
            }
        }
        return null;
    }

    /**
     * Undoes a slot choice after a failed launch: the slot becomes DEAD if its process isn't
     * running and IDLE if it is, and in both cases its appId and token are cleared.
     */
    public void revertLaunchSetting(ActivityInfo activityInfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("revertLaunchSetting.(Lcom/alibaba/triver/container/AppManager$ActivityInfo;)V", new Object[]{this,activityInfo});
            return;
        }
        synchronized (sInstance) {
            try {
                if (activityInfo == null) {
                    return;
                }
                // The main activity class has no slot in sProcessInfos, so there is nothing to
                // revert.
                if (activityInfo.activityClazz.equals(TriverMainActivity.class)) {
                    return;
                }
                Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                ProcessInfo processInfo = getProcessInfoByActivityInfo(activityInfo);
                // Any exception here, such as a slot not found by reference, is logged and leaves
                // the slot unchanged.
                if (!Triver.isProcessAlive(application, getProcessFullName(processInfo))) {
                    resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                } else {
                    //进程仍存活, 回到 IDLE 状态
                    resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "revertLaunchSetting exception:", e);
            } finally {
                RVLogger.d("AriverTriver:AppStarter", "revertLaunchSetting finish");
                printStatus();
            }
        }
    }

    /**
     * Replaces the slot's death watcher so only the latest binding reacts to the process dying. It
     * is called from onServiceConnected after mConnection has been set to the new binder.
     */
    public void rebindDeathCallback(Context context, RVAppRecord appRecord, ActivityInfo activityInfo,
                                    IBinder connection, ServiceConnection sc) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("rebindDeathCallback.(Landroid/content/Context;Lcom/alibaba/ariver/integration/ipc/server/RVAppRecord;Lcom/alibaba/triver/container/AppManager$ActivityInfo;Landroid/os/IBinder;Landroid/content/ServiceConnection;)V", new Object[]{this,context,appRecord,activityInfo,connection,sc});
            return;
        }
        try {
            // The old callback is unlinked from the binder passed in and its ServiceConnection
            // unbound; errors are ignored so the new link below is still attempted.
            if (activityInfo.mDeathCallback != null) {
                connection.unlinkToDeath(activityInfo.mDeathCallback, 0);
                if (activityInfo.mDeathCallback.mConnection != null) {
                    context.unbindService(activityInfo.mDeathCallback.mConnection);
                }
            }
        } catch (Exception e) {

        }

        try {
            // linkToDeath throws when the binder is already dead; that error is ignored and the
            // slot is left with no death callback linked.
            activityInfo.mDeathCallback = new DeathCallback(context, activityInfo, appRecord, sc);
            connection.linkToDeath(activityInfo.mDeathCallback, 0);
        } catch (Exception e) {
        }
    }


    /**
     * 在 srcRecord 所在的进程中启动 record, 找不到时走 preLaunchActivity
     */
    public ActivityInfo preLaunchActivityInCurrentProcess(final Context context, final RVAppRecord record, final RVAppRecord srcRecord) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ActivityInfo) $ipChange.ipc$dispatch("preLaunchActivityInCurrentProcess.(Landroid/content/Context;Lcom/alibaba/ariver/integration/ipc/server/RVAppRecord;Lcom/alibaba/ariver/integration/ipc/server/RVAppRecord;)Lcom/alibaba/triver/container/AppManager$ActivityInfo;", new Object[]{this,context,record,srcRecord});
        }
        // Without a source app there is no process to share, so this is an ordinary launch.
        if (srcRecord == null) {
            return preLaunchActivity(context, record);
        }

        // The slot whose mAppToken equals the source app's start token hosts the source app; the
        // new app is bound into that same slot, and addStack in bindIPC then overwrites the slot's
        // appId and token with the new app's.
        long srcAppToken = srcRecord.getStartToken();

        ProcessInfo targetProcessInfo = null;
        synchronized (sInstance) {
            for (ProcessInfo processInfo : sProcessInfos) {
                // Skips malformed entries so the token comparison can't throw.
                if (processInfo == null || processInfo.mActivityInfo == null) {
                    continue;
                }
                if (processInfo.mAppToken == srcAppToken) {
                    targetProcessInfo = processInfo;
                    break;
                }
            }

            // No slot holds the source app's token, for example when it was reset by
            // resetProcessInfoToStatus, so an ordinary launch is used.
            if (targetProcessInfo == null) {
                return preLaunchActivity(context, record);
            }

            try {
                bindIPC(context, record, targetProcessInfo.mActivityInfo);
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "preLaunchActivity exception:", e);
            } finally {
                RVLogger.d("AriverTriver:AppStarter", "preLaunchActivity finish");
                printStatus();
            }
        }

        // Returned even when bindIPC threw, because that exception is only logged.
        return targetProcessInfo.mActivityInfo;
    }

    public ActivityInfo preLaunchActivity(final Context context, final RVAppRecord record) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ActivityInfo) $ipChange.ipc$dispatch("preLaunchActivity.(Landroid/content/Context;Lcom/alibaba/ariver/integration/ipc/server/RVAppRecord;)Lcom/alibaba/triver/container/AppManager$ActivityInfo;", new Object[]{this,context,record});
        }
        // Flags in triver_common_config can stop a multi-process launch: triverStopAllMultiProcess
        // equal to true in any case sets sMaxProcessNum to 0 and returns null, which keeps
        // getNextLaunchActivityInfo and predictNextProcess returning null until updateConfig runs
        // again; an appId in the comma-separated triverStopMultiProcessAppId returns null for that
        // app only; triverSingleMultiProcessMode exactly equal to true forces a limit of 1 and a
        // fixed :wml1 target.
        boolean isSingleProcess = false;
        Map<String, String> sConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (sConfig != null) {
            try {
                String appId = record.getAppId();
                if ("true".equalsIgnoreCase(sConfig.get("triverStopAllMultiProcess"))) {
                    sMaxProcessNum = 0;
                    return null;
                }

                String allowMultiProcessAppId = sConfig.get("triverStopMultiProcessAppId");
                if (!TextUtils.isEmpty(allowMultiProcessAppId)) {
                    String[] appIds = allowMultiProcessAppId.split(",");
                    // Items are compared whole and case-sensitively with no trimming, so the value
                    // a, b splits into a and space-b, and an appId of b does not match.
                    for (String item : appIds) {
                        if (appId.equals(item)) {
                            return null;
                        }
                    }
                }

                if ("true".equals(sConfig.get("triverSingleMultiProcessMode"))) {
                    isSingleProcess = true;
                    sMaxProcessNum = 1;
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "getNextLaunchActivityInfo error", e);
            }
        }
        ActivityInfo activityInfo = null;
        try {
            synchronized (sInstance) {
                final String appId = record.getAppId();

                if (isSingleProcess) {
                    // A new ActivityInfo with the base TriverSubActivity class rather than the
                    // slot entry; reference lookups such as getProcessInfoByActivityInfo find no
                    // slot for it.
                    activityInfo = new ActivityInfo();
                    activityInfo.activityClazz = TriverSubActivity.class;
                    activityInfo.serviceClazz = IpcMsgClientService.IpcMsgClientService1.class;
                    activityInfo.mProcessName = ":wml1";
                } else {
                    activityInfo = getNextLaunchActivityInfo();
                }
                if (activityInfo != null) {
                    final ActivityInfo inside = activityInfo;
                    // Launch telemetry is posted at the front of the worker queue so it runs ahead
                    // of queued clean passes; its failures are swallowed.
                    mWorkHandler.postAtFrontOfQueue(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            if ($ipChange != null && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            try {
                                commitStartActivityInfo(inside, appId);
                            }catch (Exception e){
                            }
                        }
                    });
                }
                if (activityInfo == null) {
                    return null;
                }

                // bindIPC starts and binds the service and marks the slot RUNNING; resumeClean
                // then schedules a clean pass in 15 seconds, since a cleaner that paused itself
                // would otherwise not run again.
                bindIPC(context, record, activityInfo);
                resumeClean();
            }
        } catch (Exception e) {
            // Any failure puts the chosen slot back to IDLE or DEAD through revertLaunchSetting
            // and returns null, so the caller sees no target.
            RVLogger.e("AriverTriver:AppStarter", "preLaunchActivity exception:", e);
            if (activityInfo != null) {
                revertLaunchSetting(activityInfo);
            }
            return null;
        } finally {
            RVLogger.d("AriverTriver:AppStarter", "preLaunchActivity finish");
            printStatus();
        }
        return activityInfo;
    }

    private void bindIPC(Context context, final RVAppRecord rvAppRecord, final ActivityInfo insideInfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("bindIPC.(Landroid/content/Context;Lcom/alibaba/ariver/integration/ipc/server/RVAppRecord;Lcom/alibaba/triver/container/AppManager$ActivityInfo;)V", new Object[]{this,context,rvAppRecord,insideInfo});
            return;
        }
        // The service is started before it is bound, so it keeps running after an unbind until
        // stopService; BIND_AUTO_CREATE creates it if needed.
        Intent intent = new Intent();
        intent.setClass(context, insideInfo.serviceClazz);
        context.startService(intent);

        final Context fcontext = context;
        ServiceConnection sc = new ServiceConnection() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onServiceConnected.(Landroid/content/ComponentName;Landroid/os/IBinder;)V", new Object[]{this,componentName,iBinder});
                    return;
                }
                RVLogger.d("AriverTriver:AppStarter", "onServiceConnected " + componentName);
                // Registers the client channel under the launching app's start token, so IPC for
                // that app reaches this process, then stores the binder and links a death
                // callback.
                IpcChannelManager.getInstance().registerClientChannel(rvAppRecord.getStartToken(), IIpcChannel.Stub.asInterface(iBinder));
                insideInfo.mConnection = iBinder;
                rebindDeathCallback(fcontext, rvAppRecord, insideInfo, insideInfo.mConnection, this);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onServiceDisconnected.(Landroid/content/ComponentName;)V", new Object[]{this,componentName});
                    return;
                }
                RVLogger.d("AriverTriver:AppStarter", "onServiceDisconnected " + componentName);
            }

        };


        // Binding completes later on the main thread; the code after bindService doesn't wait for
        // onServiceConnected.
        context.bindService(intent, sc, Context.BIND_AUTO_CREATE);
        // The slot is marked RUNNING right away, before onServiceConnected fires, so it stops
        // counting as IDLE or DEAD while the bind is pending.
        addStack(rvAppRecord.getAppId(), rvAppRecord.getStartToken(), insideInfo);

        RVLogger.d("AriverTriver:AppStarter", "preLaunchActivity: " + insideInfo.activityClazz);

        try {
            Map<String, Object> extParams = new HashMap<String, Object>();
            // The flow log records the chosen process name, the app id and the app's main URL when
            // its model has one, or an empty string otherwise.
            extParams.put("targetProcess", getProcessFullName(insideInfo));
            RVProxy.get(RVMonitor.class).flowLog(
                    MONITOR_CHOOSE_LAUNCH_ACTIVITY_FINISH, "choose launch activity finish", "process",
                    rvAppRecord.getAppId(),
                    rvAppRecord.getAppModel() != null && rvAppRecord.getAppModel().getAppInfoModel() != null ?
                            rvAppRecord.getAppModel().getAppInfoModel().getMainUrl() : "", extParams);
        }catch (Exception e){
            RVLogger.e("AriverTriver:AppStarter", "bindIPC ", e);
        }
    }

    /**
     * Claims a slot for an app: status RUNNING plus its appId and start token, which later lookups
     * by appId and by token rely on. A slot not found by reference throws at the first assignment;
     * that is logged and nothing changes.
     */
    private void addStack(String appId, long appToken, ActivityInfo activityInfo) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addStack.(Ljava/lang/String;JLcom/alibaba/triver/container/AppManager$ActivityInfo;)V", new Object[]{this,appId,new Long(appToken),activityInfo});
            return;
        }
        if (activityInfo == null) {
            RVLogger.d("AriverTriver:AppStarter", "addStack finish");
            printStatus();
            return;
        }
        try {
            RVLogger.d("AriverTriver:AppStarter", "addStack:" + activityInfo.activityClazz + " " + appId);

            ProcessInfo processInfo = getProcessInfoByActivityInfo(activityInfo);
            processInfo.mStatus = ProcessInfo.STATUS_PROCESS_RUNNING;
            processInfo.mAppId = appId;
            processInfo.mAppToken = appToken;
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "addStack exception:", e);
        } finally {
            RVLogger.d("AriverTriver:AppStarter", "addStack finish");
            printStatus();
        }
    }

    public void removeFromStack(String appId, boolean abort) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeFromStack.(Ljava/lang/String;Z)V", new Object[]{this,appId,new Boolean(abort)});
            return;
        }
        // Runs when an app leaves its slot. With abort the slot goes straight to DEAD. Otherwise,
        // if another slot is LAST_USED, this one becomes IDLE when IDLE plus LAST_USED slots are
        // below sMaxIdleProcessNum and is released otherwise; if no slot is LAST_USED it becomes
        // LAST_USED; if it already is the LAST_USED slot its status stays. Example with limit 1:
        // slot A LAST_USED, slot B closing, count 1 >= 1, so B is marked WAIT_RELEASE.
        synchronized (sInstance) {
            try {
                RVLogger.d("AriverTriver:AppStarter", "removeFromStack:" + appId);
                ProcessInfo targetProcessInfo = getProcessInfoByAppId(appId);
                if (targetProcessInfo == null) {
                    return;
                }
                String processName = getProcessFullName(targetProcessInfo);
                ActivityInfo targetActivityInfo = targetProcessInfo.mActivityInfo;

                // getProcessFullName returns a fallback string rather than an empty one, so this
                // mainly guards a slot without an ActivityInfo.
                if (TextUtils.isEmpty(processName) || targetActivityInfo == null) {
                    RVLogger.e("AriverTriver:AppStarter", "removeFromStack:Can't find target in sActivityStack?");
                    return;
                }
                RVLogger.d("AriverTriver:AppStarter", "removeFromStack:" + processName);

                // The slot's task leaves the recents list on both paths below.
                removeFromRecentTasksList(targetActivityInfo.activityClazz);

                if (abort) {
                    resetProcessInfoToStatus(targetProcessInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                } else {
                    ProcessInfo lastUsedProcessInfo = getFirstLastUsedProcess();
                    // equals compares class, service and suffix, so this asks whether the
                    // LAST_USED slot is a different slot from the one closing.
                    if (lastUsedProcessInfo != null && !lastUsedProcessInfo.mActivityInfo.equals(targetActivityInfo)) {
                        if (getCurrentIdleProcessNum() >= sMaxIdleProcessNum) {
                            releaseProcess(targetProcessInfo);
                        } else {
                            //这个进程被换成的IDLE状态
                            resetProcessInfoToStatus(targetProcessInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                        }
                    } else if (lastUsedProcessInfo == null) {
                        //更改为 LAST_USED 状态,
                        resetProcessInfoToStatus(targetProcessInfo, ProcessInfo.STATUS_PROCESS_LAST_USED);
                    }

                    //需要检查idle 进行是否需要清理
                    clearIdleProcess(false);

                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "removeFromStack exception:", e);
            } finally {
                RVLogger.d("AriverTriver:AppStarter", "removeFromStack finish");
                printStatus();
            }
        }
    }

    public void clearIdleProcess(boolean clearAll) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearIdleProcess.(Z)V", new Object[]{this,new Boolean(clearAll)});
            return;
        }
        synchronized (sInstance) {
            // IDLE slots are handled before LAST_USED ones, so the last-used slot is kept longest.
            // The count is recomputed after each release because releaseProcess moves a slot to
            // WAIT_RELEASE. With sMaxIdleProcessNum 1 and slots IDLE, IDLE, LAST_USED, the count
            // goes 3 to 2 to 1 as both IDLE slots are released, and the LAST_USED slot stays since
            // 1 > 1 is false. With clearAll every such slot is released.
            for (ProcessInfo processInfo : sProcessInfos) {
                if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_IDLE) {
                    if (clearAll || getCurrentIdleProcessNum() > sMaxIdleProcessNum) {
                        releaseProcess(processInfo);
                    }
                }
            }
            for (ProcessInfo processInfo : sProcessInfos) {
                if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_LAST_USED) {
                    if (clearAll || getCurrentIdleProcessNum() > sMaxIdleProcessNum) {
                        releaseProcess(processInfo);
                    }
                }
            }
        }
    }

    /**
     * Marks every BACKGROUND slot WAIT_RELEASE and posts a one-shot CleanWorker so they are torn
     * down now instead of on the 15-second cycle; the one-shot pass doesn't reschedule itself.
     */
    public void clearBackgroundListProcess(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearBackgroundListProcess.()V", new Object[]{this});
            return;
        }
        synchronized (sInstance) {
            for (ProcessInfo processInfo : sProcessInfos) {
                if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_BACKGROUND) {
                    releaseProcess(processInfo);
                }
            }
            mWorkHandler.post(new CleanWorker(true));
        }
    }

    /**
     * Clears the app binding along with the status change, so lookups by appId or token no longer
     * find the slot; taskId, mConnection and mDeathCallback are left as they are.
     */
    static public void resetProcessInfoToStatus(ProcessInfo processInfo, int status) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("resetProcessInfoToStatus.(Lcom/alibaba/triver/container/AppManager$ProcessInfo;I)V", new Object[]{processInfo,new Integer(status)});
            return;
        }
        processInfo.mAppId = null;
        processInfo.mAppToken = 0;
        processInfo.mStatus = status;
    }

    /**
     * Schedules mCleanWorker 15 seconds out if the worker thread is running, restarting a cleaner
     * that paused itself when no slot was RUNNING or WAIT_RELEASE.
     */
    private void resumeClean() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("resumeClean.()V", new Object[]{this});
            return;
        }
        if (mWorkerThread != null && mWorkerThread.isAlive()) {
            RVLogger.d("AriverTriver:AppStarter", "resume clean");
            mWorkHandler.postDelayed(mCleanWorker, 15 * 1000);
        }
    }


    public void moveToBackground(String appId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("moveToBackground.(Ljava/lang/String;)V", new Object[]{this,appId});
            return;
        }
        // BACKGROUND keeps the app's appId and token but takes the slot out of the running count,
        // so pre-launch and predictNextProcess see room under sMaxProcessNum, and
        // clearBackgroundListProcess can release it under memory pressure.
        synchronized (sInstance) {
            try {
                RVLogger.d("AriverTriver:AppStarter", "moveToBackground:" + appId);
                ProcessInfo targetProcessInfo = getProcessInfoByAppId(appId);

                // An appId held by no slot makes the lookup return null, which throws here and
                // ends in the logged catch.
                if (targetProcessInfo.mActivityInfo != null) {
                    targetProcessInfo.mStatus = ProcessInfo.STATUS_PROCESS_BACKGROUND;
                } else {
                    RVLogger.e("AriverTriver:AppStarter", "moveToBackground:Can't find target in sActivityStack?");
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "moveToBackground exception:", e);
            } finally {
                RVLogger.d("AriverTriver:AppStarter", "moveToBackground finish");
                printStatus();
            }
        }
    }

    public void moveToForeground(String appId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("moveToForeground.(Ljava/lang/String;)V", new Object[]{this,appId});
            return;
        }
        synchronized (sInstance) {
            try {
                RVLogger.d("AriverTriver:AppStarter", "moveToForeground:" + appId);
                ProcessInfo targetProcessInfo = getProcessInfoByAppId(appId);

                // Puts a backgrounded slot back into the running count; as in moveToBackground, an
                // appId with no slot ends in the logged catch.
                if (targetProcessInfo.mActivityInfo != null) {
                    targetProcessInfo.mStatus = ProcessInfo.STATUS_PROCESS_RUNNING;
                } else {
                    RVLogger.e("AriverTriver:AppStarter", "moveToForeground:Can't find target in sActivityStack?");
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "moveToForeground exception:", e);
            } finally {
                RVLogger.d("AriverTriver:AppStarter", "moveToForeground finish");
                printStatus();
            }
        }
    }

    /**
     * Finds the first of this app's tasks whose base activity class name equals the given class's
     * canonical name, ignoring case, then finishes and removes it. getAppTasks needs API 21, so
     * older devices get false, as do a null class, no match and any error.
     */
    public boolean removeFromRecentTasksList(Class targetActivityClz) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("removeFromRecentTasksList.(Ljava/lang/Class;)Z", new Object[]{this,targetActivityClz});
        }
        if (targetActivityClz == null) {
            return false;
        }
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> list = am.getAppTasks();
                for (ActivityManager.AppTask task : list) {
                    ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                    if (info != null && info.baseIntent != null && info.baseIntent.getComponent() != null) {
                        if (targetActivityClz.getCanonicalName().equalsIgnoreCase(info.baseIntent.getComponent().getClassName())) {
                            task.finishAndRemoveTask();
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e("AriverTriver:AppStarter", "removeFromRecentTasksList exception", e);
        }
        return false;
    }

    /**
     * Logs one line per slot through ProcessInfo.toString; the state-changing methods call it from
     * their finally blocks so each transition leaves a snapshot in the log.
     */
    public void printStatus() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("printStatus.()V", new Object[]{this});
            return;
        }
        try {
            RVLogger.d("AriverTriver:AppStarter", "=========printStatus start==========");
            for (ProcessInfo processInfo : sProcessInfos) {
                RVLogger.d("AriverTriver:AppStarter", processInfo.toString());
            }
            RVLogger.d("AriverTriver:AppStarter", "=========printStatus end==========");
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "printStatus exception:", e);
        }
    }

    /**
     * Returns the token stored by addStack for the app's slot, or -1 when appId is empty or no
     * slot holds it; a slot reset by resetProcessInfoToStatus no longer matches.
     */
    public long getStartToken(String appId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getStartToken.(Ljava/lang/String;)J", new Object[]{this,appId})).longValue();
        }
        RVLogger.d("AriverTriver:AppStarter", "getStartToken:" + appId);
        for (ProcessInfo processInfo : sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(processInfo.mAppId)) {
                return processInfo.mAppToken;
            }
        }
        return -1;
    }

    /**
     * Every slot whose mAppId equals appId gets the task id, which isTriverTask later compares
     * against.
     */
    public static void updateTaskIdByAppId(String appId, int taskId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateTaskIdByAppId.(Ljava/lang/String;I)V", new Object[]{appId,new Integer(taskId)});
            return;
        }
        for (ProcessInfo processInfo : sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(processInfo.mAppId)) {
                processInfo.taskId = taskId;
            }
        }
    }

    /**
     * -1 stands for no task and returns false; any other id is true when any slot holds it,
     * including slots whose taskId was never set and so is still 0.
     */
    public static boolean isTriverTask(int taskId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("isTriverTask.(I)Z", new Object[] { new Integer(taskId)});
        }
        if (taskId == -1) {
            return false;
        }
        try {
            for (ProcessInfo processInfo : sProcessInfos) {
                if (processInfo.taskId == taskId) {
                    return true;
                }
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "isTriverTask error", e);
        }
        return false;
    }

    /**
     * Counts RUNNING slots only, so backgrounded apps are not included.
     */
    public static int getBackStackCount() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getBackStackCount.()I", new Object[0])).intValue();
        }
        return getCurrentRunningProcessNum();
    }


    /**
     * Keeps one proxy activity per source key: a previous proxy for the same key that is still
     * reachable is finished before the new one is stored. Weak references let a destroyed activity
     * be collected while it is still in the map.
     */
    public static void addProxy(String source, Activity proxyActivity) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addProxy.(Ljava/lang/String;Landroid/app/Activity;)V", new Object[]{source,proxyActivity});
            return;
        }
        try {
            WeakReference<Activity> oldProxy = sProxyMap.remove(source);
            if (oldProxy != null && oldProxy.get() != null) {
                oldProxy.get().finish();
            }

            WeakReference<Activity> proxy = new WeakReference<Activity>(proxyActivity);
            sProxyMap.put(source, proxy);
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "addProxy error", e);
        }
    }

    /**
     * Removes and finishes the proxy stored under this key; a missing key does nothing, and
     * errors, including a reference already cleared, are only logged.
     */
    public static void removeProxyAndFinish(String netErrorSource) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeProxyAndFinish.(Ljava/lang/String;)V", new Object[]{netErrorSource});
            return;
        }
        try {
            WeakReference<Activity> proxy = sProxyMap.remove(netErrorSource);
            if (proxy != null) {
                proxy.get().finish();
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "removeProxyAndFinish error", e);
        }
    }

    /**
     * Collects the start tokens of RUNNING slots in slot order; returns null, not an empty list,
     * when none is running.
     */
    public List<Long> getAllOpenedAppRecord() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (List<Long>) $ipChange.ipc$dispatch("getAllOpenedAppRecord.()Ljava/util/List;", new Object[]{this});
        }
        List<Long> tokenList = new ArrayList<Long>();
        for (ProcessInfo processInfo : sProcessInfos) {
            if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_RUNNING) {
                tokenList.add(processInfo.mAppToken);
            }
        }
        return tokenList.size() == 0 ? null : tokenList;
    }

    /**
     * Identifies the :wml1 slot by its suffix; CleanWorker never calls killProcess for it and
     * returns it to IDLE instead. A slot without an ActivityInfo throws.
     */
    public static boolean isH5Process(ProcessInfo processInfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("isH5Process.(Lcom/alibaba/triver/container/AppManager$ProcessInfo;)Z", new Object[]{processInfo});
        }
        return processInfo.mActivityInfo.mProcessName.equals(":wml1");
    }


    /**
     * Periodic reconciler on the worker thread: trims idle slots, syncs each slot's status with
     * whether its process is alive, then tears down WAIT_RELEASE slots one by one. The shared
     * mCleanWorker reschedules itself every 15 seconds while any slot is RUNNING or WAIT_RELEASE
     * and pauses otherwise until resumeClean restarts it; instances built with useOnce true run a
     * single pass.
     */
    public class CleanWorker implements Runnable {

        public static transient volatile IpChange $ipChange;

        public boolean mUseOnce = false;

        public CleanWorker() {
            mUseOnce = false;
        }

        public CleanWorker(boolean useOnce) {
            mUseOnce = useOnce;
        }

        @Override
        public void run() {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }
            try {
                RVLogger.d("AriverTriver:AppStarter", "CleanWorker in");
                // Idle trimming comes first so slots it releases are torn down later in this same
                // pass.
                if (getCurrentIdleProcessNum() > sMaxIdleProcessNum) {
                    RVLogger.d("AriverTriver:AppStarter", "ready clear idle");
                    clearIdleProcess(false);
                }

                Context applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                if (applicationContext != null) {
                    //Validate all the process information
                    for (ProcessInfo processInfo : sProcessInfos) {
                        // A DEAD slot whose process is up becomes WAIT_RELEASE so the stray
                        // process is stopped below; any other slot whose process is gone becomes
                        // DEAD with its app binding cleared. For example, a RUNNING slot whose
                        // process crashed becomes DEAD here.
                        String fullProcessName = getProcessFullName(processInfo);
                        if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_DEAD &&
                                Triver.isProcessAlive(applicationContext, fullProcessName)) {
                            //标记为 DEAD 但进程仍存活, 等待释放
                            processInfo.mStatus = ProcessInfo.STATUS_PROCESS_WAIT_RELEASE;
                            continue;
                        }
                        if (!Triver.isProcessAlive(applicationContext, fullProcessName)) {
                            if (processInfo.mStatus != ProcessInfo.STATUS_PROCESS_DEAD) {
                                resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                            }
                        }
                    }

                    //clean up zombie process
                    Map<String, ProcessInfo> waitReleaseProcessList = new HashMap<String, ProcessInfo>();
                    // The WAIT_RELEASE slots are collected up front, since statuses change as each
                    // one is handled.
                    List<ProcessInfo> waitReleaseProcess = new ArrayList<ProcessInfo>();

                    for (ProcessInfo processInfo : sProcessInfos) {
                        if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_WAIT_RELEASE) {
                            waitReleaseProcessList.put(getProcessFullName(processInfo), processInfo);
                            waitReleaseProcess.add(processInfo);
                        }
                    }

                    // Running processes of this app keyed by process name, which supplies the pid
                    // to kill; a slot absent from this map already died and only needs its fields
                    // reset.
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = ((ActivityManager) (applicationContext.getSystemService(Context.ACTIVITY_SERVICE))).getRunningAppProcesses();
                    Map<String, ActivityManager.RunningAppProcessInfo> runningAppProcessInfoMap = new HashMap<String, ActivityManager.RunningAppProcessInfo>();
                    for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfos) {
                        if (!TextUtils.isEmpty(info.processName)) {
                            runningAppProcessInfoMap.put(info.processName, info);
                        }
                    }

                    for (ProcessInfo processInfo : waitReleaseProcess) {
                        if (!runningAppProcessInfoMap.containsKey(getProcessFullName(processInfo))) {
                            //已经释放
                            RVLogger.d("AriverTriver:AppStarter", "remove dead process: " + processInfo.mActivityInfo.mProcessName);
                            afterProcessDead(processInfo);
                            continue;
                        }

                        try {
                            RVLogger.d("AriverTriver:AppStarter", "release process: " + processInfo.mActivityInfo.mProcessName);

                            // Unlinking before the kill keeps DeathCallback.binderDied from
                            // running for a process torn down on purpose.
                            try {
                                RVLogger.d("AriverTriver:AppStarter", "Try to unlinkToDeath");
                                if (processInfo != null && processInfo.mActivityInfo.mDeathCallback != null && processInfo.mActivityInfo.mConnection != null) {
                                    processInfo.mActivityInfo.mConnection.unlinkToDeath(processInfo.mActivityInfo.mDeathCallback, 0);
                                }
                            } catch (Throwable t) {

                            }

                            // Asks the client process, addressed by the app's start token, to
                            // release resources with message code 201 before it is unbound and
                            // killed; a null death callback makes this throw, and the step is
                            // skipped.
                            try {
                                RVLogger.d("AriverTriver:AppStarter", "Try to release resource");
                                IpcServerUtils.sendMsgToClient("", processInfo.mActivityInfo.mDeathCallback.mAppRecord.getStartToken(),
                                        201, "triver_process", null);
                            } catch (Throwable t) {

                            }

                            // Unbinding the stored connection and stopping the started service
                            // drop both holds this app has on the process.
                            try {
                                if (processInfo.mActivityInfo.mDeathCallback != null && processInfo.mActivityInfo.mDeathCallback.mConnection != null) {
                                    applicationContext.unbindService(processInfo.mActivityInfo.mDeathCallback.mConnection);
                                }
                                Intent intent = new Intent();
                                intent.setClass(applicationContext, processInfo.mActivityInfo.serviceClazz);
                                applicationContext.stopService(intent);
                            } catch (Exception e) {

                            }

                            //remove from recent
                            try {
                                // Also finishes any proxy activity stored under the app's id; a
                                // null death callback skips both steps through the catch.
                                removeFromRecentTasksList(processInfo.mActivityInfo.activityClazz);
                                //clean proxy if necessary
                                removeProxyAndFinish(processInfo.mActivityInfo.mDeathCallback.mAppRecord.getAppId());
                            } catch (Exception e) {

                            }

                            try {
                                //wml1 不允许被杀掉, 因为 H5 可能运行在这个进程
                                if (isH5Process(processInfo)) {
                                    RVLogger.d("AriverTriver:AppStarter", "Skip wml1 release, because H5 may run in this process");
                                    processInfo.mActivityInfo.mConnection = null;
                                    processInfo.mActivityInfo.mDeathCallback = null;
                                    resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                                    continue;
                                }
                                // The name is in the running-process map here because slots
                                // missing from it were handled by the first check in this loop.
                                int pid = runningAppProcessInfoMap.get(getProcessFullName(processInfo)).pid;
                                RVLogger.d("AriverTriver:AppStarter", "kill process: " + processInfo.mActivityInfo.mProcessName + " " + pid);
                                android.os.Process.killProcess(pid);
                            } catch (Exception e) {
                                RVLogger.w(Log.getStackTraceString(e));
                            }

                            try {
                                Map<String, Object> extParams = new HashMap<String, Object>();
                                extParams.put("targetProcess", getProcessFullName(processInfo));
                                RVProxy.get(RVMonitor.class).flowLog(
                                        MONITOR_RELEASE_PROCESS_FINISH, "releaseProcess finish", "process", "", "", extParams);
                            } catch (Exception ignore) {

                            }
                        } finally {
                            // The one-second sleep gives the kill time to take effect before
                            // liveness is checked, and it blocks the worker thread, so queued
                            // pre-launches and telemetry wait too. A process still alive stays
                            // WAIT_RELEASE for the next pass, except with sMaxProcessNum 1, where
                            // the slot is reset to DEAD anyway.
                            Thread.sleep(1 * 1000);
                            synchronized (sInstance) {
                                boolean alive = Triver.isProcessAlive(applicationContext, getProcessFullName(processInfo));
                                if (!alive || sMaxProcessNum == 1) {
                                    afterProcessDead(processInfo);
                                } else {
                                    if (!isH5Process(processInfo)) {
                                        RVLogger.e("AriverTriver:AppStarter", "Try to kill " +
                                                processInfo.mActivityInfo.mProcessName + " but we fail");
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "CleanWorker exception:", e);
            } finally {
                // A return inside finally ends a one-shot pass without touching the shared
                // schedule.
                if (mUseOnce) {
                    RVLogger.d("AriverTriver:AppStarter", "use once");
                    return;
                }
                // With no RUNNING or WAIT_RELEASE slot left the cleaner stops; otherwise the
                // shared instance is posted again for 15 seconds later.
                if (getFirstRunningProcess() == null && getFirstWaitReleaseProcess() == null) {
                    RVLogger.d("AriverTriver:AppStarter", "pause clean");
                    mWorkHandler.removeCallbacks(mCleanWorker);
                } else {
                    mWorkHandler.postDelayed(mCleanWorker, 15 * 1000);
                }
            }
        }

        /**
         * Dropping the stale binder lets preLaunchService start the service again next time
         * instead of treating the old binder as alive; the slot then returns to DEAD with no app
         * bound.
         */
        private void afterProcessDead(ProcessInfo processInfo) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("afterProcessDead.(Lcom/alibaba/triver/container/AppManager$ProcessInfo;)V", new Object[]{this,processInfo});
                return;
            }
            //进程已死, 清理连接并重置为 DEAD 状态
            processInfo.mActivityInfo.mConnection = null;
            processInfo.mActivityInfo.mDeathCallback = null;
            resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
        }
    }


    /**
     * Static description of one slot, namely its activity class, service class and process suffix,
     * plus its current binder and death callback. mConnection and mDeathCallback are volatile
     * because service callbacks write them while the worker thread reads them.
     */
    public static class ActivityInfo {

        public static transient volatile IpChange $ipChange;

        public Class<? extends TriverSubActivity> activityClazz;
        public Class<? extends IpcMsgClientService> serviceClazz;
        public String mProcessName;
        public volatile IBinder mConnection;
        public volatile DeathCallback mDeathCallback;

        /**
         * Value equality over the three static fields only, ignoring the binder and callback;
         * removeFromStack uses it to tell two slots apart.
         */
        @Override
        public boolean equals(Object o) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (Boolean) $ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this,o});
            }
            if (o == null) {
                return false;
            }
            if (!(o instanceof ActivityInfo)) {
                return false;
            }


            if (this.activityClazz.equals(((ActivityInfo) o).activityClazz) &&
                    this.serviceClazz.equals(((ActivityInfo) o).serviceClazz) &&
                    this.mProcessName.equals(((ActivityInfo) o).mProcessName)) {
                return true;
            }
            return false;
        }

    }

    /**
     * Mutable state of one slot: status, the app it hosts by id and start token, and the task id.
     * Status flow in this class: DEAD to IDLE on pre-launch, to RUNNING on bind, between RUNNING
     * and BACKGROUND, to IDLE, LAST_USED or WAIT_RELEASE when the app closes, and from
     * WAIT_RELEASE to DEAD once the cleaner finds the process gone.
     */
    public static class ProcessInfo {

        public static transient volatile IpChange $ipChange;

        /**
         * Status codes compared by value against mStatus; printStatus logs the number, so status:4
         * in the log is a slot waiting release.
         */
        public static int STATUS_PROCESS_DEAD = 0;
        public static int STATUS_PROCESS_IDLE = 1;
        public static int STATUS_PROCESS_RUNNING = 2;
        public static int STATUS_PROCESS_BACKGROUND = 3;
        public static int STATUS_PROCESS_WAIT_RELEASE = 4;
        public static int STATUS_PROCESS_LAST_USED = 5;

        /**
         * A new slot starts DEAD, with no process assumed until pre-launch or bind.
         */
        public int mStatus = STATUS_PROCESS_DEAD;
        public ActivityInfo mActivityInfo;
        public String mAppId;
        public long mAppToken;

        /**
         * Starts at 0 and is set by updateTaskIdByAppId.
         */
        public int taskId;

        public ProcessInfo(ActivityInfo activityInfo) {
            mActivityInfo = activityInfo;
        }

        @Override
        public String toString() {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (String) $ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
            }
            return "ProcessInfo:" + mActivityInfo.mProcessName + ",status:" + mStatus + ",appId:" + mAppId + ",apptoken:" + mAppToken;
        }

    }

    /**
     * Linked to a slot's binder by rebindDeathCallback. It carries the ServiceConnection and app
     * record that CleanWorker needs to unbind and message the client, and it cleans up the slot
     * when the process dies.
     */
    public class DeathCallback implements IBinder.DeathRecipient {

        public static transient volatile IpChange $ipChange;

        private Context mContext;
        public ServiceConnection mConnection;
        private ActivityInfo mActivityInfo;
        public RVAppRecord mAppRecord;

        public DeathCallback(Context context, ActivityInfo activityInfo, RVAppRecord appRecord, ServiceConnection sc) {
            // Holds the application context so the callback does not keep an activity alive.
            mContext = context.getApplicationContext();
            mConnection = sc;
            mActivityInfo = activityInfo;
            mAppRecord = appRecord;
        }

        @Override
        public void binderDied() {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("binderDied.()V", new Object[]{this});
                return;
            }
            synchronized (sInstance) {
                try {
                    RVLogger.d("AriverTriver:AppStarter", "binderDied in: " + mActivityInfo.serviceClazz);

                    // A binder can die while its process lives on; the method then returns early,
                    // but the finally still marks the slot WAIT_RELEASE, so the cleaner tears it
                    // down.
                    boolean alive = Triver.isProcessAlive(mContext, getProcessFullName(mActivityInfo));
                    if (alive) {
                        return;
                    }
                    // Cleanup order: finish any proxy, unregister the IPC channel for the token,
                    // reset the slot through removeFromStack with abort, then unbind.
                    // removeFromStack sets DEAD, but the finally moves the slot to WAIT_RELEASE,
                    // so the next CleanWorker pass finds no running process for it and resets it
                    // to DEAD.
                    if (mContext != null && mConnection != null) {
                        if (mAppRecord != null) {
                            removeProxyAndFinish(mAppRecord.getAppId());
                            //注销连接
                            IpcChannelManager.getInstance().unRegisterClientChannel(mAppRecord.getStartToken());
                            AppManager.getInstance().removeFromStack(mAppRecord.getAppId(), true);
                        }

                        try {
                            if (mConnection != null) {
                                mContext.unbindService(mConnection);
                            }
                        } catch (Throwable t) {

                        }

                        // The processDiedPreload extension runs on the UI executor, off this
                        // binder callback and after the lock is released.
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                if ($ipChange != null && $ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }
                                ExtensionPoint.as(OnPreloadPoint.class).create().processDiedPreload();
                            }
                        });
                    }
                } catch (Exception e) {
                    RVLogger.e("AriverTriver:AppStarter", "binderDied exception:", e);
                } finally {
                    releaseProcess(getProcessInfoByActivityInfo(mActivityInfo));
                }
            }
        }

    }
}
