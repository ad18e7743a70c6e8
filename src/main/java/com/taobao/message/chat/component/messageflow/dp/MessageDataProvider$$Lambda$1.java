/*
 * Supplies one shared UniqueIdProvider that identifies a Message by its code. lambdaFactory$
 * returns the instance made when the class loads, and getUniqueId casts the item and reads its
 * code. When $ipChange is set, both methods pass the call to ipc$dispatch instead.
 */
package com.taobao.message.chat.component.messageflow.dp;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.dataprovider.UniqueIdProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public final class MessageDataProvider$$Lambda$1 implements UniqueIdProvider {

    public static transient volatile IpChange $ipChange;

    /**
     * Holds no state, so one shared instance serves every caller; the private constructor keeps it
     * the only instance.
     */
    private static final MessageDataProvider$$Lambda$1 instance = new MessageDataProvider$$Lambda$1();

    private MessageDataProvider$$Lambda$1() {
    }

    public static UniqueIdProvider lambdaFactory$() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (UniqueIdProvider) ipChange$.ipc$dispatch("lambdaFactory$.()Lcom/taobao/message/kit/dataprovider/UniqueIdProvider;", new Object[0]);
        }
        return instance;
    }

    @Override
    public Object getUniqueId(Object item) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return ipChange$.ipc$dispatch("getUniqueId.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, item});
        }
        // A message's unique id is its code, so entries with equal codes are treated as the same
        // message. item must be a Message.
        return ((Message) item).getCode();
    }
}
