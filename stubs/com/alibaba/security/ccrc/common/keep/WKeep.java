/* Stand-in for the content-risk SDK's keep marker (outside SDK): marks classes that obfuscation must keep. */
package com.alibaba.security.ccrc.common.keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface WKeep {
}
