/*
 * Returns a fixed number written in the strategy itself, ignoring the tree and node.
 */
package com.taobao.message.tree.core.compute;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;
import com.taobao.message.tree.util.ValueUtil;

public class ConstIntComputeHandler implements Computer.Handler {
    public static transient volatile IpChange $ipChange;

    @Override
    public Long handle(Tree tree, ContentNode node, Strategy strategy) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Long) change.ipc$dispatch("handle.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/Strategy;)Ljava/lang/Long;",
                    new Object[]{this, tree, node, strategy});
        }
        // The strategy's data string is converted by ValueUtil with 0L as the fallback; e.g. data
        // "12" gives 12.
        return ValueUtil.getLong(strategy.getData(), 0L);
    }
}
