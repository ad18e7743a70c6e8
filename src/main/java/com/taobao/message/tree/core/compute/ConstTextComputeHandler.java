/*
 * Returns the strategy's data string unchanged as the text value, without reading the tree or
 * node.
 */
package com.taobao.message.tree.core.compute;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;

public class ConstTextComputeHandler implements Computer.Handler {
    public static transient volatile IpChange $ipChange;

    @Override
    public String handle(Tree tree, ContentNode node, Strategy strategy) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("handle.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/Strategy;)Ljava/lang/String;",
                    new Object[]{this, tree, node, strategy});
        }
        // Any null returned by getData() is passed straight through to the caller.
        return strategy.getData();
    }
}
