/*
 * Static helpers for a debug session that share the cache subdirectory named by
 * MD5Util.getMD5String("currentApp"). startTraceLogcat runs "logcat *:D" and, on a pool thread,
 * copies matching lines into the LOG file that LogcatViewerFragment displays. saveAppInfo and
 * getAppInfo serialize a HashMap to and from the "info" file, and removeAppInfoLog deletes it.
 * showFloatView puts up a floating view whose click opens TriverAnalyzerActivity. The static
 * process and the isToolsOpen flag link startTraceLogcat to stopTraceLogcat: a second start is
 * ignored until a stop clears the flag.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.commonability.file.MD5Util;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class TriverAnalyzerTools {
    private static final String TAG = "TriverAnalyzerTools";
    public static final String MONITOR_MODULE_ANALYZERTOOLS = "TriverAnalyzerTools";
    public static final String MONITOR_MODULE_POINT_LAUNCH_TIP = "launch_tip";
    public static final String MONITOR_MODULE_POINT_LAUNCH = "launch";
    public static final String MONITOR_MODULE_POINT_API_TIP = "api_tip";
    public static final String MONITOR_MODULE_POINT_API = "api";
    public static final String MONITOR_MODULE_POINT_INFO = "info";
    public static final String MONITOR_MODULE_POINT_REMOVE_CACHE = "remove_cache";
    /**
     * Set by startTraceLogcat and cleared only by stopTraceLogcat. While it is true, a new trace
     * does not start.
     */
    private static boolean isToolsOpen = false;
    public transient static volatile IpChange $ipChange;

    /**
     * The logcat process of the newest trace, or null after stopTraceLogcat. The background task
     * compares against it to tell whether it is still the current trace.
     */
    public static Process process;

    public static final void stopTraceLogcat() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("stopTraceLogcat.()V", new Object[0]);
            return;
        }
        // Destroying the process ends the output stream the background loop reads, so that loop
        // stops too. Clearing the field makes a trace task that has not started yet return
        // immediately.
        if (null != process) {
            process.destroy();
            process = null;
        }
        setIsToolsOpen(false);
    }

    @WorkerThread
    public static void saveAppInfo(Context context, HashMap appInfo) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("saveAppInfo.(Landroid/content/Context;Ljava/util/HashMap;)V", new Object[]{context, appInfo});
            return;
        }
        try {
            File appDir = new File(context.getCacheDir() + File.separator + MD5Util.getMD5String("currentApp"));
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            File infoFile = new File(appDir, "info");

            // The old file is deleted and a new one created, so each call replaces the previous
            // map instead of adding to it. Any I/O or serialization failure is only logged.
            if (infoFile.exists()) {
                infoFile.delete();
            }

            infoFile.createNewFile();

            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(infoFile));
            outputStream.writeObject(appInfo);
            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @WorkerThread
    public static HashMap<String, String> getAppInfo(Context context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (HashMap<String, String>)$ipChange.ipc$dispatch("getAppInfo.(Landroid/content/Context;)Ljava/util/HashMap;", new Object[]{context});
        }
        try {
            File appDir = new File(context.getCacheDir() + File.separator + MD5Util.getMD5String("currentApp"));
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            File infoFile = new File(appDir, "info");

            // This returns null both when no map has been saved and when reading fails.
            if (!infoFile.exists()) {
                return null;
            }

            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(infoFile));
            // Because of generic erasure, the cast only checks that the object is a HashMap, not
            // the types of its keys and values.
            HashMap<String, String> result = (HashMap<String, String>) inputStream.readObject();

            inputStream.close();

            return result;

        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return null;
    }

    public static void showFloatView(final Context context, final ViewGroup viewGroup, final String appId) {
        // The view is created on the UI executor, so this method can be called from any thread.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            public transient static volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // The floating view is built with the application context, while the click handler
                // starts the activity with the context passed in.
                FloatViewUtil.createFloatView(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), R.layout.a19, viewGroup, new View.OnClickListener() {
                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        Intent intent = new Intent(context, TriverAnalyzerActivity.class);
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK. An Activity context joins its own task.
                        if (context instanceof Application) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                });
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public static void startTraceLogcat(Context context, String appId) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("startTraceLogcat.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, appId});
            return;
        }

        try {
            if (isToolsOpen()) {
                return;
            }
            setIsToolsOpen(true);
            // This time is taken before logcat starts. logcat first prints its existing buffer,
            // and the filter below drops any line stamped at or before it.
            final long time = System.currentTimeMillis();
            Runtime runtime = Runtime.getRuntime();
            final Process traceProcess = runtime.exec("logcat *:D");
            process = traceProcess;
            AsyncTask<Object, Object, Object> asynctask = new AsyncTask<Object, Object, Object>() {
                public transient static volatile IpChange $ipChange;

                @Override
                public Object doInBackground(Object[] params) {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        return (Object)$ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this,
                            params});
                    }
                    // If stopTraceLogcat or a newer trace has replaced process before this task
                    // runs, the task returns without touching the files.
                    if (traceProcess != process) {
                        return null;
                    }

                    // Each new session clears the info map left by the previous one.
                    removeAppInfoLog(context);

                    BufferedReader reader = null;
                    BufferedWriter writer = null;

                    try {
                        File appDir = new File(context.getCacheDir() + File.separator + MD5Util.getMD5String("currentApp"));
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }

                        File infoFile = new File(appDir, "LOG");

                        // The LOG file is recreated for each session and starts with the
                        // toolStartTime#<millis> line.
                        if (infoFile.exists()) {
                            infoFile.delete();
                        }

                        infoFile.createNewFile();

                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(infoFile)));
                        reader = new BufferedReader(new InputStreamReader(traceProcess.getInputStream()));
                        writer.write("toolStartTime#" + time);
                        writer.newLine();
                        String tmpString;
                        while ((tmpString = reader.readLine()) != null) {
                            int indexFlowLog = tmpString.indexOf("flowLog");
                            int indexErrorLog = tmpString.indexOf("errorLog");
                            // Only lines containing "flowLog" or "errorLog" are considered.
                            if (indexFlowLog < 0 && indexErrorLog < 0) {
                                continue;
                            }
                            // The first two space-separated fields are taken as logcat's "MM-dd"
                            // date and time. logcat omits the year, so the current year is put in
                            // front, which gives the "yyyyMM-dd HH:mm:ss.SSS" layout. A line whose
                            // fields do not parse throws, and the catch below then ends the whole
                            // trace.
                            String[] log = tmpString.split(" ");
                            String date = log[0];
                            String dateTime = log[1];
                            String year = Calendar.getInstance().get(Calendar.YEAR) + "";
                            Date dateLog = new SimpleDateFormat("yyyyMM-dd HH:mm:ss.SSS").parse(year + date + " " + dateTime);
                            if (dateLog.getTime() > time) {
                                writer.write(tmpString);
                                writer.newLine();
                                // The file is flushed after each line so a viewer opened
                                // mid-session can read what has been written so far.
                                writer.flush();
                            }
                        }
                    } catch (Exception e) {
                        RVLogger.w(TAG, "run: ", e);
                    } finally {
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                            if (writer != null) {
                                writer.close();
                            }
                            if (null != traceProcess) {
                                // The process is destroyed in every case once the loop ends,
                                // including after a parse failure.
                                traceProcess.destroy();
                            }
                        } catch (Exception e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    }
                    return null;
                }
            };

            asynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // Reached if exec fails, in which case isToolsOpen stays true.
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * Deletes only the "info" file. LOG is left for startTraceLogcat to replace, and nothing
     * happens when the directory does not exist.
     */
    public static void removeAppInfoLog(Context context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeAppInfoLog.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        File appDir = new File(context.getCacheDir() + File.separator + MD5Util.getMD5String("currentApp"));
        if (!appDir.exists()) {
            return;
        }

        File infoFile = new File(appDir, "info");

        if (infoFile.exists()) {
            infoFile.delete();
        }
    }


    public static void setIsToolsOpen(boolean isToolsOpen) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setIsToolsOpen.(Z)V", new Object[]{isToolsOpen});
            return;
        }
        TriverAnalyzerTools.isToolsOpen = isToolsOpen;
    }

    public static boolean isToolsOpen() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("isToolsOpen.()Z", new Object[0]);
        }
        return isToolsOpen;
    }
}
