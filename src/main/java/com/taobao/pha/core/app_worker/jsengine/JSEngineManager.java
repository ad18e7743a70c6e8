/*
 * Process-wide singleton that caches JS engine instances by tag and delegates creation to the
 * handler given to setup. Until setup runs, every createJSEngine call fails through the callback
 * and returns null. A cached tag is reused and reported through onSuccess, while a new tag is
 * built by the handler, which reports its own outcome. The cache is a plain HashMap with no
 * locking.
 */
package com.taobao.pha.core.app_worker.jsengine;

import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSEngineManager {
    /**
     * Tag-to-instance cache. It can hold null values when the handler returned no instance.
     */
    private Map<String, IJSEngineInstance> mJSEngineInstanceLocal = new HashMap<>();
    private IJSEngineHandler mJSEngineHandler;

    public static JSEngineManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private JSEngineManager() {

    }

    public void setup(IJSEngineHandler handler) {
        mJSEngineHandler = handler;
    }

    public IJSEngineInstance createJSEngine(String tag, AppContext appContext, IJSEngineInstance.IInitCallback callback) {
        if (mJSEngineHandler != null) {
            return createJSEngineInstance(tag, appContext, callback);
        } else {
            if (callback != null) {
                callback.onFail("JS Engine setup error");
            }
            return null;
        }
    }

    public void removeJSEngine(IJSEngineInstance instance) {
        removeJSEngineInternal(mJSEngineInstanceLocal, instance);
    }

    /**
     * Scans all entries because the map is keyed by tag, so an instance cached under several tags
     * is removed under each of them. Removing through the iterator avoids
     * ConcurrentModificationException.
     */
    private void removeJSEngineInternal(Map<String, IJSEngineInstance> instanceMap, IJSEngineInstance engineInstance) {
        if (engineInstance == null) {
            return;
        }
        Iterator iter = instanceMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object val = entry.getValue();
            if (engineInstance.equals(val)) {
                LogUtils.logd("js engine removed");
                iter.remove();
            }
        }
    }

    private IJSEngineInstance createJSEngineInstance(String tag, AppContext appContext, IJSEngineInstance.IInitCallback callback) {
        IJSEngineInstance result = null;
        // Example: the first call for tag "a" finds no entry, asks the handler and stores the
        // result. A second call for "a" returns that cached instance through onSuccess. If the
        // handler is not ready and nothing is cached, onFail is called.
        if ((mJSEngineInstanceLocal.get(tag) == null) && mJSEngineHandler.isJSEngineReady()) {
            result = mJSEngineHandler.createInstance(tag, appContext, callback);
            // A null result is stored too, but the null lookup sends the next call for that tag
            // back to the handler.
            mJSEngineInstanceLocal.put(tag, result);
        } else {
            result = mJSEngineInstanceLocal.get(tag);
            if (callback != null) {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail("not found js engine instance instance");
                }
            }
        }
        return result;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * guarantees it is constructed once.
     */
    private static class SingletonHolder {
        private static final JSEngineManager INSTANCE = new JSEngineManager();
    }
}
