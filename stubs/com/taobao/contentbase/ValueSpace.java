/* Stand-in for the content SDK's value space (outside SDK): a page's named values, looked up in the page's own
 * space first and then in the space it was made from; putGlobal writes to the outermost space. */
package com.taobao.contentbase;

import java.util.concurrent.ConcurrentHashMap;

public class ValueSpace {

    private final ValueSpace parent;
    private final String name;
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public ValueSpace(ValueSpace parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void putGlobal(String key, Object value) {
        if (parent != null) {
            parent.putGlobal(key, value);
        } else {
            put(key, value);
        }
    }

    public Object get(String key) {
        Object value = values.get(key);
        if (value == null && parent != null) {
            return parent.get(key);
        }
        return value;
    }

    public boolean contains(String key) {
        return get(key) != null;
    }
}
