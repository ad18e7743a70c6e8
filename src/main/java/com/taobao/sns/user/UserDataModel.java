/*
 * Tracks whether the user is signed in and runs callers' work once login completes. The flag
 * becomes true only through mLoginBroadcastReceiver, which reacts to login broadcasts. checkLogin
 * either runs the work at once or parks it and starts the host's login action, and the receiver
 * later runs or drops the parked callbacks. init supplies the application and the host actions and
 * should come first, since push binding and the hooks read them.
 */
package com.taobao.sns.user;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.taobao.accs.ACCSManager;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.util.Env;
import com.ut.mini.UTAnalytics;

public class UserDataModel {

    private static UserDataModel sInstance;

    public static UserDataModel getInstance() {
        if (sInstance == null) {
            sInstance = new UserDataModel();
        }

        return sInstance;
    }

    private UserDataModel() {
    }

    private Application mApplication;

    private Runnable mLoginAction;
    private Runnable mLoginSuccessAction;
    private Runnable mSignOutAction;
    /**
     * Starts false and becomes true only on a login-success broadcast; signOut and the cancel,
     * logout and failure broadcasts reset it.
     */
    private boolean mHasSignedIn = false;

    /**
     * Single slots: a second checkLogin or tryToLogin before the broadcast replaces the earlier
     * callbacks.
     */
    private Runnable mCallbackAfterCheckLogin = null;
    private Runnable mCallbackAfterCancelLogin = null;
    private Runnable mCallbackAfterLoginInitAction = null;

    public void init(Application application, Runnable loginAction, Runnable loginSuccessAction, Runnable signOutAction) {
        mApplication = application;
        mLoginAction = loginAction;
        mLoginSuccessAction = loginSuccessAction;
        mSignOutAction = signOutAction;
    }

    /**
     * Clears the flag, then logs out of the SDK, unbinds push and clears the analytics account,
     * and then runs the host's sign-out hook if one was given.
     */
    public void signOut() {
        mHasSignedIn = false;
        mLogoutAction.run();
        if (null != mSignOutAction) {
            mSignOutAction.run();
        }
    }

    public void checkLogin(Runnable runnableAfterLogin) {
        checkLogin(runnableAfterLogin, null);
    }

    /**
     * A null runnableAfterLogin does nothing, not even start login. When signed out, the work runs
     * only after a success broadcast and cancel only after a cancel broadcast; with no login
     * action set, nothing starts the login here.
     */
    public void checkLogin(Runnable runnableAfterLogin, Runnable cancel) {
        if (runnableAfterLogin != null) {
            if (mHasSignedIn) {
                runnableAfterLogin.run();
            } else {
                mCallbackAfterCheckLogin = runnableAfterLogin;
                mCallbackAfterCancelLogin = cancel;
                if(mLoginAction != null){
                    mLoginAction.run();
                }
            }
        }
    }

    public Runnable getLoginAction() {
        return mLoginAction;
    }

    public BroadcastReceiver getLoginBroadcastReceiver() {
        return mLoginBroadcastReceiver;
    }

    public String uid() {
        return Login.getUserId();
    }

    public boolean hasSignedIn() {
        return mHasSignedIn;
    }

    /**
     * The action runs on the next success broadcast. When Env.isMoney() is true the SDK login is
     * not started here, but the action still runs on any later success broadcast.
     */
    public void tryToLogin(Runnable initActionAfterLogin) {
        mCallbackAfterLoginInitAction = initActionAfterLogin;
        if(!Env.isMoney()){
            Login.login(false);
        }
    }

    public boolean shouldLoginForThisUrl(String url) {
        boolean shouldLogin;
        // Signed-in users and empty urls never need login; otherwise ConfigDataModel decides for
        // each url.
        if(!mHasSignedIn && !TextUtils.isEmpty(url)){
            shouldLogin = ConfigDataModel.getInstance().shouldDoLogin(url);
        }else{
            shouldLogin = false;
        }

        return shouldLogin;
    }

    private BroadcastReceiver mLoginBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                LoginAction loginAction = LoginAction.valueOf(action);
                if (loginAction != null) {
                    // On success: mark signed in, bind push and analytics to the new user, run the
                    // host success hook, the tryToLogin action, then the checkLogin work. All
                    // pending callbacks are cleared afterwards, including the unused cancel
                    // callback.
                    if (LoginAction.NOTIFY_LOGIN_SUCCESS.equals(loginAction)) {
                        mHasSignedIn = true;
                        mNeedRefreshAction.run();
                        if (mLoginSuccessAction != null) {
                            mLoginSuccessAction.run();
                        }
                        if(mCallbackAfterLoginInitAction != null){
                            mCallbackAfterLoginInitAction.run();
                        }
                        if (mCallbackAfterCheckLogin != null) {
                            mCallbackAfterCheckLogin.run();
                            mCallbackAfterCheckLogin = null;
                        }
                        mCallbackAfterCancelLogin = null;
                        mCallbackAfterLoginInitAction = null;
                        AutoUserTrack.LoginPage.triggerSuccess();
                    } else if (LoginAction.NOTIFY_LOGIN_CANCEL.equals(loginAction)) {
                        // Cancel clears web cookies, runs the cancel callback and discards the
                        // parked checkLogin work, so that work cannot run on a later login.
                        mHasSignedIn = false;
                        clearCookie();
                        if (mCallbackAfterCancelLogin != null) {
                            mCallbackAfterCancelLogin.run();
                            mCallbackAfterCancelLogin = null;
                        }
                        mCallbackAfterCheckLogin = null;
                        AutoUserTrack.LoginPage.triggerCancel();
                    } else if (LoginAction.NOTIFY_LOGOUT.equals(loginAction)) {
                        mHasSignedIn = false;
                        clearCookie();
                    } else if (LoginAction.NOTIFY_LOGIN_FAILED.equals(loginAction)) {
                        mHasSignedIn = false;
                        clearCookie();
                        AutoUserTrack.LoginPage.triggerFailed();
                    }
                }
            }
        }
    };

    private Runnable mNeedRefreshAction = new Runnable() {
        @Override
        public void run() {
            // Binds the push channel and the analytics account to the signed-in user's id and
            // nick.
            ACCSManager.bindUser(mApplication, Login.getUserId());
            UTAnalytics.getInstance().updateUserAccount(Login.getNick(),Login.getUserId());
        }
    };

    private Runnable mLogoutAction = new Runnable() {
        @Override
        public void run() {
            Login.logout();
            ACCSManager.unbindUser(mApplication);
            UTAnalytics.getInstance().updateUserAccount("","");
        }
    };

    /**
     * API 22 and above removes all cookies and flushes them to storage. Older versions create and
     * start a CookieSyncManager, remove persistent and session cookies, then stop and sync it.
     */
    @SuppressWarnings("deprecation")
    private void clearCookie() {
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(AppCoreInit.sApplication);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

}
