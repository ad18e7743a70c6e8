/*
 * Describes the device using android.os.Build: API level, brand, OS release, a fixed platform name
 * and a combined model string. getFieldNames lists the five keys, and putStaticValues writes their
 * values into the caller's map. Each method first forwards to $ipChange when it is set.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;
import android.os.Build;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.StaticFieldGroup;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see android.os.Build
 */
public class SystemPropFieldGroup extends StaticFieldGroup {
    public static transient volatile IpChange $ipChange;

    private static final String API_LEVEL = "apiLevel";

    private static final String BRAND = "brand";

    private static final String SYSTEM = "system";

    private static final String PLATFORM = "platform";

    private static final String MODEL = "model";

    @Override
    public List<String> getFieldNames() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getFieldNames.()Ljava/util/List;", new Object[]{this});
        }
        List<String> list = new ArrayList<>(5);
        list.add(API_LEVEL);
        list.add(BRAND);
        list.add(SYSTEM);
        list.add(PLATFORM);
        list.add(MODEL);
        return list;
    }

    @Override
    public void putStaticValues(Context context, App app, Map<String, Object> values) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putStaticValues.(Landroid/content/Context;Lcom/alibaba/ariver/app/api/App;Ljava/util/Map;)V", new Object[]{this, context, app, values});
            return;
        }
        // Stored as an Integer, for example 30, while every other value in this group is a string.
        values.put(API_LEVEL, Build.VERSION.SDK_INT);
        values.put(BRAND, Build.BRAND);
        values.put(SYSTEM, Build.VERSION.RELEASE);
        // Manufacturer and model are joined by one space, so maker "X" and model "Y" give "X Y".
        values.put(MODEL, Build.MANUFACTURER + " " + Build.MODEL);
        // A constant; this value is not read from Build.
        values.put(PLATFORM, "Android");
    }

    // Hot-reload hook for super calls; no super method is dispatched here
    public static Object ipc$super(SystemPropFieldGroup group, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Any method name reaching the hook ends in this exception.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/device/jsapi/system/field/group/SystemPropFieldGroup"));
        } catch (Throwable undeclared) {
            // The caught exception is thrown again unchanged through rethrow$.
            throw rethrow$(undeclared);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The generic cast lets a checked throwable leave without being declared.
        throw (T) thrown;
    }
}
