/* Stand-in for the mini-program container's RenderBridge (outside SDK): the channel from native code into what a
 * render shows; a render without script (a native page) has none. */
package com.alibaba.ariver.engine.api.bridge;

public interface RenderBridge {
}
