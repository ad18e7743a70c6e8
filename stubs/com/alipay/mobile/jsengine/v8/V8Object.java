/* Stand-in for the V8 engine's object handle (outside SDK; a JS engine is a rendering engine, so no JavaScript runs
 * here): an object's properties, by name, as the code puts them. */
package com.alipay.mobile.jsengine.v8;

import java.util.LinkedHashMap;
import java.util.Map;

public class V8Object {
    private final Map<String, Object> mProperties = new LinkedHashMap<>();

    public V8Object add(String key, Object value) {
        mProperties.put(key, value);
        return this;
    }

    public Object get(String key) {
        return mProperties.get(key);
    }

    public String[] getKeys() {
        return mProperties.keySet().toArray(new String[0]);
    }
}
