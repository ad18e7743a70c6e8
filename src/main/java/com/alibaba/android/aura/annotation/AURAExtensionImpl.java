package com.alibaba.android.aura.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names an extension class with the code that a page's flow configuration uses for it; the
 * extension manager reads it when the class is registered.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AURAExtensionImpl {
    String code();
}
