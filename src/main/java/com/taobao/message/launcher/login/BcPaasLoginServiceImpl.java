/*
 * Drives one BC channel login through the message SDK's LoginService and turns its callbacks into
 * login events for listeners. The constructor initialises the per-identifier LoginMgr, registers
 * this object as the SDK event listener and adds an ACCS connection callback. login() posts a
 * trigger event, arms a timeout runnable and starts the SDK login. The result arrives later
 * through onNetStatusChanged, onGetAuthCodeFailed or onKickout, each of which updates the shared
 * loginStatus string and posts an event via onEvent. isLogin, isKickOff and getLoginStatus only
 * read that string, and the timeout runnable checks it to decide whether the attempt succeeded.
 */
package com.taobao.message.launcher.login;

import android.os.SystemClock;
import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.ACCSClient;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageSlSReportHelper;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.AccsCallBack;
import com.taobao.message.kit.util.AccsCallbackManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.login.LoginMgr;
import com.taobao.messagesdkwrapper.messagesdk.login.LoginService;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.taobao.message.monitor.helper.LoginFullLinkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BcPaasLoginServiceImpl extends BaseLoginServiceImpl implements LoginService.EventListener {

  public static transient volatile IpChange $ipChange;
  private static final String TAG = "BcPaasLogin";
  /**
   * The SDK login service for this identifier and channel, fetched once in the constructor after
   * initLoginMgr; login and logout both go through it.
   */
  private LoginService mLoginService;

  /**
   * Config-center key whose string value is the timeout in milliseconds read by
   * startCheckLoginTimeOut.
   */
  private final String KEY_PAAS_LOGIN_TIME_OUT = "paas_login_time_out_time";

  /**
   * Set after the first successful login so commitLoginUseTime runs once per instance, even if
   * status 4 arrives again after a reconnect.
   */
  private boolean isReportLoginTime = false;
  /**
   * PAAS 登录状态
   */
  public String loginStatus = "-00001";

  /**
   * The last desiredStatus reported while the device status was 4 or 5; null until then, and
   * compared with "1" by pcIsOnline.
   */
  private String deviceStatus;
  /**
   * Uptime in milliseconds when the SDK login call was issued; subtracted on the first status 4 to
   * get the login duration.
   */
  private long startLoginTime;

  public BcPaasLoginServiceImpl(String identifier, String channelType) {
    super(identifier, channelType);
    // initLoginMgr runs before getLoginService is read, so the service is fetched from an
    // initialised manager.
    LoginMgr.getInstance(identifier, channelType).initLoginMgr(null);
    this.mLoginService = LoginMgr.getInstance(identifier, channelType).getLoginService();

    mLoginService.addEventListener(this);

    // Cancels a pending login timeout when ACCS drops and the network is gone, so an offline
    // device is not counted as a timed-out login; the callback then unregisters itself, so it acts
    // at most once.
    AccsCallbackManager.getInstance().addAccsCallBack(new AccsCallBack() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onConnectChange(ConnectInfo connectInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("onConnectChange.(Lcom/taobao/message/kit/util/AccsCallBack$ConnectInfo;)V", new Object[]{this, connectInfo});
          return;
        }
        if (connectInfo == null) {
          return;
        }
        if (!connectInfo.connected && !NetworkUtil.isNetworkAvailable()) {
          MessageLog.e(TAG, " remove " + " mTimeOutRunnable " + mIdentifier);
          UIHandler.removeCallbacks(mTimeOutRunnable);
          AccsCallbackManager.getInstance().removeCallBack(this);
        }
      }
    });
  }

  /**
   * startCheckLoginTimeOut posts this to run after the configured delay. If loginStatus has
   * reached "00001" by then, it records a success on the loginPoint monitor; otherwise it posts
   * event "000012" and records a loginTimeOut failure.
   */
  public Runnable mTimeOutRunnable = new Runnable() {
    public static transient volatile IpChange $ipChange;
    private String MODULE = "bcLogin";
    private String monitorPoint = "loginPoint";

    @Override
    public void run() {

      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("run.()V", new Object[]{this});
        return;
      }
      if (TextUtils.equals(loginStatus, "00001")) {
        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, monitorPoint);
      } else {
        postConnectEvent("000012");
        ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, monitorPoint, "-1", "loginTimeOut");

        // The SLS report is sent only when the timeout happened with the network up, the app in
        // the foreground and ACCS connected; otherwise the timeout is only logged.
        if (NetworkUtil.isNetworkAvailable() && !Env.isAppBackground() && BcPaasLoginServiceImpl.this.isAccsConnected()) {
          MessageSlSReportHelper.loginSlsReport("-10001", "login timeout net is ok ", "login ");
          MessageLog.e(TAG, "login timeout ");
        } else {
          MessageLog.e(TAG, "login timeout return ");
        }

      }
    }
  };

  @Override
  public void login(ILoginCallBack loginCallBack) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("login.(Lcom/taobao/message/launcher/login/ILoginCallBack;)V", new Object[]{this, loginCallBack});
      return;
    }
    MessageLog.e(TAG, " triggle login  : " + mIdentifier);
    // The trigger event is posted before any check, so listeners see it even for the no-login
    // identity or when already logged in.
    postConnectEvent("000013");
    IAccount iAccount = AccountContainer.getInstance().getAccount(mIdentifier);
    long userId = iAccount.getUserId();
    // The placeholder identity never starts an SDK login or a timeout.
    if (TextUtils.equals(mIdentifier, "default_identity_no_login")) {
      return;
    }

    // If already logged in, the callback is answered at once and no new login starts. On a fresh
    // login the callback is not kept; the outcome reaches listeners through onNetStatusChanged and
    // the events it posts.
    if (TextUtils.equals(loginStatus, "00001")) {
      if (null != loginCallBack) {
        loginCallBack.onLoginSuccess(userId);
      }
      return;
    } else {
      startCheckLoginTimeOut();
    }

    // Recorded right before the SDK call, so the reported use time covers only the SDK login and
    // not the timeout setup.
    startLoginTime = SystemClock.uptimeMillis();
    mLoginService.login(new LoginFullLinkHelper(String.valueOf(userId)).loginFirstStep(null));
  }

  @Override
  public void logout(final ILogoutCallBack logoutCallBack) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("logout.(Lcom/taobao/message/launcher/login/ILogoutCallBack;)V", new Object[]{this, logoutCallBack});
      return;
    }
    MessageLog.e(TAG, " start logout : " + mIdentifier);
    postConnectEvent("000014");

    IAccount iAccount = AccountContainer.getInstance().getAccount(mIdentifier);
    final long userId = iAccount.getUserId();
    // Both login and logout pass the account's userId as a string to LoginFullLinkHelper and hand
    // its first-step result to the SDK.
    mLoginService.logout(new LoginFullLinkHelper(String.valueOf(userId)).loginFirstStep(null), new ICallbackResultCode<Void>() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void run(ResultCode resultCode, Void data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("run.(Lcom/taobao/messagesdkwrapper/messagesdk/model/ResultCode;Ljava/lang/Void;)V", new Object[]{this, resultCode, data});
          return;
        }

        // On success the caller is told first, and only then does loginStatus become "000011" and
        // the LOG_OUT event go out; a failed logout leaves loginStatus unchanged.
        if (resultCode != null && resultCode.isOK()) {
          MessageLog.e(TAG, " bc logout success : " + mIdentifier);
          if (logoutCallBack != null) {
            logoutCallBack.onLogoutSuccess(userId);
          }
          loginStatus = "000011";
          postLogoutEvent();
        } else {
          // A null resultCode reaches the callback as a null error code with "resultCode is null",
          // and is reported to SLS as "null".
          String errorMsg = resultCode == null ? "resultCode is null" : resultCode.passthroughError;
          if (logoutCallBack != null) {
            logoutCallBack.onLogoutError(resultCode == null ? null : resultCode.passthroughErrorCode, errorMsg);
          }
          MessageSlSReportHelper.loginSlsReport(resultCode == null ? "null" : resultCode.errorCode + "", errorMsg, "logout");
          printLog(resultCode, "logout");
        }

      }
    });
  }

  @Override
  public void onNetStatusChanged(int status) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onNetStatusChanged.(I)V", new Object[]{this, status});
      return;
    }
    MessageLog.e(TAG, " onNetStatusChanged  : " + status + " -->" + mIdentifier);
    // Example: status 4 sets "00001", posts BC_LOGIN_SUCCESS and, the first time only, commits now
    // minus startLoginTime (3500 − 1000 = 2500 ms). Status 3 sets "000010" and posts BC_LOIGNING.
    // Any other value, such as 2, is stored as "2" and posted as that event type.
    if (status == 4) {
      loginStatus = "00001";
      postLoginSuccessEvent();
      MessageLog.e(TAG, " post end loginSuccess " + status + " -->" + mIdentifier);

      if (!isReportLoginTime) {
        commitLoginUseTime(SystemClock.uptimeMillis() - startLoginTime);
        isReportLoginTime = true;
      }

    } else if (status == 3) {
      loginStatus = "000010";
      postLoginIngEvent();
    } else {
      loginStatus = status + "";
      postConnectEvent(status + "");
    }
  }

  @Override
  public void onGetAuthCodeFailed(int errCode, String errMsg) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onGetAuthCodeFailed.(ILjava/lang/String;)V", new Object[]{this, errCode, errMsg});
      return;
    }
    // Every auth-code failure posts the "000012" event, before errMsg is examined.
    postConnectEvent("000012");
    if (!TextUtils.isEmpty(errMsg)) {
      try {
        // errMsg is parsed as JSON; a parse error is caught and printed, and the SLS report and
        // log below still run.
        JSONObject jsonObject = new JSONObject(errMsg);
        String errorCode = jsonObject.optString("errCode");
        String tips = jsonObject.optString("tips");
        MessageLog.e(TAG, tips);
        // Only inner errCode "1000" counts as a final login failure. The tips are saved on the
        // account's ext map and loginStatus becomes "00003". The failure event carries the outer
        // errCode and the full errMsg, and the pending timeout is cancelled so it cannot also
        // report.
        if (TextUtils.equals(errorCode, "1000")) {
          IAccount account = AccountContainer.getInstance().getAccount(mIdentifier);
          if (account != null) {
            account.getExtMap().put("loginErrorCode", "1000");
            account.getExtMap().put("loginErrorMsg", tips);
          }
          loginStatus = "00003";
          postLoginFailedEvent(new ErrorInfo(errCode + "", errMsg));
          UIHandler.removeCallbacks(mTimeOutRunnable);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    MessageSlSReportHelper.loginSlsReport(errCode + "", errMsg, "AuthCodeFailed");
    MessageLog.e(TAG, " onGetAuthCodeFailed  error: " + errCode + " " + errMsg);
  }

  @Override
  public void onKickout(String errMsg) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onKickout.(Ljava/lang/String;)V", new Object[]{this, errMsg});
      return;
    }
    MessageLog.e(TAG, " onKickout : " + mIdentifier + " " + errMsg);
    // A kick-off sets loginStatus to "00009", so isKickOff turns true and isLogin false. It then
    // posts BC_KICK_OFF with an ErrorInfo coded -10003 and the SDK message.
    loginStatus = "00009";
    IAccount iAccount = AccountContainer.getInstance().getAccount(mIdentifier);
    String userId = iAccount.getUserId() + "";
    Map<String, Object> params = new HashMap<>();
    params.put("userId", userId);
    params.put("errorInfo", new ErrorInfo(-10003 + "", errMsg));
    onEvent(ILoginListener.LoginEvent.BC_KICK_OFF, params);
    MessageSlSReportHelper.loginSlsReport(-10003 + "", errMsg, "kickOut");
  }

  @Override
  public void onDeviceStatus(int deviceType, int status, int desiredStatus, Long timestamp) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onDeviceStatus.(IIILjava/lang/Long;)V", new Object[]{this, deviceType, status, desiredStatus, timestamp});
      return;
    }
    MessageLog.e(TAG, " impaas onDeviceStatus : " + mIdentifier + " " + deviceType + " " + status + " " + desiredStatus + " " + timestamp);
    // Only statuses 4 and 5 update deviceStatus; other device reports are just logged.
    if (status == 4 || status == 5) {
      deviceStatus = desiredStatus + "";
    }
  }

  @Override
  public boolean isLogin() {
    IpChange ipChange = $ipChange;
    return ipChange != null && ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("isLogin.()Z", new Object[]{this})).booleanValue() : TextUtils.equals(loginStatus, "00001");
  }

  @Override
  public boolean isKickOff() {
    IpChange ipChange = $ipChange;
    return ipChange != null && ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("isKickOff.()Z", new Object[]{this})).booleanValue() : TextUtils.equals(loginStatus, "00009");

  }

  /**
   * pcIsOnline is true only when the last recorded desiredStatus is "1".
   */
  @Override
  public boolean pcIsOnline() {
    IpChange ipChange = $ipChange;
    return ipChange != null && ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("pcIsOnline.()Z", new Object[]{this})).booleanValue() : TextUtils.equals(deviceStatus, "1");
  }

  /**
   * Logs a failed SDK result under the given operation key; a null resultCode is logged as null
   * instead of its fields.
   */
  public void printLog(ResultCode resultCode, String key) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("printLog.(Lcom/taobao/messagesdkwrapper/messagesdk/model/ResultCode;Ljava/lang/String;)V", new Object[]{this, resultCode, key});
      return;
    }

    if (resultCode == null) {
      MessageLog.e(TAG, key + " error: : " + resultCode);
    } else {
      MessageLog.e(TAG, key + "  error: : " + resultCode.passthroughErrorCode + " " + resultCode.passthroughError);
    }
  }

  private void postLoginIngEvent() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("postLoginIngEvent.()V", new Object[]{this});
      return;
    }
    IAccount iAccount = AccountContainer.getInstance().getAccount(mIdentifier);
    String userId = iAccount.getUserId() + "";
    Map<String, Object> params = new HashMap<>();
    params.put("userId", userId);
    onEvent(ILoginListener.LoginEvent.BC_LOIGNING, params);
  }

  private void postLoginSuccessEvent() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("postLoginSuccessEvent.()V", new Object[]{this});
      return;
    }
    MessageLog.e(TAG, " postLoginSuccessEvent --> " + mIdentifier + " loginSuccess");
    IAccount iAccount = AccountContainer.getInstance().getAccount(mIdentifier);

    // Clears the error code and message that onGetAuthCodeFailed stored, so a later successful
    // login leaves no stale failure on the account.
    if (iAccount.getExtMap().containsKey("loginErrorCode")) {
      iAccount.getExtMap().remove("loginErrorCode");
      iAccount.getExtMap().remove("loginErrorMsg");
    }

    String userId = iAccount.getUserId() + "";
    Map<String, Object> params = new HashMap<>();
    params.put("userId", userId);
    onEvent(ILoginListener.LoginEvent.BC_LOGIN_SUCCESS, params);
  }

  private void postLoginFailedEvent(ErrorInfo errorInfo) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("postLoginFailedEvent.(Lcom/taobao/message/launcher/login/ErrorInfo;)V", new Object[]{this, errorInfo});
      return;
    }
    IAccount iAccount = AccountContainer.getInstance().getAccount(mIdentifier);
    String userId = iAccount.getUserId() + "";
    Map<String, Object> params = new HashMap<>();
    params.put("userId", userId);
    params.put("errorInfo", errorInfo);
    onEvent(ILoginListener.LoginEvent.BC_LOGIN_FAILED, params);
  }

  /**
   * Posts status as the event type with only the account's userId; it carries codes outside
   * LoginEvent as well as raw SDK statuses.
   */
  public void postConnectEvent(String status) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("postConnectEvent.(Ljava/lang/String;)V", new Object[]{this, status});
      return;
    }

    // Each post helper reads the account from AccountContainer without a null check, so the
    // identifier needs a registered account.
    IAccount iAccount = AccountContainer.getInstance().getAccount(mIdentifier);
    String userId = iAccount.getUserId() + "";
    Map<String, Object> params = new HashMap<>();
    params.put("userId", userId);
    onEvent(status, params);
  }

  public void postLogoutEvent() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("postLogoutEvent.()V", new Object[]{this});
      return;
    }
    IAccount iAccount = AccountContainer.getInstance().getAccount(mIdentifier);
    String userId = iAccount.getUserId() + "";
    Map<String, Object> params = new HashMap<>();
    params.put("userId", userId);
    onEvent(ILoginListener.LoginEvent.LOG_OUT, params);
  }

  public String getLoginStatus() {
    IpChange ipChange = $ipChange;
    return ipChange != null && ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getLoginStatus.()Ljava/lang/String;", new Object[]{this}) : loginStatus;
  }

  //开始监听登录超时
  private void startCheckLoginTimeOut() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("startCheckLoginTimeOut.()V", new Object[]{this});
      return;
    }
    // The timeout is armed only while no SDK status has arrived yet ("-00001"), with the network
    // available, the app in the foreground and ACCS connected; once any status has arrived, later
    // login calls do not re-arm it.
    if (TextUtils.equals(loginStatus, "-00001") && NetworkUtil.isNetworkAvailable() && !Env.isAppBackground()
      && isAccsConnected()
      ) {
      // Removing first keeps at most one timeout pending when login is called repeatedly.
      UIHandler.removeCallbacks(mTimeOutRunnable);
      String loginTimeout = ConfigCenterManager.getDataConfig(KEY_PAAS_LOGIN_TIME_OUT, "6000");
      long loginOutTime = 6 * 1000;
      try {
        // Example: a config value of "8000" gives an 8000 ms delay, a missing key yields "6000",
        // and an unparsable value leaves the 6000 ms fallback.
        loginOutTime = Long.parseLong(loginTimeout);
      } catch (Exception e) {
        e.printStackTrace();
      }

      UIHandler.postDelayed(mTimeOutRunnable, loginOutTime);
    }
  }

  public boolean isAccsConnected() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("isAccsConnected.()Z", new Object[]{this})).booleanValue();
    }
    // Any Throwable from the ACCS client is logged and treated as not connected.
    try {
      return ACCSClient.getAccsClient().isAccsConnected();
    } catch (Throwable e) {
      e.printStackTrace();
      MessageLog.e(TAG, "isAccsConnected  error " + e);
    }
    return false;
  }

  /**
   * Registers the BC/login metric with no dimensions and two measures on every call, then commits
   * only useTime as a double; failures are logged and swallowed so login handling goes on.
   */
  private static void commitLoginUseTime(long useTime) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("commitLoginUseTime.(J)V", new Object[]{useTime});
      return;
    }

    try {
      List<String> dimensions = new ArrayList<>();//维度属性
      List<String> measures = new ArrayList<>();//度量属性
      measures.add("useTime");
      measures.add("application_time");

      MsgMonitor.register("BC", "login", dimensions, measures);

      Map<String, Double> measurelongValue = new HashMap<>();
      measurelongValue.put("useTime", (double) useTime);
      MsgMonitor.commitStat("BC", "login", new HashMap<String, String>(), measurelongValue);
    } catch (Exception e) {
      e.printStackTrace();
      MessageLog.e(TAG, "commitLoginUseTime error  " + Log.getStackTraceString(e));
    }

  }

  /**
   * Has no method cases, so any super-call dispatch ends in an InstantReloadException naming the
   * key and its hash code.
   */
  public static Object ipc$super(BcPaasLoginServiceImpl impl, String methodKey, Object... args) {
    try {
      methodKey.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
        methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/message/launcher/login/BcPaasLoginServiceImpl"));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * The generic cast lets a checked Throwable escape without a throws clause; erasure makes the
   * cast a no-op, so the original exception is thrown unchanged.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
