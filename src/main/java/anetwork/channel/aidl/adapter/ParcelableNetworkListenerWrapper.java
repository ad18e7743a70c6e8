/*
 * Cross-process listener stub that forwards a network service's callbacks to the NetworkCallBack
 * given at construction. It hands back the context object given with it, not the ParcelableObject
 * sent over the binder. Each callback is forwarded only if the listener implements the matching
 * NetworkCallBack sub-interface, and getListenerState reports which ones as a bit mask. Data
 * chunks and degrade requests are not forwarded: onDataReceived does nothing and onDegrade always
 * answers false.
 */
package anetwork.channel.aidl.adapter;

import android.os.RemoteException;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.statist.StatisticData;

/**
 * 把调用方的 NetworkCallBack 包成跨进程的监听：响应码、结束事件转给调用方实现了的那几种监听。
 */
public class ParcelableNetworkListenerWrapper extends ParcelableNetworkListener.Stub {

    /** getListenerState 的各位：实现了结束、响应码、输入流监听 */
    public static final byte STATE_FINISH = 1;
    /**
     * Distinct powers of two so the flags combine with | without overlap; a listener with finish
     * and response-code callbacks reports 1 | 2 = 3.
     */
    public static final byte STATE_RESPONSE_CODE = 2;
    public static final byte STATE_INPUT_STREAM = 4;

    private final NetworkCallBack listener;

    /**
     * Passed back unchanged to every forwarded callback in place of the ParcelableObject argument.
     */
    private final Object context;

    public ParcelableNetworkListenerWrapper(NetworkCallBack listener, Object context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onDataReceived(DefaultProgressEvent progress, ParcelableObject parcelableContext) throws RemoteException {
    }

    @Override
    public void onFinished(final DefaultFinishEvent finishEvent, ParcelableObject parcelableContext) throws RemoteException {
        // The finish event is wrapped in an anonymous FinishEvent that reads from it on each call;
        // a null event gives code -1 and a null description, and statistics are always null.
        if (listener instanceof NetworkCallBack.FinishListener) {
            ((NetworkCallBack.FinishListener) listener).onFinished(new NetworkEvent.FinishEvent() {
                @Override
                public int getHttpCode() {
                    return finishEvent == null ? -1 : finishEvent.getHttpCode();
                }

                @Override
                public String getDesc() {
                    return finishEvent == null ? null : finishEvent.getDesc();
                }

                @Override
                public StatisticData getStatisticData() {
                    return null;
                }
            }, context);
        }
    }

    @Override
    public boolean onResponseCode(int resultCode, ParcelableHeader header, ParcelableObject parcelableContext) throws RemoteException {
        // A listener without ResponseCodeListener gets false back here; a null header is passed on
        // as null headers.
        if (listener instanceof NetworkCallBack.ResponseCodeListener) {
            return ((NetworkCallBack.ResponseCodeListener) listener).onResponseCode(resultCode,
                    header == null ? null : header.getHeader(), context);
        }
        return false;
    }

    @Override
    public byte getListenerState() throws RemoteException {
        // A listener implementing none of the three sub-interfaces reports 0.
        byte state = 0;
        if (listener instanceof NetworkCallBack.FinishListener) {
            state |= STATE_FINISH;
        }
        if (listener instanceof NetworkCallBack.ResponseCodeListener) {
            state |= STATE_RESPONSE_CODE;
        }
        if (listener instanceof NetworkCallBack.InputStreamListener) {
            state |= STATE_INPUT_STREAM;
        }
        return state;
    }

    @Override
    public boolean onDegrade() throws RemoteException {
        // Always false, so this wrapper declines every degrade.
        return false;
    }
}
