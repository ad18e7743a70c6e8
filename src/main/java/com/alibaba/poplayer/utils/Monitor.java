package com.alibaba.poplayer.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the state the debug screen shows: classes to search (TargetClass) and the fields to read
 * (TargetField, under a display name). InternalDebugger collects them into Info entries.
 */
public class Monitor {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface TargetClass {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface TargetField {
        String name() default "";
    }

    /**
     * One watched value: the object holding it, its display name and the value read.
     */
    public static class Info {
        public final Object owner;
        public final String name;
        public final Object value;

        public Info(Object owner, String name, Object value) {
            this.owner = owner;
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return name + "=" + value;
        }
    }
}
