/*
 * Wraps a network listener and forwards every data, finish and response-code callback to it when
 * one is present; subclasses supply onDegrade. The reported listener state is the wrapped
 * listener's state with one extra bit set by this wrapper. The receiving side therefore sees the
 * wrapped flags and the added bit together.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;

/**
 * 实现带有降级回调的自定义回调
 */
public abstract class DegradableListener extends ParcelableNetworkListener.Stub {

    private static final String TAG          = "ANet.DegradableListenerImpl";

    private byte                DEGRADE      = 8;

    private byte                state        = 0;

    ParcelableNetworkListener   listener;

    public DegradableListener(ParcelableNetworkListener listener) {
        this.listener = listener;

        if (listener != null) {
            try {
                // Flags are OR-ed so the wrapped listener's bits are kept; for example, a wrapped
                // state of 1 gives 1 | 8 = 9. A RemoteException while reading leaves only the
                // local bit.
                state |= listener.getListenerState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Set even when listener is null, so getListenerState never returns 0.
        state |= DEGRADE;

    }

    @Override
    public void onDataReceived(final DefaultProgressEvent progress, ParcelableObject context) throws RemoteException {
        if (listener != null) {
            listener.onDataReceived(progress, context);
        }
    }

    @Override
    public void onFinished(DefaultFinishEvent finishEvent, ParcelableObject context) throws RemoteException {
        if (listener != null) {
            listener.onFinished(finishEvent, context);
        }
    }

    @Override
    public boolean onResponseCode(final int resultCode, final ParcelableHeader parcelableHeader, final ParcelableObject context) throws RemoteException {
        // Without a wrapped listener, the response code is reported as unhandled by returning
        // false.
        return listener != null ? listener.onResponseCode(resultCode, parcelableHeader, context) : false;

    }

    @Override
    public byte getListenerState() throws RemoteException {
        return state;
    }

    @Override
    public abstract boolean onDegrade();
}
