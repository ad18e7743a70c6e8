/*
 * Coordinates login for the whole process through one lazily created instance. Interactive login
 * starts LoginActivity and keeps a success callback and a cancel callback, each run at most once.
 * Background auto-login tries SSO first, falls back to the auto-login service and hands the result
 * to LoginHandler. It then calls notifyAll on the EtaoMtopConnector class monitor to wake threads
 * waiting on it, and isAutoLogining marks that window for other callers.
 */
package com.cyrarex.mobile.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.loginsubscribe.LoginStatusChangedEvent;
import com.cyrarex.mobile.login.util.AutoLoginUtil;
import com.cyrarex.mobile.login.util.RegularLoginUtil;
import com.cyrarex.mobile.login.util.SsoLoginUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.squareup.otto.Produce;
import com.taobao.statistic.TBS;

public class LoginComponent {

    private static LoginComponent instance;

    public interface LoginResult {
        void onLoginResult();
    }

    /**
     * Volatile so isLogining and isAutoLogining see the latest value without locking; the
     * synchronized methods set and clear it, while markAsNotLogining clears it without the lock.
     */
    private volatile boolean isAutoLogining = false;

    private LoginComponent() {

    }

    public static synchronized LoginComponent getInstance() {
        if (instance == null) {
            instance = new LoginComponent();
        }
        return instance;
    }

    /**
     * Synchronized on the instance, so concurrent callers run one after another, and the SSO and
     * auto-login calls run on the caller's thread. Returns true only when data of one of the two
     * handled types was passed to LoginHandler.
     */
    public  synchronized boolean  autoLogin() {
        boolean success = false;
        EtaoLog.d("LoginComponent", "自动登录进行中，锁定登录信息相关接口");
        if(!isAutoLogining){
            isAutoLogining = true;
            success = false;
            //再次判断是否已经登录
            if (LoginInfo.getInstance().isLogin()) {
                // Already logged in: returns false with no request and without reaching the
                // notifyAll below.
                isAutoLogining = false;
                return success;
            }
            EtaoLog.d("produceLocationEvent:" , "startLogin");
            EtaoMtopResult eOderLoginResult = doAutoLogin();
            if (eOderLoginResult.isSuccess() && eOderLoginResult.getData() != null) {
                TBS.Page.buttonClicked("AutoLogin");
                // Posted before the data type is checked, so the success event goes out even when
                // neither branch below runs and false is returned.
                BusProvider.getInstance().post(newAutoLoginSuccess());

                Object retData = eOderLoginResult.getData();
                if(retData instanceof  SsoLoginData){
                    EtaoLog.d("LoginComponent","SSO登录成功");
                    SsoLoginData ssoLoginData = (SsoLoginData)retData;
                    LoginHandler.getInstance().autoLogin(String.valueOf(ssoLoginData.getUserId()), ssoLoginData.getNick(),
                            ssoLoginData.getSid(), ssoLoginData.getEcode(), ssoLoginData.getLoginCookie());
                    success = true;
                }else if (retData instanceof AutoLoginData){
                    EtaoLog.d("LoginComponent","自动登录成功");
                    AutoLoginData autoLoginData = (AutoLoginData)retData;
                    LoginHandler.getInstance().autoLogin(String.valueOf(autoLoginData.getUserId()), autoLoginData.getNick(),
                            autoLoginData.getSid(), autoLoginData.getEcode(), autoLoginData.getCookies());
                    success = true;
                }
            } else {
                EtaoLog.d("LoginComponent","自动登录失败");
            }
            // notifyAll needs the monitor of the object that waiters wait on, hence the nested
            // block; it runs whether the login succeeded or failed.
            synchronized (EtaoMtopConnector.class){
                //唤醒等待自动登录结束的接口
                EtaoMtopConnector.class.notifyAll();
                EtaoLog.d("LoginComponent","自动登录完成，唤起所有挂起接口");
            }
            isAutoLogining = false;
        }
        return success;
    }

    /**
     * Marked as an Otto producer, and also called directly to build the event posted in autoLogin.
     */
    @Produce
    public LoginStatusChangedEvent newAutoLoginSuccess() {
        return new LoginStatusChangedEvent(1, true);
    }

    @Produce
    public LoginStatusChangedEvent newAutoLoginFail() {
        return new LoginStatusChangedEvent(-1, true);
    }

    /**
     * Same flow as autoLogin but without the logged-in check, statistics or event, and it reports
     * through LoginHandler.autoLoginWhenInvalid. Success is true for any successful result with
     * data, whatever the data's type.
     */
    public  synchronized boolean autoLoginWhenInvalid() {
        boolean success = false;
        if(!isAutoLogining){
            isAutoLogining = true;
            success = false;
            EtaoLog.d("LoginComponent", "自动登录进行中，锁定登录信息相关接口");
            EtaoMtopResult eOderLoginResult = doAutoLogin();
            if (eOderLoginResult.isSuccess() && eOderLoginResult.getData() != null) {

                Object retData = eOderLoginResult.getData();
                if(retData instanceof  SsoLoginData){
                    EtaoLog.d("LoginComponent","SSO登录成功");
                    SsoLoginData ssoLoginData = (SsoLoginData)retData;
                    LoginHandler.getInstance().autoLoginWhenInvalid(String.valueOf(ssoLoginData.getUserId()), ssoLoginData.getNick(),
                            ssoLoginData.getSid(), ssoLoginData.getEcode(), ssoLoginData.getLoginCookie());
                }else if (retData instanceof AutoLoginData){
                    EtaoLog.d("LoginComponent","自动登录成功");
                    AutoLoginData autoLoginData = (AutoLoginData)retData;
                    LoginHandler.getInstance().autoLoginWhenInvalid(String.valueOf(autoLoginData.getUserId()), autoLoginData.getNick(),
                            autoLoginData.getSid(), autoLoginData.getEcode(), autoLoginData.getCookies());
                }
                success = true;
            }
            synchronized (EtaoMtopConnector.class){
                //唤醒等待自动登录结束的接口
                EtaoMtopConnector.class.notifyAll();
                EtaoLog.d("LoginComponent","自动登录完成，唤起所有挂起接口");
            }
            isAutoLogining = false;
        }
        return success;
    }

    private EtaoMtopResult doAutoLogin(){
        // The last login time is updated before either attempt, so it changes even when both
        // attempts fail.
        RegularLoginUtil.getInstance().updateLastLoginTime();

        //1.先尝试sso登录
        EtaoMtopResult ssoLoginResult = SsoLoginUtil.getInstance().doSsoLogin();
        // Falls back when SSO fails or succeeds without data; the fallback result is returned as
        // is, successful or not.
        if( !ssoLoginResult.isSuccess() || ssoLoginResult.getData() == null  ){
            //2.再尝试自动登录
            EtaoMtopResult autoLoginLogin =  AutoLoginUtil.getInstance().login();
            ssoLoginResult = autoLoginLogin;
        }
        return ssoLoginResult;
    }

    public boolean isLogining() {
        return isAutoLogining;
    }

    public void markAsNotLogining(){
        this.isAutoLogining = false;
    }

    private LoginResult mUserLoginCallBack;
    private LoginResult mLoginCancelCallBack;

    /**
     * 用户登录
     */
    public void login(Context context, LoginResult loginResultCallBack) {
        // Replaces any earlier success callback; a cancel callback set by an earlier
        // three-argument call stays in place.
        this.mUserLoginCallBack = loginResultCallBack;
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            // if context is activity,then do not use new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void login(Context context, LoginResult loginResultCallBack, LoginResult loginCancelCallBack) {

        this.mUserLoginCallBack = loginResultCallBack;
        this.mLoginCancelCallBack = loginCancelCallBack;

        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            // if context is activity,then do not use new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 登录成功，登录操作结束
     */
    public void onLoginSuccess() {
        if (mUserLoginCallBack != null) {
            mUserLoginCallBack.onLoginResult();
            // Cleared after the call, so the callback fires at most once per login request.
            mUserLoginCallBack = null;
        }
    }

    public void onLoginCancel() {
        // The statistic is recorded even when no cancel callback is set.
        TBS.Page.buttonClicked("Cancel");
        if (mLoginCancelCallBack != null) {
            mLoginCancelCallBack.onLoginResult();
            mLoginCancelCallBack = null;
        }
    }

    public void logout(boolean isExitTBClient) {
        LoginHandler.getInstance().logout(isExitTBClient);
    }


    public boolean isAutoLogining(){
        return isAutoLogining;
    }

}
