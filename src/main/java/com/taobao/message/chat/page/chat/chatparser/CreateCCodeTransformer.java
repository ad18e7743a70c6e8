/*
 * Fills in a missing ccode for contexts whose dataSourceType is "im_cc". A group conversation gets
 * one derived from its target id, any other conversation one derived from its conversation code.
 * The context is changed in place and the same object is emitted.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 创建ccode，兼容逻辑
 */
public class CreateCCodeTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    public static transient volatile IpChange $ipChange;

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (ObservableSource<ChatIntentContext>) $ipChange
                    .ipc$dispatch("apply.(Lio/reactivex/Observable;)Lio/reactivex/ObservableSource;", new Object[]{this, upstream});
        }
        return upstream
                .doOnNext(CreateCCodeTransformer::fillCCode);
    }

    private static void fillCCode(ChatIntentContext context) throws Exception {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange
                    .ipc$dispatch("lambda$apply$128.(Lcom/taobao/message/chat/page/chat/chatparser/ChatIntentContext;)V", new Object[]{context});
            return;
        }
        // The target is read before the condition, so context.conversation and its identifier must
        // be non-null for every context, not just for those that need a ccode.
        Target target = context.conversation.getConversationIdentifier().getTarget();
        // A ccode that is already present, or any other data source type, leaves the context
        // unchanged.
        if (TextUtils.isEmpty(context.ccode) && "im_cc".equals(context.dataSourceType)) {
            try {
                if ("G".equals(context.conversation.getConversationIdentifier().getEntityType())) {
                    context.ccode = AmpUtil.getOldGroupCcodeFromGroupId(target.getTargetId());
                } else {
                    context.ccode = AmpUtil.new2OldPrivateCcode(context.conversation.getConversationCode());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

}
