/*
 * Stand-in for the trade injection library's Implementation (outside SDK): describes a class passed
 * to InjectEngine.join.
 */
package com.taobao.tao.purchase.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Implementation {
    String injectType() default InjectType.DYNAMIC;

    /** For STATIC: the class whose static @ExternalInject field receives the instance. */
    Class<?> target() default Object.class;

    /** For DYNAMIC: one shared instance instead of one per Lazy. */
    boolean singleton() default false;
}
