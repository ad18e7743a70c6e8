/*
 * Enriches full-text search hits for one account identity with sender display data and supplies
 * that identity's search settings. It registers itself in the global container, and it decides
 * whether a data source is searchable either through a registered customer config or through its
 * own source list. The compose methods build profile or group-member requests from each message's
 * sender. They fetch the profiles or members asynchronously, pooling the results per identifier
 * type. They then write the display name, nick and avatar into each message's ext values before
 * handing the same message lists back through the caller's callback. The list variants issue one
 * request per identifier type and use an atomic counter so the caller is answered once, after the
 * last request has finished.
 */
package com.taobao.message.launcher.provider;

import android.text.TextUtils;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.groupbiz.MemberMergeImpl;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.api.ISearchConfig;
import com.taobao.message.search.api.ISearchCustomerConfig;
import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchConfig implements ISearchConfig {
    private static final String TAG = "SearchConfig";

    /**
     * Account identity used as the lookup key for the account, the customer config, the data SDK
     * facade and the group member merger.
     */
    private String identity;
    /**
     * Identifier types enabled for search. Only consulted when no customer config is registered
     * for this identity.
     */
    private List<String> mSourceList = new ArrayList<>();

    public SearchConfig(String identity, List<String> sourceList){
        this.identity = identity;
        setDataSourceList(sourceList);
    }

    public void init(){
        // Registers under the same identity and empty key that other components use to look this
        // config up. Until this runs, container lookups for this identity's search config find
        // nothing from this instance.
        GlobalContainer.getInstance().register(ISearchConfig.class, identity, "", this);
    }

    @Override
    public Map<String, String> getDataSourceMap() {
        // A new map is built on every call, so callers may modify it freely. The values "im_bc"
        // and "imba" are the identifier types that the profile matching below treats specially.
        Map<String, String> sourceMap = new HashMap<>();
        sourceMap.put("BC", "im_bc");
        sourceMap.put("CC", "im_cc");
        sourceMap.put("IMBA", "imba");
        return sourceMap;
    }

    @Override
    public void setDataSourceList(List<String> dataSource) {
        // A null list is ignored and the previous sources are kept. Otherwise the entries are
        // copied, so later changes to the caller's list have no effect here.
        if(dataSource == null){
            return;
        }
        mSourceList.clear();
        mSourceList.addAll(dataSource);
    }

    @Override
    public boolean checkDataSourceStatus(String identifierType) {
        // A registered customer config fully overrides the local source list. For example, with
        // sources ["im_cc"], "im_cc" is searchable only if no customer config exists or if that
        // config approves it.
        ISearchCustomerConfig config = GlobalContainer.getInstance().get(ISearchCustomerConfig.class, identity, "");
        if(config != null){
            return config.isNeedSearch(identifierType);
        }
        return mSourceList.contains(identifierType);
    }


    @Override
    public void composeProfileData(ConversationViewMapFts conversationViewMapFts, List<MessageFts> mfList, DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> dataCallback) {
        final List<ProfileParam> profileParams = new ArrayList<>();
        // Produces one profile request per message, so a conversation with 5 hits yields 5 params,
        // including duplicates when one sender appears several times.
        getProfileParam(conversationViewMapFts, mfList, profileParams);
        listProfile(new DataCallback<List<Profile>>() {
            // Synchronized because profile chunks may arrive on threads other than the one that
            // later reads them in onComplete.
            private List<Profile> mProfileList = Collections.synchronizedList(new ArrayList<Profile>());
            @Override
            public void onData(List<Profile> data) {
                if(data != null && data.size()>0){
                    mProfileList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                if(dataCallback != null){
                    // Every message is compared with every fetched profile. When several profiles
                    // match, the last one wins because each match overwrites the same ext keys.
                    for(MessageFts fts : mfList){
                        for(Profile profile : mProfileList){
                            checkAndSetMessageProfileData(conversationViewMapFts, fts, profile);
                        }
                    }
                    Map<ConversationViewMapFts, List<MessageFts>> map = new HashMap<>();
                    map.put(conversationViewMapFts, mfList);
                    dataCallback.onData(map);
                    dataCallback.onComplete();
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                // Errors still deliver the messages, with no profile data added, so the search
                // result is not lost.
                onComplete();
            }
        }, profileParams, identity, conversationViewMapFts.getIdentifierType());
    }

    @Override
    public void composeProfileListData(final Map<ConversationViewMapFts, List<MessageFts>> maps, final DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> mapDataCallback) {
        // Params are grouped by identifier type because each type has its own data SDK facade. All
        // conversations of one type share a single request.
        final Map<String, List<ProfileParam>> paramMap = new HashMap<>();
        for(Map.Entry<ConversationViewMapFts, List<MessageFts>> entry : maps.entrySet()){
            List<ProfileParam> profileParams = paramMap.get(entry.getKey().getIdentifierType());
            if(profileParams == null){
                profileParams = new ArrayList<>();
                paramMap.put(entry.getKey().getIdentifierType(), profileParams);
            }
            getProfileParam(entry.getKey(), entry.getValue(), profileParams);
        }
        // The completion target equals the number of distinct identifier types. For example, two
        // "im_cc" conversations and one "imba" conversation give 2 requests, so the result is
        // delivered when the counter reaches 2.
        final int allCount = paramMap.size();
        final AtomicInteger mAtomicInteger = new AtomicInteger(0);
        DataCallback<List<Profile>> profileDataCallback = new DataCallback<List<Profile>>() {
            // One shared accumulator for every request, so profiles from all types are pooled
            // before matching.
            private List<Profile> mProfileList = Collections.synchronizedList(new ArrayList<Profile>());
            @Override
            public void onData(List<Profile> data) {
                if(data != null && data.size()>0){
                    mProfileList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                // addAndGet makes the count safe when requests complete on different threads. Only
                // the call that reaches allCount runs the enrichment and notifies the caller.
                if(mAtomicInteger.addAndGet(1) >= allCount){
                    if(mapDataCallback != null){
                        // Each conversation's messages are matched against the whole pooled list.
                        // Matching still keys on that conversation's identifier type, so profiles
                        // from other types only apply if their targets match.
                        for(Map.Entry<ConversationViewMapFts, List<MessageFts>> entry : maps.entrySet()){
                            for(MessageFts fts : entry.getValue()){
                                for(Profile profile : mProfileList){
                                    checkAndSetMessageProfileData(entry.getKey(), fts, profile);
                                }
                            }
                        }
                        mapDataCallback.onData(maps);
                        mapDataCallback.onComplete();
                    }
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                // A failed request counts as completed. Otherwise the counter would never reach
                // allCount and the caller would never be answered.
                onComplete();
            }
        };
        for(Map.Entry<String, List<ProfileParam>> entry : paramMap.entrySet()){
            listProfile(profileDataCallback, entry.getValue(), identity, entry.getKey());
        }
    }

    private void listProfile(final DataCallback<List<Profile>> dataCallback, List<ProfileParam> profileParams, String identity, String type) {
        // The facade is resolved per identity and identifier type, so requests for different types
        // go to different profile services.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identity, type);
        // REMOTE_WHILE_INVALID_LOCAL is passed for the fetch. The service may report data in
        // several onData chunks, which are merged here.
        dataSDKServiceFacade.getProfileService().listProfile(profileParams, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
            private List<Profile> mProfileList = Collections.synchronizedList(new ArrayList<Profile>());
            @Override
            public void onData(List<Profile> data) {
                if(data != null && data.size()>0){
                    mProfileList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                // Delivers the merged profiles in a single onData call, even when empty, followed
                // by one onComplete. Callers can therefore count exactly one completion per
                // request.
                dataCallback.onData(mProfileList);
                dataCallback.onComplete();
            }

            @Override
            public void onError(String arg1, String arg2, Object arg3) {
                MessageLog.e(TAG, "composeProfileData is error " + arg1 +" "+arg2 + " " +arg3);
                // Forwards the error instead of completing. Both compose callers turn this into a
                // completion.
                dataCallback.onError(arg1, arg2, arg3);
            }
        });
    }

    private void getProfileParam(ConversationViewMapFts conversationViewMapFts, List<MessageFts> mfList, List<ProfileParam> profileParams){
        String identifierType = conversationViewMapFts.getIdentifierType();
        //BC账号特殊处理
        IAccount account = AccountContainer.getInstance().getAccount(identity);
        // The current user's own id in the form the senders use: the long nick for "im_bc", and
        // the numeric user id as a string otherwise.
        String targetId;
        if(TextUtils.equals("im_bc", identifierType)){
            targetId = account.getLongNick();
        }else{
            targetId = account.getUserId() + "";
        }
        for(MessageFts fts : mfList){
            Target target;
            ProfileParam param;
            Map<String, Object> extInfo = new HashMap<>();
            //BC账号特殊处理
            if(TextUtils.equals("im_bc", identifierType)){
                // For "im_bc" the profile is requested for the main account behind the sender id.
                // checkAndSetMessageProfileData applies the same mapping when matching results.
                target = Target.obtain(fts.getSenderTargetType(), AccountUtils.getMainAccountId(fts.getSenderId()));
            }else{
                target = Target.obtain(fts.getSenderTargetType(), fts.getSenderId());
            }
            // Messages sent by the current user request a plain profile, tagged with the user's
            // own long nick.
            if(TextUtils.equals(fts.getSenderId(), targetId)){
                param = new ProfileParam(target);
                extInfo.put("userNick", account.getLongNick());
            }else{
                // In "U" conversations the request carries the conversation's biz type and the
                // current user's nick, so the profile is looked up in that relationship context.
                if(TextUtils.equals(conversationViewMapFts.getEntityType(), "U")){
                    param = new ProfileParam(target, conversationViewMapFts.getBizType());
                    extInfo.put("userNick", account.getLongNick());
                }else{
                    param = new ProfileParam(target);
                    // For other conversations the sender nick recorded on the message is passed
                    // along, but only when it is non-empty.
                    String nick = (String)fts.getExtMap().get("sender_nick");
                    if(!TextUtils.isEmpty(nick)){
                        extInfo.put("userNick", nick);
                    }
                }
            }
            param.setExtInfo(extInfo);
            // Appends to the caller's list rather than replacing it, which lets
            // composeProfileListData collect params from several conversations of one type into
            // one list.
            profileParams.add(param);
        }

    }

    private void setMessageProfileData(MessageFts fts, Profile profile){
        // These three ext keys are the fields that both the profile path and the group member path
        // fill in.
        fts.putExtValue("displayName", profile.getDisplayName());
        fts.putExtValue("nick", profile.getNick());
        fts.putExtValue("avatorUrl", profile.getAvatarURL());
    }

    public void checkAndSetMessageProfileData(ConversationViewMapFts conversationViewMapFts, MessageFts fts, Profile profile){
        // Matching mirrors how the requests were built. "im_bc" compares the sender's main account
        // id and target type, "imba" compares only the target id, and every other type compares
        // both the raw sender id and the target type.
        if(TextUtils.equals("im_bc", conversationViewMapFts.getIdentifierType())){
            if(TextUtils.equals(AccountUtils.getMainAccountId(fts.getSenderId()), profile.getTarget().getTargetId()) &&
                    TextUtils.equals(fts.getSenderTargetType(), profile.getTarget().getTargetType())){
                setMessageProfileData(fts, profile);
            }
        }else if(TextUtils.equals("imba", conversationViewMapFts.getIdentifierType())){
            if(TextUtils.equals(fts.getSenderId(), profile.getTarget().getTargetId())){
                setMessageProfileData(fts, profile);
            }
        }else{
            if(TextUtils.equals(fts.getSenderId(), profile.getTarget().getTargetId()) &&
                    TextUtils.equals(fts.getSenderTargetType(), profile.getTarget().getTargetType())){
                setMessageProfileData(fts, profile);
            }
        }
    }

    /**
     * Pairs a group target with the sender targets to resolve in it. It is used to build the
     * per-type group map.
     */
    public static final class GroupWap{
        public Target groupTarget;
        public List<Target> groupMemberList;

        public GroupWap(Target groupTarget, List<Target> groupMemberList) {
            this.groupTarget = groupTarget;
            this.groupMemberList = groupMemberList;
        }
    }

    @Override
    public void composeGroupMemberData(ConversationViewMapFts conversationViewMapFts,
                                       final List<MessageFts> mfList,
                                       final DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> dataCallback) {
        // The conversation itself is the group. Each message adds its sender as a member to
        // resolve, so repeated senders are listed repeatedly.
        Target groupTarget = Target.obtain(conversationViewMapFts.getTargetType(), conversationViewMapFts.getTargetId());
        List<Target> groupMemberTargetList = new ArrayList<>();
        for (MessageFts ftsModel : mfList) {
            groupMemberTargetList.add(Target.obtain(ftsModel.getSenderTargetType(), ftsModel.getSenderId()));
        }
        MemberMergeImpl memberMerge = new MemberMergeImpl(identity, conversationViewMapFts.getIdentifierType());
        memberMerge.getGroupMemberByTargetListMergeName(groupTarget, groupMemberTargetList, new HashMap<String, Object>(),
                FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
            // Synchronized because members may arrive on a different thread from the one that
            // reads them in onComplete.
            public List<GroupMember> mGroupMemberList = Collections.synchronizedList(new ArrayList<GroupMember>());

            @Override
            public void onData(List<GroupMember> data) {
                if (data != null && data.size() > 0) {
                    mGroupMemberList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                // When no members are found the messages keep their existing ext values, but the
                // caller is still answered.
                if (mGroupMemberList.size() > 0) {
                    setMessageGroupMemberData(mfList, mGroupMemberList);
                }
                if(dataCallback != null){
                    Map<ConversationViewMapFts, List<MessageFts>> map = new HashMap<>();
                    map.put(conversationViewMapFts, mfList);
                    dataCallback.onData(map);
                    dataCallback.onComplete();
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MessageLog.e(TAG, "composeGroupMemberData is error " + s +" "+s1 + " " +o);
                // On error the failure is logged and completion follows, so the caller receives
                // the unenriched messages.
                onComplete();
            }
        });
    }

    @Override
    public void composeGroupMemberListData(final Map<ConversationViewMapFts, List<MessageFts>> maps,
                                           final DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> dataCallback) {
        // Conversations are grouped by identifier type, and one member merger call is made per
        // type.
        final Map<String, List<GroupWap>> paramMap = new HashMap<>();
        for (Map.Entry<ConversationViewMapFts, List<MessageFts>> entry : maps.entrySet()) {
            List<GroupWap> groupWapList = paramMap.get(entry.getKey().getIdentifierType());
            if (groupWapList == null) {
                groupWapList = new ArrayList<>();
                paramMap.put(entry.getKey().getIdentifierType(), groupWapList);
            }

            Target groupTarget = Target.obtain(entry.getKey().getTargetType(), entry.getKey().getTargetId());
            List<Target> groupMemberTargetList = new ArrayList<>();
            for (MessageFts ftsModel : entry.getValue()) {
                groupMemberTargetList.add(Target.obtain(ftsModel.getSenderTargetType(), ftsModel.getSenderId()));
            }
            GroupWap groupWap = new GroupWap(groupTarget, groupMemberTargetList);
            groupWapList.add(groupWap);
        }

        // As in the profile list path, one completion is expected per identifier type. Errors are
        // turned into completions so the count can reach its target.
        final int allCount = paramMap.size();
        final AtomicInteger mAtomicInteger = new AtomicInteger(0);
        final DataCallback<List<GroupMember>> groupMemberCallbackWap = new DataCallback<List<GroupMember>>() {
            public List<GroupMember> mGroupMemberList = Collections.synchronizedList(new ArrayList<GroupMember>());

            @Override
            public void onData(List<GroupMember> data) {
                if (data != null && data.size() > 0) {
                    mGroupMemberList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                if (mAtomicInteger.addAndGet(1) >= allCount) {
                    if (dataCallback != null) {
                        if (mGroupMemberList.size() > 0) {
                            for (Map.Entry<ConversationViewMapFts, List<MessageFts>> entry : maps.entrySet()) {
                                // The pooled members from every type are matched against every
                                // conversation's messages by sender account type and id.
                                setMessageGroupMemberData(entry.getValue(), mGroupMemberList);
                            }
                        }
                        dataCallback.onData(maps);
                        dataCallback.onComplete();
                    }
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                onComplete();
            }
        };
        for (Map.Entry<String, List<GroupWap>> entry : paramMap.entrySet()) {
            // Within one type, each group target is mapped to its sender targets. A second
            // conversation with an equal group target would replace the earlier entry.
            Map<Target, List<Target>> groupMap = new HashMap<>();
            for (GroupWap groupWap : entry.getValue()) {
                groupMap.put(groupWap.groupTarget, groupWap.groupMemberList);
            }
            MemberMergeImpl memberMerge = new MemberMergeImpl(identity, entry.getKey());
            memberMerge.getGroupMemberByTargetMapMergeName(groupMap, new HashMap<String, Object>(),
                    FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                    new DataCallback<List<GroupMember>>() {
                        @Override
                        public void onData(List<GroupMember> groupMemberList) {
                            // Null chunks are dropped before they reach the shared accumulator.
                            if (groupMemberList != null) {
                                groupMemberCallbackWap.onData(groupMemberList);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Exactly one completion is forwarded per merger call, which advances
                            // the shared counter by one.
                            groupMemberCallbackWap.onComplete();
                        }

                        @Override
                        public void onError(String s, String s1, Object o) {
                            MessageLog.e(TAG, "getGroupMemberByTargetMapMergeName is error " + s + " " + s1 + " " + o);
                            groupMemberCallbackWap.onError(s, s1, o);
                        }
                    });
        }
    }

    public void setMessageGroupMemberData(List<MessageFts> mfList, List<GroupMember> groupMemberList) {
        // Nested scan of messages × members. When a sender matches several members, the last
        // matching member's values are the ones kept.
        for(MessageFts fts : mfList){
            for(GroupMember member : groupMemberList){
                if(TextUtils.equals(member.getAccountType(), fts.getSenderTargetType()) &&
                        TextUtils.equals(member.getTargetId(), fts.getSenderId())){
                    fts.putExtValue("displayName", member.getDisplayName());
                    fts.putExtValue("nick", member.getNickName());
                    fts.putExtValue("avatorUrl", member.getAvatarURL());
                }
            }
        }
    }

    @Override
    public String getContactTag(String identity, String relationTag) {
        // Maps a relation tag code to a fixed Chinese label. Unknown or null tags give an empty
        // string.
        if(TextUtils.equals(relationTag, "11001")){
            return "店铺";
        }else if(TextUtils.equals(relationTag, "10001")){
            return "好友";
        }else if(TextUtils.equals(relationTag, "10007")){
            return "轻店铺";
        }else if(TextUtils.equals(relationTag, "10003")||
                TextUtils.equals(relationTag, "10005")||
                TextUtils.equals(relationTag, "10004")||
                TextUtils.equals(relationTag, "10009")||
                TextUtils.equals(relationTag, "100010")){
            return "陌生人";
        }
        return "";
    }

    @Override
    public String getGroupTag(String identity, String groupType, Map<String, String> mgsExt) {
        // A tag name in the message ext's "amp_tag" JSON takes precedence over the group type.
        String ampTag = ValueUtil.getString(mgsExt, "amp_tag");
        if(!TextUtils.isEmpty(ampTag)){
            try {
                JSONObject ampJSON = new JSONObject(ampTag);
                String tagName = ampJSON.optString("name");
                if(!TextUtils.isEmpty(tagName)){
                    return tagName;
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed. The method then falls back to the group-type
                // labels below.
                e.printStackTrace();
            }
        }
        // Maps a group type code to a fixed Chinese label. Any other type gives an empty string.
        if(TextUtils.equals(groupType, "12")){
            return "小区群";
        }else if(TextUtils.equals(groupType, "14")){
            return "小黑群";
        }else if(TextUtils.equals(groupType, "17")){
            return "家乡群";
        }else if(TextUtils.equals(groupType, "18")){
            return "双十一战队";
        }else if(TextUtils.equals(groupType, "19")){
            return "亲情家园群";
        }
        return "";
    }
}
