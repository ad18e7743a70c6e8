/*
 * Task subclass whose register call hands the config to AEngine.sendSocket. It passes an
 * AsyncResult built from that config and the inherited minMonitor, and returns the resulting
 * Future.
 */
package anetwork.channel.anet;

import android.os.Handler;

import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.Task;

import java.util.concurrent.Future;

public class MsgTask extends Task {

    public MsgTask(RequestConfig config, ParcelableObject context, Handler handler, ParcelableNetworkListenerWrapper listener) {
        super(config, context, handler, listener);
    }

    public Future register() {
        return AEngine.sendSocket(config, new AsyncResult(config, minMonitor));
    }

}
