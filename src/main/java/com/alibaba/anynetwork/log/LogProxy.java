/*
 * Routes logging calls at each level (v, d, i, w, e, and the w/e variants with a throwable) to a
 * single IANLog delegate that setProxy installs. The one instance is built eagerly and returned by
 * getInstance. The delegate is held in a static field, so a setProxy call on that instance
 * replaces the delegate for every caller. setProxy must run before the first log call, because
 * each level method dereferences the delegate directly. Each method first checks $ipChange: when
 * it holds an IpChange, the call and its arguments go to ipc$dispatch under a method-signature
 * string, and the body is skipped.
 */
package com.alibaba.anynetwork.log;

import com.android.alibaba.ip.runtime.IpChange;

public class LogProxy implements IANLog {
  /**
   * While this is null, every instanceof test below is false, so each method runs its own body.
   */
  public transient static volatile IpChange $ipChange;

  /**
   * Created when the class initialises, so getInstance needs no lock and always returns this same
   * object.
   */
  private static LogProxy instance = new LogProxy();

  /**
   * Shared by all callers and null until setProxy runs; the last value set wins.
   */
  private static IANLog sharkLog;

  private LogProxy() {
    //单例，禁止初始化
  }

  /**
   * Stores the argument as given, including null, so a later setProxy call silently replaces an
   * earlier delegate.
   */
  public void setProxy(IANLog log) {
    // The signature string plus an argument array, with the receiver first, identifies this call
    // to the dispatcher.
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      $ipChange
          .ipc$dispatch(
              "setProxy.(Lcom/alibaba/anynetwork/log/IANLog;)V",
              new Object[] {this, log});
    else {
      sharkLog = log;
    }
  }

  public static LogProxy getInstance() {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      return (LogProxy) ($ipChange.ipc$dispatch(
              "getInstance.()Lcom/alibaba/anynetwork/log/LogProxy;",
              new Object[] {}));
    else {
      // Without dispatch, this is the eagerly built singleton from the static field.
      return instance;
    }
  }

  @Override
  public void v(String identify, String content) {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      $ipChange.ipc$dispatch(
          "v.(Ljava/lang/String;Ljava/lang/String;)V",
          new Object[] {this, identify, content});
    else {
      // Requires a delegate to be set already; with no delegate this throws NullPointerException,
      // and the same holds for every level method below.
      sharkLog.v(identify, content);
    }
  }

  @Override
  public void d(String identify, String content) {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      $ipChange.ipc$dispatch(
          "d.(Ljava/lang/String;Ljava/lang/String;)V",
          new Object[] {this, identify, content});
    else {
      sharkLog.d(identify, content);
    }
  }

  @Override
  public void i(String identify, String content) {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      $ipChange.ipc$dispatch(
          "i.(Ljava/lang/String;Ljava/lang/String;)V",
          new Object[] {this, identify, content});
    else {
      sharkLog.i(identify, content);
    }
  }

  @Override
  public void w(String identify, String content) {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      $ipChange.ipc$dispatch(
          "w.(Ljava/lang/String;Ljava/lang/String;)V",
          new Object[] {this, identify, content});
    else {
      sharkLog.w(identify, content);
    }
  }

  @Override
  public void e(String identify, String content) {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      $ipChange.ipc$dispatch(
          "e.(Ljava/lang/String;Ljava/lang/String;)V",
          new Object[] {this, identify, content});
    else {
      sharkLog.e(identify, content);
    }
  }

  @Override
  public void e(String identify, String content, Throwable throwable) {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      $ipChange.ipc$dispatch(
          "e.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V",
          new Object[] {this, identify, content, throwable});
    else {
      // The throwable is handed to the delegate as is, and the delegate alone decides how it is
      // printed.
      sharkLog.e(identify, content, throwable);
    }
  }

  @Override
  public void w(String identify, String content, Throwable throwable) {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      $ipChange.ipc$dispatch(
          "w.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V",
          new Object[] {this, identify, content, throwable});
    else {
      // Mirrors the error overload, so warnings with a cause reach the same delegate method
      // family.
      sharkLog.w(identify, content, throwable);
    }
  }
}
