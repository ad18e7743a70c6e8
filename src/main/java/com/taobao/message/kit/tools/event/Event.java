package com.taobao.message.kit.tools.event;

import java.util.Map;

/**
 * An event handed to EventListener: its type, an optional name, the content and free arguments.
 */
public class Event<T> {

    public String type;
    public String name;
    public T content;
    public Object arg1;
    public Object arg2;
    public Object arg3;
    public Map<String, Object> ext;

    public Event() {
    }

    public static <T> Event<T> obtain(String type, String name, T content) {
        Event<T> event = new Event<>();
        event.type = type;
        event.name = name;
        event.content = content;
        return event;
    }

    @Override
    public String toString() {
        return "Event{type='" + type + "', name='" + name + "', content=" + content + "}";
    }
}
