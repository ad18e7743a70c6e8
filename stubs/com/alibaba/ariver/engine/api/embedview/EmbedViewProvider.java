/* Stand-in for the mini-program container's EmbedViewProvider (outside SDK): what the render registers (through
 * RVProxy) to make the native views a page embeds, by their element type. */
package com.alibaba.ariver.engine.api.embedview;

public interface EmbedViewProvider {
    /** The class that makes the embed view of the type; null when the render knows none. */
    String getEmbedViewClassName(String type);
}
