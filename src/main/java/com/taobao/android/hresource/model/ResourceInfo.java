/*
 * Immutable hardware-resource request that ResourceInteractor.applyResource accepts. It holds the
 * caller's package, a scene id and the load, CPU, GPU and timeout values. Instances come only from
 * the nested Builder, which reads the package from a Context through SceneContextBuilder. The
 * Builder collects the other values through chained setters and copies them into a new object in
 * build. Its from method, each setter and build defer to ipc$dispatch when the static hook is set.
 */
package com.taobao.android.hresource.model;

import android.content.Context;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ResourceInfo {

  public static transient volatile IpChange $ipChange;

  public final String pkg;

  public final int sceneId;

  public final int loadLevel;

  public final int cpuLevel;

  public final int gpuLevel;

  public final int timeout;

  /**
   * Private, so Builder.build is the only way to create an instance.
   */
  private ResourceInfo(String pkg,
                       int sceneId,
                       int loadLevel,
                       int cpuLevel,
                       int gpuLevel,
                       int timeout) {
    this.pkg = pkg;
    this.sceneId = sceneId;
    this.loadLevel = loadLevel;
    this.cpuLevel = cpuLevel;
    this.gpuLevel = gpuLevel;
    this.timeout = timeout;
  }

  public static class Builder extends SceneContextBuilder<ResourceInfo> {

    public static transient volatile IpChange $ipChange;

    /**
     * Public and mutable, so code may set these directly instead of through the setters. Any value
     * left unset reaches build as 0.
     */
    public int loadLevel;

    public int cpuLevel;

    public int gpuLevel;

    public int timeout;

    public Builder(Context context) {
      super(context);
    }

    public static Builder from(Context context) {
      IpChange ipChange = $ipChange;
      if (ipChange != null) {
        return(Builder)ipChange.ipc$dispatch("from.(Landroid/content/Context;)Lcom/taobao/android/hresource/model/ResourceInfo$Builder;",new Object[]{context});
      }else {
        return new Builder(context);
      }
    }

    public Builder cpuLevel(int level) {
      IpChange ipChange = $ipChange;
      if (ipChange != null) {
        return(Builder)ipChange.ipc$dispatch("cpuLevel.(I)Lcom/taobao/android/hresource/model/ResourceInfo$Builder;",new Object[]{this,new Integer(level)});
      }else {
        cpuLevel = level;
        return this;
      }
    }

    public Builder gpuLevel(int level) {
      IpChange ipChange = $ipChange;
      if (ipChange != null) {
        return(Builder)ipChange.ipc$dispatch("gpuLevel.(I)Lcom/taobao/android/hresource/model/ResourceInfo$Builder;",new Object[]{this,new Integer(level)});
      }else {
        gpuLevel = level;
        return this;
      }
    }

    public Builder loadLevel(int level) {
      IpChange ipChange = $ipChange;
      if (ipChange != null) {
        return(Builder)ipChange.ipc$dispatch("loadLevel.(I)Lcom/taobao/android/hresource/model/ResourceInfo$Builder;",new Object[]{this,new Integer(level)});
      }else {
        loadLevel = level;
        return this;
      }
    }

    /**
     * Stores the value as given, with no range check, so zero or negative values pass straight
     * through to the request.
     */
    public Builder timeout(int millSeconds) {
      IpChange ipChange = $ipChange;
      if (ipChange != null) {
        return(Builder)ipChange.ipc$dispatch("timeout.(I)Lcom/taobao/android/hresource/model/ResourceInfo$Builder;",new Object[]{this,new Integer(millSeconds)});
      }else {
        timeout = millSeconds;
        return this;
      }
    }

    @Override
    public ResourceInfo build() {
      IpChange ipChange = $ipChange;
      if (ipChange != null) {
        return(ResourceInfo)ipChange.ipc$dispatch("build.()Lcom/taobao/android/hresource/model/ResourceInfo;",new Object[]{this});
      }else {
        // Copies the builder's current values, so the builder can be changed and built again
        // without altering earlier results.
        return new ResourceInfo(pkg, sceneId, loadLevel, cpuLevel, gpuLevel, timeout);
      }
    }

    // Instant-reload hook for super calls; no super method is known, so every name fails.
    public static Object ipc$super(Builder builder, String name, Object... args) {
      try {
        // A null name fails here with NullPointerException, which the catch below rethrows just
        // like the reload exception.
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            name, Integer.valueOf(name.hashCode()), "com/taobao/android/hresource/model/ResourceInfo$Builder"));
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }

    /**
     * The generic cast lets any Throwable, checked or not, leave without a throws clause. The
     * RuntimeException return type exists only so callers can write throw before the call and the
     * compiler treats the branch as ended.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
