/*
 * Binds a PageConfigProtocol to a JAVA8.Consumer of presenters. The factory stores the protocol it
 * is given, and accept later passes that protocol, with the presenter cast to CustomPresenter, to
 * DynamicContainer._lambda$null$20.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;

public final class DynamicContainer$$Lambda$26 implements JAVA8.Consumer {
  public static transient volatile IpChange $ipChange;
  /**
   * Kept for the life of this consumer and reused on every accept call.
   */
  private final PageConfigProtocol protocol;

  private DynamicContainer$$Lambda$26(PageConfigProtocol protocol) {

    this.protocol = protocol;
  }

  public static JAVA8.Consumer lambdaFactory$(PageConfigProtocol protocol) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((JAVA8.Consumer)ipChange.ipc$dispatch("lambdaFactory$.(Lcom/taobao/message/container/dynamic/model/PageConfigProtocol;)Lcom/taobao/message/container/common/custom/appfrm/JAVA8$Consumer;", new Object[]{protocol}));
    } else {
      // A new instance is built on each call because each one carries its own protocol, unlike the
      // stateless consumers that share a single instance.
      return new DynamicContainer$$Lambda$26(protocol);
    }
  }

  public void accept(Object presenter) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, presenter});
    } else {
      DynamicContainer._lambda$null$20(this.protocol, (CustomPresenter)presenter);
    }
  }
}
