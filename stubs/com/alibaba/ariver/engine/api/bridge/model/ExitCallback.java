/* Stand-in for the mini-program container's ExitCallback (outside SDK): told whether a render took a page's exit
 * step itself. */
package com.alibaba.ariver.engine.api.bridge.model;

public interface ExitCallback {
    void afterProcess(boolean processed);
}
