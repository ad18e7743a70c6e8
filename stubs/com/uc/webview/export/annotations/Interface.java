/* Stand-in for the browser kernel SDK's @Interface marker (outside SDK, a rendering engine): marks the types the
   kernel calls into. */
package com.uc.webview.export.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Interface {
}
