/* Stand-in for the sign-in SDK's Login (outside SDK): starts signed out; login() signs in at once with a local account (user id and nick derived from the per-install device id, fresh local tokens) and broadcasts NOTIFY_LOGIN_SUCCESS; logout() clears it and broadcasts NOTIFY_LOGOUT. Nothing is sent to a server. */
package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ta.utdid2.device.UTDevice;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.InternalTokenCallback;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

public class Login {

    /** Action broadcast on the LocalBroadcastManager once init has run. */
    private static final String ACTION_INITED = "com.ali.user.sdk.biz.inited.action";

    /** Message sent to the loaded listeners when a sign-in succeeds. */
    private static final int MSG_LOGIN_SUCCESS = 911101;

    /** The session store; null until init. */
    public static volatile Session session;

    private static final Session SIGNED_OUT = new Session();
    private static volatile Context sContext;
    private static final List<Handler> sLoadedListeners = new CopyOnWriteArrayList<Handler>();

    /** The signed-in account, empty while signed out. */
    public static class Session {
        private volatile boolean valid;
        private String userId = "";
        private String nick = "";
        private String sid = "";
        private String ecode = "";
        private String ssoToken = "";
        private String oneTimeToken = "";
        private String loginToken = "";
        private long havanaSsoTokenExpiredTime;
        private String oldUserId = "";

        public boolean checkSessionValid() {
            return valid;
        }

        public String getUserId() {
            return userId;
        }

        public String getNick() {
            return nick;
        }

        public String getSid() {
            return sid;
        }

        public String getEcode() {
            return ecode;
        }

        public String getSsoToken() {
            return ssoToken;
        }

        public String getOneTimeToken() {
            return oneTimeToken;
        }

        public String getLoginToken() {
            return loginToken;
        }

        public long getHavanaSsoTokenExpiredTime() {
            return havanaSsoTokenExpiredTime;
        }

        public String getOldUserId() {
            return oldUserId;
        }

        /**
         * Keeps the previous user id only when a different account replaces a valid session;
         * signing in again as the same user leaves oldUserId unchanged.
         */
        synchronized void signIn(String id, String name) {
            if (valid && !id.equals(userId)) {
                oldUserId = userId;
            }
            userId = id;
            nick = name;
            sid = token();
            ecode = token();
            ssoToken = token();
            oneTimeToken = token();
            loginToken = token();
            // Tokens expire 30 days later: 30*24*60*60*1000 = 2,592,000,000 ms, which the 30L
            // keeps in long arithmetic so it cannot overflow int.
            havanaSsoTokenExpiredTime = System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000;
            valid = true;
        }

        synchronized void signOut() {
            if (valid) {
                oldUserId = userId;
            }
            valid = false;
            userId = "";
            nick = "";
            sid = "";
            ecode = "";
            ssoToken = "";
            oneTimeToken = "";
            loginToken = "";
            havanaSsoTokenExpiredTime = 0;
        }

        private static String token() {
            return UUID.randomUUID().toString().replace("-", "");
        }
    }

    /**
     * ttid and envType go to the data provider; appVersion is not used here.
     */
    public static void init(Context context, String ttid, String appVersion, LoginEnvType envType) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DataProviderFactory.setUp(sContext, ttid, envType.getSdkEnvType());
        createSession();
        LocalBroadcastManager.getInstance(sContext).sendBroadcast(new Intent(ACTION_INITED));
    }

    public static void init(Context context, String ttid, String appVersion, LoginEnvType envType, DefaultTaobaoAppProvider provider) {
        init(context, ttid, appVersion, envType);
    }

    public static void login(boolean showLoginUI) {
        login(showLoginUI, null);
    }

    /** Signs in with the local account and tells the listeners and the broadcast receivers. */
    public static void login(boolean showLoginUI, Bundle extras) {
        // showLoginUI and extras are ignored, so no screen is shown and sign-in always succeeds;
        // before init the id comes from the text local, and nothing is broadcast.
        Session current = createSession();
        String utdid = sContext != null ? UTDevice.getUtdid(sContext) : "local";
        CRC32 crc = new CRC32();
        crc.update(utdid.getBytes());
        // CRC32 yields an unsigned 32-bit value from 0 to 4294967295, so the same utdid always
        // gives the same numeric user id.
        String userId = String.valueOf(crc.getValue());
        current.signIn(userId, "user" + userId);
        for (Handler handler : sLoadedListeners) {
            handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
        }
        broadcast(LoginAction.NOTIFY_LOGIN_SUCCESS);
    }

    public static void logout() {
        session().signOut();
        broadcast(LoginAction.NOTIFY_LOGOUT);
    }

    /** No Alipay account can be bound here: answers with BIND_ALIPAY_FAILED. */
    public static void bindAlipay(String bizScene, String signData) {
        broadcast(LoginAction.BIND_ALIPAY_FAILED);
    }

    /** Hands out the session's one-time token, or fails while signed out. */
    public static void applyToken(InternalTokenCallback callback) {
        Session current = session();
        if (current.checkSessionValid()) {
            callback.onSucess(current.getOneTimeToken());
        } else {
            callback.onFail("NOT_LOGIN", "not signed in");
        }
    }

    public static void addLoadedListener(Handler handler) {
        if (handler != null && !sLoadedListeners.contains(handler)) {
            sLoadedListeners.add(handler);
        }
    }

    public static void deleteLoadedListener(Handler handler) {
        sLoadedListeners.remove(handler);
    }

    public static boolean checkSessionValid() {
        return session().checkSessionValid();
    }

    public static String getUserId() {
        return session().getUserId();
    }

    public static String getOldUserId() {
        return session().getOldUserId();
    }

    public static String getNick() {
        return session().getNick();
    }

    public static String getUserName() {
        return session().getNick();
    }

    public static String getHeadPicLink() {
        return "";
    }

    public static String getSid() {
        return session().getSid();
    }

    public static String getEcode() {
        return session().getEcode();
    }

    public static String getLoginToken() {
        return session().getLoginToken();
    }

    public static String getOneTimeToken() {
        return session().getOneTimeToken();
    }

    public static long getHavanaSsoTokenExpiredTime() {
        return session().getHavanaSsoTokenExpiredTime();
    }

    /** The session store, or a signed-out one before init. */
    private static Session session() {
        Session current = session;
        return current != null ? current : SIGNED_OUT;
    }

    private static synchronized Session createSession() {
        if (session == null) {
            session = new Session();
            // Also points the api Login's session field at this store, so both classes see the
            // same account.
            com.taobao.login4android.api.Login.session = session;
        }
        return session;
    }

    private static void broadcast(LoginAction action) {
        if (sContext != null) {
            LoginBroadcastHelper.sendLoginBroadcast(sContext, action);
        }
    }
}
