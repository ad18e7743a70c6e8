/*
 * Builds an RxJava Consumer of RuntimeContext values that carries a container, a start time, a
 * shared counter and an index. Each context received is passed, with all four, to
 * DynamicContainer._lambda$renderImpl$25. Consumers built with the same AtomicInteger all act on
 * that one counter, so its value is shared across them.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.RuntimeContext;

import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicInteger;

public final class DynamicContainer$$Lambda$8 implements Consumer {
  public static transient volatile IpChange $ipChange;
  private final DynamicContainer container;
  /**
   * A long captured once at creation. It does not change between accept calls.
   */
  private final long startTime;
  /**
   * Stored by reference, so increments made through one consumer are seen by every other holder of
   * the same AtomicInteger.
   */
  private final AtomicInteger counter;
  /**
   * Differs for each consumer, so the delegate can tell which one called it even when they share a
   * counter.
   */
  private final int index;

  private DynamicContainer$$Lambda$8(DynamicContainer container, long startTime, AtomicInteger counter, int index) {

    this.container = container;
    this.startTime = startTime;
    this.counter = counter;
    this.index = index;
  }

  public static Consumer lambdaFactory$(DynamicContainer container, long startTime, AtomicInteger counter, int index) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      // The primitive startTime and index are boxed into Long and Integer to fit the Object[]
      // passed to the hook.
      return ((Consumer)ipChange.ipc$dispatch("lambdaFactory$.(Lcom/taobao/message/container/dynamic/container/DynamicContainer;JLjava/util/concurrent/atomic/AtomicInteger;I)Lio/reactivex/functions/Consumer;", new Object[]{container, startTime, counter, index}));
    } else {
      return new DynamicContainer$$Lambda$8(container, startTime, counter, index);
    }
  }

  /**
   * The argument must be a RuntimeContext or the cast throws ClassCastException.
   */
  public void accept(Object context) throws Exception {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, context});
    } else {
      DynamicContainer._lambda$renderImpl$25(this.container, this.startTime, this.counter, this.index, (RuntimeContext)context);
    }
  }
}
