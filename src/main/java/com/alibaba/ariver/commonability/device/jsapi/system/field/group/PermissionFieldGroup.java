/*
 * Reports whether the app holds camera, location, microphone and notification access, querying
 * SystemUtils again on each putFieldValues call. Notification status is queried on every API
 * level. The other three are set to true below API 23 and checked individually from API 23. Each
 * method first forwards to $ipChange when it is set.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.core.service.SystemUtils;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.DynamicFieldGroup;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionFieldGroup extends DynamicFieldGroup {
    public static transient volatile IpChange $ipChange;

    private static final String CAMERA_AUTHORIZED = "cameraAuthorized";

    private static final String LOCATION_AUTHORIZED = "locationAuthorized";

    private static final String MICROPHONE_AUTHORIZED = "microphoneAuthorized";

    private static final String NOTIFICATION_AUTHORIZED = "notificationAuthorized";

    @Override
    public List<String> getFieldNames() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getFieldNames.()Ljava/util/List;", new Object[]{this});
        }
        List<String> list = new ArrayList<>();
        list.add(CAMERA_AUTHORIZED);
        list.add(LOCATION_AUTHORIZED);
        list.add(MICROPHONE_AUTHORIZED);
        list.add(NOTIFICATION_AUTHORIZED);
        return list;
    }

    @Override
    public void putFieldValues(Context context, App app, Map<String, Object> values) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putFieldValues.(Landroid/content/Context;Lcom/alibaba/ariver/app/api/App;Ljava/util/Map;)V", new Object[]{this, context, app, values});
            return;
        }
        // Notification status is read before the version split, so it is a real query on every API
        // level.
        values.put(NOTIFICATION_AUTHORIZED, SystemUtils.isNotificationsEnabled(context));
        // Below API 23, Android grants these permissions at install time, so all three are
        // reported as true without a check.
        if (Build.VERSION.SDK_INT < 23) {
            values.put(CAMERA_AUTHORIZED, true);
            values.put(LOCATION_AUTHORIZED, true);
            values.put(MICROPHONE_AUTHORIZED, true);
        } else {
            values.put(CAMERA_AUTHORIZED, SystemUtils.hasPermission(context, Manifest.permission.CAMERA));
            // Either coarse or fine location counts as authorized; the fine check runs only when
            // coarse is not held.
            boolean hasLocationPermission = SystemUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) || SystemUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            values.put(LOCATION_AUTHORIZED, hasLocationPermission);
            values.put(MICROPHONE_AUTHORIZED, SystemUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO));
        }
    }

    // Hot-reload hook for super calls; no super method is dispatched here
    public static Object ipc$super(PermissionFieldGroup group, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Reaching the hook with any method name ends in this exception.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/device/jsapi/system/field/group/PermissionFieldGroup"));
        } catch (Throwable undeclared) {
            // The same exception is rethrown unchanged through the helper.
            throw rethrow$(undeclared);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The generic cast lets a checked throwable leave without being declared.
        throw (T) thrown;
    }
}
