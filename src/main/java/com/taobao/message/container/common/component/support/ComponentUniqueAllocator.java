/*
 * Hands out string ids from a process-wide counter and builds lookup keys from an id and a type.
 */
package com.taobao.message.container.common.component.support;

import android.text.TextUtils;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.IComponentized;

import java.util.concurrent.atomic.AtomicInteger;

public class ComponentUniqueAllocator {
    /**
     * Shared by all callers; getAndIncrement gives each call a distinct value: "0", then "1", and
     * so on.
     */
    private static AtomicInteger sIndex = new AtomicInteger(0);

    public static String allocId() {
        return String.valueOf(sIndex.getAndIncrement());
    }

    /**
     * "12" and "card" give "12#card"; an empty type gives "12", and an empty id gives "" even when
     * a type is set.
     */
    public static String allocKey(String id, String type) {
        String result = "";
        if (!TextUtils.isEmpty(id)) {
            result = id;
            if (!TextUtils.isEmpty(type)) {
                result = result + "#" + type;
            }
        }
        return result;
    }


    /**
     * Non-AbsComponent types get a new id on every call, so their ids are not stable; an
     * AbsComponent's id is returned as is, possibly empty.
     */
    public static String getId(IComponentized component) {
        if (component instanceof AbsComponent) {
            return ((AbsComponent) component).getId();
        }
        return allocId();
    }

    /**
     * Unlike getId, stores the allocated id on the AbsComponent, so later calls return the same
     * value.
     */
    public static String getIdMayAlloc(IComponentized component) {
        if (component instanceof AbsComponent) {
            AbsComponent absComponent = (AbsComponent) component;
            if (TextUtils.isEmpty(absComponent.getId())) {
                absComponent.setId(allocId());
            }
            return absComponent.getId();
        }
        return allocId();
    }

}
