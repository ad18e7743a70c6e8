/*
 * Gives the ACCS push client an IAppReceiver that drives a binding sequence. A successful app bind
 * (code 200) binds the message service and then the logged-in user, and a successful user bind or
 * unbind triggers a full config refresh. On a failed app bind, user bind or user unbind, the same
 * client call is queued again as a foreground task; the two bind failures are also logged first.
 * Before queuing, each retry path fetches the IPush service and its client and returns quietly if
 * either is missing. The static SERVICES map tells the client which handler class serves each
 * service id.
 */
package com.taobao.prometheus;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwbase.interfaces.IPush;

import android.text.TextUtils;
import android.util.Log;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.IAppReceiver;
import com.taobao.login4android.Login;
import com.taobao.sns.BackgroundTaskSchedule;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import java.util.HashMap;
import java.util.Map;

public class AccsAppServer {

    private static final String TAG = "AccsAppServer";

    /**
     * 服务的serviceId
     */
    public static final String SERVICE_ID = "etao-msg";

    /**
     * 服务列表
     */
    public static final Map<String, String> SERVICES = new HashMap<String, String>() {
        {
            // Keys are the service ids the client looks up through getService. The first two ids
            // share one handler class, as do the last two. It is built with double-brace
            // initialization, so it is a mutable anonymous HashMap subclass shared by every
            // instance.
            put("mtl", "com.taobao.etao.CallbackService");
            put("motu-remote", "com.taobao.etao.CallbackService");
            put(SERVICE_ID, "com.taobao.sns.etaoconfigcenter.ConfigCenterAccsService");
            // UNWAlive
            put("powermsg", "telnenor.com.unwlive.alive.AccsReceiverService");
            put("pmmonitor", "telnenor.com.unwlive.alive.AccsReceiverService");
        }
    };

    /**
     * accs回调对象
     */
    public IAppReceiver sAppReceiver = new IAppReceiver() {
        @Override
        public void onData(String serviceId, String s, byte[] bytes) {
            // Incoming payloads are only logged here, not handled.
            Log.d(TAG, "onData: ");
        }

        @Override
        public void onBindApp(int errorCode) {
            try {
                IPush push = UNWManager.getInstance().getService(IPush.class);
                if (push == null) {
                    return;
                }

                final ACCSClient accsClient = push.getACCSClient();
                if (accsClient == null) {
                    return;
                }
                // 200 is the success code; only then are the service and the user bound, service
                // first.
                if (200 == errorCode) {
                    accsClient.bindService(SERVICE_ID);
                    accsClient.bindUser(Login.getUserId());
                } else {
                    // errorCode + "" turns the int code into the string the logger takes.
                    EtaoUNWLogger.Accs.bindAppFailed(AccsAppServer.class.getSimpleName(), "bindAppFailed", errorCode + "",
                            "errorCode:" + errorCode + " userId:" + Login.getUserId());
                    final IAppEnvironment appEnvironment =
                            UNWManager.getInstance().getService(IAppEnvironment.class);
                    if (appEnvironment == null) {
                        return;
                    }

                    // The retry is not run at once but handed to the scheduler's foreground queue
                    // under a task name, and it passes this same receiver back to bindApp.
                    BackgroundTaskSchedule.getInstance()
                            .addToForegroundTask("ACCSBindApp", new Runnable() {
                                @Override
                                public void run() {
                                    accsClient.bindApp(appEnvironment.getTTid(), sAppReceiver);
                                }
                            });
                }
            } catch (Exception e) {
                // String.valueOf writes "null" when the exception has no message.
                Log.e(TAG, String.valueOf(e.getMessage()), e);
            }
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            if (errorCode == 200) {
                //绑定用户成功，请求配置拉取
                EtaoConfigCenter.getInstance().requestAll();
            } else {
                // Unlike onBindApp, this method has no try/catch, so an exception from the service
                // lookup reaches the caller.
                EtaoUNWLogger.Accs.bindUserFailed(AccsAppServer.class.getSimpleName(), "bindUserFailed", errorCode + "",
                        "errorCode:" + errorCode + " userId:" + Login.getUserId());
                IPush push = UNWManager.getInstance().getService(IPush.class);
                if (push == null) {
                    return;
                }
                final ACCSClient accsClient = push.getACCSClient();
                if (accsClient == null) {
                    return;
                }
                BackgroundTaskSchedule.getInstance()
                        .addToForegroundTask("ACCSBindUser", new Runnable() {
                            @Override
                            public void run() {
                                // The retry reads the current user id when the task runs, not the
                                // userId passed to this callback.
                                accsClient.bindUser(Login.getUserId());
                            }
                        });
            }
        }

        @Override
        public void onUnbindUser(int errorCode) {
            if (errorCode == 200) {
                //解绑用户成功，请求配置拉取
                EtaoConfigCenter.getInstance().requestAll();
            } else {
                IPush push = UNWManager.getInstance().getService(IPush.class);
                if (push == null) {
                    return;
                }
                final ACCSClient accsClient = push.getACCSClient();
                if (accsClient == null) {
                    return;
                }

                // An unbind failure is not logged; the unbind retry is just queued.
                BackgroundTaskSchedule.getInstance()
                        .addToForegroundTask("ACCSUnBindUser", new Runnable() {
                            @Override
                            public void run() {
                                accsClient.unbindUser();
                            }
                        });
            }
        }

        @Override
        public void onSendData(String s, int i) {
            Log.d(TAG, "onSendData: ");
        }

        @Override
        public String getService(String s) {
            // An unknown or null id gives null from the map and an empty mapped name is also
            // empty, and both cases return "" rather than null.
            String serviceName = SERVICES.get(s);
            if (!TextUtils.isEmpty(serviceName)) {
                return serviceName;
            }
            return "";
        }

        @Override
        public Map<String, String> getAllServices() {
            // Returns the static map itself, so changes made by the caller are seen by every
            // receiver.
            return SERVICES;
        }

        @Override
        public void onUnbindApp(int i) {

        }
    };

    /**
     * get accs回调对象
     */
    public IAppReceiver getsAppReceiver() {
        return sAppReceiver;
    }
}
