/* Stand-in for the mini-program container's BindingParam annotation (outside SDK): marks a parameter of a
 * bridge method that is filled from the named field(s) of the call's parameters, with a default when absent. */
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingParam {
    /** The parameter names looked up in turn. */
    String[] value() default {};

    /** Same as value(). */
    String[] name() default {};

    boolean required() default false;

    String stringDefault() default "";

    int intDefault() default 0;

    long longDefault() default 0L;

    boolean booleanDefault() default false;

    float floatDefault() default 0f;

    double doubleDefault() default 0d;
}
