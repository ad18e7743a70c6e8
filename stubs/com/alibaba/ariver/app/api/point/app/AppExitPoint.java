/* Stand-in for the mini-program container's AppExitPoint (outside SDK): the extension point called when
 * the app exits. */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppExitPoint extends Extension {
    void onAppExit(App app);
}
