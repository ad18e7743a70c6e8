/*
 * Fetches the names of available share channels over AIDL from a service in this app's own
 * package. start stores the listener and binds the service. On connection, the callback stub is
 * handed to the service, and each channel list the service posts back goes to the current
 * listener. stop clears the listener and unbinds, so it expects an earlier start on the same
 * context.
 */
package com.taobao.android.interactive.shortvideo.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.taobao.share.aidl.IShareSupplyChannel;
import com.taobao.share.aidl.IShareSupplyChannelCallBack;

import java.util.List;

public class ShareTargetSupplier {
    private static final String ACTION_SERVICE_SUPPLY_CHANNEL = "com.taobao.share.aidl.IShareSupplyChannel";

    /**
     * Volatile because start and stop write it while the AIDL callback reads it, possibly on a
     * binder thread.
     */
    private volatile OnSupplyChannelListener mOnSupplyChannelListener;

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // A failure here is only logged, and the listener then never receives any
                // channels.
                IShareSupplyChannel.Stub.asInterface(service).supplyChannel(ShareTargetSupplier.this.callBack);
            } catch (Exception e) {
                Log.e("TBVIDEO", "share sdk supply channels error", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, later channel callbacks are dropped until start sets a new
            // listener.
            mOnSupplyChannelListener = null;
        }
    };

    private final IShareSupplyChannelCallBack callBack = new IShareSupplyChannelCallBack.Stub() {

        @Override
        public void channelCallBack(List<String> channelList) {
            // Reads the field once, so a concurrent stop cannot null it between the check and the
            // call.
            OnSupplyChannelListener listener = ShareTargetSupplier.this.mOnSupplyChannelListener;
            if (null == listener) {
                return;
            }
            listener.onSupplyChannel(channelList);
        }
    };

    public void start(Context context, OnSupplyChannelListener listener) {
        this.mOnSupplyChannelListener = listener;
        // setPackage limits the intent to a service inside this app's own package.
        context.bindService(
                new Intent(ACTION_SERVICE_SUPPLY_CHANNEL).setPackage(context.getPackageName()),
                this.conn, Context.BIND_AUTO_CREATE);
    }

    public void stop(Context context) {
        this.mOnSupplyChannelListener = null;
        context.unbindService(this.conn);
    }

    public interface OnSupplyChannelListener {
        void onSupplyChannel(List<String> channels);
    }
}
