/*
 * Resolves one path segment against a List. canResolve accepts any List, and resolve reads the
 * element at the index parsed from the name, ignoring the target class. When the static $ipChange
 * hook is set, each method hands its arguments to it and returns its result instead of running the
 * body.
 */
package com.taobao.android.ultron.expr;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.List;

public class ListValueResolver implements ValueResolver {
    public static transient volatile IpChange $ipChange;

    public boolean canResolve(Object data, Class<?> target, String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("canResolve.(Ljava/lang/Object;Ljava/lang/Class;Ljava/lang/String;)Z", new Object[]{this, data, target, name})).booleanValue();
        }
        return data instanceof List;
    }

    public Object resolve(Object data, Class<?> target, String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ipChange.ipc$dispatch("resolve.(Ljava/lang/Object;Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, data, target, name});
        }
        List<Object> list = (List) data;
        try {
            // A name that isn't a decimal integer, or an index out of range, throws here. The
            // catch logs it and yields null, so on a three-item list both "abc" and "5" give null.
            return list.get(Integer.parseInt(name));
        } catch (Exception e) {
            UnifyLog.w(e.getMessage());
            return null;
        }
    }
}
