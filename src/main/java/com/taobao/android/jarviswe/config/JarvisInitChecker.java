/*
 * Decides whether the engine may start on this device by combining the debug flag, the Android API
 * level, an API-level blacklist, a device-id blacklist and a config switch. All of these are read
 * from the configs registered in JarvisCoreManager. isInitJarvis runs the checks in order: debug
 * mode wins outright, then an unsupported device, a blacklisted id or a disabled switch each block
 * startup. A missing config is handled differently by each helper: device support and blacklist
 * checks lean permissive, while isConfigEnable returns false.
 */
package com.taobao.android.jarviswe.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.ut.device.UTDevice;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class JarvisInitChecker implements IInitChecker{
    private Context mContext;

    public JarvisInitChecker(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isDeviceSupport() {
        // API levels below 19 are rejected before any config is read.
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        if (JarvisCoreManager.getInstance().getOrangeConfig() == null) {
            return true;
        }
        String sdkBlackList = JarvisCoreManager.getInstance().getOrangeConfig().getSdkApiBlackList();
        if (TextUtils.isEmpty(sdkBlackList)) {
            return true;
        }
        try {
            // The blacklist is a JSON array of version strings; with ["21","23"] on an API 23
            // device, the second entry matches and false is returned. A malformed list is logged
            // and the device counts as supported.
            JSONArray sdkBlackListArray = new JSONArray(sdkBlackList);
            for (int i = 0; i < sdkBlackListArray.length(); i++) {
                String version = sdkBlackListArray.getString(i);
                if (ParseUtil.parseVersionInt(version, 0) == Build.VERSION.SDK_INT) {
                    return false;
                }
            }
        } catch (Exception e) {
            JarvisLog.e("JarvisInitChecker", "isDeviceSupport exception " + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean isConfigEnable() {
        if (JarvisCoreManager.getInstance().getOrangeConfig() == null) {
            return false;
        }
        return JarvisCoreManager.getInstance().getOrangeConfig().isJarvisInit();
    }

    @Override
    public boolean isInBlackList() {
        if (JarvisCoreManager.getInstance().getOrangeConfig() == null || mContext == null) {
            return false;
        }
        try {
            // The device's UTDID is fetched before the list is checked, so a failure here also
            // lands in the catch and yields false.
            String utdid = UTDevice.getUtdid(mContext);
            String utdidBlackList = JarvisCoreManager.getInstance().getOrangeConfig().getUtdidBlackList();
            if (TextUtils.isEmpty(utdidBlackList)) {
                return false;
            }
            JSONArray utdidBlackListArray = new JSONArray(utdidBlackList);
            Set<String> utdidBlackListSet = new HashSet<>();
            for (int i = 0; i < utdidBlackListArray.length(); i++) {
                String blackUtdid = utdidBlackListArray.getString(i);
                utdidBlackListSet.add(blackUtdid);
            }
            // Matching is exact string membership: only an id present verbatim in the array
            // reaches the true return below.
            if (!utdidBlackListSet.contains(utdid)) {
                return false;
            }
        } catch (Exception e) {
            JarvisLog.e("JarvisInitChecker", "isInBlackList exception " + e.getMessage());
            return false;
        }
        return true;

    }

    @Override
    public boolean isInitJarvis() {
        try {
            // Debug mode skips every other check, including both blacklists.
            if (isDebug()) {
                return true;
            }

            if (!isDeviceSupport()) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to device not support");
                return false;
            }
            if (isInBlackList()) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to in black list");
                return false;
            }

            if (!isConfigEnable()) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to A/B test");
                return false;
            }
        } catch (Exception e) {
            JarvisLog.e("JarvisInitChecker", "isInitJarvis exception " + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean isDebug() {
        if (JarvisCoreManager.getInstance().getDebugConfig() == null) {
            return false;
        }
        if (JarvisCoreManager.getInstance().getDebugConfig().isDebug()) {
            return true;
        }
        return false;
    }
}
