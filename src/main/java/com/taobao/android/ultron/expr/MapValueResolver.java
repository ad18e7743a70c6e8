/*
 * Resolves one path segment against a Map. canResolve accepts any Map, and resolve uses the name
 * as a key, ignoring the target class.
 */
package com.taobao.android.ultron.expr;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class MapValueResolver implements ValueResolver {
    public static transient volatile IpChange $ipChange;

    public boolean canResolve(Object data, Class<?> target, String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("canResolve.(Ljava/lang/Object;Ljava/lang/Class;Ljava/lang/String;)Z", new Object[]{this, data, target, name})).booleanValue();
        }
        return data instanceof Map;
    }

    public Object resolve(Object data, Class<?> target, String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ipChange.ipc$dispatch("resolve.(Ljava/lang/Object;Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, data, target, name});
        }
        // A missing key and a key mapped to null both return null, so callers can't tell them
        // apart.
        return ((Map) data).get(name);
    }
}
