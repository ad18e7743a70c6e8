package com.taobao.cart.protocol.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a view field of a view holder to an event: a click (eventType) on the view posts the event with this id
 * (value) for the holder's component; skip leaves the field unbound.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindEvent {
    int value() default 0;

    EventType eventType() default EventType.CLICK;

    boolean skip() default false;
}
