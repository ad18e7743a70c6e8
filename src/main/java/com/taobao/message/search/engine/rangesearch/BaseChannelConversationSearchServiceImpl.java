/*
 * Searches messages inside one conversation, identified by its ccode, and hands the results back
 * as a SearchModelWap. search first checks whether the task has been cancelled and looks up the
 * conversation's view-map entry. It then picks or creates a per-identifier-type message source and
 * runs the rule built by the subclass, collecting every page of results. On completion it can
 * enrich the results through ISearchConfig.composeProfileData. Every path, including cancellation,
 * missing conversation and errors, ends in callBackData, so a non-null callback always gets onData
 * followed by onComplete.
 */
package com.taobao.message.search.engine.rangesearch;

import android.text.TextUtils;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.api.ISearchConfig;
import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.message.search.engine.ISearchRangeDataService;
import com.taobao.message.search.engine.SearchTaskManager;
import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.module.SearchModelWap;
import com.taobao.message.search.engine.source.ConversationViewMapSearchSourceImpl;
import com.taobao.message.search.engine.source.IMessageChannelSearchSource;
import com.taobao.message.search.engine.source.NewBaseChannelMessageSearchSourceImpl;
import com.taobao.message.search.engine.util.MessageFtsConvertUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseChannelConversationSearchServiceImpl implements ISearchRangeDataService<MessageFts> {
    public String mIdentity;
    private ConversationViewMapSearchSourceImpl mConversationViewMapSearchSource;
    /**
     * One message source per conversation identifier type, created on first use in search and
     * reused by later searches on this instance.
     */
    private Map<String, IMessageChannelSearchSource> channelConversationSearchServiceMap = new HashMap(3);
    public BaseChannelConversationSearchServiceImpl(String identity){
        mIdentity = identity;
        mConversationViewMapSearchSource = new ConversationViewMapSearchSourceImpl(mIdentity,null);
    }


    /**
     * Subclasses turn the caller's keyword, ccode and paging into the rule that is passed to
     * searchMessage.
     */
    public abstract SearchMessageRule getSearchMessageParam(String keyword, String ccode, int currentPage, int pageSize,
                                                            Map<String, String> contextMap) ;
    public abstract String searchTypeName();
    /**
     * When true, non-empty results go through composeProfileData before delivery; when false, they
     * are delivered as soon as the search completes.
     */
    public abstract boolean isComposeProfile();
    @Override
    public void search(final int currentPage, final int pageSize, final String keyword, final String ccode,final Map<String, String> contextMap, final DataCallback<SearchModelWap<MessageFts>> callback) {
        final long time = System.currentTimeMillis();
        // A cancelled task still gets an empty result rather than no callback, so the caller's
        // completion handling runs.
        if(isCancelSearchTask(contextMap)){
            MessageLog.e("searchAPI", "cancelSearchTask " + searchTypeName());
            if (callback != null) {
                callBackData(new ArrayList<MessageFts>(), null, callback, contextMap, time);
            }
            return;
        }
        // Only this one ccode is looked up, and only the first entry of the result is used below.
        final List<ConversationViewMapFts> conversationViewMapFtsList = mConversationViewMapSearchSource.getConversationViewMapFtsList(Arrays.asList(new String[]{ccode}));
        if(conversationViewMapFtsList == null || conversationViewMapFtsList.size() == 0){
            if(Env.isDebug()) {
                MessageLog.e("searchAPI", "list conversation is null " + ccode);
            }
            if (callback != null) {
                callBackData(new ArrayList<MessageFts>(), null, callback, contextMap, time);
            }
            return;
        }

        final ConversationViewMapFts conversationViewMapFts = conversationViewMapFtsList.get(0);
        IMessageChannelSearchSource conversationSearchService = channelConversationSearchServiceMap.get(conversationViewMapFts.getIdentifierType());
        if(conversationSearchService == null){
            // The goods flag is true only for the subclass whose searchTypeName equals GOODS.
            conversationSearchService = new NewBaseChannelMessageSearchSourceImpl(mIdentity,conversationViewMapFts.getIdentifierType(), TextUtils.equals(SearchConstant.SearchTypeName.GOODS,searchTypeName()));
            channelConversationSearchServiceMap.put(conversationViewMapFts.getIdentifierType(),conversationSearchService);
        }
        // This writes into the caller's map, so contextMap must be non-null and mutable here.
        contextMap.put("channelType", conversationViewMapFts.getIdentifierType());

        conversationSearchService.searchMessage(getSearchMessageParam( keyword,  ccode,currentPage,pageSize,contextMap), new DataCallback<List<MessageFts>>() {
            // Collects results across several onData calls; empty or null pages are skipped.
            private final List<MessageFts> allMessageFts = new ArrayList();

            @Override
            public void onData(List<MessageFts> data) {
                if (data != null && data.size() > 0) {
                    allMessageFts.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                MessageFtsConvertUtil.addMessageFtsData(allMessageFts, conversationViewMapFts);
                if(isComposeProfile()) {
                    // Cancellation is checked again because the task may have been cancelled while
                    // the search ran. An empty result skips profile composition but is still
                    // delivered.
                    if ( isCancelSearchTask(contextMap) || allMessageFts.isEmpty()) {
                        MessageLog.e("searchAPI", "cancelSearchTask " + searchTypeName());
                        if (callback != null) {
                            callBackData(allMessageFts, conversationViewMapFts, callback, contextMap, time);
                        }
                        return;
                    }
                    // The onData result of composeProfileData is ignored. Delivery happens from
                    // its onError or onComplete with the same allMessageFts list.
                    GlobalContainer.getInstance().get(ISearchConfig.class, mIdentity, "").composeProfileData(conversationViewMapFtsList.get(0), allMessageFts, new DataCallback<Map<ConversationViewMapFts, List<MessageFts>>>() {
                        @Override
                        public void onData(Map<ConversationViewMapFts, List<MessageFts>> data) {

                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, Object postData) {
                            callBackData(allMessageFts, conversationViewMapFts, callback, contextMap, time);
                        }

                        @Override
                        public void onComplete() {
                            callBackData(allMessageFts, conversationViewMapFts, callback, contextMap, time);
                        }
                    });
                }else{
                    callBackData(allMessageFts, conversationViewMapFts, callback, contextMap, time);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object postData) {
                // On error the caller still gets whatever pages were collected before the failure,
                // together with the conversation entry.
                callBackData(allMessageFts, conversationViewMapFts, callback, contextMap, time);
                MessageLog.e("searchAPI", searchTypeName()+"error " + errorCode + " " + errorMessage + " " + postData);
            }
        });
    }

    /**
     * Wraps the results and adds timing and task data to the wrapper's context. For example, with
     * searchTypeName "X", a start time of 1000 and a current time of 1250, the key "monitorX" gets
     * the value "250". searchTaskId is copied from the request's context, and the conversation
     * entry is added only when one was found.
     */
    public void callBackData(List<MessageFts> allMessageFts, ConversationViewMapFts conversationViewMapFts, DataCallback<SearchModelWap<MessageFts>> callback, Map<String, String> contextMap, long time){
        if(callback != null) {
            SearchModelWap<MessageFts> wap = new SearchModelWap(allMessageFts,searchTypeName());
            wap.getContextMap().put("monitor" + searchTypeName(), "" + (System.currentTimeMillis() - time));
            wap.getContextMap().put("searchTaskId", ValueUtil.getString(contextMap,"searchTaskId"));
            if(conversationViewMapFts != null){
                wap.getContextMap().put(SearchConstant.ScopeTypeName.CONVERSATION, conversationViewMapFts);
            }
            callback.onData(wap);
            callback.onComplete();
        }
    }

    /**
     * Reads searchTaskId from the context as an integer and asks the SearchTaskManager for this
     * identity whether that task is cancelled.
     */
    public boolean isCancelSearchTask(Map<String, String> contextMap){
        int searchTaskId = ValueUtil.getInteger(contextMap, "searchTaskId");
        return SearchTaskManager.getInstance(mIdentity).isCancel(searchTaskId);
    }
}
