/*
 * Supplies an RxJava Function that passes its input, cast to Object[], to
 * DynamicContainer._lambda$launch$18 and returns that call's result unchanged. The function keeps
 * no state, so one shared instance serves all callers.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Function;

public final class DynamicContainer$$Lambda$3 implements Function {
  public static transient volatile IpChange $ipChange;
  private static final DynamicContainer$$Lambda$3 instance = new DynamicContainer$$Lambda$3();

  private DynamicContainer$$Lambda$3() {

  }

  public static Function lambdaFactory$() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Function)ipChange.ipc$dispatch("lambdaFactory$.()Lio/reactivex/functions/Function;", new Object[0]));
    } else {
      return instance;
    }
  }

  /**
   * Input that is not an Object[] throws ClassCastException. Any exception from the delegate goes
   * to the RxJava caller, as the throws clause allows.
   */
  public Object apply(Object values) throws Exception {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, values});
    } else {
      return DynamicContainer._lambda$launch$18((Object[])values);
    }
  }
}
