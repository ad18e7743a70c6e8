/*
 * Gives each identity one search facade, which passes search, conversation-scoped search and
 * cancellation unchanged to a SearchServiceImpl built for that identity. The identity's
 * ISearchConfig is looked up in GlobalContainer when the facade is first created. Instances stay
 * in a static map and are never removed, so later calls with the same identity reuse the same
 * service and config.
 */
package com.taobao.message.search.api;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.message.search.engine.SearchServiceImpl;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchEngineAPI implements ISearchService{

    private SearchServiceImpl mSearchServiceImpl;

    private static Map<String, SearchEngineAPI> instanceMap = new ConcurrentHashMap<>(1);

    /**
     * Double-checked lookup: the unlocked read serves the common case, and the second read under
     * the class lock stops two threads from each building and storing an instance for the same
     * identity.
     */
    public static SearchEngineAPI getInstance(String identity){
        SearchEngineAPI APIInstance=instanceMap.get(identity);
        if(APIInstance == null){
            synchronized(SearchEngineAPI.class){
                APIInstance=instanceMap.get(identity);
                if(APIInstance == null){
                    APIInstance= new SearchEngineAPI(identity);
                    instanceMap.put(identity,APIInstance);
                }
            }
        }

        return APIInstance;
    }


    private SearchEngineAPI(String identity){
        ISearchConfig config = GlobalContainer.getInstance().get(ISearchConfig.class,identity,"");
        // A missing config is fatal only in debug builds; otherwise it is logged and the service
        // is still built with a null config.
        if(config == null){
            if(Env.isDebug()){
                throw new RuntimeException(" brother ISearchConfig is not register ");
            }else{
                MessageLog.e(SearchConstant.TAG," brother ISearchConfig is not register ");
            }
        }
        mSearchServiceImpl = new SearchServiceImpl(identity,config);
    }

    @Override
    public void search(Map<String, Object> map, final String keyWord, final int taskId, final DataCallback<Map<String, Object>> callback) {
        mSearchServiceImpl.search(map,keyWord,taskId,callback);
    }

    @Override
    public void searchRangeConversation(Map<String, Object> map, final String keyWord, final int taskId, String conversationId, DataCallback<Map<String, Object>> callback) {
        mSearchServiceImpl.searchRangeConversation(map,keyWord,taskId,conversationId,callback);
    }

    @Override
    public void cancelSearch(int taskId) {
        mSearchServiceImpl.cancelSearch(taskId);
    }

}
