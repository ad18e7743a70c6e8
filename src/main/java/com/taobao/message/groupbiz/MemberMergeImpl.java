/*
 * Builds group-member and profile lists enriched with relation data (such as remark names) by
 * combining the group, group-member, profile and relation services of an `IDataSDKServiceFacade`
 * fetched once at construction. Results reach the caller through a `DataCallback`. The
 * group-member paths hand RxService observables, or an already-loaded relation list, to the shared
 * `MergeData` helper, which zips and merges them. Its `zipObservable` comes in a two-source and a
 * three-source form. `getGroupAllMembersMergeName` resolves the group's members and then follows
 * the same chain as `getGroupMemberByTargetListMergeName`, which reads relations locally and then
 * calls `mergeData`. `getCurrentUserInGroupInfo` reuses that chain for the signed-in user.
 * `getMemberByTargetListMergeName` instead zips profiles with relations itself, merges them with
 * `mergeProfileData` and delivers the result on the Android main thread.
 */
package com.taobao.message.groupbiz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberMergeImpl implements MemberMerge {
    /**
     * When this static field is non-null, each method that checks it forwards its arguments
     * through `ipc$dispatch` and skips its own body; each anonymous callback below repeats the
     * check on its own field.
     */
    public static transient volatile IpChange $ipChange;

    private final static String TAG = "MemberMergeImpl";
    /**
     * Holds the zip and name-merge logic that most methods delegate to; it is built with the same
     * identifier and data source as this object.
     */
    private MergeData mergeData;
    private String identifier;
    private String dataSource;
    /**
     * Can be null if `GlobalContainer` has nothing registered for this identifier and data source,
     * which is why the async entry points check it first.
     */
    private IDataSDKServiceFacade dataSDKServiceFacade;

    public MemberMergeImpl(String identifier, String dataSource) {
        this.identifier = identifier;
        this.dataSource = dataSource;
        // Looked up only once, so a facade registered after construction is never seen by this
        // instance.
        dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSource);
        mergeData = new MergeData(identifier, dataSource, true);
    }

    @Override
    public void getGroupAllMembersMergeName(Target target, final Map<String, Object> extInfo, FetchStrategy fetchStrategy, final DataCallback<List<GroupMember>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getGroupAllMembersMergeName.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, target, extInfo, fetchStrategy, callback});
            return;
        }
        if (dataSDKServiceFacade == null) {
            callback.onError("", "service null", null);
            return;
        }

        dataSDKServiceFacade.getGroupService().listGroupWithGroupIds(Arrays.asList(target), fetchStrategy, new DataCallback<List<Group>>() {
            public static transient volatile IpChange $ipChange;
            // Collects every `onData` batch, because the group service may deliver results in
            // several calls before `onComplete`.
            public List<Group> groupList = new ArrayList<>();

            @Override
            public void onData(List<Group> groups) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, groups});
                    return;
                }
                if (groups != null && groups.size() > 0) {
                    groupList.addAll(groups);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object postData) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMessage, postData});
                    return;
                }
                // A group-lookup error is passed straight to the caller with its original code,
                // message and data, and the member lookup never starts.
                callback.onError(errorCode, errorMessage, postData);
            }

            @Override
            public void onComplete() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                    return;
                }
                if (groupList != null && !groupList.isEmpty()) {
                    // Only the first group is used, since a single target was requested.
                    List<Target> targetList = groupList.get(0).getMembers();
                    if (extInfo != null && extInfo.get("limit") != null) {
                        int limit = (Integer) extInfo.get("limit");
                        if (limit < targetList.size()) {
                            targetList = targetList.subList(0, limit);
                        }
                    }
                    getGroupMemberByTargetListMergeName(target, targetList, extInfo, fetchStrategy, callback);
                } else {
                    // Reached when no group came back before completion; the caller gets an error
                    // with an empty code.
                    callback.onError("", "listGroup  empty", null);
                }
            }
        });
    }

    @Override
    public void getGroupMemberByTargetListMergeName(Target targetGroup, List<Target> targetList, Map<String, Object> extInfo, FetchStrategy fetchStrategy, final DataCallback<List<GroupMember>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getGroupMemberByTargetListMergeName.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/util/List;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, targetGroup, targetList, extInfo, fetchStrategy, callback});
            return;
        }
        if (dataSDKServiceFacade == null) {
            callback.onError("", "service null", null);
            return;
        }
        List<RelationParam> relationParams = new ArrayList<>();
        for (Target target : targetList) {
            RelationParam relationParam = new RelationParam(target);
            if (!relationParams.contains(relationParam)) {
                relationParams.add(relationParam);
            }
        }
        // Accumulates relations across `onData` calls; it is read only after completion or error.
        final List<Relation> mRelationList = new ArrayList<>();
        dataSDKServiceFacade.getRelationService().listRelationsByRelationParams(relationParams, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(List<Relation> data) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, data});
                    return;
                }
                if (data != null) {
                    mRelationList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                    return;
                }
                mergeData(targetGroup, mRelationList, targetList, fetchStrategy, callback);
            }

            @Override
            public void onError(String errCode, String errMsg, Object errData) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errCode, errMsg, errData});
                    return;
                }
                MessageLog.e(TAG, "listAllRelations :" + errCode + " " + errMsg);
                // A relation failure is only logged. Merging goes ahead with whatever relations
                // arrived, so members are still returned, just without relation data.
                mergeData(targetGroup, mRelationList, targetList, fetchStrategy, callback);
            }
        });
    }

    /**
     * Maps each target to its relation by `targetId` alone, so targets of different types sharing
     * an id resolve to the same relation, and a later duplicate overwrites an earlier one. A
     * target with a relation gets a `ProfileParam` carrying that relation's `bizType`; any other
     * target gets a plain `ProfileParam`. Profile and group-member observables are built with the
     * caller's `fetchStrategy` and zipped together with the already-loaded relation list.
     */
    public void mergeData(Target targetGroup, List<Relation> mRelationList, List<Target> targetList, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("mergeData.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/util/List;Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, targetGroup, mRelationList, targetList, fetchStrategy, callback});
            return;
        }
        Map<String, Relation> relationMap = new HashMap<>();
        for (Relation relation : mRelationList
                ) {
            relationMap.put(relation.getTarget().getTargetId(), relation);
        }

        List<ProfileParam> profileParams = new ArrayList<>();
        for (int i = 0; i < targetList.size(); i++) {
            Relation relation = relationMap.get(targetList.get(i).getTargetId());
            if (relation != null) {
                profileParams.add(new ProfileParam(targetList.get(i), relation.getBizType()));
            } else {
                profileParams.add(new ProfileParam(targetList.get(i)));
            }
        }
        Observable<List<Profile>> profileObserver = RxService.listProfile(dataSDKServiceFacade.getProfileService(), profileParams, fetchStrategy);
        Observable<List<GroupMember>> groupMemberObserver = RxService.listGroupMembersWithTargets(dataSDKServiceFacade.getGroupMemberService(), targetGroup, targetList, fetchStrategy);
        mergeData.zipObservable(groupMemberObserver, profileObserver, mRelationList, callback);
    }

    @Override
    public void getGroupMemberByTargetMapMergeName(Map<Target, List<Target>> targetMap, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getGroupMemberByTargetMapMergeName.(Ljava/util/Map;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, targetMap, extInfo, fetchStrategy, callback});
            return;
        }
        if (dataSDKServiceFacade == null) {
            callback.onError("", "service null", null);
            return;
        }
        // The group-member query takes only the map, so `fetchStrategy` does not apply to it.
        Observable<List<GroupMember>> groupMemberObserver = RxService.listGroupMembersWithTargetsMap(dataSDKServiceFacade.getGroupMemberService(), targetMap);
        List<ProfileParam> profileParams = new ArrayList<ProfileParam>();
        List<RelationParam> relationParams = new ArrayList<>();
        for (Map.Entry<Target, List<Target>> entry : targetMap.entrySet()) {
            List<Target> targetSet = entry.getValue();
            if (targetSet != null && targetSet.size() != 0) {
                for (int i = 0; i < targetSet.size(); i++) {
                    profileParams.add(new ProfileParam(targetSet.get(i)));
                    relationParams.add(new RelationParam(targetSet.get(i)));
                }
            }
        }
        Observable<List<Profile>> profileObserver = RxService.listProfile(dataSDKServiceFacade.getProfileService(), profileParams, fetchStrategy);
        Observable<List<Relation>> relationObserver = RxService.queryRelations(dataSDKServiceFacade.getRelationService(), relationParams, fetchStrategy);
        mergeData.zipObservable(groupMemberObserver, profileObserver, relationObserver, callback);
    }

    @Override
    public void getGroupMemberMergeName(final Map<Target, List<Target>> targetMap, final Map<String, Object> extInfo, FetchStrategy fetchStrategy, final DataCallback<List<GroupMember>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getGroupMemberMergeName.(Ljava/util/Map;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, targetMap, extInfo, fetchStrategy, callback});
            return;
        }
        if (dataSDKServiceFacade == null) {
            callback.onError("", "service null", null);
            return;
        }
        Observable<List<Relation>> relationObserver = RxService.listAllRelations(dataSDKServiceFacade.getRelationService(), null);
        Observable<List<GroupMember>> groupMemberObserver = RxService.listGroupMembersWithTargetsMap(dataSDKServiceFacade.getGroupMemberService(), targetMap);
        mergeData.zipObservable(groupMemberObserver, relationObserver, callback);
    }

    @Override
    public List<GroupMember> mergeGroupMemberData(List<GroupMember> groupMemberList, List<Profile> profileList, List<Relation> relationList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("mergeGroupMemberData.(Ljava/util/List;Ljava/util/List;Ljava/util/List;)Ljava/util/List;", new Object[]{this, groupMemberList, profileList, relationList});
        }
        return mergeData.mergeGroupMemberData(groupMemberList, profileList, relationList);
    }

    @Override
    public String getMergeName(String friendRemark, String friendName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getMergeName.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, friendRemark, friendName});
        }
        return mergeData.getMergeName(friendRemark, friendName);
    }

    @Override
    public void getMemberByTargetListMergeName(List<Target> keys, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<Profile>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getMemberByTargetListMergeName.(Ljava/util/List;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, keys, extInfo, fetchStrategy, callback});
            return;
        }
        if (dataSDKServiceFacade == null) {
            callback.onError("", "service null", null);
            return;
        }
        IProfileServiceFacade iProfileServiceFacade = dataSDKServiceFacade.getProfileService();
        List<ProfileParam> profileParams = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            if (extInfo != null && extInfo.get(keys.get(i)) != null) {
                profileParams.add(new ProfileParam(keys.get(i), (String) extInfo.get(keys.get(i))));
            } else {
                profileParams.add(new ProfileParam(keys.get(i)));
            }
        }
        Observable<List<Profile>> profileObserver = RxService.listProfile(iProfileServiceFacade, profileParams, fetchStrategy);
        IRelationServiceFacade iRelationServiceFacade = dataSDKServiceFacade.getRelationService();
        List<RelationParam> relationParams = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            relationParams.add(new RelationParam(keys.get(i)));
        }
        Observable<List<Relation>> relationObservable = RxService.queryRelations(iRelationServiceFacade, relationParams, fetchStrategy);

        // `zip` pairs the first profile list with the first relation list; if either source
        // errors, the subscriber's `onError` runs instead of `onData`.
        Observable.zip(profileObserver, relationObservable, new BiFunction<List<Profile>, List<Relation>, List<Profile>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public List<Profile> apply(List<Profile> list, List<Relation> relations) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (List) ipChange.ipc$dispatch("apply.(Ljava/util/List;Ljava/util/List;)Ljava/util/List;", new Object[]{this, list, relations});
                }
                return mergeProfileData(list, relations);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Profile>>() {
            public static transient volatile IpChange $ipChange;

            // The disposable is not kept, so once started, this request cannot be cancelled from
            // here.
            public void onSubscribe(Disposable disposable) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onSubscribe.(Lio/reactivex/disposables/Disposable;)V", new Object[]{this, disposable});
                }
            }

            public void onNext(List<Profile> result) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onNext.(Ljava/util/List;)V", new Object[]{this, result});
                    return;
                }
                callback.onData(result);
            }

            public void onError(Throwable throwable) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onError.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                    return;
                }
                // Only the throwable's message reaches the caller; the error code is always empty
                // and no error data is passed.
                callback.onError("", throwable.getMessage(), (Object) null);
            }

            public void onComplete() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                } else {
                    callback.onComplete();
                }

            }
        });
    }

    /**
     * Indexes relations by their `Target`, so matching depends on `Target` equality and hashing,
     * unlike `mergeData`, which matches on `targetId`. Each matched profile gets
     * `targetRemarkName` written into its own ext-info map. The same list is returned after being
     * changed in place, and a null profile list comes back as null.
     */
    public List<Profile> mergeProfileData(List<Profile> profileList, List<Relation> relationList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("mergeProfileData.(Ljava/util/List;Ljava/util/List;)Ljava/util/List;", new Object[]{this, profileList, relationList});
        }
        Map<Target, Relation> relationMap = new HashMap<>();
        if (relationList != null) {
            for (Relation relation : relationList
                    ) {
                relationMap.put(relation.getTarget(), relation);
            }
        }
        if (profileList != null) {
            for (Profile profile : profileList) {
                Target target = profile.getTarget();
                Relation relation = relationMap.get(target);
                if (relation != null) {
                    profile.getExtInfo().put("targetRemarkName", relation.getTargetRemarkName());
                }
            }
        }
        return profileList;
    }

    /**
     * Asks for the current user's member record in `group` by building a single `Target` of type
     * "3" from the account's user id. It fetches through `getGroupMemberByTargetListMergeName`
     * with `REMOTE_WHILE_INVALID_LOCAL` and passes every callback straight through. A null group
     * or callback is only logged, and nothing is ever called back.
     */
    public void getCurrentUserInGroupInfo(Target group, DataCallback<List<GroupMember>> dataCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getCurrentUserInGroupInfo.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, group, dataCallback});
        } else if (group != null && dataCallback != null) {
            String currentUserId = AccountContainer.getUserId(identifier);
            getGroupMemberByTargetListMergeName(group, Collections.singletonList(Target.obtain("3", currentUserId)), null, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
                public static transient volatile IpChange $ipChange;

                public void onData(List<GroupMember> data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, data});
                        return;
                    }
                    // Results are forwarded unchanged; the list may be empty if the user is not
                    // found among the group's members.
                    dataCallback.onData(data);
                }

                public void onComplete() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                        return;
                    }
                    dataCallback.onComplete();
                }

                public void onError(String errCode, String errMsg, Object errData) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errCode, errMsg, errData});
                        return;
                    }
                    dataCallback.onError(errCode, errMsg, errData);
                }
            });
        } else {
            MessageLog.e(">>>>>getCurrentUserInGroupInfo", "dataCallback or group is null");
        }
    }
}
