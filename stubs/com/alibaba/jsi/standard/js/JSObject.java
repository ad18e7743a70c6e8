/* Stand-in for the JSI JavaScript engine's object value (outside SDK; a JS engine is a rendering
 * engine, so no JavaScript runs here): keeps its properties in a Java map. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSObject extends JSValue {

    private final Map<String, JSValue> properties = new LinkedHashMap<>();

    public JSObject(JSContext context) {
    }

    public void set(JSContext context, String key, JSValue value) {
        properties.put(key, value);
    }

    /** The property, null when unset. */
    public JSValue get(JSContext context, String key) {
        return properties.get(key);
    }

    @Override
    public String toString() {
        return "[object Object]";
    }
}
