/* Stand-in for the mini-program container's EngineInitCallback (outside SDK): told whether an engine started, with a
 * message. */
package com.alibaba.ariver.engine.api.bridge.model;

public interface EngineInitCallback {
    void initResult(boolean success, String message);
}
