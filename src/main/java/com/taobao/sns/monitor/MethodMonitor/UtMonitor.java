/*
 * Sends UT custom events: each call builds one hit named by the UT point, tags it with the page,
 * adds properties and sends it through the default tracker.
 */
package com.taobao.sns.monitor.MethodMonitor;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Iterator;
import java.util.Map;

/**
 * UT custom event commit helper
 */
public class UtMonitor {
    /**
     * monitor point
     */
    public static void commit(String page, String utPoint, String keyName, String value) {
        UTHitBuilders.UTCustomHitBuilder lHitBuilder = new UTHitBuilders.UTCustomHitBuilder(utPoint);
        lHitBuilder.setEventPage(page);
        // Every dot in the value becomes an underscore, so "1.2.3" is sent as "1_2_3"; the key is
        // left unchanged.
        lHitBuilder.setProperty(keyName, value.replace(".", "_"));
        UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
    }

    public static void commit(String page, String utPoint, Map<String,String> statMap){

        UTHitBuilders.UTCustomHitBuilder lHitBuilder = new UTHitBuilders.UTCustomHitBuilder(utPoint);

        lHitBuilder.setEventPage(page);

        Iterator iterator = statMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry entry = (Map.Entry) iterator.next();

            Object key = entry.getKey();
            Object value = entry.getValue();

            // Applies the same dot replacement to each entry, and all entries go into one hit.
            lHitBuilder.setProperty((String)key, ((String) value).replace(".", "_"));
        }

        UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());

    }
}
