/*
 * Fallback ResourceInteractor that contacts no system service. Each method only logs a "stub!"
 * debug line. applyResource reports failure with false, and getVersion returns the literal
 * "stub!". When the static $ipChange hook is set, every method instead passes its arguments to
 * ipc$dispatch under a signature string and returns that result.
 */
package com.taobao.android.hresource.interactors;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;

public class EmptyResourceInteractor implements ResourceInteractor {

  /**
   * Hook shared by all instances. It is volatile so a value set on one thread is seen by calls on
   * others, and while it is non-null it replaces every method body below.
   */
  public static transient volatile IpChange $ipChange;

  private static final String TAG = "EmptyResource";
  @Override
  public void querySystemStatus(SystemStatusCallback callback) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("querySystemStatus.(Lcom/taobao/android/hresource/callback/SystemStatusCallback;)V",new Object[]{this,callback});
    }else {
      Log.d(TAG,"querySystemStatus: stub!");
    }
  }

  @Override
  public void updateSceneStatus(SceneStatus status) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("updateSceneStatus.(Lcom/taobao/android/hresource/model/SceneStatus;)V",new Object[]{this,status});
    }else {
      Log.d(TAG,"updateSceneStatus: stub!");
    }
  }

  @Override
  public boolean applyResource(ResourceInfo info) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return(Boolean)ipChange.ipc$dispatch("applyResource.(Lcom/taobao/android/hresource/model/ResourceInfo;)Z",new Object[]{this,info});
    }else {
      Log.d(TAG,"applyResource: stub!");
      // Always false here, so a caller sees every resource request as refused.
      return false;
    }
  }

  @Override
  public void submit(String gameJson) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("submit.(Ljava/lang/String;)V",new Object[]{this,gameJson});
    }else {
      Log.d(TAG,"submit stub! ");
    }
  }

  @Override
  public String getVersion() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return(String)ipChange.ipc$dispatch("getVersion.()Ljava/lang/String;",new Object[]{this});
    }else {
      return "stub!";
    }
  }
}
