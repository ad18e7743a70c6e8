package com.taobao.message.kit.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method with one parameter as a receiver of the events of that parameter's type
 * (and of its subtypes) once its object is registered on an {@link EventBus}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {

    /** The thread on which the method is called. */
    ThreadMode threadMode() default ThreadMode.POSTING;
}
