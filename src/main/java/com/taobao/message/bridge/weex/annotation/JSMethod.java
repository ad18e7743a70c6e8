package com.taobao.message.bridge.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module method that scripts of the message container may call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {

    /** The name scripts call it by; empty for the method's own name. */
    String alias() default "";

    /** Whether the call runs on the UI thread. */
    boolean uiThread() default true;
}
