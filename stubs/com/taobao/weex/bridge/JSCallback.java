/* Stand-in for the weex engine's callback into page script (outside SDK): what a module method answers through. */
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
