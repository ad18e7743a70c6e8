/*
 * A lazily created singleton holds the app's login state. It is set up once with an Application
 * and three host-supplied actions, then used by callers to gate work behind sign-in. checkLogin
 * and login park a success callback and a cancel callback in fields, then run the host's login
 * action. When the login library later delivers a LoginAction to onLoginReceiver, the matching
 * branch runs or drops the parked callbacks, refreshes or clears account bindings, clears web
 * cookies where needed and posts a LoginEvent. Weakly held LoginStateChangeNotifier listeners hear
 * each action first, and init must run before any login flow so the application and actions are
 * present.
 */
package com.taobao.sns.model;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IIM;
import telnenor.com.unwbase.interfaces.ILogin;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IPush;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwlogin.inter.ILoginReceiverIntercept;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ali.user.mobile.log.TLogAdapter;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.ut.abtest.UTABTest;
import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.etaoconfigcenter.EtaoConfigKeyList;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.newuser.NewUserCouponHelper;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class UserDataModel implements ILoginReceiverIntercept {
    /**
     * Methods of this class check this hook first; when it is set, the call and its arguments are
     * handed to it and its result is returned in place of the method body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG;
    public Application mApplication;
    /**
     * Set only from the Observable's subscribe callback, so it holds the latest subscriber to
     * getObservable's stream and stays null until something subscribes.
     */
    public Subscriber<? super Integer> mSubscriber;
    /**
     * Pending success callback from checkLogin or login; it runs once on login success and is then
     * cleared, and it is dropped without running on cancel.
     */
    private Runnable mCallbackAfterCheckLogin = null;
    /**
     * Pending cancel callback; cancel() or a cancel notification runs and clears it, and a login
     * success discards it without running it.
     */
    private Runnable mCallbackAfterCancelLogin = null;
    /**
     * One-shot hook set through setCallbackAfterLoginInitAction; it runs on the next login success
     * and is cleared there.
     */
    private Runnable mCallbackAfterLoginInitAction = null;
    /**
     * Host-supplied action that starts the login flow; null until init, in which case checkLogin
     * and login park callbacks without starting anything.
     */
    private Runnable mLoginAction;
    /**
     * Subscribing emits no values here; the callback only records the subscriber in mSubscriber.
     */
    private Observable<Integer> mObservable = Observable.create(new Observable.OnSubscribe<Integer>() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void call(Subscriber<? super Integer> subscriber) {
            IpChange change = $ipChange;
            if (change == null || !(change instanceof IpChange)) {
                UserDataModel.this.mSubscriber = subscriber;
            } else {
                change.ipc$dispatch("call.(Lrx/Subscriber;)V", new Object[]{this, subscriber});
            }
        }
    });
    /**
     * Listeners are held weakly, so registering does not keep them alive; cleared entries are
     * pruned the next time onLoginReceiver walks the list.
     */
    private List<WeakReference<LoginStateChangeNotifier>> mLoginStateChangeListener = new ArrayList();
    private Runnable mLoginSuccessAction;
    /**
     * Signs out through the ILogin service, then unbinds the push alias, blanks the tracking
     * account and clears the crash-report nick; with no ILogin service registered it returns early
     * and none of the unbinding happens.
     */
    private Runnable mLogoutAction = new Runnable() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (change == null || !(change instanceof IpChange)) {
                ILogin login = UNWManager.getInstance().getService(ILogin.class);
                if (login == null) {
                    return;
                }
                login.logout();
                TaobaoRegister.removeAlias(UserDataModel.this.mApplication, null);
                EtaoComponentManager.getInstance().getUt().updateAccount("", "", "");
                MotuCrashReporter.getInstance().setUserNick((String) null);
                return;
            }
            change.ipc$dispatch("run.()V", new Object[]{this});
        }
    };
    /**
     * Rebinds the push alias, tracking account and crash-report nick to the current session's
     * user, then logs in to IM when that service exists; onLoginReceiver runs it on each login
     * success.
     */
    private Runnable mNeedRefreshAction = new Runnable() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (change == null || !(change instanceof IpChange)) {
                TaobaoRegister.setAlias(UserDataModel.this.mApplication, Login.getUserId(), null);
                EtaoComponentManager.getInstance().getUt().updateAccount(Login.getNick(), Login.getUserId(), "");
                MotuCrashReporter.getInstance().setUserNick(Login.getNick());
                IIM iim = UNWManager.getInstance().getService(IIM.class);
                if (iim != null) {
                    iim.login(null);
                }
            } else {
                change.ipc$dispatch("run.()V", new Object[]{this});
            }
        }
    };
    private Runnable mSignOutAction;
    private static UserDataModel sInstance;

    /**
     * Receives every LoginAction delivered to onLoginReceiver, before the model's own handling of
     * that action.
     */
    public interface LoginStateChangeNotifier {
        void notifyLoginStateChange(LoginAction loginAction);
    }

    static {
        TAG = "UserDataModel";
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private UserDataModel() {
    }

    public Observable<Integer> getObservable() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (Observable) change.ipc$dispatch("getObservable.()Lrx/Observable;", new Object[]{this});
        }
        return this.mObservable;
    }

    /**
     * Same clean-up as the cancel branch of onLoginReceiver, minus its logging: cookies are
     * cleared before the cancel callback runs, and the success callback is dropped so a later
     * success will not run it.
     */
    public void cancel() {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            clearCookie();
            if (this.mCallbackAfterCancelLogin != null) {
                this.mCallbackAfterCancelLogin.run();
                this.mCallbackAfterCancelLogin = null;
            }
            this.mCallbackAfterCheckLogin = null;
            AutoUserTrack.LoginPage.triggerCancel();
            return;
        }
        change.ipc$dispatch("cancel.()V", new Object[]{this});
    }

    @Override
    public void onLoginReceiver(LoginAction loginAction) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // Listeners hear the action before any branch below runs; dead references are removed
            // through the iterator during the same pass, which avoids a
            // ConcurrentModificationException.
            Iterator<WeakReference<LoginStateChangeNotifier>> it = this.mLoginStateChangeListener.iterator();
            while (it.hasNext()) {
                WeakReference next = it.next();
                if (next == null || next.get() == null) {
                    it.remove();
                } else {
                    ((LoginStateChangeNotifier) next.get()).notifyLoginStateChange(loginAction);
                }
            }
            ConfigDataModel.getInstance().getTtid();
            if (LoginAction.NOTIFY_LOGIN_SUCCESS.equals(loginAction)) {
                UTABTest.updateUserAccount(Login.getNick(), Login.getUserId());
                TLogAdapter.d("[etao]login.finished", "[process-name] " + getProcessName(this.mApplication) + " success state: " + Login.checkSessionValid() + " session-null:" + (Login.session == null));
                HashMap hashMap = new HashMap();
                hashMap.put("login_callback", "success");
                addLoginUTLog(hashMap);
                // The first-login flag defaults to false, so bindNewUser runs on the first success
                // recorded in these preferences and the flag is then stored as true; apply()
                // writes it asynchronously.
                if (!EtaoComponentManager.getInstance().getSharePreference().getBoolean("login", "first_login", false)) {
                    bindNewUser();
                    EtaoComponentManager.getInstance().getSharePreference().putBoolean("login", "first_login", true).apply();
                }
                // Account bindings are refreshed before the host success action and parked
                // callbacks run, so those callbacks already see the new user's ids in push,
                // tracking and crash reporting.
                this.mNeedRefreshAction.run();
                if (this.mLoginSuccessAction != null) {
                    this.mLoginSuccessAction.run();
                }
                if (this.mCallbackAfterLoginInitAction != null) {
                    this.mCallbackAfterLoginInitAction.run();
                }
                // The check-login callback runs once and is cleared, and the cancel and init
                // callbacks are cleared as well, so a later cancel cannot fire a callback from
                // this round.
                if (this.mCallbackAfterCheckLogin != null) {
                    this.mCallbackAfterCheckLogin.run();
                    this.mCallbackAfterCheckLogin = null;
                }
                this.mCallbackAfterCancelLogin = null;
                this.mCallbackAfterLoginInitAction = null;
                IPush iPush = UNWManager.getInstance().getService(IPush.class);
                if (iPush != null) {
                    iPush.accsBindUser(Login.getUserId());
                }
                AutoUserTrack.LoginPage.triggerSuccess();
                // Refetches the listed config keys and then posts LoginEvent(1) for success; the
                // logout branch posts LoginEvent(2).
                EtaoConfigCenter.getInstance().getConfigResult(Arrays.asList(EtaoConfigKeyList.list));
                EventCenter.getInstance().post(new LoginEvent(1));
            } else if (LoginAction.NOTIFY_LOGIN_CANCEL.equals(loginAction)) {
                TLogAdapter.d("[etao]login.finished", "[process-name] " + getProcessName(this.mApplication) + " cancel state: " + Login.checkSessionValid() + " session-null:" + (Login.session == null));
                HashMap hashMap2 = new HashMap();
                hashMap2.put("login_callback", "cancel");
                addLoginUTLog(hashMap2);
                // Cookies are cleared before the cancel callback runs; the pending success
                // callback is dropped without running.
                clearCookie();
                if (this.mCallbackAfterCancelLogin != null) {
                    this.mCallbackAfterCancelLogin.run();
                    this.mCallbackAfterCancelLogin = null;
                }
                this.mCallbackAfterCheckLogin = null;
                AutoUserTrack.LoginPage.triggerCancel();
            } else if (LoginAction.NOTIFY_LOGOUT.equals(loginAction)) {
                UTABTest.updateUserAccount((String) null, (String) null);
                TLogAdapter.d("[etao]login.finished", "[process-name] " + getProcessName(this.mApplication) + " logout state: " + Login.checkSessionValid() + " session-null:" + (Login.session == null));
                HashMap hashMap3 = new HashMap();
                hashMap3.put("login_callback", "logout");
                addLoginUTLog(hashMap3);
                // Logout clears cookies and notifies push and the event bus but leaves every
                // parked callback untouched.
                clearCookie();
                IPush iPush2 = UNWManager.getInstance().getService(IPush.class);
                if (iPush2 != null) {
                    iPush2.accsBindUser(Login.getUserId());
                }
                EventCenter.getInstance().post(new LoginEvent(2));
            } else if (LoginAction.NOTIFY_LOGIN_FAILED.equals(loginAction)) {
                UTABTest.updateUserAccount((String) null, (String) null);
                TLogAdapter.d("[etao]login.finished", "[process-name] " + getProcessName(this.mApplication) + " failed state: " + Login.checkSessionValid() + " session-null:" + (Login.session == null));
                HashMap hashMap4 = new HashMap();
                hashMap4.put("login_callback", "failed");
                // Failure is logged through loginFailed instead of addLoginUTLog, and no parked
                // callback is run or cleared here, so they stay pending for a later success or
                // cancel.
                EtaoUNWLogger.Login.loginFailed(TAG, hashMap4, getProcessName(this.mApplication), Login.checkSessionValid(), Login.session == null);
                clearCookie();
                AutoUserTrack.LoginPage.triggerFailed();
            }
        } else {
            change.ipc$dispatch("onLoginReceiver.(Lcom/taobao/login4android/broadcast/LoginAction;)V", new Object[]{this, loginAction});
        }
    }

    /**
     * Lazy singleton: the first call creates the instance and each later call returns that same
     * object.
     */
    public static UserDataModel getInstance() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (UserDataModel) change.ipc$dispatch("getInstance.()Lcom/taobao/sns/model/UserDataModel;", new Object[0]);
        } else if (sInstance != null) {
            return sInstance;
        } else {
            sInstance = new UserDataModel();
            return sInstance;
        }
    }

    /**
     * Stores the application and three host actions: runnable starts login, runnable2 runs after
     * each login success, runnable3 runs after signOut. A second call replaces all four.
     */
    public void init(Application application, Runnable runnable, Runnable runnable2, Runnable runnable3) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            this.mApplication = application;
            this.mLoginAction = runnable;
            this.mLoginSuccessAction = runnable2;
            this.mSignOutAction = runnable3;
            return;
        }
        change.ipc$dispatch("init.(Landroid/app/Application;Ljava/lang/Runnable;Ljava/lang/Runnable;Ljava/lang/Runnable;)V", new Object[]{this, application, runnable, runnable2, runnable3});
    }

    /**
     * Logs out through the service first, then runs the host sign-out action if init supplied one.
     */
    public void signOut() {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            this.mLogoutAction.run();
            if (this.mSignOutAction != null) {
                this.mSignOutAction.run();
            }
        } else {
            change.ipc$dispatch("signOut.()V", new Object[]{this});
        }
    }

    /**
     * Null listeners are ignored; the same listener added twice is stored twice and notified twice
     * per action.
     */
    public void addLoginStateChangeNotifier(LoginStateChangeNotifier loginStateChangeNotifier) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            if (loginStateChangeNotifier != null) {
                this.mLoginStateChangeListener.add(new WeakReference(loginStateChangeNotifier));
            }
        } else {
            change.ipc$dispatch("addLoginStateChangeNotifier.(Lcom/taobao/sns/model/UserDataModel$LoginStateChangeNotifier;)V", new Object[]{this, loginStateChangeNotifier});
        }
    }

    public void checkLogin(Runnable runnable) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // Delegates with no cancel callback, so a cancelled login only drops the success
            // callback.
            checkLogin(runnable, (Runnable) null);
        } else {
            change.ipc$dispatch("checkLogin.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
        }
    }

    /**
     * Unlike checkLogin, this starts the login action even when a session is already valid. A null
     * success callback makes the call a no-op, and a new call overwrites any pair still pending.
     */
    public void login(Runnable runnable, Runnable runnable2) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            if (runnable != null) {
                this.mCallbackAfterCheckLogin = runnable;
                this.mCallbackAfterCancelLogin = runnable2;
                if (this.mLoginAction != null) {
                    this.mLoginAction.run();
                }
            }
        } else {
            change.ipc$dispatch("login.(Ljava/lang/Runnable;Ljava/lang/Runnable;)V", new Object[]{this, runnable, runnable2});
        }
    }

    /**
     * With a valid session the callback runs at once and no login starts; otherwise both callbacks
     * are parked until onLoginReceiver or cancel resolves them. Example: checkLogin(a, b) with no
     * session stores a and b and runs mLoginAction, and a later success runs a and discards b. A
     * null runnable makes the call do nothing.
     */
    public void checkLogin(Runnable runnable, Runnable runnable2) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            if (runnable != null) {
                if (hasSignedIn()) {
                    runnable.run();
                    return;
                }
                this.mCallbackAfterCheckLogin = runnable;
                this.mCallbackAfterCancelLogin = runnable2;
                if (this.mLoginAction != null) {
                    this.mLoginAction.run();
                }
            }
        } else {
            change.ipc$dispatch("checkLogin.(Ljava/lang/Runnable;Ljava/lang/Runnable;)V", new Object[]{this, runnable, runnable2});
        }
    }

    public Runnable getLoginAction() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (Runnable) change.ipc$dispatch("getLoginAction.()Ljava/lang/Runnable;", new Object[]{this});
        }
        return this.mLoginAction;
    }

    public String uid() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (String) change.ipc$dispatch("uid.()Ljava/lang/String;", new Object[]{this});
        }
        return Login.getUserId();
    }

    /**
     * The result comes from the first session check; the log line checks again, and every call
     * also records a tracking entry with a null map.
     */
    public boolean hasSignedIn() {
        IpChange change = $ipChange;
        boolean sessionNull = true;
        if (change != null && (change instanceof IpChange)) {
            return ((Boolean) change.ipc$dispatch("hasSignedIn.()Z", new Object[]{this})).booleanValue();
        }
        boolean checkSessionValid = Login.checkSessionValid();
        StringBuilder sb = new StringBuilder();
        sb.append("[process-name] ");
        sb.append(getProcessName(this.mApplication));
        sb.append("[etao] userDataModel, session state:");
        sb.append(Login.checkSessionValid());
        sb.append(" session-null:");
        if (Login.session != null) {
            sessionNull = false;
        }
        sb.append(sessionNull);
        TLogAdapter.d("login.back", sb.toString());
        // Passing null records a tracking entry that carries only the process name and session
        // state, with no callback tag.
        addLoginUTLog((Map<String, String>) null);
        return checkSessionValid;
    }

    private void addLoginUTLog(Map<String, String> map) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            EtaoUNWLogger.Login.loginOther(TAG, map, getProcessName(this.mApplication), Login.checkSessionValid(), Login.session == null);
        } else {
            change.ipc$dispatch("addLoginUTLog.(Ljava/util/Map;)V", new Object[]{this, map});
        }
    }

    /**
     * Looks for the running process whose pid equals this process's pid and returns its name; a
     * null context, an empty or null process list, or no match all yield the placeholder string.
     */
    public static String getProcessName(Context context) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (String) change.ipc$dispatch("getProcessName.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else if (context == null) {
            return "[process_name_emtpy]";
        } else {
            int myPid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
                return "[process_name_emtpy]";
            }
            for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
                if (next != null) {
                    try {
                        if (next.pid == myPid) {
                            return next.processName;
                        }
                    } catch (Exception e) {
                        TLogAdapter.d("get-process-name", " e: " + e.getMessage());
                    }
                }
            }
            return "[process_name_emtpy]";
        }
    }

    /**
     * Logs the current session state, then asks the login library directly to log in, without
     * going through mLoginAction or touching the parked callbacks.
     */
    public void tryToLogin() {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            TLogAdapter.d("login.back", "[etao] userDataModel, session state:" + Login.checkSessionValid() + " **tryToLogin** session-null:" + (Login.session == null));
            Login.login(false);
            return;
        }
        change.ipc$dispatch("tryToLogin.()V", new Object[]{this});
    }

    /**
     * Runs on the next login success and is cleared there; cancel and failure leave it set.
     */
    public void setCallbackAfterLoginInitAction(Runnable runnable) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            this.mCallbackAfterLoginInitAction = runnable;
        } else {
            change.ipc$dispatch("setCallbackAfterLoginInitAction.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
        }
    }

    /**
     * Logs only when the URL is configured for login; the answer comes straight from
     * ConfigDataModel and, unlike shouldLoginForThisUrl, does not consult the session.
     */
    public boolean shouldLoginForThisH5Url(String url) {
        IpChange change = $ipChange;
        boolean sessionNull = true;
        if (change == null || !(change instanceof IpChange)) {
            if (ConfigDataModel.getInstance().shouldDoLogin(url)) {
                HashMap hashMap = new HashMap();
                hashMap.put("url", url);
                IRouter iRouter = UNWManager.getInstance().getService(IRouter.class);
                if (iRouter != null) {
                    Activity currentActivity = iRouter.getCurrentActivity();
                    if (currentActivity != null) {
                        // The current activity's name, when one is available, is logged alongside
                        // the URL.
                        hashMap.put("activityName", currentActivity.getLocalClassName());
                    }
                }
                String tag = TAG;
                boolean checkSessionValid = Login.checkSessionValid();
                if (Login.session != null) {
                    sessionNull = false;
                }
                EtaoUNWLogger.Login.loginH5Url(tag, hashMap, "", checkSessionValid, sessionNull);
            }
            return ConfigDataModel.getInstance().shouldDoLogin(url);
        }
        return ((Boolean) change.ipc$dispatch("shouldLoginForThisH5Url.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
    }

    /**
     * Returns true only when there is no valid session, the URL is non-empty and ConfigDataModel
     * marks it as needing login. For example, a configured URL with a valid session gives false,
     * though the log entry above is still written.
     */
    public boolean shouldLoginForThisUrl(String url) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return ((Boolean) change.ipc$dispatch("shouldLoginForThisUrl.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
        } else if (ConfigDataModel.getInstance().shouldDoLogin(url)) {
            HashMap hashMap = new HashMap();
            hashMap.put("url", url);
            IRouter iRouter = UNWManager.getInstance().getService(IRouter.class);
            if (iRouter != null) {
                Activity currentActivity = iRouter.getCurrentActivity();
                if (currentActivity != null) {
                    hashMap.put("activityName", currentActivity.getLocalClassName());
                }
            }
            String tag = TAG;
            boolean checkSessionValid = Login.checkSessionValid();
            boolean sessionNull = true;
            if (Login.session != null) {
                sessionNull = false;
            }
            EtaoUNWLogger.Login.loginH5Url(tag, hashMap, "", checkSessionValid, sessionNull);
        }
        if (Login.checkSessionValid() || TextUtils.isEmpty(url)) {
            return false;
        }
        return ConfigDataModel.getInstance().shouldDoLogin(url);
    }

    public void clearCookie() {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            try {
                // API 21 and below use CookieSyncManager with the older remove calls and an
                // explicit sync; newer versions remove all cookies and flush. Exceptions are
                // swallowed, so cookie clearing never throws into the login handling that calls
                // it.
                if (Build.VERSION.SDK_INT <= 21) {
                    CookieSyncManager instance = CookieSyncManager.createInstance(AppCoreInit.sApplication);
                    instance.startSync();
                    CookieManager instance2 = CookieManager.getInstance();
                    instance2.removeAllCookie();
                    instance2.removeSessionCookie();
                    instance.stopSync();
                    instance.sync();
                    return;
                }
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } catch (Exception unused) {
            }
        } else {
            change.ipc$dispatch("clearCookie.()V", new Object[]{this});
        }
    }

    private void bindNewUser() {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
            // The coupon check runs unless the remote app_config flag isUseFirstLoginBind parses
            // to false. Without the IOrange service it runs by default.
            if (iOrange != null ? Boolean.valueOf(iOrange.getConfig("app_config", "isUseFirstLoginBind", "true")).booleanValue() : true) {
                NewUserCouponHelper.checkToShow((String) null, true);
            }
            return;
        }
        change.ipc$dispatch("bindNewUser.()V", new Object[]{this});
    }
}
