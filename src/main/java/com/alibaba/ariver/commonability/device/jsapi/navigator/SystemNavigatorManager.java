/*
 * Picks a device-specific settings navigator once, at construction, and uses it to open system or
 * permission settings for the given activity. Selection looks up the lowercased brand, then the
 * lowercased manufacturer, in a static class map, and falls back to the default navigator. Both
 * open methods report success as a boolean instead of throwing.
 */
package com.alibaba.ariver.commonability.device.jsapi.navigator;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class SystemNavigatorManager {
    private static final String TAG = "CommonAbility#SystemNavigatorManager";
    /**
     * Lookups lowercase the build values before matching, so keys only match when stored in
     * lowercase.
     */
    private static Map<String, Class<? extends SystemNavigator>> sSystemNavigatorMapping = new ArrayMap<>();

    @NonNull
    private SystemNavigator mSystemNavigator;
    private Activity mActivity;

    public SystemNavigatorManager(Activity activity){
        this.mActivity = activity;
        mSystemNavigator = createNavigator();
    }

    @NonNull
    private static SystemNavigator createNavigator() {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(brand) && TextUtils.isEmpty(manufacturer)) {
            return new DefaultSystemNavigator();
        }
        try {
            // Brand wins over manufacturer, and a mapped class whose instantiation throws is
            // logged and replaced by the default navigator.
            if (!TextUtils.isEmpty(brand) && sSystemNavigatorMapping.containsKey(brand.toLowerCase())) {
                return sSystemNavigatorMapping.get(brand.toLowerCase()).newInstance();
            }
            if (!TextUtils.isEmpty(manufacturer) && sSystemNavigatorMapping.containsKey(manufacturer.toLowerCase())) {
                return sSystemNavigatorMapping.get(manufacturer.toLowerCase()).newInstance();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return new DefaultSystemNavigator();
    }

    public boolean openSystemSetting() {
        try {
            mSystemNavigator.openSystemSetting(mActivity);
            return true;
        } catch (Exception e) {
            RVLogger.e("applyCommonPermission", e);
            return false;
        }
    }

    public boolean openPermissionSetting(){
        try {
            mSystemNavigator.openPermissionSetting(mActivity);
            return true;
        } catch (Exception e) {
            RVLogger.e("openPermissionSetting", e);
            // When the permission screen can't be opened, the general settings screen is tried, so
            // the result reflects that second attempt.
            return openSystemSetting();
        }
    }
}
