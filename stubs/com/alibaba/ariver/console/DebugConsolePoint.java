/* Stand-in for the mini-program container's debug console extension point (outside SDK): shows or hides the
 * console's toggle button over a running app. */
package com.alibaba.ariver.console;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface DebugConsolePoint extends Extension {
    void showToggleButton(boolean show);
}
