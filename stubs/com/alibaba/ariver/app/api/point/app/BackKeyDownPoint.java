/* Stand-in for the mini-program container's BackKeyDownPoint (outside SDK): the extension point called when
 * the back key went down; a TRUE answer consumes it. */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface BackKeyDownPoint extends Extension {
    Boolean intercept(App app);
}
