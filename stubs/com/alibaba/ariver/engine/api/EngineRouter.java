/* Stand-in for the mini-program container's EngineRouter (outside SDK): finds an engine's workers by id. */
package com.alibaba.ariver.engine.api;

public interface EngineRouter {
    Worker getWorkerById(String workerId);
}
