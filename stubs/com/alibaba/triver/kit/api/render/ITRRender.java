/* Stand-in for the mini-app kit's web render interface (outside SDK): a render whose page runs script, which the kit
 * may hand script to (a template snapshot, say). */
package com.alibaba.triver.kit.api.render;

public interface ITRRender {
    void evaluateJavascript(String script);
}
