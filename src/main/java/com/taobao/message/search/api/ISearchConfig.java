package com.taobao.message.search.api;

import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.List;
import java.util.Map;

/**
 * What the host app tells the search: its data sources (channel name to data source type) and
 * whether each is ready, the tags shown on contacts and groups, and how profiles are added to
 * message hits.
 */
public interface ISearchConfig {

    Map<String, String> getDataSourceMap();

    void setDataSourceList(List<String> dataSourceList);

    boolean checkDataSourceStatus(String dataSource);

    String getContactTag(String identifierType, String bizType);

    String getGroupTag(String identifierType, String bizType, Map<String, String> ext);

    void composeProfileData(ConversationViewMapFts conversation, List<MessageFts> messages,
                            DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback);

    void composeProfileListData(Map<ConversationViewMapFts, List<MessageFts>> data,
                                DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback);

    void composeGroupMemberData(ConversationViewMapFts conversation, List<MessageFts> messages,
                                DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback);

    void composeGroupMemberListData(Map<ConversationViewMapFts, List<MessageFts>> data,
                                    DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback);
}
