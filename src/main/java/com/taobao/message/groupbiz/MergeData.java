/*
 * Fills in group-member records with avatar URLs from user profiles and display names built from
 * relation remark names, then delivers the updated members through a DataCallback. The three
 * zipObservable overloads combine member, profile and relation streams with RxJava and pass each
 * combined set to one of the two mergeGroupMemberData methods. Those merge methods update the
 * members in place. Display names come from getMergeName, which picks a name field by a priority
 * rule read once from OrangeConfig in the static initializer and shared by every instance.
 */
package com.taobao.message.groupbiz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.orange.OrangeConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergeData {


    private String identifier;
    private String dataSource;
    private boolean writeToDB;
    /**
     * Also serves as the extInfo key where setName stores a member's remark and where
     * isDiffFromOld reads it back, and as a field name inside the sort rule JSON.
     */
    public static final String REMARK_NAME = "remark";
    public static final String GROUP_Nick = "groupNick";


    /**
     * Default rule used when no config value exists: groupNick has priority 1 and remark priority
     * 2, so the group nickname is preferred over the remark.
     */
    private static final String SORT_RULE = "{\"remark\":2,\"groupNick\":1}";
    /**
     * Keyed by priority number with the name-field key as value; it is filled once per class load
     * and read by every getMergeName call.
     */
    private static Map<Integer, String> reverseRuleMap;


    // The sort rule maps a name field to its priority; it is reversed here to look fields up by priority.
    static {
        // Reads key "nick_sort_rule" from the "mpm_business_switch" config namespace and falls
        // back to SORT_RULE when no value is returned.
        String sortRule = OrangeConfig.getInstance().getConfig("mpm_business_switch", "nick_sort_rule", SORT_RULE);
        Map<String, Integer> ruleMap = JSON.parseObject(sortRule, Map.class);
        reverseRuleMap = new HashMap<>();
        // If the JSON parses to null, the map stays empty, and getMergeName then returns "" for
        // every input.
        if (ruleMap != null) {
            for (Map.Entry entry : ruleMap.entrySet()) {
                ((Map) reverseRuleMap).put(entry.getValue(), entry.getKey());
            }
        }
    }

    private IDataSDKServiceFacade dataSDKServiceFacade;

    public MergeData(String identifier, String dataSource, boolean writeToDB) {
        this.identifier = identifier;
        this.dataSource = dataSource;
        this.writeToDB = writeToDB;
        // The facade is looked up by the same identifier and dataSource pair that this instance
        // keeps.
        dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSource);
    }

    /**
     * Combines three sources so that each merge sees one member list, one profile list and one
     * relation list. Subscription happens on the io scheduler, and results are delivered to the
     * callback on the Android main thread.
     */
    public void zipObservable(Observable<List<GroupMember>> memberObservable, Observable<List<Profile>> profileObservable,
                              Observable<List<Relation>> relationObservable, final DataCallback<List<GroupMember>> callback) {
        // zip pairs emissions by position: the nth member list is merged with the nth profile list
        // and the nth relation list, and one merged list is emitted per such triple.
        Observable.zip(memberObservable, profileObservable, relationObservable, new Function3<List<GroupMember>, List<Profile>, List<Relation>, List<GroupMember>>() {
            @Override
            public List<GroupMember> apply(List<GroupMember> groupMembers, List<Profile> profiles, List<Relation> relations) {
                return mergeGroupMemberData(groupMembers, profiles, relations);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GroupMember>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<GroupMember> groupMembers) {
                        callback.onData(groupMembers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from any source or from the merge reaches the callback with an
                        // empty code, the throwable's message and no extra data.
                        callback.onError("", e.getMessage(), (Object) null);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    /**
     * Variant with no profile stream, so avatars are left untouched and only display names and
     * stored remarks change.
     */
    public void zipObservable(Observable<List<GroupMember>> memberObservable, Observable<List<Relation>> relationObservable,
                              final DataCallback<List<GroupMember>> callback) {
        Observable.zip(memberObservable, relationObservable, new BiFunction<List<GroupMember>, List<Relation>, List<GroupMember>>() {
            @Override
            public List<GroupMember> apply(List<GroupMember> groupMembers, List<Relation> relations) {
                return mergeGroupMemberData(groupMembers, relations);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GroupMember>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<GroupMember> groupMembers) {
                        callback.onData(groupMembers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError("", e.getMessage(), (Object) null);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    /**
     * Variant whose relations are a fixed list, reused for every member/profile pair that zip
     * emits.
     */
    public void zipObservable(Observable<List<GroupMember>> memberObservable, Observable<List<Profile>> profileObservable,
                              final List<Relation> relationList, final DataCallback<List<GroupMember>> callback) {
        Observable.zip(memberObservable, profileObservable, new BiFunction<List<GroupMember>, List<Profile>, List<GroupMember>>() {
            @Override
            public List<GroupMember> apply(List<GroupMember> groupMembers, List<Profile> profiles) {
                return mergeGroupMemberData(groupMembers, profiles, relationList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GroupMember>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<GroupMember> groupMembers) {
                        callback.onData(groupMembers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError("", e.getMessage(), (Object) null);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    /**
     * Builds lookup maps keyed by Target, then updates each member's avatar, display name and
     * stored remark in place. Null inputs are treated as empty, and a later profile or relation
     * with the same target replaces an earlier one in its map.
     */
    public List<GroupMember> mergeGroupMemberData(List<GroupMember> groupMembers, List<Profile> profiles, List<Relation> relations) {
        Map<Target, Profile> profileMap = new HashMap<>();
        if (profiles != null) {
            for (Profile profile : profiles) {
                profileMap.put(profile.getTarget(), profile);
            }
        }
        Map<Target, Relation> relationMap = new HashMap<>();
        if (relations != null) {
            for (Relation relation : relations) {
                relationMap.put(relation.getTarget(), relation);
            }
        }
        List<GroupMember> processedGroupMemberList = new ArrayList<>();
        if (groupMembers != null) {
            for (GroupMember groupMember : groupMembers) {
                // This key must compare equal to the Target taken from a profile or relation for
                // the lookups below to match.
                Target target = Target.obtain(groupMember.getAccountType(), groupMember.getTargetId());
                if (profileMap.get(target) != null) {
                    // A member without its own avatar takes the profile's URL. It is marked
                    // canAvatarModify="true" so that later merges keep refreshing it from the
                    // profile.
                    if (TextUtils.isEmpty(groupMember.getAvatarURL())) {
                        if (groupMember.getExtInfo() == null) {
                            groupMember.setExtInfo(new HashMap<String, String>());
                        }
                        groupMember.getExtInfo().put("canAvatarModify", "true");
                        groupMember.setAvatarURL(profileMap.get(target).getAvatarURL());
                    } else if (groupMember.getExtInfo() != null) {
                        // A member whose avatar is set but flagged as profile-sourced gets the
                        // current profile avatar. An avatar set without the flag is kept as it is.
                        if ("true".equals(groupMember.getExtInfo().get("canAvatarModify"))) {
                            groupMember.setAvatarURL(profileMap.get(target).getAvatarURL());
                        }
                    }
                }
                Relation relation = relationMap.get(target);
                // Members with no relation get an empty remark, so getMergeName falls through to
                // the nickname under the default rule.
                String remark = "";
                if (relation != null) {
                    remark = relation.getTargetRemarkName();
                }
                setName(groupMember, remark, groupMember.getNickName());
                if (isDiffFromOld(groupMember, remark)) {
                    processedGroupMemberList.add(groupMember);
                }
            }
        }
        // Returns the input list itself, with its members changed in place; null input returns
        // null.
        return groupMembers;
    }

    public List<GroupMember> mergeGroupMemberData(List<GroupMember> groupMembers, List<Relation> relations) {
        Map<Target, Relation> relationMap = new HashMap<>();
        if (relations != null) {
            for (Relation relation : relations) {
                relationMap.put(relation.getTarget(), relation);
            }
        }
        List<GroupMember> processedGroupMemberList = new ArrayList<>();

        if (groupMembers != null) {
            for (GroupMember groupMember : groupMembers) {
                Target target = Target.obtain(groupMember.getAccountType(), groupMember.getTargetId());
                Relation relation = relationMap.get(target);
                String remark = "";
                if (relation != null) {
                    remark = relation.getTargetRemarkName();
                }
                setName(groupMember, remark, groupMember.getNickName());
                if (isDiffFromOld(groupMember, remark)) {
                    processedGroupMemberList.add(groupMember);
                }
            }
        }
        return groupMembers;
    }

    /**
     * True when the member has no extInfo yet, or when its stored remark differs from
     * targetRemark. null and "" count as equal.
     */
    private boolean isDiffFromOld(GroupMember groupMember, String targetRemark) {
        if (groupMember.getExtInfo() == null) {
            return true;
        } else {
            return !isStrEqual(groupMember.getExtInfo().get(REMARK_NAME), targetRemark);
        }
    }

    /**
     * Uses TextUtils.isEmpty, so null and "" are treated as the same value. Non-empty strings are
     * compared with equals.
     */
    private boolean isStrEqual(String first, String second) {
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return true;
        } else if (TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
            return false;
        } else if (!TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return false;
        } else {
            if (first.equals(second)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Sets the display name from the remark and nick by the sort rule, then records the remark in
     * extInfo, creating the map when it is missing.
     */
    private void setName(GroupMember groupMember, String remark, String nick) {
        groupMember.setDisplayName(getMergeName(remark, nick));
        if (groupMember.getExtInfo() == null) {
            groupMember.setExtInfo(new HashMap<String, String>());
        }
        // Overwrites any earlier remark, even with an empty or null one.
        groupMember.getExtInfo().put("remark", remark);
    }

    // Returns the first non-empty name in priority order (1 is highest).
    public String getMergeName(String remark, String groupNick) {
        // Maps each rule field name to its candidate value so the rule's field names can be looked
        // up directly.
        Map<String, String> nickMap = new HashMap<>();
        nickMap.put(REMARK_NAME, remark);
        nickMap.put(GROUP_Nick, groupNick);
        // Only priorities 1 through the rule's entry count are checked, so the priorities must run
        // without gaps from 1 to be consulted. With the default rule and remark "Bob" and nick "",
        // i=1 finds groupNick empty, and i=2 returns "Bob".
        for (int i = 1; i <= reverseRuleMap.size(); i++) {
            if (reverseRuleMap.get(i) != null && !TextUtils.isEmpty(nickMap.get(reverseRuleMap.get(i)))) {
                return nickMap.get(reverseRuleMap.get(i));
            }
        }
        // Reached when every ranked field is empty or the rule is empty.
        return "";
    }
}
