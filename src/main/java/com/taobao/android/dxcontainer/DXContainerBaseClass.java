/*
 * Holds a container engine context and the engine config read from it at construction, exposing
 * both through public fields and getters.
 */
package com.taobao.android.dxcontainer;

public class DXContainerBaseClass {

    public DXContainerEngineConfig getContainerEngineConfig() {
        return containerEngineConfig;
    }

    public DXContainerEngineConfig containerEngineConfig;

    public DXContainerEngineContext getContainerEngineContext() {
        return containerEngineContext;
    }

    public DXContainerEngineContext containerEngineContext;

    /**
     * The context must be non-null; its engineConfig is read only here, so a later reassignment on
     * the context is not seen.
     */
    public DXContainerBaseClass(DXContainerEngineContext dxContainerEngineContext) {
        this.containerEngineContext = dxContainerEngineContext;
        this.containerEngineConfig = dxContainerEngineContext.engineConfig;
    }
}
