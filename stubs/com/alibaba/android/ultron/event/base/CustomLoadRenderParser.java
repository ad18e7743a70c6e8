/* Stand-in for the page engine's custom load-and-render parser (outside SDK, a rendering engine): what a page
 * registers for a render type of its own; kept by the page instance under the type. */
package com.alibaba.android.ultron.event.base;

public interface CustomLoadRenderParser {
}
