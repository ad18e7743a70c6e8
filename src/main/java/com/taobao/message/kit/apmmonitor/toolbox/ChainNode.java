/*
 * Runs a singly linked chain of processing steps. Each node's handle output becomes the next
 * node's input, and the last node's output is the result of the chain. A Throwable at any node
 * stops the run, and the head returns null.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;

public abstract class ChainNode<IN_PARAM, OUT_PARAM> {
    public static transient volatile IpChange $ipChange;

    private ChainNode<Object, OUT_PARAM> next;

    /**
     * Returns the node just linked, not this, so a.nextNode(b).nextNode(c) builds the chain a, b,
     * c in that order.
     */
    public ChainNode nextNode(ChainNode<Object, OUT_PARAM> next) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.next = next;
            return this.next;
        }
        return (ChainNode) ipChange.ipc$dispatch("nextNode.(Lcom/taobao/message/kit/apmmonitor/toolbox/ChainNode;)Lcom/taobao/message/kit/apmmonitor/toolbox/ChainNode;", new Object[]{this, next});
    }

    public OUT_PARAM excute(IN_PARAM in_param) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                if (next != null) {
                    // Recursive: the successor runs its own excute and catches its own failures,
                    // so a failure further down arrives here as a null result, not as an
                    // exception.
                    return next.excute(handle(in_param));
                }
                // Last node: its handle result is cast, unchecked, to the output type of the
                // chain.
                return (OUT_PARAM) handle(in_param);
            } catch (Throwable throwable) {
                //这里直接切断链路的传播，忽略以后的处理
                MessageLog.e("mmonitors", throwable.toString());
                return null;
            }
        }
        return (OUT_PARAM) ipChange.ipc$dispatch("excute.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, in_param});
    }

    public abstract Object handle(IN_PARAM data);

}
