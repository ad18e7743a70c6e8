/*
 * Runs the app's login session lifecycle through one shared instance that is created eagerly.
 * Manual and automatic login both store credentials with saveAccount, which writes to LoginInfo,
 * Mtop and the "UserLoginInfo" preferences. Both then load user info, update TBS tracking, bind
 * Agoo to the session, inject cookies and prepare business data, and manual login also shares the
 * SSO token. logout takes those pieces down again, clearing preferences, cookies, the Mtop session
 * and message-center data. The order of steps matters, because shareSsoToken and ssoLogout read
 * the nick that saveAccount stored in LoginInfo.
 */
package com.cyrarex.mobile.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.mobile.common.util.TokenUtil;
import com.cyrarex.mobile.feedchannel.model.FeedChannelModel;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.util.CookieUtil;
import com.cyrarex.mobile.login.util.SsoLoginUtil;
import com.cyrarex.mobile.login.util.UserInfoUtil;
import com.cyrarex.mobile.msgcenter.module.MsgCenterDataModule;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import mtopsdk.mtop.intf.Mtop;

public class LoginHandler {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static LoginHandler instance = new LoginHandler();

    private LoginHandler() {
    }

    public static LoginHandler getInstance() {
        return instance;
    }

    /**
     * 登录
     * 
     * @param userID
     * @param nick
     * @param session
     * @param ecode
     * @param cookies
     * @param token
     * @param ssoToken
     */
    public void login(String userID, String nick, String session, String ecode, String[] cookies,
            String token, String ssoToken) {

        // Must run first, because it fills LoginInfo, and shareSsoToken reads its nick at the end
        // of this method.
        saveAccount(userID, nick, session, ecode, cookies, token);
        // 加载用户信息
        UserInfoUtil userInfoUtil = new UserInfoUtil();
        userInfoUtil.loadUserInfo();
        // 更新UserTracker SDK
        updateTBSAccount(userID, nick);
        // 绑定 Agoo service
        bindAgooService(session);
        // 设置Cookie
        injectCookies(cookies);
        // 共享SSOToken
        shareSsoToken(ssoToken);

        // 登陆需要预加载的业务准备
        BusinessHandler.getInstance().prepareBusinessForManuLogin();
    }

    /**
     * 自动登录
     * <p/>
     * 与手动登录不同，不共享SSOToken。
     *
     * @param userID
     * @param nick
     * @param session
     * @param ecode
     * @param cookies
     */
    public void autoLogin(String userID, String nick, String session, String ecode,
            String[] cookies) {

        // A null token means no USER_TOKEN is written, but a token stored by an earlier manual
        // login stays in preferences, since saveAccount only overwrites SID and NICK.
        saveAccount(userID, nick, session, ecode, cookies, null);
        // 加载用户信息
        UserInfoUtil userInfoUtil = new UserInfoUtil();
        userInfoUtil.loadUserInfo();
        // 更新UserTracker SDK
        updateTBSAccount(userID, nick);
        // 绑定 Agoo service
        bindAgooService(session);
        // 设置Cookie
        injectCookies(cookies);

        // 登陆需要预加载的业务准备
        BusinessHandler.getInstance().prepareBusinessForAutoLogin();
    }

    /**
     * session失效的时候，自动登录同时保存这些信息
     *
     * @param userID
     * @param nick
     * @param session
     * @param ecode
     * @param cookies
     */
    public void autoLoginWhenInvalid(String userID, String nick, String session, String ecode,
            String[] cookies) {

        // 保存参数信息
        saveAccount(userID, nick, session, ecode, cookies, null);
    }

    /**
     * 登出
     *
     * @param ssoLogout
     */
    void logout(boolean ssoLogout) {
        // 登出SSO账号
        if (!ssoLogout) {
            // Runs only when ssoLogout is false, and it runs before clearAccount so that LoginInfo
            // still holds the nick this call needs.
            ssoLogout();
        }
        // 重置UserTracker SDK
        updateTBSAccount("", "");
        // 解绑agoo
        unBindAgooService();
        // 清除Cookie
        clearCookies();
        // 清除登录信息
        clearAccount();
        // 清除 Mtop 的 session
        Mtop.instance(TaoApplication.context).logout();
        //清除消息中心的Push信息
        clearMsgCenterInfo();
        
        // 通知猜你喜欢频道已登出
        FeedChannelModel.getInstance().afterLogout();
    }
    
    private void clearMsgCenterInfo() {
        MsgCenterDataModule.getInstance().clearMsgCenterInfo();
    }

    /**
     * 保存登录参数信息
     *
     * @param userID
     * @param nick
     * @param session
     * @param ecode
     * @param cookies
     * @param token
     */
    private synchronized void saveAccount(String userID, String nick, String session, String ecode, String[] cookies,
            String token) {

        // LoginInfo and Mtop receive the values even when session or nick is empty; in that case
        // only the disk write below is skipped.
        LoginInfo loginInfo = LoginInfo.getInstance();
        loginInfo.setUserInfo(userID, nick, session, ecode, cookies);

        Mtop.instance(TaoApplication.context).registerSessionInfo(session, ecode, userID);
        // 持久化
        if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(nick)) {
            // Persisted only when both session and nick are non-empty; for example, an empty
            // session updates memory but leaves the previously stored values on disk.
            SharedPreferences sp = TaoApplication.context.getSharedPreferences(
                    "UserLoginInfo", Activity.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            // The session is written to preferences in encoded form only.
            String enSession = TokenUtil.encodeToken(session);
            ed.putString("SID", enSession);
            ed.putString("NICK", nick);
            
            if (!TextUtils.isEmpty(token)) {
                String encrypt = TokenUtil.encodeToken(token);
                // LoginInfo keeps the encoded token, which is the same form loadAccountToken later
                // reads back from USER_TOKEN.
                loginInfo.setToken(encrypt);
                ed.putString("USER_TOKEN", encrypt);
            }
            // commit writes synchronously, and because the method is synchronized on the shared
            // instance, concurrent saves do not interleave their edits.
            ed.commit();
        }
    }

    /**
     * 清理登录参数信息
     */
    private void clearAccount() {
        // 清除 LoginInfo
        LoginInfo.clear();
        // 清除持久化
        SharedPreferences sp = TaoApplication.context.getSharedPreferences(
                "UserLoginInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // Removes every key in the file, including SID, NICK and USER_TOKEN.
        ed.clear();
        ed.commit();
    }
    
    public void loadAccountToken() {
        SharedPreferences sp = TaoApplication.context.getSharedPreferences(
                "UserLoginInfo", Activity.MODE_PRIVATE);
        if (sp != null) {
            String token = sp.getString("USER_TOKEN", null);
            // The stored value is already encoded, so it goes to LoginInfo unchanged; a missing or
            // empty key leaves the current token untouched.
            if (!TextUtils.isEmpty(token)) {
                LoginInfo.getInstance().setToken(token);
            }
        }
    }

    /**
     * 更新UserTracker SDK
     * 
     * @param userID
     * @param nick
     */
    private void updateTBSAccount(String userID, String nick) {
        // Both values must be present, otherwise tracking is reset to empty strings, as logout
        // does; TBS takes the nick before the userID.
        if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(nick)) {
            TBS.updateUserAccount(nick, userID);
        } else {
            TBS.updateUserAccount("", "");
        }
    }

    /**
     * 绑定 Agoo service
     *
     * @param session
     */
    private void bindAgooService(String session) {
        // An empty session skips binding, so Agoo is only ever bound to a real session.
        if (!TextUtils.isEmpty(session))
            TaobaoRegister.bindUser(TaoApplication.context, session);
    }

    /**
     * 解绑 Agoo service
     *
     */
    private void unBindAgooService() {
        TaobaoRegister.unBindUser(TaoApplication.context);
    }

    /**
     * 设置Cookie
     *
     * @param cookies
     */
    private void injectCookies(String[] cookies) {
        // Null or empty arrays are skipped, and any cookie failure is logged and swallowed so the
        // remaining login steps still run.
        try {
            if (cookies != null && cookies.length > 0) {
                CookieUtil cookieUtil = CookieUtil.getInstance();
                cookieUtil.injectCookies(cookies);
            }
        } catch (Exception e) {
            Log.e("injectCookies", "设置cookies失败", e);
        }
    }

    /**
     * 清除Cookie
     */
    private void clearCookies() {
        CookieUtil cookieUtil = CookieUtil.getInstance();
        cookieUtil.clearCookies();
    }

    /**
     * 共享SSOToken
     * 
     * @param ssoToken
     */
    private void shareSsoToken(String ssoToken) {
        String nick = LoginInfo.getInstance().getNick();
        // Sharing needs both the token and the nick that saveAccount stored earlier in the login
        // call.
        if (!TextUtils.isEmpty(ssoToken) && !TextUtils.isEmpty(nick)) {
            SsoLoginUtil.getInstance().shareSsoToken(ssoToken, nick);
        }
    }

    /**
     * 登出SSO账号
     */
    private void ssoLogout() {
        String nick = LoginInfo.getInstance().getNick();
        // With no stored nick there is no SSO account to sign out, so the call is skipped.
        if (!TextUtils.isEmpty(nick)) {
            SsoLoginUtil.getInstance().doSsoLogout(nick);
        }
    }
}
