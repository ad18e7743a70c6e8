/*
 * Adapts a List into a JAVA8.Consumer whose accept appends each received layer, cast to
 * IComponentized, to that list. The list is the caller's own object, so each accept grows the
 * caller's list in place. A set $ipChange hook handles the calls instead.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.appfrm.JAVA8;

import java.util.List;

public final class DynamicContainer$$Lambda$16 implements JAVA8.Consumer {

    public static transient volatile IpChange $ipChange;
    private final List arg$1;

    private DynamicContainer$$Lambda$16(List list) {
        this.arg$1 = list;
    }

    public static JAVA8.Consumer lambdaFactory$(List list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JAVA8.Consumer) ipChange.ipc$dispatch("lambdaFactory$.(Ljava/util/List;)Lcom/taobao/message/container/common/custom/appfrm/JAVA8$Consumer;", new Object[]{list});
        }
        return new DynamicContainer$$Lambda$16(list);
    }

    @Override // com.taobao.message.container.common.custom.appfrm.JAVA8.Consumer
    public void accept(Object layer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, layer});
            return;
        }
        // A value that is not IComponentized throws ClassCastException before anything is added.
        this.arg$1.add((IComponentized) layer);
    }
}
