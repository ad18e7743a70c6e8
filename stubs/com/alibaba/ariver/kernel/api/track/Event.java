/* Stand-in for the mini-program container's tracking Event (outside SDK): one named event with its attributes. */
package com.alibaba.ariver.kernel.api.track;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private final String mKey;
    private final Map<String, Object> mAttrs = new HashMap<>();

    public Event(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public Event putAttr(String key, Object value) {
        mAttrs.put(key, value);
        return this;
    }

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }
}
