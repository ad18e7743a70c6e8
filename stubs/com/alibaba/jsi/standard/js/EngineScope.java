/* Stand-in for the JSI JavaScript engine's scope guard (outside SDK; a JS engine is a rendering
 * engine, so no JavaScript runs here): there is no native engine to enter or leave. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSEngine;

public class EngineScope {

    public EngineScope(JSEngine engine) {
    }

    public void exit() {
    }
}
