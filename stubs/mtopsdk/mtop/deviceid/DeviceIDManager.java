/* Stand-in for the mtop SDK's device id manager (outside SDK): a device id made once on this device and kept in the app's shared preferences, per app key. */
package mtopsdk.mtop.deviceid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIDManager {
    private static final DeviceIDManager sInstance = new DeviceIDManager();

    public static DeviceIDManager getInstance() {
        return sInstance;
    }

    public synchronized String getLocalDeviceID(Context context, String appKey) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("mtop_device_id", Context.MODE_PRIVATE);
        String key = "deviceId_" + appKey;
        String deviceId = prefs.getString(key, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, deviceId).apply();
        }
        return deviceId;
    }
}
