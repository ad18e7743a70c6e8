/* Stand-in for the mini-program container's ActionFilter annotation (outside SDK): marks a bridge
 * extension method as the handler of the bridge action named by value (the method's name when
 * empty). */
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionFilter {
    String value() default "";
}
