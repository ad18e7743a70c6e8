/* Stand-in for the mini-program container's CreateParams (outside SDK): what the engine hands a render it creates:
 * the page's start parameters, whether it is embedded in another page, and the size of its container. */
package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Bundle;

public class CreateParams {
    public Bundle startParams;
    public boolean useForEmbed;
    public int containerWidth;
    public int containerHeight;
}
