/* Stand-in for the mini-program container's custom server message extension point (outside SDK): the extension a
 * host registers to take a mini app's messages pushed by its server. No push channel reaches the container here, so
 * the point is never fired. */
package com.alibaba.ariver.app.extensions;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface CustomServerMsgExtension extends Extension {
}
