/*
 * Builds the monitor chain that runs a filter node, then process, commit and alarm nodes, and
 * keeps one shared head for all callers. get creates the chain lazily with double-checked locking
 * on the class. Because the constructor is private, only get makes a CTMonitorChain.
 */
package com.taobao.message.kit.apmmonitor.business;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.apmmonitor.business.node.CTAlarmNode;
import com.taobao.message.kit.apmmonitor.business.node.CTCommitNode;
import com.taobao.message.kit.apmmonitor.business.node.CTFilterNode;
import com.taobao.message.kit.apmmonitor.business.node.CTProcessNode;
import com.taobao.message.kit.apmmonitor.toolbox.ChainNode;
import com.taobao.message.kit.apmmonitor.toolbox.IChain;

public class CTMonitorChain implements IChain {

    public static transient volatile IpChange $ipChange;
    /**
     * Being volatile lets the unlocked null check in get see a fully built chain once another
     * thread has published it.
     */
    private volatile static ChainNode head;

    @Override
    public ChainNode build() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ChainNode) ipChange.ipc$dispatch("build.()Lcom/taobao/message/kit/apmmonitor/toolbox/ChainNode;", new Object[]{this});
        }
        ChainNode first = new CTFilterNode();
        // build returns a new chain on each call; get keeps the only one that callers share.
        first.nextNode(new CTProcessNode()).nextNode(new CTCommitNode()).nextNode(new CTAlarmNode());
        return first;
    }

    public static ChainNode<Object, Boolean> get() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ChainNode) ipChange.ipc$dispatch("get.()Lcom/taobao/message/kit/apmmonitor/toolbox/ChainNode;", new Object[0]);
        }

        if (null == head) {
            synchronized (CTMonitorChain.class) {
                if (null == head) {
                    head = new CTMonitorChain().build();
                }
            }
        }
        return head;
    }

    private CTMonitorChain() {

    }

}
