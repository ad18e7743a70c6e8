package com.taobao.message.search.engine;

import com.taobao.message.search.engine.module.SearchModelWap;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Map;

/**
 * Searches one kind of content (messages, goods, pictures, links) inside one conversation.
 */
public interface ISearchRangeDataService<T> {
    void search(int currentPage, int pageSize, String keyword, String conversationCode, Map<String, String> contextMap,
                DataCallback<SearchModelWap<T>> callback);
}
