/* Stand-in for the mini-app common abilities' StaticFieldGroup (outside SDK): fields that do not change while the
 * ability lives; they are read once (putStaticValues) and the same values are put on every later call. */
package com.alibaba.ariver.commonability.device.jsapi.system.field.base;

import android.content.Context;

import com.alibaba.ariver.app.api.App;

import java.util.HashMap;
import java.util.Map;

public abstract class StaticFieldGroup implements FieldGroup {
    private Map<String, Object> mCache;

    public abstract void putStaticValues(Context context, App app, Map<String, Object> values);

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onRelease(Context context) {
        synchronized (this) {
            mCache = null;
        }
    }

    @Override
    public void putFieldValues(Context context, App app, Map<String, Object> values) {
        synchronized (this) {
            if (mCache == null) {
                Map<String, Object> cache = new HashMap<>();
                putStaticValues(context, app, cache);
                mCache = cache;
            }
            values.putAll(mCache);
        }
    }
}
