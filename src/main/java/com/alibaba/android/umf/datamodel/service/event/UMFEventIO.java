/*
 * Describes an event as an id string and an optional JSON params object, both set in the
 * constructor and changeable later through setters. The getters and setters go through the static
 * $ipChange hook when one is installed, and otherwise read or write the fields. The constructor
 * writes the fields directly and never consults the hook. The ipc$super entry point resolves no
 * name and always throws.
 */
package com.alibaba.android.umf.datamodel.service.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class UMFEventIO extends UMFBaseIO {
    public static transient volatile IpChange $ipChange;
    private String mEventId;

    private JSONObject mParams;

    /**
     * The annotations only state intent: nothing here rejects a null id, and params is allowed to
     * be null.
     */
    public UMFEventIO(@NonNull String eventId, @Nullable JSONObject params) {
        this.mEventId = eventId;
        this.mParams = params;
    }

    public String getEventId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((String) ipChange.ipc$dispatch("getEventId.()Ljava/lang/String;", new Object[]{this}));
        }
        // Returns whatever id was last stored, null included; no default is substituted.
        return mEventId;
    }

    public void setEventId(String eventId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setEventId.(Ljava/lang/String;)V", new Object[]{this, eventId});
        } else {
            mEventId = eventId;
        }
    }

    public JSONObject getParams() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((JSONObject) ipChange.ipc$dispatch("getParams.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this}));
        }
        // Returns the same object that was passed in, so the caller's later changes to it show up
        // here.
        return mParams;
    }

    public void setParams(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // While the hook is set, mParams keeps its previous value.
            ipChange.ipc$dispatch("setParams.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, params});
        } else {
            mParams = params;
        }
    }

    // Hot-patch hook for super calls; no super method is routed, so every lookup fails.
    public static Object ipc$super(UMFEventIO instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The hash code is computed again only to appear in the message.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/umf/datamodel/service/event/UMFEventIO"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased generic cast lets a checked Throwable escape without being wrapped or
        // declared.
        throw (T) thrown;
    }
}
