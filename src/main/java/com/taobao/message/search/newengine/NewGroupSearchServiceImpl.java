/*
 * Searches groups by keyword for one identity and delivers the matches as GroupFts under the group
 * scope. search builds a paged SearchGroupRule and queries the group service. The per-call
 * callback gathers converted results from each onData call, and both onComplete and onError pass
 * whatever was gathered to callBackData. callBackData wraps the list in a SearchModelWap with
 * timing and task-id context, then calls onData and onComplete.
 */
package com.taobao.message.search.newengine;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.message.search.engine.module.GroupFts;
import com.taobao.message.search.engine.module.SearchModelWap;
import com.taobao.message.search.engine.util.GroupFtsConvertUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroup;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupRule;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewGroupSearchServiceImpl extends NewBaseSearchServiceImpl<GroupFts> {

    /*ipatch_flag*/
    public static transient volatile IpChange $ipChange;
    public NewGroupSearchServiceImpl(final String identity, String identityType) {
        super(identity, identityType);
    }

    @Override
    public void search(final int index, final int pageSize, final String keyword, final Map<String, String> contextMap, final DataCallback<SearchModelWap<GroupFts>> callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("search.(IILjava/lang/String;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/" +
                    "tool/callback/DataCallback;)V", new Object[]{this, new Integer(index), new Integer(pageSize), keyword,
                    contextMap, callback});
            return;
        }
        // For a cancelled task only onComplete reaches the caller, and no group search is issued.
        if (isCancelSearchTask(contextMap)) {
            MessageLog.e("searchAPI", "cancelSearchTask " + SearchConstant.ScopeTypeName.GROUP);
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        // Start time for the elapsed duration that callBackData computes.
        final long time = System.currentTimeMillis();
        SearchGroupRule rule = new SearchGroupRule();
        rule.setPageSize(pageSize);
        rule.setKeyword(keyword);
        rule.setCurrentPage(index);
        // The group service is looked up from GroupMgr on each search instead of being held in a
        // field.
        GroupMgr.getInstance(mIdentity, mIdentityType).getGroupService().searchGroup(rule, null, new DataCallback<List<SearchResultItem<SearchGroup>>>() {
            public static transient volatile IpChange $ipChange;
            // Per-request accumulator filled by onData and read by onComplete and onError.
            private List<GroupFts> mGroupFts = new ArrayList<GroupFts>();

            @Override
            public void onData(List<SearchResultItem<SearchGroup>> searchResultItems) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, searchResultItems});
                    return;
                }
                // Null or empty batches add nothing.
                if (searchResultItems != null && searchResultItems.size() > 0) {
                    mGroupFts.addAll(GroupFtsConvertUtil.convertGroupFtsList(searchResultItems));
                }
            }

            @Override
            public void onComplete() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onComplete.()V", new Object[]{this});
                    return;
                }
                callBackData(time, callback, mGroupFts, contextMap);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;" +
                            ")V", new Object[]{this, s, s1, o});
                    return;
                }
                // Unlike the member search, an error still delivers the groups gathered before it,
                // which may be a partial list, and the failure is logged afterwards.
                callBackData(time, callback, mGroupFts, contextMap);
                MessageLog.e("searchAPI", getSearchScopeTypeName() + " error " + s + " " + s1 + " " + o);
            }
        });
    }

    @Override
    public String getSearchScopeTypeName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getSearchScopeTypeName.()Ljava/lang/String;", new Object[]{this});
        }
        return SearchConstant.ScopeTypeName.GROUP;
    }

    public void callBackData(long time, DataCallback<SearchModelWap<GroupFts>> callback, List<GroupFts> groupFtsList, Map<String, String> contextMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("callBackData.(JLcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;" +
                    "Ljava/util/List;Ljava/util/Map;)V", new Object[]{this, new Long(time), callback, groupFtsList, contextMap});
            return;
        }
        // Despite the name, this holds elapsed milliseconds: time 1000 and now 1250 give 250.
        long startTime = System.currentTimeMillis() - time;

        // groupFtsList must be non-null because size() is called on it; both callers pass the
        // accumulator list.
        MessageLog.e("searchAPI", "search data use time is " + startTime + " size is " + groupFtsList.size() + "--> " + SearchConstant.ScopeTypeName.GROUP);
        if (callback != null) {
            // The raw SearchModelWap type lets the duration below be stored as a Long rather than
            // a string.
            SearchModelWap searchModelWapSearchModelWap = new SearchModelWap<GroupFts>(groupFtsList, SearchConstant.ScopeTypeName.GROUP);
            searchModelWapSearchModelWap.getContextMap().put("monitor" + SearchConstant.ScopeTypeName.GROUP, startTime);
            // The request's searchTaskId is copied into the result context.
            searchModelWapSearchModelWap.getContextMap().put("searchTaskId", ValueUtil.getString(contextMap, "searchTaskId"));
            callback.onData(searchModelWapSearchModelWap);
            // onData then onComplete, once each, and only when a callback was given.
            callback.onComplete();
        }
    }

    /**
     * Always throws InstantReloadException for the given method name, rethrown through rethrow$
     * without a throws clause.
     */
    public static Object ipc$super(NewGroupSearchServiceImpl impl, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/search/newengine/NewGroupSearchServiceImpl"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
