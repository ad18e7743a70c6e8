package android.taobao.windvane.connect;

import android.taobao.windvane.monitor.UserTrackUtil;
import android.taobao.windvane.thread.LockObject;
import android.taobao.windvane.util.TaoLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源下载线程类
 * 
 */
public class ResDownloader implements Runnable {

    /**
     * 资源请求url
     */
    private String url;
    /**
     * 请求的当前页面url
     */
    private String pageUrl;

    private Map<String, String> httpHeaders;

    private WebListenerEx listener;

    private LockObject lock;

    private static Object slock = new Object();

    /**
     * 下载线程构造函数
     *
     * @param url 下载url
     * @param callback 需要将下载结果回调的对象
     */
    public ResDownloader(String url, Map<String, String> headers, WebListenerEx callback,
            LockObject lock, String pageUrl) {
        this.listener = callback;
        this.url = url;
        this.pageUrl = pageUrl;
        this.httpHeaders = headers;
        this.lock = lock;
    }

    @Override
    public void run() {
        long req;
        long res;
        int code = -1;
        req = System.currentTimeMillis();
        HttpRequest request = new HttpRequest(url);
        request.setHeaders(httpHeaders);
        // Redirects are not followed, so a 3xx response counts as a failure here.
        request.setRedirect(false);
        HttpResponse response = new HttpConnector().syncConnect(request);
        Map<String, String> backHeaders = response.getHeaders();
        // The listener gets the requested URL through this header entry.
        backHeaders.put("url", url);
        byte[] data = null;
        int error = -1;
        code = response.getHttpCode();
        // 304 counts as success. The code is passed in "response-code" so the listener can tell it
        // apart from 200.
        if (code == 200
                || code == 304) {
            backHeaders.put("response-code", String.valueOf(code));
            data = response.getData();
        } else {
            error = 1;
            if (lock != null) {
                // On failure the callback still fires, with null data and lock.result set to -1.
                lock.result = -1;
            }
        }
        // slock is static, so callbacks from all downloaders run one at a time.
        synchronized (slock) {
            if (listener != null) {
                listener.callback(data, backHeaders, 1, lock);
            }
        }
        res = System.currentTimeMillis();
        if(TaoLog.getLogStatus())TaoLog.d("ResDownloader", "cost time: " + (res - req));
        // 统计用户数据
        if (UserTrackUtil.isNeedTrack(url)) {
            HashMap<String, Object> infeMap = new HashMap<String, Object>();
            infeMap.put("onError", error);
            infeMap.put("name", url);
            infeMap.put("req", req);
            infeMap.put("res", res);
            infeMap.put("code", code);
            UserTrackUtil.webTrack(pageUrl, infeMap);
        }
        // The listener is dropped after one run, so running this again delivers no callback.
        listener = null;
    }
}
