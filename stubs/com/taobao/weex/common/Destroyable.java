/* Stand-in for the weex engine's Destroyable (outside SDK, rendering engine): a module or component that frees
   what it holds when its instance is destroyed. */
package com.taobao.weex.common;

public interface Destroyable {

    void destroy();
}
