/*
 * Wraps a config listener in a binder stub so that updates arriving through the AIDL interface
 * reach whichever listener interface the wrapped object implements. The else-if chain in
 * onConfigUpdate means a listener implementing several interfaces gets only the first matching
 * call. Equality and hashing delegate to the wrapped listener, so two stubs around one listener
 * compare equal.
 */
package com.taobao.orange.aidl;

import android.os.RemoteException;

import com.taobao.orange.OBaseListener;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfigListener;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.HashMap;
import java.util.Map;

public class OrangeConfigListenerStub extends ParcelableConfigListener.Stub {
    private OBaseListener mListener;
    /**
     * Stays true unless the two-argument constructor sets it; isAppend only reports it.
     */
    private boolean append = true;

    public OrangeConfigListenerStub(OBaseListener listener) {
        mListener = listener;
    }

    public OrangeConfigListenerStub(OBaseListener listener, boolean append) {
        this.append = append;
        mListener = listener;
    }

    public boolean isAppend() {
        return this.append;
    }

    @Override
    public void onConfigUpdate(String namespace, Map params) throws RemoteException {
        if (mListener instanceof OrangeConfigListener) {
            ((OrangeConfigListener) mListener).onConfigUpdate(namespace);
        } else if (mListener instanceof OrangeConfigListenerV1) {
            HashMap map = (HashMap) params;
            // A missing key or any text other than "true", ignoring case, parses as false.
            String fromCache = (String) map.get("fromCache");
            ((OrangeConfigListenerV1) mListener).onConfigUpdate(namespace, Boolean.parseBoolean(fromCache));
        } else if (mListener instanceof OConfigListener) {
            ((OConfigListener) mListener).onConfigUpdate(namespace, (HashMap<String, String>) params);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        OrangeConfigListenerStub that = (OrangeConfigListenerStub) o;

        // Compares only the wrapped listeners, so the append flag plays no part in equality.
        return mListener.equals(that.mListener);

    }

    @Override
    public int hashCode() {
        return mListener.hashCode();
    }
}
