/* Stand-in for the mini-program container's RVEngine (outside SDK): the engine a mini app runs on; the JS engine
 * and renderer behind it are stand-ins, the bridge to native code is what callers use. */
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;

public interface RVEngine {
    String getAppId();

    NativeBridge getBridge();

    boolean isReady();

    void destroy();

    /** Finds the engine's workers by id; every id leads to the engine's one worker (none without a JS engine). */
    default EngineRouter getEngineRouter() {
        final RVEngine engine = this;
        return new EngineRouter() {
            @Override
            public Worker getWorkerById(String workerId) {
                return EngineUtils.getWorker(engine);
            }
        };
    }
}
