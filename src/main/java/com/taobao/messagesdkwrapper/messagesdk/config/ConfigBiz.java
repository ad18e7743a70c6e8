/*
 * Java side of a native configuration object. Each public call forwards to its native counterpart
 * along with the handle stored in mNativeObject, which native code assigns through
 * setNativeObject; before that the handle is 0 and is passed as is. Traffic also runs the other
 * way: native code reports config changes through the private onConfigChanged, which relays them
 * to every listener registered with addEventListener.
 */
package com.taobao.messagesdkwrapper.messagesdk.config;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategyConvert;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class ConfigBiz {

    /**
     * Handle of the native peer; 0 means none has been assigned yet.
     */
    private long mNativeObject = 0;
    /**
     * The copy-on-write list lets listeners be added or removed while onConfigChanged iterates,
     * since iteration walks a snapshot. A listener added twice is called twice, and remove drops
     * only one of its entries.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    @Keep
    public interface EventListener {

        public void onConfigChanged(String servicePlace, Map<String, String> serviceConfigs);

    }

    private void setNativeObject(long nativeObject) {// called from native code
        // Releases any earlier handle before overwriting it, so assigning a second handle does not
        // leave the first native object held.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }
        mNativeObject = nativeObject;
    }

    public void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        eventListeners.remove(listener);
    }

    private void onConfigChanged(String servicePlace, Map<String, String> serviceConfigs) {// called from native code
        // Listeners run in registration order on the caller's thread; an exception from one
        // propagates and skips the ones after it.
        for (EventListener listener : eventListeners) {
            listener.onConfigChanged(servicePlace, serviceConfigs);
        }
    }

    private native void destroy(long nativeObject);

    private native void initDomain(long nativeObject, final List<String> domains, final Map<String, Object> paramMap, final DataCallback<Boolean> callback);

    public void initDomain(List<String> domains, Map<String, Object> paramMap, final DataCallback<Boolean> callback) {
        initDomain(mNativeObject, domains, paramMap, callback);
    }

    private native void refresh(long nativeObject, final List<String> domains, final boolean assistDomainEnable, final Map<String, Object> paramMap, final DataCallback<Boolean> callback);

    public void refresh(List<String> domains, final boolean assistDomainEnable, final Map<String, Object> paramMap, final DataCallback<Boolean> callback) {
        refresh(mNativeObject, domains, assistDomainEnable, paramMap, callback);
    }

    private native void getConfigs(long nativeObject, String servicePlace, final List<String> keys, final int fetchStrategy, final Map<String, Object> paramMap, final DataCallback<Map<String, BizConfigInfo>> callback);

    public void getConfigs(String servicePlace, final List<String> keys, FetchStrategy fetchStrategy, final Map<String, Object> paramMap, final DataCallback<Map<String, BizConfigInfo>> callback) {
        // Native code receives the strategy as the int that FetchStrategyConvert.convert returns,
        // not the enum itself.
        getConfigs(mNativeObject, servicePlace, keys, FetchStrategyConvert.convert(fetchStrategy), paramMap, callback);
    }

}
