package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that the generated binder fills with the reactive data service of the page's
 * identity, for the given data source.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface RxService {
    String dataSource() default "";
}
