/*
 * Holds a static Application and ConfigDebug provider for debug setup. Each static method first
 * checks the $ipChange hook. When a hook is set, the method passes a method-signature string and
 * an argument array to ipc$dispatch instead of running its own body.
 */
package com.ixvanor.support.debugimpl;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class NativeDebugInit {
  /**
   * A replacement hook shared by every method of this class. Being volatile, a hook set on one
   * thread is seen by the next call on any thread.
   */
  public static transient volatile IpChange $ipChange;
  private static Application sApplication;
  private static ConfigDebug sConfigDebug;

  public NativeDebugInit() {
  }

  public static Application getApplication() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      Object[] args = new Object[0];
      return (Application)change.ipc$dispatch("getApplication.()Landroid/app/Application;", args);
    } else {
      return sApplication;
    }
  }

  public static void setConfigDebug(ConfigDebug configDebug) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      Object[] args = new Object[]{configDebug};
      change.ipc$dispatch("setConfigDebug.(Lcom/ixvanor/support/debugimpl/NativeDebugInit$ConfigDebug;)V", args);
    } else {
      sConfigDebug = configDebug;
    }
  }

  /**
   * With no hook set, this returns without doing anything; only the hook path ever receives
   * application and value.
   */
  public static void init(Application application, String value) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      Object[] args = new Object[]{application, value};
      change.ipc$dispatch("init.(Landroid/app/Application;Ljava/lang/String;)V", args);
    }

  }

  public interface ConfigDebug {
    List<String> getConfiglist();
  }
}
