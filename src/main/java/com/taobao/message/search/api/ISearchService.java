package com.taobao.message.search.api;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Map;

/**
 * The search of the message center: over the scopes in scopeType (bits), or inside one conversation;
 * a running search can be cancelled by its task id.
 */
public interface ISearchService {

    void search(Map<String, Object> scopeParams, String keyword, int scopeType, DataCallback<Map<String, Object>> callback);

    void searchRangeConversation(Map<String, Object> scopeParams, String keyword, int scopeType, String conversationCode,
                                 DataCallback<Map<String, Object>> callback);

    void cancelSearch(int taskId);
}
