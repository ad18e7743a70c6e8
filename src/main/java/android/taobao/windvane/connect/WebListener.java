package android.taobao.windvane.connect;

import java.util.Map;

/**
 * Told the outcome of a download: the body (null on failure), the answer's headers and the id the
 * caller gave the download.
 */
public interface WebListener {

    void callback(byte[] data, Map<String, String> headers, int requestId);
}
