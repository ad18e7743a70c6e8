/*
 * Searches group members by keyword and returns them grouped under the group each one belongs to.
 * search sends a paged SearchGroupMemberRule to the group member service and collects the
 * converted GroupMemberFts across any number of onData calls. On onComplete it hands the collected
 * members to composeGroupData, which buckets them by group id, loads those groups through the
 * group service and pairs each loaded GroupFts with its bucket. Every path ends in callBackData,
 * including cancellation-free errors and empty results, and callBackData calls the caller's onData
 * and then onComplete.
 */
package com.taobao.message.search.newengine;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.message.search.engine.module.GroupFts;
import com.taobao.message.search.engine.module.GroupMemberFts;
import com.taobao.message.search.engine.module.GroupMemberSearchModelWap;
import com.taobao.message.search.engine.module.SearchModelWap;
import com.taobao.message.search.engine.util.GroupFtsConvertUtil;
import com.taobao.message.search.engine.util.GroupMemberFtsConvertUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupMember;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupMemberRule;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGroupMemberSearchServiceImpl extends NewBaseSearchServiceImpl<GroupMemberSearchModelWap> {

    /*ipatch_flag*/
    public static transient volatile IpChange $ipChange;
    /**
     * Both services are resolved once in the constructor and reused by every search on this
     * instance.
     */
    private GroupMemberService mGroupMemberService;
    private GroupService mGroupService;

    public NewGroupMemberSearchServiceImpl(final String identity, String identityType) {
        super(identity, identityType);
        // GroupMgr.getInstance is called with the inherited identity fields, which are read only
        // after the super call has run.
        mGroupMemberService = GroupMgr.getInstance(mIdentity, mIdentityType).getGroupMemberService();
        mGroupService = GroupMgr.getInstance(mIdentity, mIdentityType).getGroupService();
    }

    @Override
    public String getSearchScopeTypeName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The dispatch result is cast to String and returned in place of the scope name below.
            return (String) change.ipc$dispatch("getSearchScopeTypeName.()Ljava/lang/String;", new Object[]{this});
        }
        return SearchConstant.ScopeTypeName.GROUPMEMBER;
    }

    @Override
    public void search(final int index, final int pageSize, final String keyword, final Map<String, String> contextMap,
                       final DataCallback<SearchModelWap<GroupMemberSearchModelWap>> callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // Primitive arguments are boxed into Integer so they fit the Object array. The return
            // keeps the local search from also running.
            change.ipc$dispatch("search.(IILjava/lang/String;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/" +
                    "tool/callback/DataCallback;)V", new Object[]{this, new Integer(index), new Integer(pageSize), keyword,
                    contextMap, callback});
            return;
        }
        // A cancelled task gets only onComplete, with no onData and no SearchModelWap, and no
        // search is started.
        if (isCancelSearchTask(contextMap)) {
            MessageLog.e("searchAPI", "cancelSearchTask " + SearchConstant.ScopeTypeName.GROUPMEMBER);
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        // Taken before the asynchronous call. Every completion path, including the group lookup in
        // composeGroupData, reports elapsed time measured from this value.
        final long startTime = System.currentTimeMillis();
        SearchGroupMemberRule rule = new SearchGroupMemberRule();
        rule.setPageSize(pageSize);
        // The index argument is used as the current page number of the rule.
        rule.setCurrentPage(index);
        rule.setKeyword(keyword);

        // A new anonymous callback is built for each call, so its member list holds only this
        // request's results.
        mGroupMemberService.searchGroupMember(rule, null,
                new DataCallback<List<SearchResultItem<SearchGroupMember>>>() {

                    public static transient volatile IpChange $ipChange;
                    // Grows across successive onData calls and is read once in onComplete.
                    private List<GroupMemberFts> mGroupMemberFts = new ArrayList<GroupMemberFts>();

                    @Override
                    public void onData(List<SearchResultItem<SearchGroupMember>> searchResultItems) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, searchResultItems});
                            return;
                        }

                        MessageLog.e("searchAPI", "search groupMember onData use time is " + mGroupMemberFts.size());
                        // Null or empty batches are skipped, so the list only ever receives
                        // converted, non-empty batches.
                        if (searchResultItems != null && searchResultItems.size() > 0) {
                            mGroupMemberFts.addAll(GroupMemberFtsConvertUtil.convertGroupMemberFtsList(searchResultItems));
                        }
                    }

                    @Override
                    public void onComplete() {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onComplete.()V", new Object[]{this});
                            return;
                        }

                        MessageLog.e("searchAPI", "search groupMember data use time is " + (System.currentTimeMillis() - startTime) + " size is " + mGroupMemberFts.size());
                        // With no matched members the group lookup is skipped entirely, and an
                        // empty list is delivered straight away.
                        if (!mGroupMemberFts.isEmpty()) {
                            composeGroupData(contextMap, startTime, mGroupMemberFts, callback);
                        } else {
                            callBackData(contextMap, callback, new ArrayList<GroupMemberSearchModelWap>(), System.currentTimeMillis() - startTime);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;" +
                                    ")V", new Object[]{this, s, s1, o});
                            return;
                        }
                        // Any members already collected are discarded: the caller gets an empty
                        // list, but still receives onData followed by onComplete.
                        callBackData(contextMap, callback, new ArrayList<GroupMemberSearchModelWap>(),
                                System.currentTimeMillis() - startTime);
                        MessageLog.e("searchAPI", " searchGroupMember is error " + s + " " + s1 + " " + o);
                    }
                }
        );
    }

    public void composeGroupData(final Map<String, String> contextMap, final long startTime, final List<GroupMemberFts> groupMemberFtsList,
                                 final DataCallback<SearchModelWap<GroupMemberSearchModelWap>> callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("composeGroupData.(Ljava/util/Map;JLjava/util/List;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",
                    new Object[]{this, contextMap, new Long(startTime), groupMemberFtsList, callback});
            return;
        }
        // Buckets members by group id; for example, members A in g1, B in g2 and C in g1 give g1
        // -> [A, C] and g2 -> [B].
        final Map<String, List<GroupMemberFts>> mGroupMemberFtsMergeMap = new HashMap<String, List<GroupMemberFts>>();
        List<String> groupIdList = new ArrayList<String>();
        //merge data by groupId;
        for (GroupMemberFts groupMemberFts : groupMemberFtsList) {
            List<GroupMemberFts> groupMemberFtsMerge = mGroupMemberFtsMergeMap.get(groupMemberFts.getGroupId());
            if (groupMemberFtsMerge == null) {
                groupMemberFtsMerge = new ArrayList<GroupMemberFts>();
                groupIdList.add(groupMemberFts.getGroupId());
                mGroupMemberFtsMergeMap.put(groupMemberFts.getGroupId(), groupMemberFtsMerge);
            }
            groupMemberFtsMerge.add(groupMemberFts);
        }

        //getTargetList
        List<Target> targetList = new ArrayList<Target>();
        // One Target per distinct group id, so the example above yields two targets. Their order
        // follows HashMap iteration, not the order in which members arrived.
        for (String temp : mGroupMemberFtsMergeMap.keySet()) {
            Target target = Target.obtain("-1", temp);
            targetList.add(target);
        }


        //load the groups of the merged groupIds;
        final long listGroupWithGroupIdStartTime = System.currentTimeMillis();
        // The outer startTime and callback are captured, so the final result still reports time
        // measured from the start of search.
        mGroupService.listGroupWithGroupIds(targetList, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Group>>() {
            public static transient volatile IpChange $ipChange;
            // Accumulates converted groups across onData calls for use in onComplete.
            private List<GroupFts> mGroupFtsList = new ArrayList<GroupFts>();

            @Override
            public void onData(List<Group> data) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, data});
                    return;
                }
                if (data != null && data.size() > 0) {
                    mGroupFtsList.addAll(GroupFtsConvertUtil.convertGroupFts(data));
                }
            }

            @Override
            public void onComplete() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onComplete.()V", new Object[]{this});
                    return;
                }
                MessageLog.e("searchAPI", " listGroupWithGroupId use Time " + " is " + " :" + (System.currentTimeMillis() - listGroupWithGroupIdStartTime));
                // Result order follows the groups returned by the lookup. Each group receives the
                // member bucket stored under its own group id, and member buckets whose group was
                // not returned do not appear in the result.
                if (mGroupFtsList.size() > 0) {
                    List<GroupMemberSearchModelWap> groupMemberSearchModelWapList = new ArrayList<GroupMemberSearchModelWap>();
                    for (GroupFts groupFts : mGroupFtsList) {
                        GroupMemberSearchModelWap groupMemberSearchModelWap = new GroupMemberSearchModelWap();
                        groupMemberSearchModelWap.setGroupFts(groupFts);
                        groupMemberSearchModelWap.setGroupMemberFtsList(mGroupMemberFtsMergeMap.get(groupFts.getGroupId()));
                        groupMemberSearchModelWapList.add(groupMemberSearchModelWap);
                    }
                    callBackData(contextMap, callback, groupMemberSearchModelWapList, System.currentTimeMillis() - startTime);
                } else {
                    // Members matched but none of their groups could be loaded, so an empty list
                    // is delivered.
                    MessageLog.e("searchAPI", "search groupMember  error : groupMember is exist but group is not exist");
                    callBackData(contextMap, callback, new ArrayList<GroupMemberSearchModelWap>(), System.currentTimeMillis() - startTime);
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;" +
                            ")V", new Object[]{this, s, s1, o});
                    return;
                }
                MessageLog.e("searchAPI", "search groupMember  error : " + "listGroupWithGroupIds ie error " + s + " " + s1 + " " + o);
                // A failed group lookup also ends in an empty list, so the caller's callback still
                // completes.
                callBackData(contextMap, callback, new ArrayList<GroupMemberSearchModelWap>(), System.currentTimeMillis() - startTime);
            }
        });
    }

    /**
     * The long argument is already an elapsed duration supplied by callers, for example 1250 -
     * 1000 = 250 ms, not a timestamp.
     */
    public void callBackData(Map<String, String> contextMap, DataCallback<SearchModelWap<GroupMemberSearchModelWap>> callback, List<GroupMemberSearchModelWap> searchModels, long startTime) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("callBackData.(Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;Ljava/util/List;J" +
                    ")V", new Object[]{this, contextMap, callback, searchModels, new Long(startTime)});
            return;
        }

        // searchModels must be non-null here because size() is called; every caller in this class
        // passes a list.
        MessageLog.e("searchAPI", "search data use time is " + startTime + " size is " + searchModels.size()+ "--> "+SearchConstant.ScopeTypeName.GROUPMEMBER);
        if (callback != null) {
            SearchModelWap<GroupMemberSearchModelWap> searchModelWapSearchModelWap = new SearchModelWap<GroupMemberSearchModelWap>(searchModels, SearchConstant.ScopeTypeName.GROUPMEMBER);
            // The duration is stored as a string under "monitor" plus the scope name, so 250
            // becomes "250".
            searchModelWapSearchModelWap.getContextMap().put("monitor" + SearchConstant.ScopeTypeName.GROUPMEMBER, "" + startTime);
            // Carries the incoming searchTaskId over into the result's own context map.
            searchModelWapSearchModelWap.getContextMap().put("searchTaskId", ValueUtil.getString(contextMap, "searchTaskId"));
            // Each delivery calls onData and then onComplete exactly once. When callback is null,
            // only the log line is written.
            callback.onData(searchModelWapSearchModelWap);
            callback.onComplete();
        }
    }

    /**
     * No method name is handled here, so every call throws an InstantReloadException naming the
     * method and its hash code.
     */
    public static Object ipc$super(NewGroupMemberSearchServiceImpl impl, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/search/newengine/NewGroupMemberSearchServiceImpl"));
        } catch (Throwable throwable) {
            // The catch sends the exception through rethrow$, so it leaves the method unchanged
            // without a throws clause.
            throw rethrow$(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The unchecked cast lets the original throwable escape as is. The RuntimeException return
        // type only lets callers write throw in front of the call.
        throw (T) throwable;
    }
}
