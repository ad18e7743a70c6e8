/* Stand-in for the mini-program container's debug console extension point (outside SDK): tells the
 * extensions of an app that the console's toggle button is shown or hidden. */
package com.alibaba.ariver.console;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ShowToggleButtonPoint extends Extension {
    void showToggleButton(boolean showButton);
}
