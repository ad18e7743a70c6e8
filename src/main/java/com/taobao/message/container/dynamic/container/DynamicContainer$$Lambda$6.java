/*
 * Wraps a DynamicContainer in an RxJava Consumer of Throwable. Each error it receives is cast and
 * passed, with the container, to DynamicContainer._lambda$launch$22, which gives the container a
 * handler that RxJava can call.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

public final class DynamicContainer$$Lambda$6 implements Consumer {
  public static transient volatile IpChange $ipChange;
  private final DynamicContainer container;

  private DynamicContainer$$Lambda$6(DynamicContainer container) {

    this.container = container;
  }

  public static Consumer lambdaFactory$(DynamicContainer container) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Consumer)ipChange.ipc$dispatch("lambdaFactory$.(Lcom/taobao/message/container/dynamic/container/DynamicContainer;)Lio/reactivex/functions/Consumer;", new Object[]{container}));
    } else {
      // Each call builds a new consumer, since the container it holds differs from one caller to
      // the next.
      return new DynamicContainer$$Lambda$6(container);
    }
  }

  /**
   * The value is cast to Throwable, and RxJava delivers errors as Throwable objects. Exceptions
   * from the delegate go to RxJava's own error handling.
   */
  public void accept(Object throwable) throws Exception {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, throwable});
    } else {
      DynamicContainer._lambda$launch$22(this.container, (Throwable)throwable);
    }
  }
}
