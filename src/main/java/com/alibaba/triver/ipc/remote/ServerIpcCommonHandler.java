/*
 * Dispatches IPC messages received on the server side, keyed on Message.what, to the app manager,
 * the app opener and cache maintenance. A start token and an app id are read from the message
 * bundle up front, even for codes that ignore them. Code 1 records the task id of an app's
 * activity, which getTaskId resolves from the app record or the running task list. Code 2 removes
 * the app from the stack and then either runs a destroy check or schedules a one-time data sync
 * with cache cleanup. TMQ messages are appended as JSON lines to a file in external storage.
 */
package com.alibaba.triver.ipc.remote;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.ipc.TriverIpcConstants;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.resource.AppDestroyChecker;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ServerIpcCommonHandler implements IpcMessageHandler {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "Triver:ServerIpcCommonHandler";
    /**
     * Fallback for a message without data, so reads behave as on an empty bundle: getLong gives 0
     * and getString gives null.
     */
    private final Bundle EMPTY = new Bundle();

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleMessage.(Lcom/alibaba/ariver/kernel/ipc/IpcMessage;)V",
                new Object[] { this, ipcMessage });
            return;
        }

        Message msg = ipcMessage.bizMsg;
        Bundle bundle = msg.getData();

        if (bundle == null) {
            bundle = EMPTY;
        }
        // Only code 1 uses the token, to look up the app record; a missing key yields 0.
        long token = bundle.getLong("startToken");
        String appId = bundle.getString("appId");

        switch (msg.what) {
            case TriverIpcConstants.CLIENT_MSG_APP_MOVE_BACKGROUND:
                AppManager.getInstance().moveToBackground(appId);
                break;
            case TriverIpcConstants.CLIENT_MSG_APP_MOVE_FOREGROUND:
                AppManager.getInstance().moveToForeground(appId);
                break;
            case TriverIpcConstants.CLIENT_MSG_APP_OPEN_APP:
                // openUri and openParams are passed to Triver.openApp as found, possibly null,
                // together with the application context.
                Uri uri = (Uri) bundle.getParcelable("openUri");
                Bundle openParams = bundle.getBundle("openParams");
                Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                Triver.openApp(context, uri, openParams);
                break;
            case TriverIpcConstants.CLIENT_MSG_APP_PRELAUNCH:
                // The nested "processMessage" bundle is forwarded unchanged and may be null.
                AppManager.getInstance().sendPrelaunchMsgToNextProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), bundle.getBundle("processMessage"));
                break;
            case TriverIpcConstants.SERVER_MSG_RELEASE_PROXY:
                AppManager.removeProxyAndFinish(appId);
                break;
            case 1:
                // If startParams is missing, preLaunch stays true and the delayed prelaunch is
                // skipped.
                Bundle startParams = (Bundle)BundleUtils.getParcelable(bundle, "startParams");

                boolean preLaunch = true;
                if (startParams != null) {
                    Object subProcessObject = startParams.get("_sub_process");
                    if (subProcessObject != null) {
                        // parseBoolean on the string form accepts both Boolean.TRUE and a "true"
                        // string in any case; any other value, such as "1", leaves preLaunch true.
                        preLaunch = !Boolean.parseBoolean(subProcessObject.toString());
                    }
                }

                // _sub_process 为 true 时，延迟 7.5s 预启动进程
                if (!preLaunch) {
                    AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 7500L);
                }

                // getTaskId returns -1 when no task can be resolved, and -1 is still passed on.
                AppManager.updateTaskIdByAppId(appId, getTaskId(token));
                break;
            case 2:
                // Removal from the stack happens first, whichever branch below runs.
                AppManager.getInstance().removeFromStack(appId, false);

                Bundle appParams = (Bundle)BundleUtils.getParcelable(bundle, "startParams");
                AppDestroyChecker appDestroyChecker = null;
                // While this switch is not closed, the destroy check runs synchronously on this
                // thread, and only when both an app id and start params are present; otherwise
                // code 2 does nothing more.
                if (!TROrangeController.closeAppInfoUpdateOptimization()) {
                    if (!TextUtils.isEmpty(appId) && appParams != null) {
                        appDestroyChecker = new AppDestroyChecker(appId, appParams);
                        appDestroyChecker.onDestroyInMainProcess();
                    }
                } else {
                    // The flag is set inside the task after dataSync finishes, not when the task
                    // is scheduled.
                    if (!Triver.isDataSynced()) {
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).
                            execute(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange != null
                                        && ipChange instanceof IpChange) {
                                        ipChange.ipc$dispatch("run.()V", new Object[] { this });
                                        return;
                                    }

                                    AppInfoCenter.dataSync();
                                    Triver.setDataSynced(true);
                                    // The check time is computed once and used by both info
                                    // centers when clearing unused cache.
                                    long cacheClearCheckTime = CommonUtils.getCacheClearCheckTime();
                                    AppInfoCenter.clearUnusedCache(cacheClearCheckTime);
                                    PluginInfoCenter.clearUnusedCache(cacheClearCheckTime);
                                }
                            });
                    }
                }
                break;
            case TriverIpcConstants.SERVER_MSG_TMQ:
                // Code 203 falls through to default, which only breaks.
                log2TMQ(bundle);
            default:
                break;

        }
    }

    /**
     * Resolves the task id for the app started with the given token. It returns -1 if there is no
     * record or no activity class, and the record's own running-task id if it has one. Otherwise
     * it returns the id of the first running task whose top activity class name equals the
     * record's activity class name, or -1 when no task matches.
     */
    private int getTaskId(long token) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getTaskId.(J)I", new Object[] { this, new Long(token) })).intValue();
        }

        RVAppRecord appRecord = RVMain.getAppRecord(token);
        int taskId = -1;
        if (appRecord == null || appRecord.getActivityClz() == null) {
            return taskId;
        }

        if (appRecord.getRunningTaskInfo() != null) {
            return appRecord.getRunningTaskInfo().id;
        }

        String activityName = appRecord.getActivityClz().getName();
        ActivityManager am = (ActivityManager) RVProxy.get(RVEnvironmentService.class).getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return taskId;
        }

        // Integer.MAX_VALUE puts no cap on the count; the platform decides which tasks are visible
        // to the caller.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(Integer.MAX_VALUE);
        if (taskList == null) {
            return taskId;
        }

        for (ActivityManager.RunningTaskInfo taskInfo: taskList) {
            // The first match wins; e.g. if two tasks are topped by the same activity class, the
            // earlier one in the returned order gives the id.
            if (taskInfo.topActivity != null && TextUtils.equals(activityName, taskInfo.topActivity.getClassName())) {
                taskId = taskInfo.id;
                break;
            }
        }
        return taskId;
    }

    /**
     * Does nothing unless the bundle has a "stage" key; all parsing and file I/O run later on the
     * idle executor, keeping disk writes off the calling thread.
     */
    private void log2TMQ(final Bundle ipcData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("log2TMQ.(Landroid/os/Bundle;)V", new Object[] { this, ipcData });
            return;
        }

        if (ipcData != null && ipcData.containsKey("stage")) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null
                        && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[] { this });
                        return;
                    }

                    try {
                        // The whole write depends on a marker file existing at a fixed path under
                        // /data/local/tmp; if it is absent, the task ends without output.
                        if (new File("/data/local/tmp/.apm_online").exists()) {
                            String stageJsonStr = ipcData.getString("stage");
                            String extraJsonStr = ipcData.getString("extra");

                            // A null or empty stage string ends the task before any parsing; stage
                            // must parse as a JSON array and extra as a JSON object, and a parse
                            // failure is caught and logged by the outer handler.
                            if (TextUtils.isEmpty(stageJsonStr)) {
                                return;
                            }
                            JSONArray stages = JSON.parseArray(stageJsonStr);
                            JSONObject extra = TextUtils.isEmpty(stageJsonStr) ? null : JSON.parseObject(extraJsonStr);

                            JSONObject info = new JSONObject();

                            // Each record holds the fixed type, empty url and pageName fields, and
                            // the parsed stage and extra values.
                            info.put("type", "Triver");

                            info.put("stage", stages);
                            info.put("extra", extra);
                            info.put("url", "");
                            info.put("pageName", "");

                            // If the directory cannot be created, createNewFile below throws, the
                            // error is logged, and targetFile stays absent, so nothing is written.
                            File sdCardDir = Environment.getExternalStorageDirectory();
                            File sdCardFilePath = new File(sdCardDir, "com.taobao.taobao");
                            if(!sdCardFilePath.exists()){
                                sdCardFilePath.mkdirs();
                            }
                            File targetFile = new File(sdCardFilePath, "APM_ONLINE");
                            if (!targetFile.exists()) {
                                try {
                                    targetFile.createNewFile();
                                } catch (IOException e) {
                                    RVLogger.e(TAG, "log2TMQ error", e);
                                }
                            }

                            // Checked again because createNewFile may have failed; only an
                            // existing file is appended to.
                            if (targetFile.exists()) {
                                FileOutputStream out = null;
                                try {
                                    // Append mode keeps earlier records; each record is written
                                    // between line separators, e.g. "\n{...}\n", so consecutive
                                    // records are separated by a blank line.
                                    out = new FileOutputStream(targetFile, true);
                                    String nextLine = System.getProperty("line.separator");
                                    out.write(nextLine.getBytes());
                                    out.write(info.toString().getBytes());
                                    out.write(nextLine.getBytes());
                                    out.flush();

                                } catch (FileNotFoundException e) {
                                    RVLogger.e(TAG, "log2TMQ error", e);
                                } catch (IOException e) {
                                    RVLogger.e(TAG, "log2TMQ error", e);
                                } finally {
                                    // The stream is closed in finally whether or not a write
                                    // failed; a failure to close is logged only as a warning.
                                    if (out != null) {
                                        try {
                                            out.close();
                                        } catch (IOException e) {
                                            RVLogger.w(Log.getStackTraceString(e));
                                        }
                                    }
                                }
                            }

                        }
                    }
                    catch (Exception e) {
                        // Catches any other exception, such as a JSON parse error or a
                        // SecurityException from file access, so the task never throws into the
                        // idle executor.
                        RVLogger.e(TAG, "log2TMQ error", e);
                    }
                }
            });
        }
    }

}
