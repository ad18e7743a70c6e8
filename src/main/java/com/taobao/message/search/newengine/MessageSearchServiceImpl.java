/*
 * Runs keyword searches over local messages, groups the hits by conversation, and pages the
 * results through a cache that is created on first need. search first asks the cache for the
 * requested page; on a miss it calls the inherited searchMessageData and gathers every chunk that
 * arrives. composeData, an override of the base class, groups full-text hits by conversation code,
 * attaches conversation view data and sorts the groups. callBackData caches lists longer than one
 * page, takes out the requested page and merges profile data through MessageMergeProfileHelper
 * before notifying the caller. The cache field is the only state shared between calls; clearCache
 * and clearAllCache empty it.
 */
package com.taobao.message.search.newengine;

import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.message.search.engine.MessageSearchCache;
import com.taobao.message.search.engine.compose.MessageMergeProfileHelper;
import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.module.MessageSearchModelWap;
import com.taobao.message.search.engine.module.SearchModelWap;
import com.taobao.message.search.engine.util.MessageFtsConvertUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 本地搜索引擎
 */
public class MessageSearchServiceImpl extends BaseMessageSearchService<MessageSearchModelWap> {

    /**
     * Null until addCache first runs, so until some result has exceeded one page getPage returns
     * null and every search goes to the engine.
     */
    private MessageSearchCache mMessageSearchCache;

    public MessageSearchServiceImpl(String identity, List<String> paramList, Map<String, String> infoMap) {
        super(identity, paramList, infoMap);
    }

    @Override
    public String getSearchType() {
        return SearchConstant.ScopeTypeName.MESSAGE;
    }

    @Override
    public SearchMessageRule getSearchMessageParam(int page, int pageSize, String key, Map<String, String> attachMap) {
        SearchMessageRule searchMessageRule = new SearchMessageRule();
        // Fixed at 1000 whatever pageSize is passed, and attachMap is not used. Slicing to the
        // caller's page size happens later, in callBackData, through the cache.
        searchMessageRule.setPageSize(1000);
        searchMessageRule.setCurrentPage(page);
        searchMessageRule.setTextKeyword(key);
        return searchMessageRule;
    }

    @Override
    public void search(final int page, final int pageSize, final String key, final Map<String, String> attachMap, final DataCallback<SearchModelWap<MessageSearchModelWap>> callback) {
        // A cancelled task delivers no data but still gets onComplete, so the caller's completion
        // tracking finishes.
        if (isCancelSearchTask(attachMap)) {
            MessageLog.e("searchAPI", "cancelSearchTask " + SearchConstant.ScopeTypeName.MESSAGE);
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        final long startTime = System.currentTimeMillis();
        // A non-null list comes from the cache. Null is returned at least while no cache exists,
        // and it sends the search to the engine.
        List<MessageSearchModelWap> messages = getPage(key, pageSize, page);
        if (messages != null) {
            MessageLog.e("searchAPI", "search data use time is " + (System.currentTimeMillis() - startTime) + "--> " + SearchConstant.ScopeTypeName.MESSAGE + " --> page callback messageSize is " + messages.size());
            callBackData(pageSize, page, key, callback, messages, attachMap, startTime);
            return;
        } else {
            searchMessageData(key, page, pageSize, attachMap, new DataCallback<List<MessageSearchModelWap>>() {
                // Collects the data from every onData chunk, so callBackData runs once, on
                // completion, with the combined list. Null or empty chunks are skipped.
                private List<MessageSearchModelWap> result = new ArrayList<>();

                @Override
                public void onData(List<MessageSearchModelWap> data) {
                    if (data != null && data.size() > 0) {
                        result.addAll(data);
                    }
                }

                @Override
                public void onComplete() {
                    callBackData(pageSize, page, key, callback, result, attachMap, startTime);
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorObj) {
                    // Errors pass straight through; onComplete is not called in this case.
                    if (callback != null)
                        callback.onError(errorCode, errorMsg, errorObj);
                }
            });
        }
    }

    @Override
    public void composeData(List<MessageFts> messageFtsList, List<String> cCodeList, int page, final int pageSize, Map<String, String> attachMap, DataCallback<List<MessageSearchModelWap>> callback) {
        // Groups hits by conversation code. HashMap gives no order, so the order of the groups is
        // arbitrary until the sort below.
        Map<String, List<MessageFts>> ftsMap = new HashMap<>();
        if (messageFtsList != null && messageFtsList.size() > 0) {
            for (MessageFts messageFts : messageFtsList) {
                List<MessageFts> messages = ftsMap.get(messageFts.getCcode());
                if (messages == null) {
                    messages = new ArrayList<>();
                    ftsMap.put(messageFts.getCcode(), messages);
                }
                messages.add(messageFts);
            }
        }
        // Conversation data is fetched for cCodeList, not for the codes found in the hits. A group
        // whose code has no entry here is dropped further down.
        List<ConversationViewMapFts> conversationViewMapFtsList =
            mConversationViewMapSearchSource.getConversationViewMapFtsList(cCodeList);
        //转化数据，填满data
        MessageFtsConvertUtil.addMessageFtsData(messageFtsList, conversationViewMapFtsList);
        // Keyed by conversation code; if a code appears twice, the later entry wins.
        Map<String, ConversationViewMapFts> conversationViewMapFtsMap = new HashMap<>();
        for (ConversationViewMapFts fts : conversationViewMapFtsList) {
            conversationViewMapFtsMap.put(fts.getConvCode(), fts);
        }
        List<MessageSearchModelWap> messageSearchModelWaps = new ArrayList<>();
        for (Map.Entry<String, List<MessageFts>> entry : ftsMap.entrySet()) {
            MessageSearchModelWap messageSearchModelWap = new MessageSearchModelWap();
            List<MessageFts> messages = entry.getValue();
            if (messages != null && messages.size() > 0) {
                // Every message in a group shares the same ccode, so the first one stands for the
                // group.
                ConversationViewMapFts conversationViewMapFts = conversationViewMapFtsMap.get(messages.get(0).getCcode());
                // A conversation with no view data is skipped entirely, so its hits never reach
                // the caller.
                if (conversationViewMapFts == null) {
                    if (Env.isDebug()) {
                        MessageLog.e("searchAPI", "brother 会话丢了..." + messages.get(0).getCcode());
                    } else {
                        MessageLog.e("searchAPI", "brother 会话丢了..." + messages.get(0).getCcode());
                    }
                    continue;
                }
                // The count is the total number of hits even when the list is cut. For example, 25
                // hits with pageSize 10 give a count of 25 and a list holding the first 10.
                messageSearchModelWap.setMessageCount(messages.size());
                if (messages.size() > pageSize) {
                    // subList returns a view backed by the group's own list, not a separate list.
                    messageSearchModelWap.setMessageFtsList(messages.subList(0, pageSize));
                } else {
                    messageSearchModelWap.setMessageFtsList(messages);
                }
                messageSearchModelWap.setConversationViewMapFts(conversationViewMapFts);
                // The list is re-sorted after each group is added, so it ends up sorted after the
                // last one.
                messageSearchModelWaps.add(messageSearchModelWap);

                //对messageSearchModelWaps排序
                MessageFtsConvertUtil.sortMessages(messageSearchModelWaps);
            }
        }

        if (callback != null) {
            // Data is delivered once, followed by completion. When there are no hits, an empty
            // list is delivered.
            callback.onData(messageSearchModelWaps);
            callback.onComplete();
        }

    }


    /**
     * Turns a raw result list into one page for the caller. An empty list gets an immediate reply;
     * otherwise the page goes through the profile merge first. messages must not be null.
     */
    public void callBackData(int pageSize, int page,
        final String key, final DataCallback<SearchModelWap<MessageSearchModelWap>> callback,
        List<MessageSearchModelWap> messages, Map<String, String> attachMap, final long startTime) {
        if (callback != null) {
            // An empty result still produces a model carrying the elapsed time and the task id,
            // and it skips the profile merge.
            if (messages.size() <= 0) {
                SearchModelWap<MessageSearchModelWap> searchModelWap = new SearchModelWap<MessageSearchModelWap>(messages, SearchConstant.ScopeTypeName.MESSAGE);
                long time = System.currentTimeMillis() - startTime;
                searchModelWap.getContextMap().put("monitor" + SearchConstant.ScopeTypeName.MESSAGE, time + "");
                searchModelWap.getContextMap().put("searchTaskId", ValueUtil.getString(attachMap, "searchTaskId"));
                callback.onData(searchModelWap);
                // search end ,check search done and notify upper
                callback.onComplete();
                return;
            }
            //如果消息数量超过一页
            if (messages.size() > pageSize) {
                // For example, 35 groups with pageSize 10 are cached whole under the key, and only
                // the requested page of 10 is read back. The cache is filled first, so getPage
                // cannot return null here.
                addCache(key, pageSize, messages);
                messages = getPage(key, pageSize, page);
            }
            final SearchModelWap<MessageSearchModelWap> searchModelWapSource = new SearchModelWap<MessageSearchModelWap>(messages, SearchConstant.ScopeTypeName.MESSAGE);
            // The task id is copied into the context so the merged result can be matched to the
            // search that produced it.
            searchModelWapSource.getContextMap().put("searchTaskId", ValueUtil.getString(attachMap, "searchTaskId"));
            MessageMergeProfileHelper.listMessageComposeProfileData(mIdentity, searchModelWapSource, new DataCallback<SearchModelWap<MessageSearchModelWap>>() {

                @Override
                public void onData(SearchModelWap<MessageSearchModelWap> searchModelWap) {
                    if (callback != null && null != searchModelWap) {
                        long time = System.currentTimeMillis() - startTime;
                        // Records milliseconds since the search started, including the profile
                        // merge, under a key built from the scope name.
                        searchModelWap.getContextMap().put("monitor" + SearchConstant.ScopeTypeName.MESSAGE, (System.currentTimeMillis() - startTime) + "");
                        MessageLog.e("searchAPI", "message search complete time is " + time);
                        callback.onData(searchModelWap);
                    }
                }

                @Override
                public void onComplete() {
                    // search end ,check search done and notify upper
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorObj) {
                    // A failed merge is reported to the caller as completion, not as an error. The
                    // search finishes without data for this page.
                    MessageLog.e("searchAPI", "listMessageComposeProfileData is error " + errorCode + "errorMsg " + " " + errorMsg);
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        }
    }

    /**
     * Returns null when no cache exists yet; otherwise the lookup is left to MessageSearchCache.
     */
    private List<MessageSearchModelWap> getPage(String key, int pageSize, int page) {
        if (mMessageSearchCache != null) {
            return mMessageSearchCache.getCacheData(key, page, pageSize);
        }
        return null;
    }

    /**
     * Creates the cache on first use, then stores the full list under the key together with the
     * page size used for slicing it.
     */
    private void addCache(String key, int pageSize, List<MessageSearchModelWap> messages) {
        if (mMessageSearchCache == null) {
            mMessageSearchCache = new MessageSearchCache();
        }
        mMessageSearchCache.setCacheData(key, pageSize, messages);
    }

    public void clearCache(String key) {
        // A null or empty key is ignored, and nothing is cleared.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (mMessageSearchCache != null) {
            mMessageSearchCache.clearCache(key);
        }
    }

    /**
     * Empties the existing cache but keeps the object, so getPage keeps asking it instead of
     * returning null.
     */
    public void clearAllCache() {
        if (mMessageSearchCache != null) {
            mMessageSearchCache.clearCache();
        }
    }

}
