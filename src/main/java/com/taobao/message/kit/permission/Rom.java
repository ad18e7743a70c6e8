/*
 * Static helpers for querying the device. One checks whether an Intent resolves to at least one
 * activity; the other reads a system property by running the getprop command. Property values are
 * cached per name in a shared ConcurrentHashMap, so a name that was read successfully is served
 * from the map afterwards. Both methods defer to $ipChange when it is set.
 */
package com.taobao.message.kit.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Rom {

    public static transient volatile IpChange $ipChange;

    /**
     * Maps a property name to the first line of its getprop output; entries are added on
     * successful reads and never removed.
     */
    private static Map<String, String> cacheDrawable = new ConcurrentHashMap<String, String>();

    /**
     * isIntentAvailable:(判断 Intent 是否可用)
     */

    public static boolean isIntentAvailable(Intent intent, Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isIntentAvailable.(Landroid/content/Intent;Landroid/content/Context;)Z", new Object[]{intent, context})).booleanValue();
        }

        // A null intent gives false without touching context; otherwise context must be non-null.
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category.
        return intent != null &&
                context.getPackageManager()
                        .queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;

    }

    public static String getProp(String propName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getProp.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{propName});
        }

        if (TextUtils.isEmpty(propName)) {
            return null;
        }
        // A cache hit skips starting a process entirely.
        if (cacheDrawable.containsKey(propName)) {
            return cacheDrawable.get(propName);
        }

        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is kept.
            line = input.readLine();
            input.close();
            cacheDrawable.put(propName, line);
        } catch (IOException ex) {
            // Failures are not cached, so a later call for the same name runs the command again.
            line = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

}
