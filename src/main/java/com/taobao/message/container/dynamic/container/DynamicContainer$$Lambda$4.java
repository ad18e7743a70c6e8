/*
 * Ties a DynamicContainer to an RxJava Consumer of Bundle values. Each value received is cast to
 * Bundle and handed, with the stored container, to DynamicContainer._lambda$launch$19, so that
 * method runs once for each Bundle emitted.
 */
package com.taobao.message.container.dynamic.container;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

public final class DynamicContainer$$Lambda$4 implements Consumer {
  public static transient volatile IpChange $ipChange;
  /**
   * The container the delegate acts on. It is fixed at construction and shared by reference, so
   * the consumer sees that container's current state.
   */
  private final DynamicContainer container;

  private DynamicContainer$$Lambda$4(DynamicContainer container) {

    this.container = container;
  }

  public static Consumer lambdaFactory$(DynamicContainer container) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Consumer)ipChange.ipc$dispatch("lambdaFactory$.(Lcom/taobao/message/container/dynamic/container/DynamicContainer;)Lio/reactivex/functions/Consumer;", new Object[]{container}));
    } else {
      return new DynamicContainer$$Lambda$4(container);
    }
  }

  /**
   * A value that is not a Bundle fails the cast before the delegate runs.
   */
  public void accept(Object bundle) throws Exception {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, bundle});
    } else {
      DynamicContainer._lambda$launch$19(this.container, (Bundle)bundle);
    }
  }
}
