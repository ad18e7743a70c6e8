/*
 * Fans a keyword search out to one channel message source per supported identity type, then joins
 * their results before a subclass turns them into typed items. All sources share one callback,
 * which appends hits to a common list under mLock. Each completion or error from a source also
 * increments an atomic counter. The call that brings the counter up to the number of identity
 * types collects the distinct conversation codes, checks whether the task was cancelled, and hands
 * off to composeData. Subclasses supply the query rule, the search type and the composition step.
 */
package com.taobao.message.search.newengine;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.message.search.engine.ISearchDataService;
import com.taobao.message.search.engine.SearchTaskManager;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.source.ConversationViewMapSearchSourceImpl;
import com.taobao.message.search.engine.source.IMessageChannelSearchSource;
import com.taobao.message.search.engine.source.NewBaseChannelMessageSearchSourceImpl;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseMessageSearchService<T> implements ISearchDataService<T> {

    public static transient  volatile IpChange $ipChange;
    /**
     * Account identity; it is passed to each source and used to look up the SearchTaskManager for
     * cancellation checks.
     */
    public String mIdentity;

    /**
     * Keyed by identity type and built once in the constructor, with one source per entry of
     * supportIdentityTypeList.
     */
    public Map<String, IMessageChannelSearchSource> channelMessageSearchMap;

    public List<String> supportIdentityTypeList;
    /**
     * Guards appends to the per-search result list, because several sources deliver into the same
     * list.
     */
    public Object mLock = new Object();
    public ConversationViewMapSearchSourceImpl mConversationViewMapSearchSource;

    public final int maxPageSize = 1000;

    public BaseMessageSearchService(String identity, List<String> supportIdentityTypeList, Map<String, String> params) {
        channelMessageSearchMap = new HashMap<>();

        this.mIdentity = identity;

        this.supportIdentityTypeList = supportIdentityTypeList;

        mConversationViewMapSearchSource = new ConversationViewMapSearchSourceImpl(identity, params);



        // getSearchType is called from the constructor, before subclass fields are initialised, so
        // overrides must not rely on instance state; its result tells each source whether this is
        // the goods search.
        for (int i = 0; i < supportIdentityTypeList.size(); i++) {
            channelMessageSearchMap.put(supportIdentityTypeList.get(i), new NewBaseChannelMessageSearchSourceImpl(identity, supportIdentityTypeList.get(i), TextUtils.equals(SearchConstant.ScopeTypeName.GOODS, getSearchType())));
        }

    }

    /**
     * Each call gets its own result list and counter, so concurrent searches do not mix their
     * hits. The rule from getSearchMessageParam is rebuilt for every source.
     */
    public void searchMessageData(final String keyword, final int currentPage, final int pageSize, final Map<String, String> params, final DataCallback<List<T>> callback) {

        if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("searchMessageData.(Ljava/lang/String;IILjava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",new Object[]{this, keyword, new Integer(currentPage), new Integer(pageSize), params, callback});return;}
        final List<MessageFts> allMessageFts = new ArrayList<>();

        final AtomicInteger mAtomicInteger = new AtomicInteger(0);

        DataCallback<List<MessageFts>> dataCallback = new DataCallback<List<MessageFts>>() {

            public   transient  volatile IpChange $ipChange;

            @Override
            public void onData(List<MessageFts> data) {
                if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("onData.(Ljava/util/List;)V",new Object[]{this, data});return;}
                if (data != null && data.size() != 0){
                    synchronized (mLock) {
                        allMessageFts.addAll(data);
                    }
                }
            }

            @Override
            public void onComplete() {
                if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("onComplete.()V",new Object[]{this});return;}
                // onComplete and onError both count as one finished source, so a failed channel
                // does not block the join; the error details themselves are dropped.
                int finishSize = mAtomicInteger.addAndGet(1);
                postData(finishSize, allMessageFts, params, currentPage, pageSize, callback);
            }

            @Override
            public void onError(String error, String errorCode, Object errorData) {
                if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this, error, errorCode, errorData});return;}
                int finishSize = mAtomicInteger.addAndGet(1);
                postData(finishSize, allMessageFts, params, currentPage, pageSize, callback);
            }
        };

        // Iterates the list rather than the map, so the number of searches started matches the
        // size postData waits for. With two identity types, for example, composeData runs on the
        // second completion.
        for (int i = 0; i < supportIdentityTypeList.size(); i++) {
            IMessageChannelSearchSource source = channelMessageSearchMap.get(supportIdentityTypeList.get(i));
            if (null != source) {
                source.searchMessage(getSearchMessageParam(currentPage, pageSize, keyword, params), dataCallback);
            }
        }


    }

    /**
     * Reads searchTaskId from params and asks this identity's SearchTaskManager whether that task
     * has been cancelled.
     */
    public boolean isCancelSearchTask(Map<String, String> params) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){return (Boolean) $ipChange.ipc$dispatch("isCancelSearchTask.(Ljava/util/Map;)Z",new Object[]{this, params});}
        int task = ValueUtil.getInteger(params, "searchTaskId");
        return SearchTaskManager.getInstance(mIdentity).isCancel(task);
    }


    public void postData(int finishedSize, List<MessageFts> list, Map<String, String> params, int currentPage, int pageSize, DataCallback<List<T>> callback) {

        if(null!=$ipChange&&$ipChange instanceof IpChange){$ipChange.ipc$dispatch("postData.(ILjava/util/List;Ljava/util/Map;IILcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",new Object[]{this, new Integer(finishedSize), list, params, new Integer(currentPage), new Integer(pageSize), callback});return;}
        // Every completion except the one that reaches the source count returns at once. With
        // three types, for example, the calls with 1 and 2 do nothing and the third proceeds.
        if (finishedSize >= supportIdentityTypeList.size()) {

            // The set removes duplicate conversation codes so that each conversation is looked up
            // once; the order of ccodeList follows HashSet iteration, not hit order.
            Set<String> ccodeSet = new HashSet<>();

            for (MessageFts messageFts : list) {
                ccodeSet.add(messageFts.getCcode());
            }

            List<String> ccodeList = new ArrayList<>();
            for (String ccode : ccodeSet) {
                ccodeList.add(ccode);
            }

            //判断是否取消了请求当前类型数据的任务
            if(isCancelSearchTask(params)){
                if(callback!=null){
                    callback.onComplete();
                }
                return;
            }

            // Reached only while the task is still active; composeData receives the full merged
            // hit list and the distinct codes, and must itself deliver data and completion to
            // callback.
            composeData(list,ccodeList,currentPage,pageSize,params,callback);


        }
    }

    /**
     * identityList holds the distinct conversation codes of messageFtsList, as built in postData.
     */
    public abstract void composeData(List<MessageFts> messageFtsList,List<String> identityList,  int currentPage, int pageSize, final  Map<String, String> params, final DataCallback<List<T>> callback);

    public abstract SearchMessageRule getSearchMessageParam(int currentPage, int pageSize, String keyword, Map<String, String> params);

    public abstract String getSearchType();

}
