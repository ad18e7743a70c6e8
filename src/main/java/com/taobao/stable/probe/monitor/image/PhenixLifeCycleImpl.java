/*
 * Records, per image URL, whether the image library's latest reported load finished or failed, so
 * callers can look the result up later. The one shared instance is registered with
 * PhenixLifeCycleManager by init, and its callbacks record nothing until start sets the flag;
 * close clears the flag and empties the cache. onFinished and onError each store a fresh
 * ImageState under the load's URL, replacing any earlier entry, and getImageState finds an entry
 * by substring match on the cached URLs.
 */
package com.taobao.stable.probe.monitor.image;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.phenix.lifecycle.IPhenixLifeCycle;
import com.taobao.phenix.lifecycle.PhenixLifeCycleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhenixLifeCycleImpl implements IPhenixLifeCycle {
    /**
     * Static hook: when set, every method forwards to ipc$dispatch and skips its body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "PhenixLifeCycleImpl";

    private static PhenixLifeCycleImpl sPhenixLifeCycle = new PhenixLifeCycleImpl();
    /**
     * Gate read by onError, onCancel and onFinished; false until start runs.
     */
    private boolean start = false;

    /**
     * Keyed by the URL passed to the callbacks; a concurrent map, so callbacks and lookups can
     * touch it without locking.
     */
    private Map<String, ImageState> mImageCache = new ConcurrentHashMap<>();

    public static PhenixLifeCycleImpl getInstance(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PhenixLifeCycleImpl)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/stable/probe/monitor/image/PhenixLifeCycleImpl;", new Object[0]);
        }
        return sPhenixLifeCycle;
    }

    public void init(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Registers the shared instance rather than this, so callbacks always fill the singleton's
        // cache.
        PhenixLifeCycleManager.instance().addLifeCycle(sPhenixLifeCycle);
    }

    public void start(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }
        start = true;
    }

    public void close(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }
        start = false;
        // Entries recorded before close are dropped, so lookups return null until new loads are
        // reported after the next start.
        mImageCache.clear();
    }

    public ImageState getImageState(String url){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ImageState)ipChange.ipc$dispatch("getImageState.(Ljava/lang/String;)Lcom/taobao/stable/probe/monitor/image/ImageState;", new Object[]{this, url});
        }
        // Null or empty queries return null rather than matching every key, since every string
        // contains the empty string.
        if(TextUtils.isEmpty(url)){
            return null;
        }
        // Scans a snapshot of the keys and returns the entry of the first key containing url as a
        // substring, e.g. a query "a.jpg" matches a cached key "img/a.jpg_q90"; with several
        // matches, the map's iteration order decides which one wins.
        List<String> urls =new ArrayList<>(mImageCache.keySet());
        for(int i=0;i<urls.size();i++){
            String imageUrl = urls.get(i);
            if(urls.get(i).contains(url)){
                return mImageCache.get(imageUrl);
            }
        }
        return null;
    }

    @Override
    public void onError(String requestId, String url, Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, requestId, url, extras});
            return;
        }
        if(!start){
            return;
        }
        try {
            // Copying a null extras map throws here; the catch below logs it and nothing is
            // recorded.
            Map<String,Object> map = new HashMap<>(extras);
            map.put("requestId",requestId);
            // The message is the resultCode extra's text, or "error" when that extra is absent;
            // the error code field is left unset.
            Object result = map.get("resultCode");
            String errorMsg = "error";
            if(result !=null){
                errorMsg = result.toString();
            }
            ImageState imageState = new ImageState();
            imageState.setState(ImageState.STATE_ERROR);
            imageState.setErrorMsg(errorMsg);
            if(!TextUtils.isEmpty(url)) {
                mImageCache.put(url, imageState);
            }
        }catch(Throwable e){
            e.printStackTrace();
            MessageLog.e(TAG," onError exception "+ Log.getStackTraceString(e));
        }
    }

    @Override
    public void onCancel(String requestId, String url, Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCancel.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, requestId, url, extras});
            return;
        }
        // Cancellations are gated like the other callbacks but leave the cache unchanged, so a
        // cancelled load keeps any earlier entry.
        if(!start){
            return;
        }
    }

    @Override
    public void onFinished(String requestId, String url, Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFinished.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, requestId, url, extras});
            return;
        }
        if(!start){
            return;
        }
        ImageState imageState = new ImageState();
        imageState.setState(ImageState.STATE_SUCCESS);
        // A null or empty URL is not stored; getImageState could never match an empty key anyway.
        if(!TextUtils.isEmpty(url)) {
            mImageCache.put(url, imageState);
        }
    }

    @Override
    public void onEvent(String requestId, String url, Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // Events and requests are never recorded, whether or not start has run.
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, requestId, url, extras});
        }
    }

    @Override
    public void onRequest(String requestId, String url, Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRequest.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, requestId, url, extras});
        }
    }
}
