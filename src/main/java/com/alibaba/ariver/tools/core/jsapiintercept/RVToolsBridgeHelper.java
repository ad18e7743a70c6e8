package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;

import java.lang.reflect.Proxy;

/**
 * Wraps the engine's NativeBridge in a dynamic proxy so JsApi callback results
 * can be intercepted, and restores the real bridge afterwards.
 */
public class RVToolsBridgeHelper {
    /**
     * The bridge captured by the latest replaceNativeBridge call; resetNativeBridge puts it back.
     */
    private NativeBridge mRealNativeBridge;

    /**
     * proxy the NativeBridge of the app's engine
     */
    public void replaceNativeBridge(App app) {
        RVEngine engine = app.getEngineProxy();
        if (engine == null) {
            return;
        }
        // Captured even when the engine is not a BaseEngineImpl; in that case no proxy is
        // installed.
        mRealNativeBridge = engine.getBridge();
        if(engine instanceof BaseEngineImpl) {
            ((BaseEngineImpl) engine).setNativeBridge((NativeBridge) Proxy.newProxyInstance(app.getClass().getClassLoader()
                    , new Class[]{NativeBridge.class}, new RVToolsNativeBridgeProxy<NativeBridge>(mRealNativeBridge)));
        }

    }

    public void resetNativeBridge(App app) {
        RVEngine engine = app.getEngineProxy();
        NativeBridge nativeBridge = app.getEngineProxy().getBridge();
        // Restores only while the current bridge is a java.lang.reflect.Proxy. A bridge that was
        // never wrapped is left as it is.
        if (mRealNativeBridge != null && Proxy.isProxyClass(nativeBridge.getClass())) {
            if(engine instanceof BaseEngineImpl) {
                ((BaseEngineImpl) engine).setNativeBridge(mRealNativeBridge);
            }
        }
    }

}
