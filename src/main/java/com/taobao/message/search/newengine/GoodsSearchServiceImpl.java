/*
 * Runs the shared multi-channel message search with a goods tag, pairs each hit with its
 * conversation record, sorts the results, and returns them wrapped with timing and task data.
 * search first checks for cancellation, then times the run and passes its own collecting callback
 * to searchMessageData. Once composeData has delivered, callbackData wraps the list and stores the
 * elapsed milliseconds under the goods monitor key. Non-empty results then go through
 * MessageMergeProfileHelper, while an empty result is returned directly.
 */
package com.taobao.message.search.newengine;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.message.search.engine.compose.MessageMergeProfileHelper;
import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.GoodsSearchModelWap;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.module.SearchModelWap;
import com.taobao.message.search.engine.util.MessageFtsConvertUtil;
import com.taobao.message.search.monitor.SearchMonitor;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSearchServiceImpl extends BaseMessageSearchService<GoodsSearchModelWap> {

    /**
     * When set, each method forwards its call to this patch object and returns that result instead
     * of running its own body.
     */
    public static transient  volatile IpChange $ipChange;
    public GoodsSearchServiceImpl(String identity, List<String> supportIdentityTypeList, Map<String, String> params) {
        super(identity, supportIdentityTypeList, params);
    }

    @Override
    public String getSearchType() {
        if(null!=$ipChange&&$ipChange instanceof IpChange){return (String) $ipChange.ipc$dispatch("getSearchType.()Ljava/lang/String;",new Object[]{this});}
        // Besides naming the result type, this value makes the base constructor create its sources
        // in goods mode.
        return SearchConstant.ScopeTypeName.GOODS;
    }

    @Override
    public SearchMessageRule getSearchMessageParam(int currentPage, int pageSize, String keyword, Map<String, String> params) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){return (SearchMessageRule) $ipChange.ipc$dispatch("getSearchMessageParam.(IILjava/lang/String;Ljava/util/Map;)Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SearchMessageRule;",new Object[]{this, new Integer(currentPage), new Integer(pageSize), keyword, params});}
        SearchMessageRule rule = new SearchMessageRule();
        rule.setTextKeyword(keyword);
        rule.setCurrentPage(currentPage);
        // Page size is fixed at 1000 whatever pageSize is passed, and hits are restricted to the
        // "Goods" tag.
        rule.setPageSize(1000);
        rule.setTagKeyword("Goods");
        return rule;
    }

    @Override
    public void composeData(final List<MessageFts> messageFtsSet, List<String> ccodeList, int currentPage, int pageSize, Map<String, String> params, final DataCallback<List<GoodsSearchModelWap>> callback) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("composeData.(Ljava/util/List;Ljava/util/List;IILjava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",new Object[]{this, messageFtsSet, ccodeList, new Integer(currentPage), new Integer(pageSize), params, callback});return;}
        // Conversation records are fetched in one batch for the distinct codes collected by
        // postData.
        List<ConversationViewMapFts> conversationViewMapFtsSet = mConversationViewMapSearchSource.getConversationViewMapFtsList(ccodeList);


        MessageFtsConvertUtil.addMessageFtsData(messageFtsSet, conversationViewMapFtsSet);

        // Indexed by conversation code for matching hits; if two records share a code, the later
        // one wins.
        Map<String, ConversationViewMapFts> conversationViewMapFtsMap = new HashMap<>();
        if (null != conversationViewMapFtsSet) {
            for (ConversationViewMapFts conversationViewMapFts : conversationViewMapFtsSet) {
                conversationViewMapFtsMap.put(conversationViewMapFts.getConvCode(), conversationViewMapFts);
            }
        }

        List<GoodsSearchModelWap> result = new ArrayList<>();
        for (MessageFts messageFts : messageFtsSet) {

            GoodsSearchModelWap wap = new GoodsSearchModelWap();
            wap.setMessageFts(messageFts);
            ConversationViewMapFts conversationViewMapFts = conversationViewMapFtsMap.get(messageFts.getCcode());

            // A hit whose conversation code has no record is logged and dropped, so the result can
            // be shorter than messageFtsSet.
            if (conversationViewMapFts != null) {
                wap.setConversationViewMapFts(conversationViewMapFts);
                result.add(wap);
            } else {
                MessageLog.e("searchAPI", "--conversationViewMapFts is null " + String.valueOf(messageFts));
            }
        }

        MessageFtsConvertUtil.sortGoodsMessages(result);

        // Delivers the whole sorted list in one onData followed by onComplete, which the
        // collecting callback in search turns into a callbackData call.
        callback.onData(result);
        callback.onComplete();
    }

    @Override
    public void search(int currentPage, int pageSize, final String keyword, final Map<String, String> params, final DataCallback<SearchModelWap<GoodsSearchModelWap>> callback) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("search.(IILjava/lang/String;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",new Object[]{this, new Integer(currentPage), new Integer(pageSize), keyword, params, callback});return;}

        //判断是否取消了请求当前类型数据的任务
        if(isCancelSearchTask(params)){
            // A cancelled task completes with no data and records no timing.
            MessageLog.e("searchAPI", "cancelSearchTask " + SearchConstant.ScopeTypeName.GOODS);

            if(callback!=null){
                callback.onComplete();
            }
            return;
        }

        // Start time for the elapsed value that callbackData writes into the context map.
        final long currentUseTime = System.currentTimeMillis();

        searchMessageData(keyword, currentPage, pageSize, params, new DataCallback<List<GoodsSearchModelWap>>() {
            public   transient  volatile IpChange $ipChange;
            // Collects every onData batch until onComplete arrives.
            private List<GoodsSearchModelWap> result = new ArrayList<>();
            @Override
            public void onData(List<GoodsSearchModelWap> data) {
                if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("onData.(Ljava/util/List;)V",new Object[]{this, data});return;}
                if(data!=null&&data.size()>0){
                    result.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("onComplete.()V",new Object[]{this});return;}
                // Elapsed time runs from before the fan-out to this completion, so it covers all
                // sources and the composition step.
                callbackData(callback, result, params, System.currentTimeMillis() - currentUseTime);
            }

            @Override
            public void onError(String error, String errorCode, Object errorData) {
                if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this, error, errorCode, errorData});return;}
                // Errors pass straight through, and callbackData is not called, so no timing is
                // recorded.
                if(callback!=null){
                    callback.onError(error,errorCode,errorData);
                }
            }
        });
    }

    public void callbackData(final DataCallback<SearchModelWap<GoodsSearchModelWap>> callback, List<GoodsSearchModelWap> list, final Map<String, String> params, long useTime) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("callbackData.(Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;Ljava/util/List;Ljava/util/Map;J)V",new Object[]{this, callback, list, params, new Long(useTime)});return;}
        // Logged at error level for every search, whatever the outcome.
        MessageLog.e("searchAPI", "search data use time is " + useTime + " size is " + list.size() + "--> " + SearchConstant.ScopeTypeName.GOODS);

        if (callback != null) {
            SearchModelWap<GoodsSearchModelWap> wap = new SearchModelWap<>(list, SearchConstant.ScopeTypeName.GOODS);
            // Stored as a string under "monitor" plus the goods scope name, the key that
            // SearchMonitor.setValue reads to fill goodsSearchTime; for example, 120 ms is stored
            // as "120".
            wap.getContextMap().put(SearchMonitor.PREFIX+SearchConstant.ScopeTypeName.GOODS, ""+useTime);
            // Copies the task id into the result so later stages can tie it to its search task.
            wap.getContextMap().put("searchTaskId", ValueUtil.getString(params, "searchTaskId"));

            // Non-empty results go to the profile helper, which receives the callback to finish
            // the call. Empty results are emitted here with onData followed by onComplete.
            if(list.size()>0){
                MessageMergeProfileHelper.listGoodsComposeProfileData(mIdentity, wap, callback);
            }else {
                callback.onData(wap);
                callback.onComplete();
            }
        }
    }

    /**
     * Matches no method name: it always throws an InstantReloadException naming the method and its
     * hash code, and that exception is rethrown unchecked.
     */
    public static Object ipc$super(GoodsSearchServiceImpl impl, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/search/newengine/GoodsSearchServiceImpl"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
