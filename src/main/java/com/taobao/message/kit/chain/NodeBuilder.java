/*
 * Collects nodes in order and turns them into an Observable pipeline. Each node wraps the stage
 * before it, so data passes through the nodes in the order they were added.
 */
package com.taobao.message.kit.chain;

import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.tools.support.IdentifierSupport;

import java.util.ArrayList;
import java.util.List;

public class NodeBuilder {
    private List<INode> nodes = new ArrayList<INode>();

    /**
     * Returns this so calls can be chained.
     */
    public NodeBuilder nextNode(INode node) {
        nodes.add(node);
        return this;
    }

    public <T, R> Observable<R> build(Observable<T> obs, int type,
                                      IdentifierSupport support, NodeFlatMap.FlatMapParam flatMapParam) {
        // each node is chained onto the observable produced by the previous one
        Observable o = obs;
        if(!nodes.isEmpty()) {
            for (INode i : nodes) {
                // An error-resume node catches errors from the stages before it; any other node
                // becomes a flatMap stage.
                if(i instanceof IErrorResumeNextNode) {
                    o = o.onErrorResumeNext(new OnErrorResumeNextFunc<R>(support, (IErrorResumeNextNode) i, flatMapParam));
                }else {
                    o = o.flatMap(new NodeFlatMap<T, R>(i, type, support));
                }
            }
        }
        // Unchecked cast; with no nodes, the input observable is returned unchanged.
        return (Observable<R>) o;
    }
}
