/*
 * Connects MTOP's remote-login hook to the login SDK through one lazily created instance whose
 * constructor registers a broadcast receiver that forwards login success, cancel and failure to
 * LoginHandler. A caller can first record a session-invalid event for its thread with
 * setSessionInvalid. The next login call on that thread takes the event, clears it, and passes it
 * as a JSON extra. It also commits a stats record on a pool thread, registering the monitor point
 * at most once. Session, login-progress and login-context queries read the login SDK's current
 * state.
 */
package com.alibaba.ariver.tools.mtoplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.sns.model.UserDataModel;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.stat.IUploadStats;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.xstate.XState;

/**
 * Remote login implementation for MTOP, backed by the Etao login SDK.
 */
public class EtaoMtopLoginImpl implements IRemoteLogin {

    private static final String TAG = "mtopsdk.EtaoMtopLoginImpl";

    /**
     * Bundle key under which the serialized SessionInvalidEvent is handed to Login.login.
     */
    private static final String MTOP_API_REFERENCE = "apiReferer";

    /**
     * Module and monitor point must be identical in onRegister and onCommit, so both calls use
     * these constants.
     */
    private static final String STATS_MODULE_MTOPRB = "mtoprb";
    private static final String STATS_MONITOR_POINT_SESSION_INVALID = "SessionInvalid";

    /**
     * Set once, just before the singleton is built, and read by registerReceiver and by
     * SessionInvalidEvent for the process name.
     */
    public static Context mContext;
    /**
     * Per-thread slot so events recorded by requests on different threads don't overwrite each
     * other; setSessionInvalid fills it and login on the same thread reads and clears it.
     */
    private static ThreadLocal<SessionInvalidEvent> threadLocal = new ThreadLocal<>();

    /**
     * Flips to true on the first stats upload so the monitor point is registered at most once
     * across all login calls.
     */
    public static volatile AtomicBoolean isRegistered = new AtomicBoolean(false);
    public static volatile EtaoMtopLoginImpl instance = null;

    /**
     * One shared object that getLoginContext refills and returns on every call.
     */
    private LoginContext loginContext = new LoginContext();

    /**
     * Receiver for login success / failure / cancel broadcasts.
     */
    public BroadcastReceiver receiver = null;

    /**
     * Private; only getEtaoMtopLoginImpl creates it, after setting mContext, so registerReceiver
     * finds a context here.
     */
    private EtaoMtopLoginImpl() {
        registerReceiver();
        TBSdkLog.e(TAG, "register login event receiver");
    }

    /**
     * Double-checked locking on the volatile instance. The context is taken from the argument,
     * then MtopUtils.getContext(), then the INNER Mtop config. Returns null if every source is
     * empty or construction throws, so a later call tries again.
     */
    public static EtaoMtopLoginImpl getEtaoMtopLoginImpl(@NonNull Context context) {
        if (instance == null) {
            synchronized (EtaoMtopLoginImpl.class) {
                if (instance == null) {
                    try {
                        if (context == null) {
                            context = MtopUtils.getContext();
                            if (context == null) {
                                // fall back to the context of the INNER Mtop instance
                                TBSdkLog.e(TAG,
                                        "[getEtaoMtopLoginImpl]context can't be null." + "reflect context is still null.");
                                // Requests the INNER instance without a context, so its config
                                // context is whatever that instance was initialised with.
                                Mtop mtopInstance = Mtop.instance("INNER", (Context) null);
                                if (mtopInstance.getMtopConfig().context == null) {
                                    TBSdkLog.e(TAG, "[getEtaoMtopLoginImpl]context can't be null." + "wait "
                                            + "INNER" + " mtopInstance init.");
                                    // Runs the SDK init check, then the context is read again
                                    // below.
                                    mtopInstance.checkMtopSDKInit();
                                }
                                context = mtopInstance.getMtopConfig().context;
                                if (context == null) {
                                    TBSdkLog.e(TAG, "[getEtaoMtopLoginImpl]context can't be null." + "wait "
                                            + "INNER" + " mtopInstance init finish,context is still null");
                                    // Still inside the null check, so this returns null and leaves
                                    // mContext unset.
                                    return instance;
                                }
                                TBSdkLog.e(TAG, "[getEtaoMtopLoginImpl]context can't be null." + "wait "
                                        + "INNER" + " mtopInstance init finish.context=" + context);
                            }
                        }
                        mContext = context;
                        instance = new EtaoMtopLoginImpl();
                    } catch (Exception e) {
                        TBSdkLog.e(TAG, "[getEtaoMtopLoginImpl]get EtaoMtopLoginImpl instance error", e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Registers the receiver for login result broadcasts.
     */
    private void registerReceiver() {
        // Unlocked first check; the second check under the class lock stops two threads from
        // registering two receivers.
        if (receiver == null) {
            if (mContext == null) {
                TBSdkLog.e(TAG, "[registerReceiver]Context is null, register receiver fail.");
                return;
            }
            synchronized (EtaoMtopLoginImpl.class) {
                if (receiver == null) {
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (intent == null) {
                                return;
                            }
                            final String action = intent.getAction();
                            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                                TBSdkLog.e(TAG, "[onReceive]Login Broadcast Received. action=" + action);
                            }
                            // Only these three actions are handled; other actions are logged and
                            // ignored.
                            switch (action) {
                                case "NOTIFY_LOGIN_SUCCESS":
                                    LoginHandler.instance().onLoginSuccess();
                                    break;
                                case "NOTIFY_LOGIN_CANCEL":
                                    LoginHandler.instance().onLoginCancel();
                                    break;
                                case "NOTIFY_LOGIN_FAILED":
                                    LoginHandler.instance().onLoginFail();
                                    break;
                            }
                        }
                    };
                    LoginBroadcastHelper.registerLoginReceiver(mContext, receiver);
                }
            }
        }
    }

    /**
     * Records the session invalid event for the current thread.
     *
     * @param object a MtopResponse or a MtopRequest
     */
    public void setSessionInvalid(Object object) {
        // Any other argument type is ignored, leaving an earlier event on this thread in place.
        if (object instanceof MtopResponse) {
            // The nick is read now, while it still belongs to the session that just became
            // invalid.
            threadLocal.set(new SessionInvalidEvent(((MtopResponse) object),
                    Login.getNick()));
        } else if (object instanceof MtopRequest) {
            threadLocal.set(new SessionInvalidEvent(((MtopRequest) object)));
        }
    }

    @Override
    public void login(onLoginListener listener, boolean showLoginUI) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
            TBSdkLog.e(TAG, "[login]call login,showLoginUI:" + showLoginUI + " , listener:" + listener);
        }
        // Present only if setSessionInvalid ran on this thread since the last login call here.
        SessionInvalidEvent sessionInvalidEvent = threadLocal.get();
        Bundle extras = null;
        if (sessionInvalidEvent != null) {
            try {
                extras = new Bundle();
                String event = sessionInvalidEvent.toJSONString();
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                    TBSdkLog.e(TAG, "[login]apiRefer=" + event);
                }
                extras.putString(MTOP_API_REFERENCE, event);

                // With no uploadStats configured, no stats are sent, but the extras bundle is
                // still built.
                IUploadStats uploadStats = Mtop.instance(mContext).getMtopConfig().uploadStats;
                if (uploadStats != null) {
                    // Runs on the SDK pool so login is not delayed. The event is held in a local
                    // variable, so clearing the ThreadLocal in finally doesn't affect this task.
                    MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only the first caller to flip false to true registers the
                                // dimension names below.
                                if (isRegistered.compareAndSet(false, true)) {
                                    Set<String> dimensionSet = new HashSet<>();
                                    dimensionSet.add("long_nick");
                                    dimensionSet.add("apiName");
                                    dimensionSet.add("apiV");
                                    dimensionSet.add("msgCode");
                                    dimensionSet.add("S_STATUS");
                                    dimensionSet.add("processName");
                                    dimensionSet.add("appBackGround");
                                    if (uploadStats != null) {
                                        uploadStats.onRegister(STATS_MODULE_MTOPRB,
                                                STATS_MONITOR_POINT_SESSION_INVALID, dimensionSet, null, false);
                                    }
                                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                                        TBSdkLog.e(TAG, "onRegister called. module=" + STATS_MODULE_MTOPRB
                                                + ",monitorPoint=" + STATS_MONITOR_POINT_SESSION_INVALID);
                                    }
                                }

                                // Keys must match the dimension names registered above; fields the
                                // request constructor leaves unset go in as null.
                                Map<String, String> dimensionMap = new HashMap<>();
                                dimensionMap.put("long_nick", sessionInvalidEvent.long_nick);
                                dimensionMap.put("apiName", sessionInvalidEvent.apiName);
                                dimensionMap.put("apiV", sessionInvalidEvent.v);
                                dimensionMap.put("msgCode", sessionInvalidEvent.msgCode);
                                dimensionMap.put("S_STATUS", sessionInvalidEvent.S_STATUS);
                                dimensionMap.put("processName", sessionInvalidEvent.processName);
                                // The boolean becomes "1" or "0", since dimension values are
                                // strings.
                                dimensionMap.put("appBackGround", sessionInvalidEvent.appBackGround ? "1" : "0");
                                if (uploadStats != null) {
                                    uploadStats.onCommit(STATS_MODULE_MTOPRB, STATS_MONITOR_POINT_SESSION_INVALID,
                                            dimensionMap, null);
                                }
                            } catch (Exception e) {
                                TBSdkLog.e(TAG, "upload  SessionInvalid Stats error.", e);
                            }
                        }
                    });
                }

            } catch (Exception e) {
                TBSdkLog.e(TAG, "[login]  login extra bundle error.", e);
            } finally {
                // the event belongs to this login call only
                threadLocal.remove();
            }
        }
        // A no-op when a receiver already exists; otherwise it retries a registration skipped for
        // lack of a context.
        registerReceiver();
        // With UI, UserDataModel drives the login and calls the listener on success or cancel; the
        // apiReferer extras are not passed on this path. Without UI, Login.login gets the extras
        // and the listener is not called here, leaving the outcome to the broadcast receiver.
        if (showLoginUI) {
            UserDataModel.getInstance().login(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginSuccess();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    listener.onLoginCancel();
                }
            });
        } else {
            Login.login(false, extras);
        }
    }

    @Override
    public boolean isSessionValid() {
        // The SDK returns a Boolean; null is treated as an invalid session.
        Boolean valid = Login.checkSessionValid();
        if (valid != null) {
            return valid;
        }
        return false;
    }

    @Override
    public boolean isLogining() {
        // A null status counts as not logging in.
        Boolean logining = LoginStatus.isLogining();
        if (logining != null) {
            return logining;
        }
        return false;
    }

    @Override
    public LoginContext getLoginContext() {
        // Refills the shared object each time, so a caller holding an earlier result sees it
        // overwritten.
        loginContext.sid = Login.getSid();
        loginContext.userId = Login.getUserId();
        loginContext.nickname = Login.getNick();
        return loginContext;
    }

    /**
     * Snapshot of the request that lost its session. It becomes the apiReferer JSON passed to
     * login and supplies the stats dimension values.
     */
    public static class SessionInvalidEvent {

        /**
         * Response header read into S_STATUS.
         */
        private static final String HEADER_KEY = "S";

        public String apiName;
        public String v;
        public String eventName;
        public String msgCode;
        public String long_nick;
        public String S_STATUS;
        public String processName;
        public boolean appBackGround;

        /**
         * Built from a failed response, so it also carries the event name, the current nick, the
         * ret code and the "S" header.
         */
        public SessionInvalidEvent(MtopResponse mtopResponse, String nickName) {
            eventName = "SESSION_INVALID";
            this.long_nick = nickName;
            this.apiName = mtopResponse.getApi();
            this.v = mtopResponse.getV();
            this.msgCode = mtopResponse.getRetCode();
            this.S_STATUS = HeaderHandlerUtil.getSingleHeaderFieldByKey(mtopResponse.getHeaderFields(), HEADER_KEY);
            this.processName = MtopUtils.getCurrentProcessName(mContext);
            this.appBackGround = XState.isAppBackground();
        }

        /**
         * Request-based form: only API name, version, process and background state are filled;
         * eventName, msgCode, long_nick and S_STATUS stay null.
         */
        public SessionInvalidEvent(MtopRequest mtopRequest) {
            this.apiName = mtopRequest.getApiName();
            this.v = mtopRequest.getVersion();
            this.processName = MtopUtils.getCurrentProcessName(mContext);
            this.appBackGround = XState.isAppBackground();
        }

        /**
         * Serializes the event with fastjson; the result is stored under apiReferer in the login
         * extras.
         */
        public String toJSONString() {
            return JSON.toJSONString(this);
        }
    }

}
