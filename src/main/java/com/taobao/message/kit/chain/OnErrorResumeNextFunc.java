/*
 * Function handed to Observable.onErrorResumeNext. Given the error, it logs it and returns a cold
 * Observable that passes the error and the stored call context to an error-resume node. Values the
 * node emits are wrapped like NodeFlatMap's outputs, so the rest of the chain sees the same
 * context as before the failure.
 */
package com.taobao.message.kit.chain;

import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.chain.core.OnSubscribe;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.chain.core.functions.Func1;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.MessageLog;

/**
 * Lets an error-resume node turn an error of the chain before it into output for the rest of the
 * chain, keeping the execution's call context.
 */
public class OnErrorResumeNextFunc<R> implements Func1<Throwable, Observable<NodeFlatMap.FlatMapParam<R>>> {
    private final IdentifierSupport support;
    private final IErrorResumeNextNode node;
    /**
     * Fixed at construction because the Throwable carries no context. Only its callContext is
     * read, and it is reused for every output.
     */
    private final NodeFlatMap.FlatMapParam flatMapParam;

    public OnErrorResumeNextFunc(IdentifierSupport support, IErrorResumeNextNode node, NodeFlatMap.FlatMapParam flatMapParam) {
        this.support = support;
        this.node = node;
        this.flatMapParam = flatMapParam;
    }

    @Override
    public Observable<NodeFlatMap.FlatMapParam<R>> call(final Throwable throwable) {
        // Logged at error level every time, when the function is applied and before anything
        // subscribes to the result.
        MessageLog.e(AbstractChainExecutor.TAG, (support == null ? "" : support.getType()) + " resume after error " + throwable);
        return Observable.create(new OnSubscribe<NodeFlatMap.FlatMapParam<R>>() {
            @Override
            public void call(final Subscriber<? super NodeFlatMap.FlatMapParam<R>> subscriber) {
                node.onErrorResumeNext(throwable, flatMapParam.callContext, new Subscriber<R>() {
                    @Override
                    public void onNext(R r) {
                        NodeFlatMap.FlatMapParam<R> out = new NodeFlatMap.FlatMapParam<R>();
                        out.callContext = flatMapParam.callContext;
                        out.content = r;
                        subscriber.onNext(out);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the resume node fails as well, that error goes downstream and the
                        // chain ends there.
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
}
