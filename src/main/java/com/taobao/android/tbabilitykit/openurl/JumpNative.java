/*
 * Navigates to a native page by copying each entry of the JSON parameters into a Bundle of extras
 * and handing that Bundle with the URL to the navigation service. The URL is not checked for
 * emptiness here.
 */
package com.taobao.android.tbabilitykit.openurl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.AliNavServiceFetcher;
import com.taobao.android.AliNavServiceInterface;

import java.io.Serializable;
import java.util.Set;

public class JumpNative implements IJumpNextPage {
    @Override
    public void jumpNextPage(Context context, String url, JSONObject params, String method) {
        final Bundle extras = new Bundle();

        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // Entries with a null or empty key are skipped rather than stored under an
                // unusable key.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                Object value = params.get(key);
                // The instanceof chain picks the matching typed Bundle setter, e.g. {"count":3}
                // becomes putInt("count", 3) and {"ok":true} becomes putBoolean("ok", true). A
                // null value, or one that is none of these types and not Serializable, is dropped
                // without notice.
                if (value instanceof Boolean) {
                    extras.putBoolean(key, ((Boolean)value).booleanValue());
                } else if (value instanceof Integer) {
                    extras.putInt(key, ((Integer)value).intValue());
                } else if (value instanceof Double) {
                    extras.putDouble(key, ((Double)value).doubleValue());
                } else if (value instanceof Long) {
                    extras.putLong(key, ((Long)value).longValue());
                } else if (value instanceof String) {
                    extras.putString(key, (String)value);
                } else {
                    if (value instanceof Serializable) {
                        extras.putSerializable(key, (Serializable)value);
                    }
                }
            }
        }
        AliNavServiceInterface aliNavServiceInterface = AliNavServiceFetcher.getNavService();
        // If the service lookup returns null, no navigation happens and the built extras are
        // discarded.
        if (aliNavServiceInterface != null) {
            aliNavServiceInterface.from(context).withExtras(extras).toUri(url);
        }

    }
}
