package com.alibaba.triver.kit.api.preload.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on the preLoad method of the job that loads the framework package (appx): at a point,
 * PreloadScheduler runs these jobs before the ones marked RunningAfterAppxJob.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AppxJob {
    boolean value() default true;
}
