/*
 * Chooses and starts the activity that hosts a mini app container. startClient resolves a context
 * to start from, reads start parameters from the app record, and decides between the main process
 * and a sub process. For a sub process it pre-launches an activity through AppManager. It then
 * fills the intent with the record id, token, data URL and animation settings. The start itself
 * runs through an executor picked by the current looper. The chosen activity class is returned
 * either way; if setup throws, the pre-launch is reverted and the failure is logged and written to
 * the launch monitor data.
 */
package com.alibaba.ariver.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.log.MiniAppMonitor;
import com.alibaba.triver.TriverStartClientProxy;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.container.ContainerAnimModel;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.utils.CommonUtils;

public class EtaoStartProxy extends TriverStartClientProxy {

    private static final String TAG = "EtaoStartProxy";

    /**
     * Starts the container activity for the given app record.
     *
     * @param reStartAppRecord nullable
     */
    @Override
    public Class<? extends Activity> startClient(final Context fromContext, final RVAppRecord reStartAppRecord, final Intent intent) {
        // Falls back to the application context when no caller context is given.
        Context baseContext = fromContext;
        if (baseContext == null) {
            baseContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        }

        Context context = baseContext;
        // A non-activity context is replaced by the top activity from the environment service;
        // later, only an Activity context can use startActivityForResult.
        if (!(context instanceof Activity)) {
            context = (Context) RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        }

        // With no top activity, the base context is used and FLAG_ACTIVITY_NEW_TASK is added,
        // since starting an activity from a non-activity context needs a new task.
        if (context == null) {
            context = baseContext;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Bundle startParams = null;
        String appId = null;
        long startToken = -1;
        LaunchMonitorData dataLaunch = null;
        RVAppRecord reStartFromRecord = null;
        if (null != reStartAppRecord) {
            startParams = reStartAppRecord.getStartParams();
            appId = reStartAppRecord.getAppId();
            startToken = reStartAppRecord.getStartToken();

            // on restart, look up the record given by restartFromToken
            if (startParams != null && BundleUtils.getBoolean(startParams, "isRestart", false)) {
                reStartFromRecord = RVMain.getAppRecord(BundleUtils.getLong(startParams, "restartFromToken"));
            }

            // Marks the containerStart point on the launch monitor data carried in the scene
            // params, if there is any.
            dataLaunch = LaunchMonitorUtils.getMainMonitorData(reStartAppRecord.getSceneParams());
            if (dataLaunch != null) {
                dataLaunch.addPoint("containerStart");
            }
        }


        boolean inMainProcess = true;
        boolean hideLoading = false;
        if (startParams != null) {
            // _sub_process is parsed from its string form, so both Boolean true and the string
            // "true" mean a sub process; any other value keeps the main process.
            Object _sub_process = startParams.get("_sub_process");
            if (_sub_process != null) {
                inMainProcess = !Boolean.parseBoolean(_sub_process.toString());
            }
            hideLoading = startParams.getBoolean("hideAppLoading", false);
        }

        // The remote switch for this app id overrides the start params, forces a sub process and
        // writes that choice back into startParams.
        if (TROrangeController.enableSubProcess(appId)) {
            inMainProcess = false;
            if (startParams != null) {
                startParams.putBoolean("_sub_process", true);
            }
        }

        AppManager.ActivityInfo preLaunchResult = null;
        // Only a sub-process launch pre-launches an activity; a null result leaves
        // TriverMainActivity as the target.
        if (!inMainProcess) {
            if (reStartFromRecord != null) {
                preLaunchResult = AppManager.getInstance().preLaunchActivityInCurrentProcess(baseContext.getApplicationContext(), reStartAppRecord, reStartFromRecord);
            } else {
                preLaunchResult = AppManager.getInstance().preLaunchActivity(baseContext.getApplicationContext(), reStartAppRecord);
            }
        }

        // The processModel scene param records the branch taken: subProcess when a pre-launch
        // result supplied the class, mainProcess otherwise.
        Class<? extends Activity> targetActivityClazz = TriverMainActivity.class;
        if (preLaunchResult != null) {
            targetActivityClazz = preLaunchResult.activityClazz;
            if (reStartAppRecord != null && reStartAppRecord.getSceneParams() != null) {
                reStartAppRecord.getSceneParams().putString("processModel", "subProcess");
            }
        } else {
            if (reStartAppRecord != null && reStartAppRecord.getSceneParams() != null) {
                reStartAppRecord.getSceneParams().putString("processModel", "mainProcess");
            }
        }

        RVLogger.d(TAG, "target class:" + targetActivityClazz.getSimpleName());

        try {
            String transitionType = "";
            if (startParams != null) {
                transitionType = startParams.getString("transition");
            }

            if (startParams != null) {
                String oriUrl = startParams.getString("ori_url");
                if (!TextUtils.isEmpty(oriUrl)) {
                    intent.setData(Uri.parse(oriUrl));
                }
            }

            // The app id and start token go into the intent as record_id and record_token; with no
            // record they are null and -1.
            intent.putExtra("record_id", appId);
            intent.putExtra("record_token", startToken);

            ContainerAnimModel containerAnimModel = new ContainerAnimModel();
            // With hideAppLoading set, all four container animations are zeroed and flag
            // 0x00010000 is added. Unless CommonUtils.closeHideAppLoading returns true, the target
            // is also swapped for its translucent variant and hideAppLoading is passed on.
            if (hideLoading) {
                if (!CommonUtils.closeHideAppLoading()) {
                    targetActivityClazz = TriverSubActivity.getTranslucentActivityClazz(targetActivityClazz);
                    intent.putExtra("hideAppLoading", true);
                }
                intent.addFlags(Integer.valueOf(0x00010000).intValue());
                containerAnimModel.frontEnterAnim = 0;
                containerAnimModel.backgroundEnterAnim = 0;
                containerAnimModel.frontExitAnim = 0;
                containerAnimModel.backgroundExitAnim = 0;
            }

            intent.putExtra("containerAnim", containerAnimModel);
            // The animation model and an elapsed-realtime timestamp taken just before the start
            // are also saved into the scene params.
            if (reStartAppRecord != null && reStartAppRecord.getSceneParams() != null) {
                reStartAppRecord.getSceneParams().putSerializable("containerAnim", containerAnimModel);
                reStartAppRecord.getSceneParams().putLong("startActivityTimeStamp", SystemClock.elapsedRealtime());
            }
            // setClass runs after the hideLoading swap, so the translucent class, when chosen, is
            // both started and returned.
            intent.setClass(context, targetActivityClazz);
            // Both enter animations come from the model, so they are 0 when loading is hidden.
            final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(baseContext, containerAnimModel.frontEnterAnim, containerAnimModel.backgroundEnterAnim);

            Integer requestCode = null;
            // containsKey is checked first because getInt returns 0 for a missing key, which would
            // otherwise pass a request code.
            if (startParams != null && startParams.containsKey("triverRequestCode")) {
                requestCode  = startParams.getInt("triverRequestCode");
            }

            // Picks the SYNC executor when the caller is already on the main looper and the UI
            // executor otherwise.
            ExecutorType executorType = Looper.getMainLooper() == Looper.myLooper() ? ExecutorType.SYNC : ExecutorType.UI;
            final RVAppRecord finalReStartFromRecord = reStartFromRecord;
            final Integer finalRequestCode = requestCode;
            final Context finalContext = context;
            RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
            executorService.getExecutor(executorType).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On API 16 and above, a fresh launch passes the custom animation bundle.
                        // A restart adds flag 0x00010000 and starts without options.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (finalReStartFromRecord == null) {
                                // startActivityForResult is used only when a request code exists
                                // and the context is an Activity; otherwise a plain start is made.
                                if (finalRequestCode != null && finalContext instanceof Activity) {
                                    ((Activity)finalContext).startActivityForResult(intent, finalRequestCode, activityOptionsCompat.toBundle());
                                } else {
                                    finalContext.startActivity(intent, activityOptionsCompat.toBundle());
                                }
                            } else {
                                intent.addFlags(Integer.valueOf(0x00010000).intValue());
                                if (finalRequestCode != null && finalContext instanceof Activity) {
                                    ((Activity)finalContext).startActivityForResult(intent, finalRequestCode);
                                } else {
                                    finalContext.startActivity(intent);
                                }
                            }
                        } else {
                            // Below API 16 no options bundle is passed, and a restart still adds
                            // the same flag.
                            if (finalReStartFromRecord != null) {
                                intent.addFlags(Integer.valueOf(0x00010000).intValue());
                            }
                            if (finalRequestCode != null && finalContext instanceof Activity) {
                                ((Activity)finalContext).startActivityForResult(intent, finalRequestCode);
                            } else {
                                finalContext.startActivity(intent);
                            }
                        }
                    } catch (Throwable throwable) {
                        // Errors thrown while starting are reported to MiniAppMonitor here and do
                        // not reach the outer catch.
                        MiniAppMonitor.error("detail", throwable.getLocalizedMessage());
                    }

                }
            });

            RVLogger.d(TAG, "start finish");
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "startClient exception:", throwable);
            // Undoes the launch setting from the pre-launch step; preLaunchResult is null here
            // when the main process was chosen.
            AppManager.getInstance().revertLaunchSetting(preLaunchResult);

            //track Alarm
            RemoteLogUtils.errorLog("Triver/Launch/Container", "START_APP_FAIL", reStartAppRecord != null ? TRiverUtils.getSessionId(reStartAppRecord.getStartParams()) : "", appId, "CONTAINER_START_ERROR", throwable.getMessage(), null);

            if (reStartAppRecord != null) {
                // The launch monitor data gets the CONTAINER_START_ERROR code and the exception
                // message, then the monitor is committed for the app.
                dataLaunch = LaunchMonitorUtils.getMainMonitorData(reStartAppRecord.getSceneParams());
                if (dataLaunch != null) {
                    dataLaunch.setErrorCode("CONTAINER_START_ERROR");
                    dataLaunch.setErrorMessage(throwable.getMessage());
                }
                LaunchMonitorUtils.commitMonitorInMain(reStartAppRecord.getAppId(), reStartAppRecord.getSceneParams(), reStartAppRecord.getStartParams());
            }

        }

        // The class is returned even after a failed start, so callers still get the class that was
        // targeted.
        return targetActivityClazz;
    }
}
