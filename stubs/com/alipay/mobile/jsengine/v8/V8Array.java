/* Stand-in for the V8 engine's array handle (outside SDK; no JavaScript runs here): the arguments of a call into
 * Java, as the code puts them. */
package com.alipay.mobile.jsengine.v8;

import java.util.ArrayList;
import java.util.List;

public class V8Array extends V8Object {
    private final List<Object> mItems = new ArrayList<>();

    public V8Array push(Object item) {
        mItems.add(item);
        return this;
    }

    public Object get(int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public int length() {
        return mItems.size();
    }
}
