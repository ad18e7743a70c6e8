/* Stand-in for the mini-app engine's bridge method mark (outside SDK, JS engine): marks a JSBridge method that
   scripts may call, on the UI thread unless said otherwise. */
package com.taobao.windmill.module.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSBridgeMethod {

    boolean uiThread() default true;
}
