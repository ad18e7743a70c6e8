/*
 * Adapts the app's JAVA8.Consumer interface to one action: the presenter it is given is cast to
 * CustomPresenter and its afterParse is called. The object holds no state, so the factory hands
 * every caller the one shared instance.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.appfrm.JAVA8;

public final class DynamicContainer$$Lambda$25 implements JAVA8.Consumer {
  /**
   * When this hook is non-null, both methods pass their call, by method-signature string, to it
   * and skip their own bodies.
   */
  public static transient volatile IpChange $ipChange;
  private static final DynamicContainer$$Lambda$25 instance = new DynamicContainer$$Lambda$25();

  private DynamicContainer$$Lambda$25() {

  }

  public static JAVA8.Consumer lambdaFactory$() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((JAVA8.Consumer)ipChange.ipc$dispatch("lambdaFactory$.()Lcom/taobao/message/container/common/custom/appfrm/JAVA8$Consumer;", new Object[0]));
    } else {
      return instance;
    }
  }

  /**
   * Anything not a CustomPresenter fails the cast with ClassCastException, and a null presenter
   * throws NullPointerException.
   */
  public void accept(Object presenter) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, presenter});
    } else {
      ((CustomPresenter)presenter).afterParse();
    }
  }
}
