/*
 * Sets up the ACCS client, binds the app under the stored ttid and keeps the bound user in step
 * with login state. Two hand-built observables carry the bind-app result code and the login user
 * ID. combineLatest joins them, so a user is bound or unbound only after an app bind has
 * succeeded. The receiver callbacks push the bind-app code into the first stream, and other code
 * pushes user IDs through getLoginSubscriber. Failed bind steps are reported and queued again as
 * foreground tasks.
 */
package com.taobao.prometheus;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.login4android.Login;
import com.taobao.sns.BackgroundTaskSchedule;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * accs相关配置
 */
public class AccsInitAction implements InitAction {

    private static final String TAG = "zlmm.ACCSInitAction";

    /**
     * Static and shared by the singleton and the receiver callbacks; it stays null until init gets
     * a client.
     */
    private static ACCSClient sACCSClient;

    /**
     * Emits nothing by itself. Values are pushed through mBindAppSubscriber, which is captured
     * only once something subscribes.
     */
    private Observable<Integer> mBindAppObservable;

    private Observable<String>  mLoginObservable;

    /**
     * Set by the OnSubscribe when bindAccsClient subscribes through combineLatest; it is null
     * before that.
     */
    private Subscriber<? super Integer> mBindAppSubscriber;

    /**
     * Handed out by getLoginSubscriber so login code can emit user IDs; it is null until
     * bindAccsClient has subscribed.
     */
    private Subscriber<? super String>  mLoginSubscriber;

    private String ttid;

    public static final String SERVICE_ID = "etao-msg";

    /**
     * Maps ACCS service IDs to service class names. The receiver's getService and getAllServices
     * both read it.
     */
    private static final Map<String, String> SERVICES = new HashMap<String, String>() {
        {
            put("mtl", "com.taobao.etao.CallbackService");
            put("motu-remote", "com.taobao.etao.CallbackService");
            put(SERVICE_ID, "com.taobao.sns.etaoconfigcenter.ConfigCenterAccsService");
        }

    };

    private static AccsInitAction sAccsInitAction;

    private AccsInitAction() {
        mBindAppObservable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                mBindAppSubscriber = subscriber;
            }

        });

        mLoginObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                mLoginSubscriber = subscriber;
            }
        });
    }

    private AccsInitAction(String ttid) {
        this();
        this.ttid = ttid;
    }

    /**
     * Creates the single instance lazily. Only the ttid from the first call is kept; arguments on
     * later calls are ignored.
     */
    public static AccsInitAction getInstance(String ttid) {
        if (sAccsInitAction == null) {
            synchronized (AccsInitAction.class) {
                if (sAccsInitAction == null) {
                    sAccsInitAction = new AccsInitAction(ttid);
                }
            }
        }
        return sAccsInitAction;
    }

    public Subscriber<? super String> getLoginSubscriber() {
        return mLoginSubscriber;
    }

    @Override
    public void init(Application application) {
        try {
            // Builds the config with SdkInit's app key under the "default" tag, and the same tag
            // fetches the client below.
            AccsClientConfig config = new AccsClientConfig.Builder()
                    .setAppKey(SdkInit.getAppKey()).setTag("default").build();
            ACCSClient.init(application, config);
            sACCSClient = ACCSClient.getAccsClient("default");
            //将消息服务绑定到accs
            if (!TextUtils.isEmpty(ttid)) {
                // With an empty ttid no app bind happens, so the login stream is never subscribed
                // and getLoginSubscriber stays null.
                bindAccsClient();
            }
        } catch (AccsException e) {
            // An AccsException from init or getAccsClient is only logged, which leaves the client
            // unset or unbound.
            Log.w(TAG, "init accs exception", e);
        }
    }

    private void bindAccsClient() {
        // combineLatest emits only after both streams have produced a value. After that it emits
        // on every new value from either stream, paired with the other stream's latest value.
        Observable
                .combineLatest(mBindAppObservable, mLoginObservable, new Func2<Integer, String, BindUserInfo>() {
                    @Override
                    public BindUserInfo call(Integer t1, String t2) {
                        return new BindUserInfo(t1, t2);
                    }
                })
                .distinctUntilChanged()
                .subscribe(new Action1<BindUserInfo>() {
                    @Override
                    public void call(BindUserInfo bindUserInfo) {
                        // Only a 200 bind-app code acts here. Other codes leave the user binding
                        // alone, because onBindApp queues another app bind.
                        if (200 == bindUserInfo.bindAppReslut) {
                            if (!TextUtils.isEmpty(bindUserInfo.userId)) {
                                sACCSClient.bindUser(bindUserInfo.userId);
                            } else {
                                // An empty user ID, for example after logout, unbinds the current
                                // user.
                                sACCSClient.unbindUser();
                            }
                        }
                    }

                });
        // Runs after subscribe so that mBindAppSubscriber exists before onBindApp can report. If
        // the callback came first, the subscriber would still be null and the resulting exception
        // would only be logged.
        sACCSClient.bindApp(ttid, sAppReceiver);
    }

    public ACCSClient getACCSClient() {
        return sACCSClient;
    }

    /**
     * An instance field despite its prefix. It is passed to bindApp here and in the retry task, so
     * the same callbacks serve every attempt.
     */
    private IAppReceiver sAppReceiver = new IAppReceiver() {
        @Override
        public void onData(String serviceId, String dataId, byte[] message) {
            Log.d(TAG, "onData: ");
        }
        @Override
        public void onBindApp(int errorCode) {
            try {
                // Feeds the code into the combined stream before acting on it here.
                mBindAppSubscriber.onNext(errorCode);
                if (200 == errorCode) {
                    // On success, binds the service registered under SERVICE_ID in SERVICES.
                    sACCSClient.bindService(SERVICE_ID);
                } else {
                    EtaoUNWLogger.Accs.bindAppFailed(AccsInitAction.class.getSimpleName(), "bindAppFailed", errorCode + "", "errorCode:" + errorCode + " userId:" + Login.getUserId());
                    // On failure, the code and current user ID are reported and the bind is queued
                    // again with the same ttid and receiver, so each failure schedules another
                    // attempt.
                    BackgroundTaskSchedule.getInstance().addToForegroundTask("ACCSBindApp", new Runnable() {
                        @Override
                        public void run() {
                            sACCSClient.bindApp(ttid, sAppReceiver);
                        }
                    });
                }
            } catch (Exception e) {
                Log.w(TAG, "onBindApp exception", e);
            }

        }
        @Override
        public void onUnbindApp(int errorCode) {
        }
        @Override
        public void onBindUser(String userId, int errorCode) {
            if (errorCode == 200) {
                // Each successful user bind or unbind refreshes all config-center data.
                EtaoConfigCenter.getInstance().requestAll();
            } else {
                EtaoUNWLogger.Accs.bindUserFailed(AccsInitAction.class.getSimpleName(), "bindUserFailed", errorCode+"", "errorCode:" + errorCode + " userId:" + Login.getUserId());
                BackgroundTaskSchedule.getInstance().addToForegroundTask("ACCSBindUser", new Runnable() {
                    @Override
                    public void run() {
                        // The retry reads the current login user ID, not the ID that failed.
                        sACCSClient.bindUser(Login.getUserId());
                    }
                });
            }
        }
        @Override
        public void onUnbindUser(int errorCode) {
            if (errorCode == 200) {
                EtaoConfigCenter.getInstance().requestAll();
            } else {
                BackgroundTaskSchedule.getInstance().addToForegroundTask("ACCSUnBindUser", new Runnable() {
                    @Override
                    public void run() {
                        sACCSClient.unbindUser();
                    }
                });
            }
        }
        @Override
        public void onSendData(String dataId, int errorCode) {
            Log.d(TAG, "onSendData: ");
        }
        @Override
        public String getService(String appKey) {
            // Unknown keys map to "" rather than null.
            String service = SERVICES.get(appKey);
            if (!TextUtils.isEmpty(service)) {
                return service;
            }
            return "";
        }

        @Override
        public Map<String, String> getAllServices() {
            // Returns the shared static map itself.
            return SERVICES;
        }
    };

    /**
     * The pair emitted by combineLatest: the bind-app code and the user ID, which may be empty.
     */
    private static class BindUserInfo {
        public BindUserInfo(int bindAppReslut, String userId) {
            this.bindAppReslut = bindAppReslut;
            this.userId        = userId;
        }
        public int bindAppReslut;
        public String userId;
    }

}
