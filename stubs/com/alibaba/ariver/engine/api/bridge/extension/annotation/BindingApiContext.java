/* Stand-in for the mini-program container's BindingApiContext annotation (outside SDK): marks the parameter of
 * a bridge method that gets the call's ApiContext. */
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingApiContext {
    boolean required() default false;
}
