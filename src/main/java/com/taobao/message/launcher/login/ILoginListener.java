/*
 * Declares the callbacks for app-side login changes and, in LoginEvent, the string codes used as
 * event types; BcPaasLoginServiceImpl also stores several of these codes as its loginStatus.
 */
package com.taobao.message.launcher.login;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.tools.support.EventChannelSupport;

public interface ILoginListener extends EventChannelSupport {

  /**
   * Codes are compared as strings, so "000010" and "10" differ; BcPaasLoginServiceImpl posts raw
   * SDK statuses such as "2" on the same listener channel, and these do not clash with the
   * zero-padded codes.
   */
  public static class LoginEvent {
    public static transient volatile IpChange $ipChange;
    public final static String BC_LOGIN_SUCCESS = "00001";
    public final static String DINGDING_LOGIN_SUCCESS = "00002";
    public final static String BC_LOGIN_FAILED = "00003";
    public final static String DINGDING_LOGIN_FAILED = "00004";
    public final static String APP_LOGIN_FAILED = "00005";
    public final static String APP_LOGIN_SUCCESS = "00006";
    public final static String APP_CANCEL_LOGIN = "00007";
    public final static String APP_LOGOUT = "00008";
    public final static String BC_KICK_OFF = "00009";
    //bc 正在登录
    public final static String BC_LOIGNING = "000010";

    public final static String LOG_OUT = "000011";
  }

  /**
   * APP 侧登录成功
   */
  void onLoginSuccess(String identifier, String appType);

  /**
   * APP 侧登录失败
   */
  void onLoginFailed(String identifier, String appType, String errorInfo);

  /**
   * APP 侧取消登录
   */
  void onCancelLogin(String identifier, String appType);

  /**
   * APP 侧登出
   */
  void onLogout(String identifier, String appType, String phase);

  /**
   * APP 侧被踢
   */
  void onKickOff(String identifier, String errorInfo);
}
