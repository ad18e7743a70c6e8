/*
 * Stand-in for the trade injection library's ExternalInject (outside SDK): marks a field that
 * InjectEngine fills, a static field from a STATIC implementation, an instance field (or its Lazy)
 * from InjectEngine.inject.
 */
package com.taobao.tao.purchase.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExternalInject {
}
