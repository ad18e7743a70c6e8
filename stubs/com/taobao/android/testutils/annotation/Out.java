/* Stand-in for the test tools' marker (outside SDK): marks a parameter that a method fills in for its caller. */
package com.taobao.android.testutils.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Out {
}
