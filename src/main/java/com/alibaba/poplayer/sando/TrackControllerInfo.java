package com.alibaba.poplayer.sando;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the view type a track controller class serves; the default type serves configs that name
 * none.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TrackControllerInfo {

    String type() default "";

    boolean isDefaultType() default false;
}
