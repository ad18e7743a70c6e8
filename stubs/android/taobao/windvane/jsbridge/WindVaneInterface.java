/* Stand-in for the web container's bridge annotation (outside SDK): marks a method of a js object that pages may call as (Object context, String params). */
package android.taobao.windvane.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WindVaneInterface {
}
