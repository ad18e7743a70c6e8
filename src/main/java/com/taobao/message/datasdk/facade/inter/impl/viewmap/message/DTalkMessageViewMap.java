/*
 * Builds on the open point inherited from CCMessageProfileOpenPoint and is constructed with the
 * same identifier and channel type. Its one override, isMessageFilter, returns true only for
 * messages whose conversation entity type is "U".
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class DTalkMessageViewMap extends CCMessageProfileOpenPoint {

    public volatile static transient IpChange $ipChange;
    public DTalkMessageViewMap(String identifier, String channelType){
        super(identifier, channelType);
    }
    @Override
    public boolean isMessageFilter(Message message, ConversationIdentifier conversationIdentifier) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){return (boolean) change.ipc$dispatch("isMessageFilter.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/ConversationIdentifier;)Z", new Object[]{this,message,conversationIdentifier});}
        return TextUtils.equals("U", conversationIdentifier.getEntityType());
    }

    /**
     * There are no method names to route, so any name ends in an InstantReloadException that
     * states the name and its hash code.
     */
    public static Object ipc$super(DTalkMessageViewMap map, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/datasdk/facade/inter/impl/viewmap/message/DTalkMessageViewMap"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casts to the unchecked type parameter, so any Throwable can be thrown from a method that
     * declares none. The RuntimeException return type only lets callers write throw before the
     * call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
