/*
 * Keeps a process-wide in-memory cache of chat background configs keyed by target id, built lazily
 * through a holder class. preload reads a config from the local datastore on a pool thread and
 * stores it with addItem. getItem and needRequest read the same ConcurrentHashMap from other
 * threads. needRequest reports whether a cached entry is absent or older than its own interval.
 */
package com.taobao.message.uibiz.chat.chatbg;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;
import com.taobao.message.uibiz.datastore.MPChatBackgroundDaoHelper;

import java.util.concurrent.ConcurrentHashMap;

public class MPChatBackgroundManager {
    private ConcurrentHashMap<String, MPChatBackground> cache;

    private MPChatBackgroundManager() {
        cache = new ConcurrentHashMap<>(4);
    }

    public static class ChatBackgroundManagerHolder {
        public static MPChatBackgroundManager instance = new MPChatBackgroundManager();

        private ChatBackgroundManagerHolder() {
        }
    }

    public static MPChatBackgroundManager getInstance() {
        return ChatBackgroundManagerHolder.instance;
    }

    /**
     * 添加数据到缓存
     */
    public void addItem(MPChatBackground mpChatBackground) {
        // A later put for the same target id replaces the earlier entry.
        cache.put(mpChatBackground.getTargetId(), mpChatBackground);
    }

    /**
     * 获取数据
     */
    public MPChatBackground getItem(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }
        return cache.get(targetId);
    }

    /**
     * 是否需要请求接口
     */
    public boolean needRequest(String targetId) {
        MPChatBackground mpChatBackground = cache.get(targetId);
        // The check uses a strict greater-than. With lastUpdateTime 1000 and intervalTime 500, a
        // current time of 1600 gives 600 > 500, so true; 1500 gives 500, so false.
        return mpChatBackground == null ||
                ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp() - mpChatBackground.getLastUpdateTime() > mpChatBackground.getIntervalTime();
    }

    public void preload(String identify, String bizType, final String targetId) {
        // A helper is created on each call, so the background is queried for the identify passed
        // here.
        final MPChatBackgroundDaoHelper helper = new MPChatBackgroundDaoHelper(identify, bizType);
        // preload returns before the query runs, so a getItem straight afterwards may still return
        // null.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                MPChatBackground mpChatBackground = helper.queryConfig(targetId);
                // A null query result leaves the cache untouched, so needRequest stays true for
                // that target.
                if (mpChatBackground != null) {
                    addItem(mpChatBackground);
                }
            }
        });

    }
}
