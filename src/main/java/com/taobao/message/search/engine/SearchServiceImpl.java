/*
 * Accepts global and in-conversation keyword searches, fans each out to one search service per
 * routed type flag, and merges their callbacks into a single caller callback. The constructor
 * fills the global service table through SearchEngineInit; the in-conversation table is filled on
 * the first range search. doSearch registers a task id with SearchTaskManager and reports it to
 * the caller first. It then starts each type's search through SearchScheduler and counts
 * completions, so the caller's onComplete fires when every type has finished or failed.
 * Cancellation uses the same task manager and clears the message service's cache.
 */
package com.taobao.message.search.engine;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.SearchScheduler;
import com.taobao.message.search.api.ISearchConfig;
import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.message.search.engine.module.SearchModelWap;
import com.taobao.message.search.engine.module.SearchTaskInfo;
import com.taobao.message.search.engine.util.SearchKeyHighLightUtil;
import com.taobao.message.search.monitor.SearchMonitor;
import com.taobao.message.search.newengine.MessageSearchServiceImpl;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息搜索接口的适配层
 */
public class SearchServiceImpl {
    /**
     * When non-null, each method here hands its call to ipc$dispatch and skips its body; the
     * anonymous classes below check their own field of the same name.
     */
    public transient static volatile IpChange $ipChange;

    public String mIdentity;
    /**
     * 搜索配置项
     */
    private ISearchConfig mSearchConfig;

    /**
     * Keyed by the type flags SearchEngineInit registers. It is filled in the constructor and read
     * by doItemSearch from scheduled tasks, and by both cancel methods.
     */
    private Map<Integer, ISearchDataService> mGlobalSearchServiceMap = new ConcurrentHashMap<>();

    /**
     * Empty until the first searchRangeConversation call fills it.
     */
    private Map<Integer,ISearchRangeDataService> mISearchRangeDataServiceMap = new ConcurrentHashMap<>();

    private SearchEngineInit mSearchEngineInit;

    /**
     * Makes initRangeSearchMap run only on the first range search of this instance.
     */
    private boolean isInitRangeSearch = false;

    /**
     * Builds the global table at once; if the config has no data sources, initSearchMap leaves the
     * table empty, or throws in debug builds.
     */
    public SearchServiceImpl(String identity,ISearchConfig searchConfig){
        this.mIdentity = identity;
        this.mSearchConfig = searchConfig;
        this.mSearchEngineInit = new SearchEngineInit(identity,searchConfig);
        mSearchEngineInit.initSearchMap(mGlobalSearchServiceMap);
    }


    /**
     *
     * @param keyword            search keyword
     * @param scopeType          for search match
     * @param dataCallback      search result
     */
    public void search( Map<String,Object> scopeParams,String keyword, int scopeType, DataCallback<Map<String,Object>> dataCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {

            // A null or empty keyword ends the search. Debug builds throw before logging; others
            // log and call onComplete without any onData, so no task id is handed out.
            if (TextUtils.isEmpty(keyword)) {
                String error = " hi brother search param is error :searchKeyword is "+keyword +" searchScopeType "+scopeType;
                if(Env.isDebug()){
                    throw new RuntimeException(error);
                }
                MessageLog.e("searchAPI",error);
                if(dataCallback != null) dataCallback.onComplete();
                return;
            }
            // Global searches pass an empty conversation code and route the scope mask through
            // searchRouter.
            doSearch(scopeParams,keyword,"", dataCallback,mSearchEngineInit.searchRouter(scopeType),true);
        } else {
            ipChange.ipc$dispatch("search.(Ljava/util/Map;Ljava/lang/String;ILcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this,scopeParams,keyword, new Integer(scopeType), dataCallback});
        }
    }



    /**
     * @desc search in searchType about the conversationcode
     * @param scopeParams scope search param
     * @param keyword search keyword
     * @param scopeType search related type
     * @param convCode  conversation code [range search conversation code can not be empty]
     * @param dataCallback search result
     */
    public void searchRangeConversation(Map<String, Object> scopeParams, String keyword, int scopeType, String convCode, DataCallback<Map<String, Object>> dataCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the conversation code is checked here; the keyword may be empty and is passed
            // on as is.
            if (TextUtils.isEmpty(convCode)) {
                String error = " hi brother search param is error : searchType " + scopeType + "  convCode " + convCode;
                if(Env.isDebug()){
                    throw new RuntimeException(error);
                }
                MessageLog.e("searchAPI", error);
                if (dataCallback != null) dataCallback.onComplete();
                return;
            }
            if(!isInitRangeSearch){
                isInitRangeSearch = true;
                mSearchEngineInit.initRangeSearchMap(mISearchRangeDataServiceMap);
            }
            // The mask goes through rangeSearchRouter, so only flags 1, 2, 4 and 8 can reach the
            // range table.
            doSearch(scopeParams,keyword,convCode,dataCallback,mSearchEngineInit.rangeSearchRouter(scopeType),false);
        } else {
            ipChange.ipc$dispatch("searchRangeConversation.(Ljava/util/Map;Ljava/lang/String;ILjava/lang/String;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, scopeParams, keyword, new Integer(scopeType), convCode, dataCallback});
        }
    }


    public void cancelSearch(int searchTaskId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An unknown id yields null: debug builds throw, others log and return without
            // touching counts or caches.
            SearchTaskInfo searchTaskInfo = SearchTaskManager.getInstance(mIdentity).cancelSearchTask(searchTaskId);
            if (searchTaskInfo == null) {
                String error = "cancelSearch searchTaskId  is error  " + searchTaskId;
                if(Env.isDebug()){
                    throw new RuntimeException(error);
                }
                MessageLog.e("searchAPI",error);
                return;
            }
            // The count is looked up by the keyword joined to the search condition, and only a
            // result of zero clears that keyword's cache. The cast relies on flag 1 holding the
            // MessageSearchServiceImpl that initSearchMap stores there.
            if (SearchTaskManager.getInstance(mIdentity).cutDownCount(searchTaskInfo.getSearchKey() + searchTaskInfo.getSearchCondition()) == 0) {
                MessageSearchServiceImpl mMessageSearchServiceImpl = (MessageSearchServiceImpl) mGlobalSearchServiceMap.get(1);
                if (mMessageSearchServiceImpl != null) {
                    mMessageSearchServiceImpl.clearCache(searchTaskInfo.getSearchKey());
                }
            }
        } else {
            ipChange.ipc$dispatch("cancelSearch.(I)V", new Object[]{this, new Integer(searchTaskId)});
        }
    }



    public void cancelAllSearch() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Clears the whole task map for this identity and the entire message cache, whereas
            // cancelSearch clears one keyword's cache.
            SearchTaskManager.getInstance(mIdentity).getTaskInfoMap().clear();
            MessageSearchServiceImpl mMessageSearchServiceImpl = (MessageSearchServiceImpl) mGlobalSearchServiceMap.get(1);
            if (mMessageSearchServiceImpl != null) {
                mMessageSearchServiceImpl.clearAllCache();
            }
        } else {
            ipChange.ipc$dispatch("cancelAllSearch.()V", new Object[]{this});
        }
    }



    private void doSearch(final Map<String, Object> scopeParams, final String key, final String convCode, final DataCallback<Map<String,Object>> dataCallback, Set<Integer> searchServices, final boolean isGlobal) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MessageLog.e("searchAPI"," doSearch " + mIdentity);

            // An empty route set, for example from a scope mask of 0, reports error code -1 and
            // returns before any task id exists.
            if (searchServices == null || searchServices.size() == 0) {
                if (dataCallback != null) {
                    dataCallback.onError("-1", "searchType is error", null);
                }
                return;
            }
            // The id is registered before any work starts and sent as the first onData, in a map
            // holding only searchTaskId, so the caller can cancel before results arrive.
            final int searcTaskId =getTaskId(searchServices,isGlobal,key,convCode);
            if (null != dataCallback) {
                Map<String, Object> result = new HashMap<>();
                result.put("searchTaskId", searcTaskId);
                dataCallback.onData(result);
            }
            // Each type's service ends with onComplete or onError, and both paths go through
            // doOnComplete. The caller's onComplete runs when the count reaches typeCount; with
            // routes {1, 2, 4}, the third completion triggers it.
            final int typeCount = searchServices.size();
            final AtomicInteger mAtomicInteger = new AtomicInteger(0);
            // One wrapper is shared by all type searches of this request, so its start time and
            // monitors cover the whole request.
            final DataCallback<SearchModelWap<Object>> callbackWap = new DataCallback<SearchModelWap<Object>>() {
                public transient static volatile IpChange $ipChange;

                /**
                 * 横向计时器开始
                 */
                public long startTime = System.currentTimeMillis();

                /**
                 * 全局的横向监控
                 */
                public final SearchMonitor.GlobalMonitor globalMonitorInfo = new SearchMonitor.GlobalMonitor();
                /**
                 * 会话内监控
                 */
                public final SearchMonitor.ConversationMonitor conversationMonitor = new SearchMonitor.ConversationMonitor();
                    @Override
                    public void onData(SearchModelWap<Object> data) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Results are dropped when data or its list is null, when there is no
                            // caller callback, or when the task id in the result's context map has
                            // been cancelled.
                            if (null != data && data.dataList != null) {
                                if (null != dataCallback &&
                                        !SearchTaskManager.getInstance(mIdentity).isCancel(ValueUtil.getInteger(data.getContextMap(), "searchTaskId"))) {
                                    Map<String, Object> mResDataMap = new HashMap<>();
                                    // Each result reaches the caller as a map keyed by the type
                                    // name, such as {typeName: list}, plus the CONVERSATION entry
                                    // when the service put one in the context map.
                                    mResDataMap.put(data.typeName, data.dataList);
                                    if(data.getContextMap().containsKey(SearchConstant.ScopeTypeName.CONVERSATION)){
                                        mResDataMap.put(SearchConstant.ScopeTypeName.CONVERSATION,data.getContextMap().get(SearchConstant.ScopeTypeName.CONVERSATION));
                                    }
                                    dataCallback.onData(mResDataMap);
                                    /**
                                     * 设置横向和纵向的检测的值
                                     */
                                    if (isGlobal) {
                                        // Only results actually delivered are recorded, in the
                                        // monitor that matches the search kind.
                                        SearchMonitor.setValue(data.typeName, data.getContextMap(), globalMonitorInfo);
                                    } else {
                                        SearchMonitor.setValue(data.typeName, data.getContextMap(), conversationMonitor);
                                    }
                                }
                            }
                        } else {
                            ipChange.ipc$dispatch("onData.(Lcom/taobao/message/search/engine/module/SearchModelWap;)V", new Object[]{this, data});
                        }
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            doOnComplete();
                        } else {
                            ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                        }
                    }


                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            MessageLog.e("searchAPI","search is error " + errorMsg + "--> " + data);
                            // A failure counts as a finished type, so a failing service still lets
                            // the caller's onComplete arrive; the error is only logged, never
                            // passed to the caller.
                            doOnComplete();
                        } else {
                            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, data});
                        }
                    }

                    private void doOnComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            Integer completeNum = mAtomicInteger.addAndGet(1);
                            if (null != dataCallback && completeNum >= typeCount) {
                                dataCallback.onComplete();
                                if (isGlobal) {
                                    // allTime runs from the wrapper's creation in doSearch to the
                                    // final completion; only the global monitor gets it.
                                    globalMonitorInfo.allTime = System.currentTimeMillis() - startTime;
                                    SearchMonitor.commitGlobalSearch(globalMonitorInfo);
                                } else {
                                    SearchMonitor.commitConversationSearch(conversationMonitor);
                                }
                            }
                        } else {
                            ipChange.ipc$dispatch("doOnComplete.()V", new Object[]{this});
                        }
                    }


                };
                // Every routed type's task receives its own copy of this context map, which carries
                // the task id as a string.
                final Map<String, String> contextMap = new HashMap<>();
                // onData reads this entry back with ValueUtil.getInteger to test for cancellation.
                contextMap.put("searchTaskId", searcTaskId + "");
                // Each routed type is started as its own scheduler task, so per-type results may
                // reach the wrapper in any order.
                for (final Integer searchType : searchServices) {
                    SearchScheduler.doAsyncRun(new BaseRunnable() {
                        public transient static volatile IpChange $ipChange;
                        @Override
                        public void execute() {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                doItemSearch(scopeParams,searchType,isGlobal,key,convCode,new HashMap<>(contextMap),callbackWap);
                            } else {
                                ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                            }
                        }
                    });
                }

        } else {
            ipChange.ipc$dispatch("doSearch.(Ljava/util/Map;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;Ljava/util/Set;Z)V", new Object[]{this, scopeParams,key, convCode, dataCallback, searchServices, new Boolean(isGlobal)});
        }
    }



    public void doItemSearch(final Map<String, Object> scopeParams,final Integer searchType,boolean isGlobal, String key, String convCode, Map<String, String> contextMap, DataCallback<SearchModelWap<Object>> callback){
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Per-type options sit in scopeParams under the flag as a string, such as
            // scopeParams["1"] for type 1; a missing entry becomes an empty map.
            Map searchTypeMap = ValueUtil.getMap(scopeParams,searchType+"");
            if(searchTypeMap == null){
                searchTypeMap = new HashMap<>();
            }
            // Paging defaults to page 1 with 15 items when the option is absent.
            int currentPage = ValueUtil.getInteger(searchTypeMap, "currentPage", 1);
            int pageSize = ValueUtil.getInteger(searchTypeMap, "pageSize", 15);

            // Every per-type option is copied into the context, overwriting same-named keys such
            // as searchTaskId.
            if(searchTypeMap.size()>0){
                contextMap.putAll(searchTypeMap);
            }
            // Records whether the keyword counts as pinyin, as "1" or "0".
            contextMap.put("isPingYinSearch", SearchKeyHighLightUtil.isPingYinSearch(key)? "1":"0");
            // searchType must already have a service in the chosen table, since get's result is
            // used without a check; range services also receive the conversation code.
            if(!isGlobal) {
                mISearchRangeDataServiceMap.get(searchType).search(currentPage,pageSize,key,convCode,contextMap,callback);
            } else {
                mGlobalSearchServiceMap.get(searchType).search(currentPage,pageSize,key,contextMap,callback);
            }
        } else {
            ipChange.ipc$dispatch("doItemSearch.(Ljava/util/Map;Ljava/lang/Integer;ZLjava/lang/String;Ljava/lang/String;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, scopeParams, searchType, new Boolean(isGlobal), key, convCode, contextMap, callback});
        }
    }

    /**
     * Builds the task type string from the route set: a global search of {1, 2} gives "global-[1,
     * 2]", and a range search of {1} in conversation abc gives "conversation-[1]abc". Element
     * order follows HashSet iteration, and addTaskInfo returns the new id.
     */
    private int getTaskId(Set<Integer> searchServices, boolean isGlobal, String searchKey, String searchCondition) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String searchType;
            if (isGlobal) {
                searchType = "global-" + searchServices.toString();
            } else {
                searchType = "conversation-" + searchServices.toString() + searchCondition;
            }
            return SearchTaskManager.getInstance(mIdentity).addTaskInfo(searchKey, searchType);
        } else {
            return ((Number) ipChange.ipc$dispatch("getTaskId.(Ljava/util/Set;ZLjava/lang/String;Ljava/lang/String;)I", new Object[]{this, searchServices, new Boolean(isGlobal), searchKey, searchCondition})).intValue();
        }
    }

}
