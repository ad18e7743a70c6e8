/*
 * Gives the device a stable bucket from 0 to 99, derived from the Android ID and cached after the
 * first call, and tests bucket expressions against it. Each comma-separated part of an expression
 * is either one number or a range "a-b" with both ends included. The device is hit when any part
 * matches.
 */
package com.taobao.android.ucp.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.taobao.android.behavix.BehaviX;

/**
 * Device bucketing of plans: an expression "a-b" (or several, comma separated) over the device's hash bucket
 * 0..99 says which devices a plan reaches; no expression reaches every device.
 */
public class UtDidHash {
    private static volatile Integer sBucket;

    public static int getBucket() {
        Integer bucket = sBucket;
        if (bucket == null) {
            String id = null;
            try {
                // Any failure while reading the id leaves it null, and the empty string is hashed
                // in its place.
                id = Settings.Secure.getString(BehaviX.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable ignored) {
            }
            // Java's % keeps the sign of the hash, so a remainder of -37 becomes 37 after abs,
            // which keeps every result within 0..99.
            bucket = Math.abs((id == null ? "" : id).hashCode() % 100);
            // Two threads may compute the bucket at the same time, but both derive the same value
            // from the same id.
            sBucket = bucket;
        }
        return bucket;
    }

    public static boolean isHitUtdidHash(String expr) {
        if (TextUtils.isEmpty(expr)) {
            return true;
        }
        int bucket = getBucket();
        for (String part : expr.split(",")) {
            String range = part.trim();
            if (range.isEmpty()) {
                continue;
            }
            try {
                int dash = range.indexOf('-');
                // The check is dash > 0 so that a leading minus such as "-5" is not read as a
                // range; that part goes to parseInt as a single number.
                if (dash > 0) {
                    int from = Integer.parseInt(range.substring(0, dash).trim());
                    int to = Integer.parseInt(range.substring(dash + 1).trim());
                    if (bucket >= from && bucket <= to) {
                        return true;
                    }
                } else if (Integer.parseInt(range) == bucket) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return false;
    }
}
