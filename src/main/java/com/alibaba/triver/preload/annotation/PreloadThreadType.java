package com.alibaba.triver.preload.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a job's preLoad method: the executor PreloadScheduler runs the job on (DEFAULT when absent).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PreloadThreadType {
    PreloadExecutorType value() default PreloadExecutorType.DEFAULT;
}
