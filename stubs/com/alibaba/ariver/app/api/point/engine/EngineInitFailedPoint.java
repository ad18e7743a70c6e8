/* Stand-in for the mini-program container's EngineInitFailedPoint (outside SDK): the extension point called when
 * the engine failed to initialise. */
package com.alibaba.ariver.app.api.point.engine;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface EngineInitFailedPoint extends Extension {
    void onInitFailed(String errorCode, String errorMessage);
}
