/* Stand-in for ButterKnife 7's field annotation @Bind (outside library; 8.5.1, which the build serves, renamed it
   @BindView): it marks fields that a generated binder fills. It has no effect at run time. */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Bind {
    int[] value();
}
