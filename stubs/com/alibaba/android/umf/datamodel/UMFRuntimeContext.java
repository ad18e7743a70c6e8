/* Stand-in for the UMF framework's run context (outside SDK): the Android context, the business code and the
   instance that services of one run share, and the objects the instance keeps for them by name. */
package com.alibaba.android.umf.datamodel;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UMFRuntimeContext {
    private Context context;
    private String bizCode;
    private Object instance;
    private final Map<String, Object> innerContextObjs = new HashMap<>();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setInstance(Object instance) {
        this.instance = instance;
    }

    public Object getInstance() {
        return instance;
    }

    public String getBizCode() {
        return bizCode;
    }

    /** The object kept under key, or null where there is none or it is not of type. */
    public <T> T getInnerContextObj(String key, Class<T> type) {
        Object obj = innerContextObjs.get(key);
        return type.isInstance(obj) ? type.cast(obj) : null;
    }
}
