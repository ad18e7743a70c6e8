/* Stand-in for the mini-program container's AppRestartPoint (outside SDK): the extension point called when
 * the app restarts. */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppRestartPoint extends Extension {
    void onAppRestart(App app);
}
