/* Stand-in for the browser kernel SDK's @Api marker (outside SDK, a rendering engine): marks its public API. */
package com.uc.webview.export.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Api {
}
