/* Stand-in for the mini-program container's AppResumePoint (outside SDK): the extension point called when
 * the app comes back to the foreground. */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppResumePoint extends Extension {
    void onAppResume(App app);
}
