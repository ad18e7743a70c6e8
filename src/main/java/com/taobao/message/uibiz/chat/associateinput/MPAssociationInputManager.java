/*
 * Process-wide cache of associating-input configs, keyed by target id and held by a lazily created
 * singleton. needRequest uses it to decide whether a new request for a target is due, by comparing
 * the time since an item's last request with that item's interval.
 */
package com.taobao.message.uibiz.chat.associateinput;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;

import java.util.concurrent.ConcurrentHashMap;

public class MPAssociationInputManager {

    /**
     * ConcurrentHashMap allows access from several threads without locking, and it rejects null
     * keys and values.
     */
    private ConcurrentHashMap<String, MPAssociationInputConfig> cache;

    private MPAssociationInputManager() {
        cache = new ConcurrentHashMap<String, MPAssociationInputConfig>(4);
    }


    /**
     * 单例持有类
     */
    public static class AssociatingInputManagerHolder {
        /**
         * Created when the holder class is first used, normally on the first getInstance call.
         */
        public static MPAssociationInputManager instance = new MPAssociationInputManager();

        private AssociatingInputManagerHolder() {
        }
    }

    /**
     * 获取单例
     */
    public static MPAssociationInputManager getInstance() {
        return AssociatingInputManagerHolder.instance;
    }


    /**
     * 添加缓存策略
     *
     * @param item
     */
    public void addItem(MPAssociationInputConfig item) {
        // An item replaces any earlier item for the same target id. A null item or target id
        // throws NullPointerException.
        cache.put(item.getTargetId(), item);
    }


    /**
     * 获取缓存策略
     *
     * @param targetId
     */
    public MPAssociationInputConfig getItem(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            // An empty or null id returns null before the map is touched, since
            // ConcurrentHashMap.get rejects null.
            return null;
        }
        return cache.get(targetId);
    }

    /**
     * 判断是否需要请求，根据是否存在缓存策略来判断
     */
    public boolean needRequest(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return false;
        }
        MPAssociationInputConfig item = cache.get(targetId);
        // A request is skipped only when a cached item exists and the elapsed time is within its
        // interval, inclusive. With a last request at 1000 and an interval of 500, a time of 1500
        // gives false and 1501 gives true.
        if (item != null && ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp() - item.getLastRequestTime() <= item.getRequestInterval()) {
            return false;
        }
        return true;
    }
}
