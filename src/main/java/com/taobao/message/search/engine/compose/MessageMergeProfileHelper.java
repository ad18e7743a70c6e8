/*
 * Enriches search results with profile data before handing them to a caller. Each entry point
 * splits result rows by conversation entity type, with "G" going to a group map and all others to
 * a user map. listProfile then asks the identity's ISearchConfig to compose user profiles and
 * group member data. The two requests are joined by a completion counter, and the caller's
 * callback gets the search model and onComplete after the last request finishes or fails.
 */
package com.taobao.message.search.engine.compose;

import android.text.TextUtils;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.search.api.ISearchConfig;
import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.GoodsSearchModelWap;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.module.MessageSearchModelWap;
import com.taobao.message.search.engine.module.SearchModelWap;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageMergeProfileHelper {

    public static void listMessageComposeProfileData(String identity, SearchModelWap<MessageSearchModelWap> searchModelWap,
                                                     DataCallback callback) {
        // Keyed by conversation, so a later row whose conversation equals an earlier one replaces
        // that earlier message list.
        Map<ConversationViewMapFts, List<MessageFts>> userMap = new HashMap<>();
        Map<ConversationViewMapFts, List<MessageFts>> groupMap = new HashMap<>();
        //分组相同的会话处理
        for (MessageSearchModelWap item : searchModelWap.dataList) {//profile数据请求   按照会话类型分组
            if (TextUtils.equals(item.getConversationViewMapFts().getEntityType(), "G")) {
                groupMap.put(item.getConversationViewMapFts(), item.getMessageFtsList());
            } else {
                userMap.put(item.getConversationViewMapFts(), item.getMessageFtsList());
            }
        }
        listProfile(identity, searchModelWap, callback, userMap, groupMap);
    }

    public static void listGoodsComposeProfileData(String identity, SearchModelWap<GoodsSearchModelWap> searchModelWap,
                                                   DataCallback callback) {

        Map<ConversationViewMapFts, List<MessageFts>> userMap = new HashMap<>();
        Map<ConversationViewMapFts, List<MessageFts>> groupMap = new HashMap<>();

        for (GoodsSearchModelWap item : searchModelWap.dataList) {//profile数据请求   按照会话类型分组
            // Rows without a conversation are logged and left out of both maps, so they get no
            // profile composition but stay in the model passed to the callback.
            if (item.getConversationViewMapFts() == null) {
                MessageLog.e("searchAPI", "getConversationViewMapFts is null ");
                continue;
            }
            if (TextUtils.equals(item.getConversationViewMapFts().getEntityType(), "G")) {
                // Each goods row holds one message, wrapped as a fixed-size single-item list to
                // match the map's value type.
                groupMap.put(item.getConversationViewMapFts(), Arrays.asList(item.getMessageFts()));
            } else {
                userMap.put(item.getConversationViewMapFts(), Arrays.asList(item.getMessageFts()));
            }
        }
        listProfile(identity, searchModelWap, callback, userMap, groupMap);
    }

    private static void listProfile(String identity, SearchModelWap searchModelWap, DataCallback callback,
                                    Map<ConversationViewMapFts, List<MessageFts>> userMap, Map<ConversationViewMapFts, List<MessageFts>> groupMap) {
        // Counts finished requests; it is updated from the request callbacks, and the atomic
        // increment counts each finish once.
        AtomicInteger completedCount = new AtomicInteger(0);
        // Set before any request is issued, so a completion only finishes the whole call when it
        // catches up to it.
        final int expectedCount = (userMap.size() > 0 ? 1 : 0) + (groupMap.size() > 0 ? 1 : 0);
        // Fetched by identity from the global container; it is used only when at least one map is
        // non-empty.
        ISearchConfig config = GlobalContainer.getInstance().get(ISearchConfig.class, identity, "");
        DataCallback dataCallback = new DataCallback<Map<ConversationViewMapFts, List<MessageFts>>>() {
            @Override
            public void onData(Map<ConversationViewMapFts, List<MessageFts>> data) {

            }

            @Override
            public void onComplete() {
                // With both maps filled, expectedCount is 2: the first finish brings the count to
                // 1 and does nothing, and the second brings it to 2 and notifies the caller.
                if (completedCount.addAndGet(1) >= expectedCount) {
                    //所有使用结束回调
                    if (callback != null) {
                        callback.onData(searchModelWap);
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onError(String code, String info, Object o) {
                // A failure counts as a finish, but here the caller gets only onComplete, with no
                // onData.
                if (completedCount.addAndGet(1) >= expectedCount) {
                    //所有使用结束回调
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        };
        // If both maps are empty, no request is made and callback is notified at once.
        if (expectedCount == 0) {
            if (callback != null) {
                callback.onData(searchModelWap);
                callback.onComplete();
            }
            return;
        }
        if (userMap.size() > 0) {
            config.composeProfileListData(userMap, new DataCallback<Map<ConversationViewMapFts, List<MessageFts>>>() {
                @Override
                public void onData(Map<ConversationViewMapFts, List<MessageFts>> data) {
                    dataCallback.onData(data);
                }

                @Override
                public void onComplete() {
                    dataCallback.onComplete();
                }

                @Override
                public void onError(String code, String info, Object o) {
                    // Errors from the profile request are turned into completions, so the caller
                    // still gets onData followed by onComplete.
                    dataCallback.onComplete();
                }
            });
        }
        if (groupMap.size() > 0) {
            config.composeGroupMemberListData(groupMap, new DataCallback<Map<ConversationViewMapFts, List<MessageFts>>>() {
                @Override
                public void onData(Map<ConversationViewMapFts, List<MessageFts>> data) {
                    dataCallback.onData(data);
                }

                @Override
                public void onComplete() {
                    dataCallback.onComplete();
                }

                @Override
                public void onError(String code, String info, Object o) {
                    // As with profiles, a group member failure still counts toward expectedCount
                    // and does not leave the caller waiting.
                    dataCallback.onComplete();
                }
            });
        }
    }
}
