/* Stand-in for the mini-program container's EngineSetupCallback (outside SDK): told when an engine has been set up for
 * an app's start and scene parameters. */
package com.alibaba.ariver.engine.api.bridge.model;

public interface EngineSetupCallback {
    void setupResult(boolean success, String message);
}
