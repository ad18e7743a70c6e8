package com.cyrarex.mobile.common.otto;

import android.content.Context;

import com.cyrarex.mobile.common.event.SimpleEventHandler;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import in.srain.cube.app.lifecycle.LifeCycleComponentManager;

/** Otto Bus */
public class BusProvider {
  /**
   * ThreadEnforcer.ANY turns off Otto's thread check, so register, unregister and post may be
   * called from any thread, and subscribers run on the posting thread.
   */
  private static final Bus instance = new Bus(ThreadEnforcer.ANY);

  /**
   * No instances; the single bus is reached only through getInstance.
   */
  private BusProvider() {
  }

  public static final Bus getInstance() {
    return instance;
  }

  /**
   * 将 Context 和 SimpleEventHandler 绑定
   * @param context
   *          Context 一般是 Activity，需要是 LifeCycleComponent, 否则 手动的 onResume，onPause, onDestroy 方法需要显示调用
   * @param simpleEventHandler
   */
  public static SimpleEventHandler bindContextAndHandler(Context context, SimpleEventHandler simpleEventHandler) {
    // 将 SimpleEventHandler 加入 Context 的生命周期管理
    LifeCycleComponentManager.tryAddComponentToContainer(simpleEventHandler, context);
    // Hands back the same handler so a new handler can be created, bound and assigned in one
    // expression.
    return simpleEventHandler;
  }
}
