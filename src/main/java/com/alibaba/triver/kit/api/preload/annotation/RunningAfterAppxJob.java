package com.alibaba.triver.kit.api.preload.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a job's preLoad method: with true, PreloadScheduler starts the job only once the point's
 * AppxJob jobs have finished, since it needs the framework package they load.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RunningAfterAppxJob {
    boolean value() default true;
}
