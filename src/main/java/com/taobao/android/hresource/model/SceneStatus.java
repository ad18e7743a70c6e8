/*
 * Immutable report of a scene's state that ResourceInteractor.updateSceneStatus accepts. It holds
 * the package, scene id, frame rate, an applied flag and a load level. The nested Builder reads
 * the package from a Context, collects the other values through chained setters backed by private
 * fields, and copies them into a new SceneStatus in build. Its from method, each setter and build
 * defer to ipc$dispatch when the static hook is set.
 */
package com.taobao.android.hresource.model;

import android.content.Context;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SceneStatus {

  public static transient volatile IpChange $ipChange;

  public final String pkg;

  public final int sceneId;

  public final int fps;

  /**
   * Holds 1 or 0 as set by Builder.apply, or 0 when apply was never called.
   */
  public final int apply;

  public final int loadLevel;

  private SceneStatus(String pkg, int sceneId, int fps, int apply, int loadLevel) {
    this.pkg = pkg;
    this.sceneId = sceneId;
    this.fps = fps;
    this.apply = apply;
    this.loadLevel = loadLevel;
  }

  public static class Builder extends SceneContextBuilder<SceneStatus> {

    public static transient volatile IpChange $ipChange;

    /**
     * Unlike the ResourceInfo builder, these fields are private, so values arrive only through the
     * setters and default to 0.
     */
    private int fps;

    private int apply;

    private int loadLevel;

    public Builder(Context context) {
      super(context);
    }

    public static Builder from(Context context) {
      IpChange ipChange = $ipChange;
      if (ipChange != null) {
        return(Builder)ipChange.ipc$dispatch("from.(Landroid/content/Context;)Lcom/taobao/android/hresource/model/SceneStatus$Builder;",new Object[]{context});
      }else {
        return new Builder(context);
      }
    }

    public Builder fps(int fps) {
      IpChange ipChange = $ipChange;
      if (ipChange != null) {
        return(Builder)ipChange.ipc$dispatch("fps.(I)Lcom/taobao/android/hresource/model/SceneStatus$Builder;",new Object[]{this,new Integer(fps)});
      }else {
        this.fps = fps;
        return this;
      }
    }

    public Builder apply(boolean applied) {
      IpChange ipChange = $ipChange;
      if (ipChange != null) {
        return(Builder)ipChange.ipc$dispatch("apply.(Z)Lcom/taobao/android/hresource/model/SceneStatus$Builder;",new Object[]{this,new Boolean(applied)});
      }else {
        // Encodes the flag as an int: true becomes 1 and false becomes 0.
        apply = applied ? 1 : 0;
        return this;
      }
    }

    public Builder loadLevel(int loadLevel) {
      IpChange ipChange = $ipChange;
      if (ipChange != null) {
        return(Builder)ipChange.ipc$dispatch("loadLevel.(I)Lcom/taobao/android/hresource/model/SceneStatus$Builder;",new Object[]{this,new Integer(loadLevel)});
      }else {
        this.loadLevel = loadLevel;
        return this;
      }
    }

    @Override
    public SceneStatus build() {
      IpChange ipChange = $ipChange;
      if (ipChange != null) {
        return(SceneStatus)ipChange.ipc$dispatch("build.()Lcom/taobao/android/hresource/model/SceneStatus;",new Object[]{this});
      }else {
        // Copies the current values, so later setter calls do not change this result.
        return new SceneStatus(pkg, sceneId, fps, apply, loadLevel);
      }
    }

    // Instant-reload hook for super calls; no super method is known, so every name fails.
    public static Object ipc$super(Builder builder, String name, Object... args) {
      try {
        // A null name throws NullPointerException here, which the block below catches and rethrows
        // unchanged.
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            name, Integer.valueOf(name.hashCode()), "com/taobao/android/hresource/model/SceneStatus$Builder"));
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }

    /**
     * Throws its argument unchecked through the erased cast. The return type exists only so
     * callers can write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
