/*
 * Keeps a class-keyed table of action-subscriber metadata. The static initializer builds one
 * SimpleSubscriberInfo for ChatLayerActionBridge, listing its three action names, and stores it
 * through putIndex. getSubscriberInfo later answers lookups from that same table, which is filled
 * once during class initialization and only read afterwards.
 */
package com.taobao.message.chat.precompile;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.chat.ChatLayerActionBridge;
import com.taobao.message.container.common.action.meta.SimpleSubscriberInfo;
import com.taobao.message.container.common.action.meta.SubscriberInfo;
import com.taobao.message.container.common.action.meta.SubscriberInfoIndex;
import com.taobao.message.container.common.action.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class MessageChatActionIndex implements SubscriberInfoIndex {
    public static transient volatile IpChange $ipChange;

    /**
     * Only the static block writes this map, and the JVM finishes class initialization before any
     * thread can call getSubscriberInfo, so every later read sees the entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

    static {
        // Each method entry pairs an action name with the string "main". A lookup returns the
        // whole array as one unit for the class.
        putIndex(new SimpleSubscriberInfo(ChatLayerActionBridge.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("nav", "main"),
                new SubscriberMethodInfo("utClick", "main"),
                new SubscriberMethodInfo("utExpose", "main")
        }));
    }

    private static void putIndex(SubscriberInfo info) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putIndex.(Lcom/taobao/message/container/common/action/meta/SubscriberInfo;)V", new Object[]{info});
            return;
        }
        // The key is the info's own subscriber class, so a second put for the same class would
        // replace the first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (SubscriberInfo) ipChange.ipc$dispatch("getSubscriberInfo.(Ljava/lang/Class;)Lcom/taobao/message/container/common/action/meta/SubscriberInfo;", new Object[]{this, subscriberClass});
        }

        // An unregistered class, or a null argument, finds no entry and yields null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
}
