/*
 * Reads a named entry from a Map: canResolve accepts any Map instance, and resolve casts the
 * context to Map and looks up the name, so resolve relies on canResolve having passed. When
 * $ipChange is set, both methods forward to ipc$dispatch instead.
 */
package com.taobao.android.dinamic.expression.parser.resolver;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class MapValueResolver implements ValueResolver {

    public static transient volatile IpChange $ipChange;

    @Override
    public boolean canResolve(Object target, Class<?> cls, String name) {
        IpChange ipChange = $ipChange;
        return ipChange != null ? ((Boolean) ipChange.ipc$dispatch("canResolve.(Ljava/lang/Object;Ljava/lang/Class;Ljava/lang/String;)Z", new Object[]{this, target, cls, name})).booleanValue() : target instanceof Map;
    }

    @Override
    public Object resolve(Object context, Class<?> cls, String name) {
        IpChange ipChange = $ipChange;
        // An absent key yields null, the same as a key mapped to null.
        return ipChange != null ? ipChange.ipc$dispatch("resolve.(Ljava/lang/Object;Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, context, cls, name}) : ((Map) context).get(name);
    }
}
