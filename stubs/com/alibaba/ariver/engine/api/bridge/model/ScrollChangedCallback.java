/* Stand-in for the mini-program container's ScrollChangedCallback (outside SDK): told when a render scrolls. */
package com.alibaba.ariver.engine.api.bridge.model;

public interface ScrollChangedCallback {
    void onScroll(int x, int y);
}
