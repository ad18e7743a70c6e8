/*
 * Copies each query parameter of a Uri into a container: either a Bundle of strings or a HashMap
 * of objects. A null Uri or one without parameters yields an empty container rather than null.
 */
package com.taobao.message.chat.util;

import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UriUtil {
    public static transient volatile IpChange $ipChange;

    public static Bundle getQueryParameterFromUri(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Bundle) ipChange.ipc$dispatch("getQueryParameterFromUri.(Landroid/net/Uri;)Landroid/os/Bundle;", new Object[]{uri});
        }
        Bundle bundle = new Bundle();
        if (uri != null) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                for (String name : queryParameterNames) {
                    // getQueryParameter returns the first value for a name, so for a query like
                    // a=1&a=2 only "1" is stored under a.
                    bundle.putString(name, uri.getQueryParameter(name));
                }
            }
        }
        return bundle;
    }

    public static Map<String, Object> collectQueryParameterFromUri(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("collectQueryParameterFromUri.(Landroid/net/Uri;)Ljava/util/Map;", new Object[]{uri});
        }
        // Raw HashMap so the String values fit the Map<String, Object> return type without
        // conversion; keys and values match those of the Bundle variant.
        HashMap hashMap = new HashMap();
        if (uri != null) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                for (String name : queryParameterNames) {
                    hashMap.put(name, uri.getQueryParameter(name));
                }
            }
        }
        return hashMap;
    }
}
