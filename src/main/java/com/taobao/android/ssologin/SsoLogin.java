/*
 * Lets an app read, share and drop a single-sign-on login held in one shared account that is
 * managed through SsoManager, and tells a listener when device accounts change. Every public query
 * and update first rejects main-thread callers, then refreshes the signature whitelist once, then
 * finds the account named DEFAULT_USERNAME, whose real nick is read separately. Login peeks that
 * account's token and passes the token and nick to the supplied SsoLoginRequest. Listener
 * callbacks come from a broadcast receiver that starts a background task for each change, and
 * mToken drops the results of tasks overtaken by a newer change.
 */
package com.taobao.android.ssologin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.taobao.android.sso.SsoManager;
import com.taobao.android.sso.SsoManager.UnauthorizedAccessException;
import com.taobao.android.sso.internal.Whitelist;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SsoLogin {

    /**
     * Fixed account name under which the shared login is stored; the user's nick is not this name
     * but is obtained through revealActualNames.
     */
    public static final String DEFAULT_USERNAME = "淘宝主账号";
    public static final String TOKEN_TYPE = "alibaba:ssotoken";

    private SsoStatesChangedListener mListener;
    private SsoLoginRequest mRemoteRequest;
    /**
     * Counter bumped on each account-change broadcast; a task reports only if its captured value
     * still matches, so only the newest change reaches the listener.
     */
    private int mToken = 0;
    private BroadcastReceiver mAccountChangedReceiver;
    private Context mApplicationContext;

    /**
     * Set once SsoManager.updateWhitelist returns true, after which updateWhiteList does nothing;
     * a false result or a swallowed exception leaves it false, so the next call retries.
     */
    private boolean mIsWhitelistUpdated = false;

    /**
     * Looks up the logged-in nick off the main thread and reports login or logout to the listener
     * when it completes.
     */
    private class EventProcesser extends AsyncTask<Void, Void, String> {

        private int mTmpToken;

        public EventProcesser(int mToken) {
            this.mTmpToken = mToken;
        }

        @Override
        protected String doInBackground(Void... params) {
            String username = null;
            try {
                username = getLoginUserName();
                // A default account whose nick can't be read is not treated as a logout: marking
                // mTmpToken as -1 makes onPostExecute report neither login nor logout, and any
                // exception does the same.
                if (username == null && getDefaultAccount() != null) {
                    mTmpToken = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mTmpToken = -1;
            }
            return username;
        }

        @Override
        protected void onPostExecute(String username) {
            if(mListener != null) {
                // Runs on the main thread; results from a task that a later broadcast has
                // overtaken are dropped here.
                if (mTmpToken == mToken) {
                    if (username != null) {
                        mListener.onSsoLogin(username);
                        Log.i("SsoLogin" , username + "is login");
                    } else {
                        mListener.onSsoLogout();
                        Log.i("SsoLogin" , "useris logout");
                    }
                }
                super.onPostExecute(username);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class AccountChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(mListener == null) {
                Log.v("SsoLogin", "AccountChangedReceiver mListener is null");
            } else {
                Log.v("SsoLogin", "AccountChangedReceiver onReceived");
                // Above API 11 the task is run on the shared thread pool, so tasks can run in
                // parallel; otherwise plain execute is used. mToken is pre-incremented here before
                // each task captures it.
                if(Build.VERSION.SDK_INT > 11) {
                    new EventProcesser(++mToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new EventProcesser(++mToken).execute();
                }
            }
        }
    }

    /**
     * Stores the application context, which is used for every SsoManager call and for registering
     * the receiver; remoteRequest performs the server exchange in Login.
     */
    public SsoLogin(SsoLoginRequest remoteRequest,
            Context ctx) {
        mRemoteRequest = remoteRequest;
        mApplicationContext = ctx.getApplicationContext();
    }

    @SuppressLint("SimpleDateFormat")
    private void updateWhiteList() throws UnauthorizedAccessException, AuthenticatorException {
        try {
            if (!mIsWhitelistUpdated) {
                // The whitelist version string is parsed with this pattern and its epoch
                // milliseconds become the version passed to SsoManager; a ParseException is caught
                // and skips the update.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date date = sdf.parse(Whitelist.mWhitelistV);
                long v = date.getTime();
                // Each whitelist entry becomes a Signature built from its string, in the same
                // order.
                Signature[] sigs = new Signature[Whitelist.mWhitelist.length];
                int i = 0;
                for (String sig : Whitelist.mWhitelist) {
                    sigs[i] = new Signature(sig);
                    i++;
                }
                mIsWhitelistUpdated = SsoManager.updateWhitelist(mApplicationContext, sigs, v);
            }
        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first account named DEFAULT_USERNAME, or null when SsoManager returns null,
     * returns no accounts or returns none with that name.
     */
    private Account getDefaultAccount() {
        Account[] accounts = SsoManager.getAccounts(mApplicationContext);
        if (accounts == null || accounts.length == 0) {
            return null;
        }
        for (Account account : accounts) {
            if (DEFAULT_USERNAME.equals(account.name)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Asks SsoManager to reveal the real nick for this single account and reads it from the
     * returned bundle under the account name. A null account, cancellation, IO errors and runtime
     * errors all yield null, while UnauthorizedAccessException and AuthenticatorException
     * propagate.
     */
    private String getUserName(Account account) throws UnauthorizedAccessException, AuthenticatorException {
        if (account == null) {
            return null;
        }
        String name = null;
        try {
            Account[] accounts = new Account[1];
            accounts[0] = account;
            Bundle nickBuddle;
            nickBuddle = SsoManager.revealActualNames(mApplicationContext, accounts);
            name = nickBuddle.getString(account.name);
        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return name;

    }

    /**
     * 在非main线程调用使用该API
     * 验证过程发生异常时，抛出SsoManager.UnauthorizedAccessException,或是IOException
     * @return 返回非空表示登录，为空则说明未登录
     */
    public SsoLoginResult Login() throws IOException, UnauthorizedAccessException,
            AuthenticatorException, CertificateException {

        SsoLoginResult result = null;

        // Compares the caller's thread id with the main looper's thread and rejects main-thread
        // calls before any account work.
        if (Thread.currentThread().getId() == Looper.getMainLooper()
                .getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }

        updateWhiteList();

        Account defaultAccount = getDefaultAccount();
        // No default account means not logged in, and null is returned without contacting the
        // server.
        if (defaultAccount != null ) {
            String ssotoken = null;
            try {
                ssotoken = SsoManager.peekToken(mApplicationContext, defaultAccount, TOKEN_TYPE);
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // A missing or empty token, including one left null because peekToken was cancelled or
            // threw a RuntimeException, is reported as an AuthenticatorException; a missing nick
            // only returns null.
            if (ssotoken == null || ssotoken.length() == 0) {
                throw new AuthenticatorException("sso service has err account- empty ssotoken");
            } else {
                Log.i("SsoLogin" , "peek ssotoken success");
            }
            String nick = getUserName(defaultAccount);
            if (nick == null || nick.length() == 0) {
                return result;
            } else {
                Log.i("SsoLogin" , "peek username success");
            }
            // The server exchange is delegated to the caller-supplied request, and its result is
            // returned unchanged.
            result = mRemoteRequest.doRequest(ssotoken, nick);
        }

        return result;
    }

    /**
     * 分享ssotoken
     */
    public boolean shareSsoToken(String ssoToken, String nickName) throws UnauthorizedAccessException, AuthenticatorException {

        Log.v("SsoLogin", "shareSsoToken " + nickName);

        if (Thread.currentThread().getId() == Looper.getMainLooper()
                .getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }

        // A null or empty token or nick is rejected before the whitelist update or any account
        // change.
        if (ssoToken == null || nickName == null || ssoToken.length() == 0
                || nickName.length() == 0) {
            return false;
        }

        updateWhiteList();

        boolean ret = false;

        Account defaultAccount = getDefaultAccount();
        try {
            // Three cases: with no account, one is added with the token; the same nick replaces
            // only the token; a different nick removes the old account and adds a new one,
            // returning false if the removal fails.
            if (defaultAccount == null) {
                SsoManager.addAccountWithToken(mApplicationContext, nickName,
                        DEFAULT_USERNAME, TOKEN_TYPE, ssoToken);
            } else {
                String defaultAccountNick = getUserName(defaultAccount);
                if (nickName.equals(defaultAccountNick)) {
                    SsoManager.updateToken(mApplicationContext, defaultAccount, TOKEN_TYPE, ssoToken);
                } else {
                    if (!SsoManager.removeAccount(mApplicationContext, defaultAccount)) {
                        return ret;
                    }
                    SsoManager.addAccountWithToken(mApplicationContext,
                            nickName, DEFAULT_USERNAME, TOKEN_TYPE, ssoToken);
                }
            }
            // Reached only when no call above threw; cancellation, IO errors and runtime errors
            // leave ret false.
            ret = true;
        } catch (OperationCanceledException e) {
            Log.w("SsoLogin", "share token has been canceled");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 使当前nick登出
     * @param nick 指定登出的nick
     * @throws UnauthorizedAccessException
     * @throws AuthenticatorException
     */
    public void logout(String nick) throws UnauthorizedAccessException, AuthenticatorException {
        if (Thread.currentThread().getId() == Looper.getMainLooper()
                .getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }

        Log.v("SsoLogin", "logout: " + nick );

        if (nick == null || nick.length() == 0) {
            return;
        }

        updateWhiteList();

        Account defaultAccount = getDefaultAccount();
        // With no default account getUserName returns null, so equals fails and nothing is
        // removed. A nick other than the stored one is also ignored, and a failed removal is not
        // reported to the caller.
        String defaultAccountNick = getUserName(defaultAccount);
        if (nick.equals(defaultAccountNick)) {
            try {
                Log.v("SsoLogin", "logout find defaultAccount: " + nick );
                SsoManager.removeAccount(mApplicationContext, defaultAccount);
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在非main线程调用使该API
     * 验证过程发生异常时，抛出SsoManager.UnauthorizedAccessException
     * @return 返回非空表示登录，为空则说明未登录
     */
    public String getLoginUserName() throws UnauthorizedAccessException, AuthenticatorException {

        if (Thread.currentThread().getId() == Looper.getMainLooper()
                .getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }

        updateWhiteList();

        // A null result covers both a missing account and an unreadable nick.
        Account defaultAccount = getDefaultAccount();
        return getUserName(defaultAccount);
    }

    /**
     *
     * @param listener 设置登录态变化监听器，不需要再注册
     */
    public void regSsoStateListener(SsoStatesChangedListener listener) {
        // A later non-null listener replaces the earlier one, but the account-change receiver is
        // registered only once; a null listener is ignored.
        if( listener != null) {
            mListener = listener;
            if(mAccountChangedReceiver == null) {
                IntentFilter filter  = new IntentFilter(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION);
                mAccountChangedReceiver = new AccountChangedReceiver();
                mApplicationContext.registerReceiver(mAccountChangedReceiver, filter );
            }
        }
    }

    /**
     * 取消注册登录态变化监听器
     */
    public void unRegSsoStateListener() {
        // Unregisters only when a listener was set, so calling this twice, or before registering,
        // does nothing.
        if (mListener != null) {
            mListener = null;
            if (mAccountChangedReceiver != null) {
                mApplicationContext.unregisterReceiver(mAccountChangedReceiver);
                mAccountChangedReceiver = null;
            }
        }
    }
}
