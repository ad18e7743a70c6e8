/*
 * Opens SPDY sessions ahead of time to a fixed set of hosts, and only from the app's main process.
 * startPreConnect compares the current process name with the package name and, if they match,
 * queues a task on DelayTaskMgr. When that task runs, it checks the proxy, heartbeat and SPDY
 * settings, then sends a socket for each predefined host that SessionAliveKeeper does not already
 * track. Hosts ending in "-ssl" are connected over https with that text removed. The callback puts
 * the text back when it records a connection and retries a failed one once.
 */
package anetwork.channel.session;

import android.app.ActivityManager;
import android.content.Context;
import android.webkit.CookieSyncManager;

import anetwork.channel.anet.AEngine;
import anetwork.channel.anet.ASessionCallbackDispatcher;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.statist.SessionStatistic;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

public class SessionPreConnector {

    public static final String TAG = "ANet.SessionPreConnector";


    /**
     * Returns the name of the running process whose pid matches, or "" if none matches. An empty
     * result makes the package-name check in startPreConnect fail, so nothing is scheduled.
     */
    private static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        String processName = "";
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i
                    .next();
            try {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }


    public static void startPreConnect(final Context context) {
        String package_name = context.getPackageName();
        String process_name = SessionPreConnector.getProcessName(context, android.os.Process.myPid());
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "package name=" + package_name + " processName=" + process_name);
        }
        // Only a process whose name equals the package name schedules the pre-connect task.
        if (package_name != null && package_name.equals(process_name)) {
            DelayTaskMgr.sendTask(new Task(new Runnable() {
                public void run() {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, "isBackground=" + XState.isAppBackground() + " heartbeat=" + SessionUtil.getHeartbeatInterval() + NetworkStatusHelper.getNetworkDetail());
                    }
                    // All three conditions are read when the task runs, not when it is queued.
                    if (!NetworkStatusHelper.isProxy() && SessionUtil.getHeartbeatInterval() > 0 && SessionUtil.getIsSpdyEnable()) {
                        // 初始化CookieSyncManager
                        CookieSyncManager.createInstance(context);
                        for (String host : SessionUtil.PRE_DEFINED_HOST_SET) {
                            // Hosts that already have a tracked session are skipped, so no second
                            // connection is opened for them.
                            if (!SessionAliveKeeper.getCurrHostSet().contains(host)) {
                                try {
                                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                                        TBSdkLog.d(TAG, "try preConnect for host=" + host);
                                    }
                                    RequestConfig conf = new RequestConfig(null, RequestConfig.PROTOCOL_SPDY_3);
                                    // A host such as "a.b-ssl" becomes an https URL for host
                                    // "a.b". Other hosts use plain http.
                                    conf.setOrigUrl(buildURL(host, host.endsWith("-ssl")));
                                    AEngine.sendSocket(conf, null, new MySessionCallback(conf));
                                } catch (Exception e) {
                                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable))
                                        TBSdkLog.w(TAG, "pre connect failed.", e);
                                }
                            }
                        }
                    }
                }
            }));
        }
    }

    private static URL buildURL(String host, boolean ssl) throws MalformedURLException {
        String scheme = "http";
        URL url = null;
        if (ssl) {
            scheme = "https";
            host = host.replace("-ssl", "");
            url = new URL(scheme, host, "mtop/net/a.htm");
        } else {
            url = new URL(scheme, host, "mtop/net/a.htm");
        }
        return url;
    }


    /**
     * Each callback owns its RequestConfig. A retry reuses the same config and the same callback.
     */
    private static class MySessionCallback extends ASessionCallbackDispatcher {
        private RequestConfig config;


        public MySessionCallback(RequestConfig conf) {
            this.config = conf;
        }

        @Override
        public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo connInfo) {
            // The "-ssl" text removed in buildURL is added back when the config is SSL, so the
            // statistic is recorded under the host's predefined form.
            String host = config.getHost();
            if (config.isSsl()) {
                host = host + "-ssl";
            }
            SessionStatistic.onSessionConnect(session, host, config.getPort());
        }


        public void spdySessionFailedError(SpdySession session, int errorId, Object customData) {
            // 失败时最多重试一次
            if (config.getCurrentRetryTimes() < 1) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "retry preConnect for host=" + config.getHost());
                }
                config.increaseRetryTime();
                AEngine.sendSocket(config, null, this);
            }
        }

    }


}
