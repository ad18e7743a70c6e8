/*
 * Reports whether Bluetooth, location (GPS) and Wi-Fi are switched on, asking SystemUtils on each
 * putFieldValues call. The three results are stored under fixed keys that match the names
 * getFieldNames lists. Each method first forwards to $ipChange when it is set.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.core.service.SystemUtils;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.DynamicFieldGroup;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingFieldGroup extends DynamicFieldGroup {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "CommonAbility#SettingFieldGroup";

    private static final String BLUETOOTH_ENABLED = "bluetoothEnabled";

    private static final String LOCATION_ENABLED = "locationEnabled";

    private static final String WIFI_ENABLED = "wifiEnabled";

    @Override
    public List<String> getFieldNames() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getFieldNames.()Ljava/util/List;", new Object[]{this});
        }
        List<String> list = new ArrayList<>(3);
        list.add(BLUETOOTH_ENABLED);
        list.add(LOCATION_ENABLED);
        list.add(WIFI_ENABLED);
        return list;
    }

    @Override
    public void putFieldValues(Context context, App app, Map<String, Object> values) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putFieldValues.(Landroid/content/Context;Lcom/alibaba/ariver/app/api/App;Ljava/util/Map;)V", new Object[]{this, context, app, values});
        } else {
            // The Bluetooth check takes no context, while the GPS and Wi-Fi checks use the one
            // passed in.
            values.put(BLUETOOTH_ENABLED, SystemUtils.isBluetoothEnabled());
            // The locationEnabled key holds the result of the GPS check.
            values.put(LOCATION_ENABLED, SystemUtils.isGpsEnabled(context));
            values.put(WIFI_ENABLED, SystemUtils.isWifiEnabled(context));
        }
    }

    // Hot-reload hook for super calls; no super method is dispatched here
    public static Object ipc$super(SettingFieldGroup group, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Every method name ends in this exception; nothing is ever dispatched to a super
            // method.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/device/jsapi/system/field/group/SettingFieldGroup"));
        } catch (Throwable undeclared) {
            // The helper throws the caught exception itself, so callers see it unwrapped.
            throw rethrow$(undeclared);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T lets a checked exception pass without a throws clause.
        throw (T) thrown;
    }
}
