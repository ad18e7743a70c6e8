/* Stand-in for an event-bus fork's UIThread marker (outside library; the served Otto has no such annotation):
   marks a @Subscribe method as one to run on the main thread. Otto already delivers on the thread that posts,
   and the old screens post from the main thread, so the marker changes nothing here. */
package com.squareup.otto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UIThread {
}
