/*
 * Holds its engine through a weak reference, so the context does not keep it alive; getEngine
 * returns null once the engine is collected.
 */
package com.taobao.android.dinamicx;

import java.lang.ref.WeakReference;

/**
 * 渲染流程所属的引擎.
 */
public class DXEngineContext {

    private final WeakReference<DinamicXEngine> engineWeakReference;

    public DXEngineContext(DinamicXEngine engine) {
        this.engineWeakReference = new WeakReference<>(engine);
    }

    public DinamicXEngine getEngine() {
        return engineWeakReference.get();
    }
}
