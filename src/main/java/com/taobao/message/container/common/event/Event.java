/*
 * Carries an event's name, an optional typed object and untyped extras: a data map, target and
 * source strings, two string, two boolean and two int slots, and an ext map.
 */
package com.taobao.message.container.common.event;

import androidx.annotation.NonNull;

import java.util.Map;

public class Event<T> {
    public T object;
    public String name;
    public Map<String, Object> data;
    public String target;
    public String source;
    public String strArg0;
    public String strArg1;
    public boolean boolArg0;
    public boolean boolArg1;
    public int intArg0;
    public int intArg1;
    public Map<String, Object> ext;

    public Event(@NonNull String name) {
        this.name = name;
    }

    public Event(@NonNull String name, T object) {
        this.object = object;
        this.name = name;
    }

    @Override
    public String toString() {
        return "Event{" +
                "object=" + object +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
