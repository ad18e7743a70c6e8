package com.taobao.message.chat.component.messageflow.convert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the converters that turn a message of a given type into the flow's MessageVO.
 * MessageRegisterHelper configures the default types at start; converters added later for a type
 * come after the ones already there.
 */
public class MessageViewConverter {

    private static final Map<Integer, List<ITypeMessageConverter>> sConverters = new ConcurrentHashMap<>();

    public static void configMessage(int msgType, List<ITypeMessageConverter> converters) {
        synchronized (sConverters) {
            List<ITypeMessageConverter> list = new ArrayList<>();
            List<ITypeMessageConverter> old = sConverters.get(msgType);
            if (old != null) {
                list.addAll(old);
            }
            list.addAll(converters);
            sConverters.put(msgType, Collections.unmodifiableList(list));
        }
    }

    /** The converters configured for the type, in the order they were added; empty when none. */
    public static List<ITypeMessageConverter> getConverters(int msgType) {
        List<ITypeMessageConverter> list = sConverters.get(msgType);
        return list != null ? list : Collections.<ITypeMessageConverter>emptyList();
    }
}
