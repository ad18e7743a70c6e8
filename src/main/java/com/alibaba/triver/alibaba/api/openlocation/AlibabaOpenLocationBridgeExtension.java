/*
 * Opens a map screen showing a requested place next to the device's current position. openLocation
 * builds an intent for AlibabaOpenLocationActivity from the bridge parameters. Until a static flag
 * records that checks passed, it first verifies the location service and runtime permissions;
 * after that it goes straight to a one-shot AMap location request. Permission results come back as
 * a local broadcast to an inner receiver, which then starts the same request. A good fix adds the
 * current coordinates to the stored intent and starts the activity, a failure shows a toast, and
 * each request is bracketed by start and end local broadcasts.
 */
package com.alibaba.triver.alibaba.api.openlocation;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.basic.api.AMapLocationClientManager;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance keeps the last built intent and context in fields, so every callback acts on
 * whatever the most recent openLocation call on it stored.
 */
public class AlibabaOpenLocationBridgeExtension implements BridgeExtension {

    private static final String TAG = AlibabaOpenLocationBridgeExtension.class.getSimpleName();

    /**
     * The receiver matches this value to recognise its own permission result.
     */
    private static final int REQUEST_COMMON_LOCATION_PERMISSION_CODE = 19;

    private Intent mIntent;
    public Context mContext;

    /**
     * Cached once and shared by all instances; it is used only for the location-service check on
     * API 28 and above.
     */
    private static LocationManager sLocationManager;

    public interface LocationListener {
        void onGetLocation(double latitude, double longitude);
    }

    /**
     * Both permissions must be granted before a location request starts.
     */
    public static String[] sRequirePermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Shared by all instances; once set in the shown code it is never cleared, so later calls skip
     * the service and permission checks.
     */
    public static boolean sPermissionChecked = false;

/**
     * 实际打开位置的 API
     *
     * @param name    位置名
     * @param longitude  经度
     * @param latitude 纬度
     * @param address 地址详情说明
     * @param scale   地图缩放级别
     * @param app     {@link App} app实例
     */

    @ActionFilter
    @AutoCallback
    public void openLocation(@BindingParam("name") final String name,
                             @BindingParam("longitude") final String longitude,
                             @BindingParam("latitude") final String latitude,
                             @BindingParam("address") final String address,
                             @BindingParam("scale") final String scale,
                             @BindingNode(App.class) App app) {
        // Also used by onLocationFail for toasts, so it must be set before any failure path can
        // run.
        mContext = app.getAppContext().getContext();


        // Destination coordinates are passed on as the strings received; jumpToMap adds the
        // current position later.
        mIntent = new Intent(mContext, AlibabaOpenLocationActivity.class);
        mIntent.putExtra("longitude", longitude);
        mIntent.putExtra("latitude", latitude);
        mIntent.putExtra("scale", scale);
        mIntent.putExtra("name", name);
        mIntent.putExtra("address", address);
        if (mContext instanceof Application) {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from an application
            // context; activity contexts keep the default flags.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (sPermissionChecked) {
            getLocation(mContext, new LocationListener() {
                @Override
                public void onGetLocation(double latitude, double longitude) {
                    jumpToMap(mContext, latitude, longitude);
                }
            });
        } else {
            checkPermission(mContext, new LocationListener() {
                @Override
                public void onGetLocation(double latitude, double longitude) {
                    jumpToMap(mContext, latitude, longitude);
                }
            });
        }
    }

    /**
     * 跳转到位置界面
     */
    public void jumpToMap(Context context, double latitude, double longitude) {
        // mIntent is null only if openLocation never ran on this instance, and then the call does
        // nothing.
        if (mIntent != null) {
            mIntent.putExtra("currentLatitude", String.valueOf(latitude));
            mIntent.putExtra("currentLongitude", String.valueOf(longitude));
            context.startActivity(mIntent);
        }
    }

    private void checkPermission(Context context, LocationListener listener) {
        try {
            // Below API 23, or when the app targets below it, runtime permissions do not apply, so
            // the else branch marks the check done and locates at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                if (!sPermissionChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (sLocationManager == null) {
                            sLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        }
                        // Called by reflection. On API 28 and above a disabled location service
                        // ends the flow with a toast, and no permission is requested.
                        boolean isLocationEnabled = (Boolean) sLocationManager.getClass().getDeclaredMethod("isLocationEnabled").invoke(sLocationManager);
                        if (!isLocationEnabled) {
                            onLocationFail("定位服务未打开");
                            return;
                        }
                    }

                    List<String> errorPermissionList = new ArrayList<>();
                    for (String sRequirePermission : sRequirePermissions) {
                        // Reflective call on the given context; a lookup or invoke failure jumps
                        // to the outer catch, which only logs. Example: coarse granted and fine
                        // denied leaves only fine in the list.
                        int permission = (Integer) context.getClass().getMethod("checkSelfPermission", String.class).invoke(context, sRequirePermission);
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            errorPermissionList.add(sRequirePermission);
                        }
                    }
                    if (errorPermissionList.size() > 0) {
                        // Registered before the request so the result broadcast is not missed; the
                        // receiver removes itself after one delivery.
                        LocalPermissionReceiver receiver = new LocalPermissionReceiver(context, listener);
                        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("actionRequestPermissionsResult"));
                        String[] needRequestPermissionArr = errorPermissionList.toArray(new String[errorPermissionList.size()]);
                        try {
                            // Needs a context with a public requestPermissions(String[], int), as
                            // activities have. Otherwise the receiver is removed here and the
                            // exception reaches the outer catch, with no toast.
                            context.getClass().getMethod("requestPermissions", String[].class, int.class)
                                    .invoke(context, needRequestPermissionArr, REQUEST_COMMON_LOCATION_PERMISSION_CODE);
                        } catch (Exception e) {
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                            throw e;
                        }
                    } else {
                        // Nothing is missing, so the flag is set and no dialog is shown.
                        sPermissionChecked = true;
                        getLocation(context, listener);
                    }
                }
            } else {
                sPermissionChecked = true;
                getLocation(context, listener);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "checkPermission e:", e);
        }
    }

    /**
     * Each call replaces the option and listener on the client shared through
     * AMapLocationClientManager and then starts it; the result arrives later in onLocationChanged.
     */
    public void getLocation(final Context context, final LocationListener locationListener) {
        // The start broadcast goes out before the client starts; the callback sends the matching
        // end broadcast.
        sendStartMsg(context);
        AMapLocationClient client = AMapLocationClientManager.getInstance().getClient(context);
        client.setLocationOption(getOption());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                try {
                    if (location != null) {

                        // A nonzero error code gives the failure toast and no map.
                        if (location.getErrorCode() == 0) {
                            double lon = Double.valueOf(location.getLongitude());
                            double lat = Double.valueOf(location.getLatitude());
                            // Coordinates within 1e-6 of zero on both axes count as a failed fix
                            // even with error code 0. On that path no map is opened.
                            if (lon > -1E-6 && lon < 1E-6 && lat > -1E-6 && lat < 1E-6) {
                                onLocationFail("定位失败");
                            } else {
                                locationListener.onGetLocation(lat, lon);
                            }
                        } else {
                            onLocationFail("定位失败");
                        }
                    }
                    // Also sent when the location is null, which produces neither a toast nor a
                    // map.
                    sendEndMsg(context);
                } finally {
                    // Runs after every callback, success or not, so the one-shot request always
                    // stops the shared client, and a later callback cannot open the map again.
                    client.unRegisterLocationListener(this);
                    AMapLocationClientManager.getInstance().stopLocation();
                }
            }
        });
        client.startLocation();
    }

    /**
     * Uses the context field, so on the receiver path the toast uses the context of the latest
     * openLocation on this instance.
     */
    public void onLocationFail(String errorMsg) {
        TriverToastUtils.showToast(mContext, errorMsg);
    }

    private static AMapLocationClientOption getOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        try {
            option.setLocationCacheEnable(true);
        } catch (NoSuchMethodError ignore) {
            //低版本高德SDK没有该API
        }

        try {
            option.setHttpTimeOut(20);
        } catch (NoSuchMethodError ignore) {
            //低版本高德SDK没有该API
        }

        // High accuracy mode with network allowed ahead of GPS, address data requested, and a
        // single fix per start.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        // A static setter, so it applies at class level rather than to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        return option;
    }

    private static void sendStartMsg(Context context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_start");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendEndMsg(Context context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_end");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * A non-static inner class, so it can set the outer flag and call getLocation and
     * onLocationFail on the instance that registered it.
     */
    public class LocalPermissionReceiver extends BroadcastReceiver {

        private static final String TAG = "LocalPermissionReceiver";
        public final Context mContext;

        private LocationListener locationListener;

        public LocalPermissionReceiver(Context context, LocationListener listener) {
            this.mContext = context;
            this.locationListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Defaults to 0 when missing, which never equals the request code, so such a
                // broadcast is only unregistered.
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");

                if (requestCode == REQUEST_COMMON_LOCATION_PERMISSION_CODE) {
                    // Every entry must be granted. Example: {GRANTED, DENIED} passes the first
                    // test, but the loop reaches DENIED and calls noPermission; an empty array
                    // goes straight to noPermission; a null array throws, and the catch logs it.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                noPermission();
                                return;
                            }
                        }
                        sPermissionChecked = true;
                        // Uses the context captured at registration, not the one the broadcast
                        // delivers.
                        getLocation(mContext, locationListener);
                    } else {
                        noPermission();
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                // Runs for any broadcast that reaches onReceive, including ones with another
                // request code, so a later result needs a new receiver from checkPermission.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(LocalPermissionReceiver.this);
            }
        }

        private void noPermission() {
            // Shows the same message as the disabled-service case.
            onLocationFail("定位服务未打开");
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
        // Destroys the client held by the shared manager when the extension is finalized.
        AMapLocationClientManager.getInstance().destroy();
    }

    @Override
    public Permission permit() {
        return null;
    }
}
