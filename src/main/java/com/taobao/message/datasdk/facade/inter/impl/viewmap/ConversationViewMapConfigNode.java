/*
 * Adapts the base view-map step into a chain node for conversation lists. handle passes the source
 * list to execute. Each result batch is written into the per-identifier conversation cache and
 * then emitted to the subscriber, and completion and errors are forwarded as chain events.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;
import java.util.Map;

/**
 *
 * @Description:设置会话viewmap
 */
public class ConversationViewMapConfigNode extends AbstractConversationViewMapConfigNode<List<Conversation>,List<Conversation>> {

    /**
     * Set once at construction and passed unchanged to execute on every handle call.
     */
    private boolean needCallbackFirst;
    public ConversationViewMapConfigNode(IdentifierSupport identifierSupport,boolean needCallbackFirst){
        super(identifierSupport);
        this.needCallbackFirst = needCallbackFirst;
    }


    @Override
    public void handle(List<Conversation> source, Map<String, Object> callContext, Subscriber<? super List<Conversation>> subscriber) {
        execute(source, needCallbackFirst, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                // The cache is filled before onNext, so downstream steps that read the cache
                // already see this batch.
                ConversationCacheManager.getInstance(identifierSupport.getIdentifier()).putConversations(data);
                subscriber.onNext(data);
            }

            @Override
            public void onComplete() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object data) {
                // Joins the three parts with underscores, so code E1, message fail and null data
                // give E1_fail_null.
                subscriber.onError(new DataSDKRuntimeException(errorCode+"_"+errorMessage+"_"+data));
            }
        });
    }

}
