/*
 * Adapts one INode to the function Observable.flatMap expects. For each FlatMapParam it returns a
 * cold Observable whose subscription calls the node with the param's content and call context.
 * Each value the node emits is wrapped again with that same context, so nodes further down the
 * chain share one context map. Errors and completion pass straight through.
 */
package com.taobao.message.kit.chain;

import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.chain.core.OnSubscribe;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.chain.core.functions.Func1;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;

/**
 * Runs one node on the content of the chain's parameter and wraps each output, with the same call
 * context, for the next node.
 */
public class NodeFlatMap<T, R> implements Func1<NodeFlatMap.FlatMapParam<T>, Observable<NodeFlatMap.FlatMapParam<R>>> {
    /**
     * Held as a raw INode, so the type of what it emits is not checked against R.
     */
    private final INode node;
    private final int type;
    private final IdentifierSupport support;

    public NodeFlatMap(INode node, int type, IdentifierSupport support) {
        this.node = node;
        this.type = type;
        this.support = support;
    }

    @Override
    public Observable<FlatMapParam<R>> call(final FlatMapParam<T> param) {
        return Observable.create(new OnSubscribe<FlatMapParam<R>>() {
            @Override
            public void call(final Subscriber<? super FlatMapParam<R>> subscriber) {
                // Traces the chain type, the support's type (or empty when support is null) and
                // the node class, only when debug logging is on.
                if (MessageLog.isDebug()) {
                    MessageLog.d(AbstractChainExecutor.TAG, "chain " + type + " " + (support == null ? "" : support.getType())
                            + " node " + node.getClass().getSimpleName());
                }
                // The node runs only when the returned Observable is subscribed, not when call
                // builds it. A chain that is built but never subscribed runs no node.
                node.handle(param.content, param.callContext, new Subscriber<R>() {
                    @Override
                    public void onNext(R r) {
                        // A new wrapper per output, so a node that emits several values gives
                        // separate contents that all share one callContext.
                        FlatMapParam<R> out = new FlatMapParam<R>();
                        out.callContext = param.callContext;
                        out.content = r;
                        subscriber.onNext(out);
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * What passes from node to node: the content and the call context of one execution.
     */
    public static class FlatMapParam<T> {
        public T content;
        public Map<String, Object> callContext;
    }
}
