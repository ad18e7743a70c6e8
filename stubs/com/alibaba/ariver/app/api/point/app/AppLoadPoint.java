/* Stand-in for the mini-program container's AppLoadPoint (outside SDK): the extension point called when
 * the app is about to load. */
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.tracedebug.extension.LoadResultCallback;

public interface AppLoadPoint extends Extension {
    void loadApp(String appId, Bundle startParams, Bundle extraData, LoadResultCallback loadCallback);
}
