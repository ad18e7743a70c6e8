/* Stand-in for the mini-program container's EngineInitSuccessPoint (outside SDK): the extension point called when
 * the engine finished initialising. */
package com.alibaba.ariver.app.api.point.engine;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface EngineInitSuccessPoint extends Extension {
    void onInitSuccess();
}
