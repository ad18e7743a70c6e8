/*
 * Kept at runtime so it can be read by reflection; describe, rPoint and rSubPoint default to empty
 * strings.
 */
package com.taobao.stable.probe.annotaion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记创建Root节点的方法：描述与其记录点
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RootNodeAnnotaion {

    String describe() default "";

    String rPoint() default "";

    String rSubPoint() default "";
}
