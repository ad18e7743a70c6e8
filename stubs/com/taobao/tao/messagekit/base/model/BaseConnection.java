/* Stand-in for the message kit's connection base (outside SDK; a push channel): what the channel brought down is
 * handed to the listeners that subscribed, and what it sent is reported to them; no server is connected here. */
package com.taobao.tao.messagekit.base.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseConnection {

    /** A downstream package: the channel's data id, its type, its tag and its bytes. */
    public static class Received<T> {
        public final String dataId;
        public final int type;
        public final String tag;
        public final T data;

        public Received(String dataId, int type, String tag, T data) {
            this.dataId = dataId;
            this.type = type;
            this.tag = tag;
            this.data = data;
        }
    }

    public interface Listener {
        void onReceive(Received<byte[]> received);

        void onSendData(String dataId, String app, int statusCode, Object extra);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onReceive(Received<byte[]> received) {
        for (Listener listener : listeners) {
            listener.onReceive(received);
        }
    }

    public void onSendData(String dataId, String app, int statusCode, Object extra) {
        for (Listener listener : listeners) {
            listener.onSendData(dataId, app, statusCode, extra);
        }
    }
}
