package com.taobao.message.search.engine;

import com.taobao.message.search.engine.module.SearchModelWap;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Map;

/**
 * Searches one scope (contacts, groups, messages ...) for a keyword, page by page.
 */
public interface ISearchDataService<T> {
    void search(int currentPage, int pageSize, String keyword, Map<String, String> contextMap,
                DataCallback<SearchModelWap<T>> callback);
}
