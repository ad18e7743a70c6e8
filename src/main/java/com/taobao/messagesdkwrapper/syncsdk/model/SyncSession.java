package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * The sync of one account and business type. The native sync manager calls its listener with the
 * synced messages and when the local data must be rebuilt (rebase).
 */
@Keep
public class SyncSession {

    /**
     * Takes the synced messages of a session and rebuilds its data on request.
     */
    @Keep
    public interface Listener {

        void onData(boolean fromSyncData, Map<SyncTypeID, List<SyncMessage>> map, Map<String, Object> header,
                    DataCallbackReceiveMsg callback);

        void onRebase(DataCallbackRebaseInfo dataCallbackRebaseInfo);
    }

    private final String mAccountId;

    private final String mBizType;

    private volatile Listener mListener;

    private volatile boolean mExpired;

    public SyncSession(String accountId, String bizType) {
        mAccountId = accountId;
        mBizType = bizType;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getBizType() {
        return mBizType;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public Listener getListener() {
        return mListener;
    }

    /**
     * Marks the session as no longer in use: later data is not handed on.
     */
    public void setExpired() {
        mExpired = true;
    }

    public boolean isExpired() {
        return mExpired;
    }

    // Called from native code with a batch of synced messages.
    private void onData(boolean fromSyncData, Map<SyncTypeID, List<SyncMessage>> map, Map<String, Object> header,
                        DataCallbackReceiveMsg callback) {
        Listener listener = mListener;
        if (!mExpired && listener != null) {
            listener.onData(fromSyncData, map, header, callback);
        }
    }

    // Called from native code when the local data must be rebuilt.
    private void onRebase(DataCallbackRebaseInfo callback) {
        Listener listener = mListener;
        if (!mExpired && listener != null) {
            listener.onRebase(callback);
        }
    }
}
