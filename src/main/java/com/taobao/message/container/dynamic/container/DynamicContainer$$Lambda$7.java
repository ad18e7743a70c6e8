/*
 * Gives RxJava a Predicate over ComponentInfo items. Each test casts the item and returns the
 * boolean from DynamicContainer._lambda$renderImpl$23, so that method decides which items pass.
 * The predicate keeps no state, so one shared instance is reused.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.ComponentInfo;

import io.reactivex.functions.Predicate;

public final class DynamicContainer$$Lambda$7 implements Predicate {
  public static transient volatile IpChange $ipChange;
  private static final DynamicContainer$$Lambda$7 instance = new DynamicContainer$$Lambda$7();

  private DynamicContainer$$Lambda$7() {

  }

  public static Predicate lambdaFactory$() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Predicate)ipChange.ipc$dispatch("lambdaFactory$.()Lio/reactivex/functions/Predicate;", new Object[0]));
    } else {
      return instance;
    }
  }

  /**
   * When the hook is set, its result is unboxed to boolean, so a null result throws
   * NullPointerException.
   */
  public boolean test(Object info) throws Exception {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Boolean)ipChange.ipc$dispatch("test.(Ljava/lang/Object;)Z", new Object[]{this, info});
    } else {
      // A non-ComponentInfo item throws ClassCastException here instead of being filtered out.
      return DynamicContainer._lambda$renderImpl$23((ComponentInfo)info);
    }
  }
}
