/*
 * Applies compatibility fixes to each ChatIntentContext in the parse chain. It first sets a group
 * conversation's target type to "-1". Then, when the conversation identifier's bizType is still
 * "-1" and a ccode is known, it runs the context through LoadBizTypeTransformer and writes the
 * resulting bizType back into the identifier. Other contexts pass through untouched.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 兼容性相关的节点
 */
public class CompatTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    public static transient volatile IpChange $ipChange;

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (ObservableSource<ChatIntentContext>) $ipChange
                    .ipc$dispatch("apply.(Lio/reactivex/Observable;)Lio/reactivex/ObservableSource;", new Object[]{this, upstream});
        }
        // Normalization runs first as a side effect. flatMap then lets each context either pass
        // straight through or go through the inner lookup chain.
        return upstream.doOnNext(CompatTransformer::normalizeGroupTargetType)
                .flatMap(CompatTransformer::loadBizTypeIfNeeded);
    }

    /**
     * 群会话的targetType统一成-1
     *
     * @param chatContext
     */
    private static void normalizeGroupTargetType(ChatIntentContext chatContext) throws Exception {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange
                    .ipc$dispatch("lambda$apply$121.(Lcom/taobao/message/chat/page/chat/chatparser/ChatIntentContext;)V", new Object[]{chatContext});
            return;
        }
        // Both the context field and the conversation's Target are set, so readers of either see
        // the same value. A context with no conversation, no identifier or an entity type other
        // than "G" is left as it is.
        if (null != chatContext.conversation && null != chatContext.conversation.getConversationIdentifier()
                && "G".equals(chatContext.conversation.getConversationIdentifier().getEntityType())) {
            chatContext.targetType = "-1";
            if (null != chatContext.conversation.getConversationIdentifier().getTarget()) {
                chatContext.conversation.getConversationIdentifier().getTarget().setTargetType("-1");
            }
        }
    }

    private static ObservableSource<ChatIntentContext> loadBizTypeIfNeeded(ChatIntentContext chatContext) throws Exception {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (ObservableSource<ChatIntentContext>) $ipChange
                    .ipc$dispatch("lambda$apply$123.(Lcom/taobao/message/chat/page/chat/chatparser/ChatIntentContext;)Lio/reactivex/ObservableSource;", new Object[]{chatContext});
        }
        // Example: identifier bizType "-1" with ccode "abc" takes the lookup path. A bizType of
        // "3", or "-1" with an empty ccode, is emitted unchanged.
        if (null != chatContext.conversation && null != chatContext.conversation.getConversationIdentifier()
                && TextUtils.equals(chatContext.conversation.getConversationIdentifier().getBizType(), "-1")
                && !TextUtils.isEmpty(chatContext.ccode)) {
            return Observable.just(chatContext)
                    .compose(new LoadBizTypeTransformer())
                    .doOnNext(CompatTransformer::setBizTypeFromContext);
        }
        return Observable.just(chatContext);
    }

    private static void setBizTypeFromContext(ChatIntentContext chatContext) throws Exception {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange
                    .ipc$dispatch("lambda$null$122.(Lcom/taobao/message/chat/page/chat/chatparser/ChatIntentContext;)V", new Object[]{chatContext});
            return;
        }
        // Converts the int to text, so a bizType of 7 becomes "7". The conversation and identifier
        // read here were null-checked in loadBizTypeIfNeeded before this step was chained.
        chatContext.conversation.getConversationIdentifier().setBizType(chatContext.bizType + "");
    }

}
