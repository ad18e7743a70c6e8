/* Stand-in for the mini-program container's PushWindowPoint (outside SDK): the extension point called when
 * a new window is pushed. */
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PushWindowPoint extends Extension {
    void onPushWindow(App app, String url, Bundle params);
}
