/* Stand-in for the message container's BaseActivity annotation (outside SDK): names the activity class the
 * container's generated pages extend and where the generated code goes; kept at run time for the container to read. */
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BaseActivity {
    String baseClassName();

    String generatorPath() default "";
}
