package android.taobao.windvane.app.update;

import android.taobao.windvane.connect.HttpConnector;
import android.taobao.windvane.connect.HttpRequest;
import android.taobao.windvane.connect.HttpResponse;
import android.taobao.windvane.connect.WebListener;

/**
 * Downloads one URL on the thread that runs it and hands the body (null unless the answer is 2xx) with the answer's
 * headers and the request id to the listener.
 */
public class ConfigDownloader implements Runnable {

    private final String url;

    private final WebListener listener;

    private final int requestId;

    public ConfigDownloader(String url, WebListener listener, int requestId) {
        this.url = url;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        HttpResponse response = new HttpConnector().syncConnect(new HttpRequest(url));
        if (listener != null) {
            listener.callback(response.getData(), response.getHeaders(), requestId);
        }
    }
}
