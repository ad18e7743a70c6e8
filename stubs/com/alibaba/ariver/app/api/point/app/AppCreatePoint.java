/* Stand-in for the mini-program container's AppCreatePoint (outside SDK): the extension point called when
 * the app object was created. */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppCreatePoint extends Extension {
    void onAppCreate(App app);
}
