package android.taobao.windvane.connect;

import android.taobao.windvane.thread.LockObject;

import java.util.Map;

/**
 * Told the outcome of a resource download: the body (null on failure), the answer's headers, the
 * kind of download and the lock the waiting load holds.
 */
public interface WebListenerEx {

    void callback(byte[] data, Map<String, String> headers, int type, LockObject lock);
}
