/*
 * Shared base for the scene model builders. It takes the app package name from a Context at
 * construction and holds a settable scene id.
 */
package com.taobao.android.hresource.model;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class SceneContextBuilder<T>  implements Builder<T>{

  public static transient volatile IpChange $ipChange;

  public final String pkg;

  public int sceneId;

  public SceneContextBuilder(Context context) {
    pkg = context.getPackageName();
  }

  /**
   * Returns the base type, so in a chain call the subclass setters before this one.
   */
  public SceneContextBuilder<T> sceneId(int sceneId) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return(SceneContextBuilder<T>)ipChange.ipc$dispatch("sceneId.(I)Lcom/taobao/android/hresource/model/SceneContextBuilder;",new Object[]{this,new Integer(sceneId)});
    }else {
      this.sceneId = sceneId;
      return this;
    }
  }
}
