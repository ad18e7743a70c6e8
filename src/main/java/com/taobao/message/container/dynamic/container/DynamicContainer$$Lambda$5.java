/*
 * Builds an RxJava Consumer of Bundle values that holds a DynamicContainer and a name. Each Bundle
 * received is passed, with both stored values, to DynamicContainer._lambda$launch$21, so one name
 * stays attached to every Bundle this consumer handles.
 */
package com.taobao.message.container.dynamic.container;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

public final class DynamicContainer$$Lambda$5 implements Consumer {
  public static transient volatile IpChange $ipChange;
  private final DynamicContainer container;
  /**
   * Fixed at construction, so every accept call gets the same name.
   */
  private final String name;

  private DynamicContainer$$Lambda$5(DynamicContainer container, String name) {

    this.container = container;
    this.name = name;
  }

  public static Consumer lambdaFactory$(DynamicContainer container, String name) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      // The dispatch array keeps the factory's argument order, container first and name second.
      return ((Consumer)ipChange.ipc$dispatch("lambdaFactory$.(Lcom/taobao/message/container/dynamic/container/DynamicContainer;Ljava/lang/String;)Lio/reactivex/functions/Consumer;", new Object[]{container, name}));
    } else {
      return new DynamicContainer$$Lambda$5(container, name);
    }
  }

  /**
   * The argument must be a Bundle or the cast throws ClassCastException.
   */
  public void accept(Object bundle) throws Exception {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, bundle});
    } else {
      DynamicContainer._lambda$launch$21(this.container, this.name, (Bundle)bundle);
    }
  }
}
