/*
 * Supplies one field, platformType, taken from the App's instance type. getFieldNames declares the
 * key and putStaticValues writes the value into the caller's map. Both methods first check the
 * class-wide $ipChange dispatcher and, when it is set, hand the call to it instead of running
 * their own body.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.StaticFieldGroup;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see com.alibaba.ariver.app.api.App
 */
public class AppPropFieldGroup extends StaticFieldGroup {
    /**
     * Class-wide dispatcher slot, null by default; instanceof fails on null, so the overridden
     * methods run their own bodies unless this is set.
     */
    public static transient volatile IpChange $ipChange;

    private static final String PLATFORM_TYPE = "platformType";

    @Override
    public List<String> getFieldNames() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getFieldNames.()Ljava/util/List;", new Object[]{this});
        }
        // A new list is built on every call, so a caller that edits it does not affect later
        // results.
        List<String> list = new ArrayList<>();
        list.add(PLATFORM_TYPE);
        return list;
    }

    @Override
    public void putStaticValues(Context context, App app, Map<String, Object> values) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putStaticValues.(Landroid/content/Context;Lcom/alibaba/ariver/app/api/App;Ljava/util/Map;)V", new Object[]{this, context, app, values});
        } else if (app != null) {
            // With a null app nothing is written, so the map gets no platformType key at all
            // rather than a null value.
            values.put(PLATFORM_TYPE, app.getInstanceType().getValue());
        }
    }

    // Hot-reload hook for super calls; no super method is dispatched here
    public static Object ipc$super(AppPropFieldGroup group, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Every method name reaches this throw; the message carries the name and its hash
            // code.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/device/jsapi/system/field/group/AppPropFieldGroup"));
        } catch (Throwable undeclared) {
            // rethrow$ throws the caught exception itself, so the caller receives the
            // InstantReloadException unwrapped.
            throw rethrow$(undeclared);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape without a throws clause; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
