/* Stand-in for the mini-program container's AppDestroyPoint (outside SDK): the extension point called when
 * the app is destroyed. */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppDestroyPoint extends Extension {
    void onAppDestroy(App app);
}
