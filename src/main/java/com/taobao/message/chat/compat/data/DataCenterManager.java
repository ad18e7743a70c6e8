/*
 * Collects contact and conversation data for one account identity and business type and reshapes
 * it into the lists used for forwarding. getContacts chains a relation listing from
 * TaoFriendServiceImpl into a profile lookup and passes the merged profiles to a callback.
 * getSelfHeadUrl looks up only the current account's own profile. getRecentContactsList blocks the
 * calling thread through Callback2Sync while it gathers conversations from the "im_bc" and "im_cc"
 * Rx conversation services, falls back to the data SDK conversation service when that first wait
 * yields null, and builds MsgCenterForwardingDataObject items sorted newest first. Events passed
 * to onEvent are relayed to every listener registered through setDataEventChangeListener.
 */
package com.taobao.message.chat.compat.data;

import com.alibaba.fastjson.JSON;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.forward.ForwardingData;
import com.taobao.message.chat.component.forward.MsgCenterForwardingDataObject;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataCenterManager implements EventListener {

    private final String TAG = "DataCenterManager";
    /**
     * Replaced with a new CompositeDisposable each time getRecentContactsList runs, and that run's
     * subscriptions are added to it; it is public, so code outside this class can reach the
     * current instance.
     */
    public CompositeDisposable disposables;
    private TaoFriendServiceImpl mTaoFriendRemoteService;
    public final String mIdentity;
    public final String mBizType;
    /**
     * Relay order follows registration order; null is rejected on registration, but the same
     * listener added twice receives each event twice.
     */
    private final List<EventListener> mlisteners;
    /**
     * Backed by a ConcurrentHashMap so Rx callbacks can add conversations while another thread
     * copies a snapshot; Conversation equality decides which entries collapse. It is cleared at
     * the start of every getRecentContactsList run.
     */
    public Set<Conversation> recentContactsCvsSet = Collections.newSetFromMap(new ConcurrentHashMap<Conversation, Boolean>());

    public DataCenterManager(String identity, String bizType) {
        this.mIdentity = identity;
        this.mBizType = bizType;
        mTaoFriendRemoteService = new TaoFriendServiceImpl(mIdentity);
        mlisteners = new ArrayList<>();
    }

    /**
     * Two async steps: all relations are listed, each relation's target and bizType become a
     * ProfileParam, and the profiles are fetched with REMOTE_WHILE_INVALID_LOCAL. The profile
     * callback may fire more than once, so each onData passes the caller the whole accumulated
     * list, not just the latest batch.
     */
    public void getContacts(final Map extandParam, final DataCallback<Result<List<Profile>>> callback) {
        // Lives across all onData calls of the profile lookup below and is the list handed to the
        // caller each time.
        final List<Profile> lastProfiles = new ArrayList<>();
        mTaoFriendRemoteService.listAllRelation(new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Relation>>() {

            @Override
            public void onData(List<Relation> relations) {
                if (!CollectionUtil.isEmpty(relations)) {
                    final List<ProfileParam> profileParams = new ArrayList<>(relations.size());
                    for (Relation relation : relations) {
                        ProfileParam profileParam = new ProfileParam(relation.getTarget());
                        profileParam.setBizType(relation.getBizType());
                        profileParams.add(profileParam);
                    }
                    MsgSdkAPI.getInstance().getDataService(mIdentity, mBizType).getProfileService().listProfile(profileParams, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {
                        @Override
                        public void onData(List<Profile> profiles) {
                            if (profiles != null) {
                                MessageLog.e(TAG, "listProfile data size==" + profiles.size());
                                // The first batch is kept as is; later batches are merged into it.
                                if (lastProfiles.isEmpty()){
                                    lastProfiles.addAll(profiles);
                                } else {
                                    if (lastProfiles.size() > 0 && profiles.size() > 0) {
                                        // Each kept profile is replaced by an incoming one with
                                        // the same target id and target type. Example: kept
                                        // [A-old, B], incoming [A-new, C] gives kept [A-new, B].
                                        for (int i = 0; i < lastProfiles.size(); i ++) {
                                            for (int j = 0; j < profiles.size(); j ++) {
                                                if (lastProfiles.get(i).getTarget().getTargetId().equals(profiles.get(j).getTarget().getTargetId())
                                                        && lastProfiles.get(i).getTarget().getTargetType().equals(profiles.get(j).getTarget().getTargetType())) {
                                                    lastProfiles.set(i, profiles.get(j));
                                                }
                                            }
                                        }
                                    }
                                }
                                // Mutates the incoming list: entries that Profile.equals reports
                                // as already kept are dropped, and the rest are appended, so a
                                // profile already merged above is not added a second time.
                                profiles.removeAll(lastProfiles);
                                lastProfiles.addAll(profiles);
                                callback.onData(Result.obtain(lastProfiles));
                            }
                        }

                        @Override
                        public void onComplete() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object data) {
                            callback.onError(errorCode, errorMsg, data);
                        }
                    });
                }else {
                    // An empty or null relation list reports an error with a null error code, and
                    // the caller never gets onComplete in that case.
                    callback.onError(null,"data is null",null);
                }
            }
            // Completion of the relation listing is not forwarded; the caller's onComplete comes
            // only from the profile lookup.
            @Override
            public void onComplete() {

            }
            @Override
            public void onError(String s, String s1, Object o) {
                // Relation-listing errors go to the caller unchanged, and no profile lookup is
                // made.
                callback.onError(s, s1, o);
            }
        });
    }

    @Override
    public void onEvent(Event<?> event) {
        // Relayed synchronously on the caller's thread, in registration order.
        for (EventListener listener : mlisteners) {
            listener.onEvent(event);
        }
    }

    public void setDataEventChangeListener(EventListener listener) {
        if (listener != null) {
            mlisteners.add(listener);
        }
    }


    /**
     * Looks up the profile of the account's own user id with target type "3" and maps each
     * returned profile to a ContactVO holding display name, target type and avatar URL.
     */
    public void getSelfHeadUrl(final DataCallback<Result<List<ContactVO>>> callback) {
        List<ProfileParam> profileParams = new ArrayList<>();
        Target target = Target.obtain("3", String.valueOf(AccountContainer.getInstance().getAccount(mIdentity).getUserId()));
        ProfileParam profileParam = new ProfileParam(target);
        profileParams.add(profileParam);
        MsgSdkAPI.getInstance().getDataService(mIdentity, mBizType).getProfileService().listProfile(profileParams, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {
            @Override
            public void onData(List<Profile> profiles) {
                // A null or empty profile batch triggers no callback at all for that onData.
                if (profiles != null && !profiles.isEmpty()) {
                    List<ContactVO> contactVOs = new ArrayList<>();
                    for (Profile profile : profiles) {
                        ContactVO contactVO = new ContactVO();
                        contactVO.account = profile.getDisplayName();
                        contactVO.accountType = profile.getTarget().getTargetType();
                        contactVO.headerUrl = profile.getAvatarURL();
                        contactVOs.add(contactVO);
                    }
                    callback.onData(Result.obtain(contactVOs));
                }

            }
            @Override
            public void onComplete() {
                callback.onComplete();
            }
            @Override
            public void onError(String s, String s1, Object o) {
                callback.onError(s, s1, o);
            }
        });
    }



    /**
     * Blocks until conversations are collected, then returns one forwarding item per usable
     * conversation, newest update first. It returns null, not an empty list, when no conversations
     * are found.
     */
    public List<Object> getRecentContactsList(){
        // The same call context goes to both Rx services.
        Map callContext = new HashMap();
        callContext.put("needComposeData", true);
        callContext.put("needCallbackFirst", false);

        // The list from sync is used when it is non-null; a null result sends control to the data
        // SDK fallback below, which reuses this same callback object.
        final Callback2Sync<List<Conversation>> listCalllback = new Callback2Sync<List<Conversation>>();
        List<Conversation> conversations = null;
        List<Conversation> resultsConvList = listCalllback.sync(new BaseRunnable() {

            @Override
            public void execute() {
                Observable<List<Conversation>> bcConversations = null;
                Observable<List<Conversation>> ccConversations = null;
                // The two services are looked up by the fixed bizType strings "im_bc" and "im_cc",
                // not by mBizType; either may be missing, which selects one of the branches below.
                RxConversationService bcobs = RxService.get(RxConversationService.class, mIdentity, "im_bc");
                RxConversationService ccobs = RxService.get(RxConversationService.class, mIdentity, "im_cc");

                if (bcobs != null) {
                    bcConversations = bcobs.listAllConversation(callContext);
                }
                if (ccobs != null) {
                    ccConversations = ccobs.listAllConversation(callContext);
                }
                // Clearing here keeps conversations from an earlier call out of this result.
                disposables = new CompositeDisposable();
                recentContactsCvsSet.clear();
                // Zip pairs the n-th emission of each source, and the combined list is BC followed
                // by CC: BC [a, b] with CC [c] gives [a, b, c]. The zipped stream completes once
                // one source completes with no partner left, so an unpaired extra emission from
                // the other source is dropped.
                if (bcConversations != null && ccConversations != null) {
                    // merge BC and CC conversations into one list
                    Disposable disposable = Observable.zip(bcConversations, ccConversations, new BiFunction<List<Conversation>, List<Conversation>, List<Conversation>>() {
                        @Override
                        public List<Conversation> apply(List<Conversation> bc, List<Conversation> cc) throws Exception {
                            List<Conversation> bcc = new ArrayList<>();
                            if (bc != null) {
                                bcc.addAll(bc);
                            }
                            if (cc != null) {
                                bcc.addAll(cc);
                            }
                            return bcc;
                        }
                    }).subscribe(new Consumer<List<Conversation>>() {
                        @Override
                        public void accept(List<Conversation> conversations) throws Exception {
                            if (conversations != null) {
                                // Each zipped pair replaces the set's contents, so only the latest
                                // pair survives.
                                recentContactsCvsSet.clear();
                                recentContactsCvsSet.addAll(conversations);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The snapshot is delivered before the error so conversations gathered
                            // so far still reach the waiting caller.
                            listCalllback.onData(new ArrayList<Conversation>(recentContactsCvsSet));
                            listCalllback.onError("-1", throwable.getMessage(), null);

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // The set is hash-based, so the snapshot's order is arbitrary; order
                            // is restored by the sort at the end of the method.
                            listCalllback.onData(new ArrayList<Conversation>(recentContactsCvsSet));
                            listCalllback.onComplete();
                        }
                    });
                    disposables.add(disposable);
                } else if (bcConversations != null) {
                    Disposable disposable = bcConversations.subscribe(new Consumer<List<Conversation>>() {
                        @Override
                        public void accept(List<Conversation> conversations) throws Exception {
                            if (conversations != null) {
                                // Unlike the zip branch, the set is not cleared here. Repeated
                                // emissions within this call accumulate in the set, and equal
                                // conversations collapse.
                                recentContactsCvsSet.addAll(conversations);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            listCalllback.onData(new ArrayList<Conversation>(recentContactsCvsSet));
                            listCalllback.onError("-1", throwable.getMessage(), null);

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            listCalllback.onData(new ArrayList<Conversation>(recentContactsCvsSet));
                            listCalllback.onComplete();
                        }
                    });
                    disposables.add(disposable);
                } else if (ccConversations != null) {
                    Disposable disposable = ccConversations.subscribe(new Consumer<List<Conversation>>() {
                        @Override
                        public void accept(List<Conversation> conversations) throws Exception {
                            if (conversations != null) {
                                // Accumulates without clearing, the same way as the BC-only
                                // branch.
                                recentContactsCvsSet.addAll(conversations);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            listCalllback.onData(new ArrayList<Conversation>(recentContactsCvsSet));
                            listCalllback.onError("-1", throwable.getMessage(), null);

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            listCalllback.onData(new ArrayList<Conversation>(recentContactsCvsSet));
                            listCalllback.onComplete();
                        }
                    });
                    disposables.add(disposable);
                } else {
                    MessageLog.e("BaseRunnable", "ConversationService is null!");
                    // No onData precedes this error, unlike the subscription error handlers.
                    listCalllback.onError("-1", "ConversationService is null!", null);
                }
            }
        });

        if (resultsConvList != null){
            conversations = resultsConvList;
        } else {
            // Fallback through the data SDK facade for this identity and mBizType, with a null
            // call context.
            conversations = listCalllback.sync(new BaseRunnable() {
                @Override
                public void execute() {
                    GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mBizType).getConversationService().listAllConversation(null,listCalllback);
                }
            });
        }

        // Both a null result and an empty list make the method return null.
        if (conversations == null) {
            MessageLog.e(TAG, "result is null");
            return null;
        }else if(conversations.isEmpty()) {
            MessageLog.e(TAG, "conversations is null or empty");
            return null;
        }
        List<Object> listSearchListItem = new ArrayList<>();
        for (Conversation conversation : conversations) {
            MsgCenterForwardingDataObject listSearchItem = null;
            String bizType=String.valueOf(conversation.getConversationIdentifier().getBizType());
            // Conversations with bizType 10003, 10004 or 10005 never become items.
            if(bizType.equals("10003")||bizType.equals("10004")||bizType.equals("10005")){
                MessageLog.e(TAG, "bizType is "+bizType+"continue,开始下一次循环");
                continue;
            }
            // The entity type decides the item: "U" gives contact type 1, "G" gives contact type 2
            // with a member count, and any other type produces no item.
            String targetType=String.valueOf(conversation.getConversationIdentifier().getEntityType());
            ForwardingData forwardingData=new ForwardingData();
            forwardingData.setConversationIdentifier(conversation.getConversationIdentifier());
            forwardingData.setConversationCode(conversation.getConversationCode());
            forwardingData.setUserType(conversation.getConversationIdentifier().getTarget().getTargetType());
            forwardingData.setUserId(conversation.getConversationIdentifier().getTarget().getTargetId());
            forwardingData.setUpdateTime(conversation.getModifyTime());
            Map thisViewMap = conversation.getViewMap();
            // Conversations without a view map or without a displayName are skipped; the first
            // case also logs the view map and the whole conversation as JSON.
            if(thisViewMap == null || thisViewMap.isEmpty()){
                MessageLog.e(TAG, "+++++getRecentContactsList thisViewMap is null++++\n" + JSON.toJSONString(thisViewMap));
                MessageLog.e(TAG, "+++++getRecentContactsList conversation ++++\n" + JSON.toJSONString(conversation));
                MessageLog.e(TAG, "thisViewMap Error continue");
                continue;
            }else if(thisViewMap.get("displayName") == null){
                continue;
            }
            forwardingData.setName(String.valueOf(thisViewMap.get("displayName")));
            // A missing avatarURL, or one whose string form is empty, falls back to the fixed
            // default avatar URL.
            forwardingData.setHeadUrl(thisViewMap.get("avatarURL") == null || TextUtils.isEmpty(String.valueOf(thisViewMap.get("avatarURL"))) ? "http://images.example/default-avatar-144-144.png" : String.valueOf(thisViewMap.get("avatarURL")));
            forwardingData.setCcCode(conversation.getConversationCode());
            if(targetType.equalsIgnoreCase("U")){
                forwardingData.setContactType(1);
                listSearchItem = new MsgCenterForwardingDataObject();
                listSearchItem.setForwardingData(forwardingData);
                listSearchItem.setSearchName(forwardingData.getName());
                // The search nickname prefers taoFriendName and falls back to nickName when that
                // is empty.
                listSearchItem.setSearchNickName(forwardingData.getTaoFriendName());
                if(TextUtils.isEmpty(listSearchItem.getSearchNickName())){
                    listSearchItem.setSearchNickName(forwardingData.getNickName());
                }

            }else if(targetType.equalsIgnoreCase("G")){
                forwardingData.setContactType(2);
                Object membersCount = conversation.getViewMap().get("group_members_count");
                // A count of 12 becomes "12人"; a missing count gives "", so the search nickname
                // below falls back to nickName.
                forwardingData.setTaoFriendName(membersCount == null ? "" : membersCount + "人");
                listSearchItem = new MsgCenterForwardingDataObject();
                listSearchItem.setForwardingData(forwardingData);
                listSearchItem.setSearchName(forwardingData.getName());
                listSearchItem.setSearchNickName(forwardingData.getTaoFriendName());
                if(TextUtils.isEmpty(listSearchItem.getSearchNickName())){
                    listSearchItem.setSearchNickName(forwardingData.getNickName());
                }
            }
            if (listSearchItem != null) {
                listSearchListItem.add(listSearchItem);
            }
        }
        // Sorts by updateTime in descending order, so an item updated at 200 comes before one at
        // 100. The casts hold because only MsgCenterForwardingDataObject items are added above.
        Collections.sort(listSearchListItem, new Comparator<Object>() {
            @Override
            public int compare(Object object, Object objectT1) {
                long result0 = ((MsgCenterForwardingDataObject) object).getForwardingData().getUpdateTime();
                long resultT1 = ((MsgCenterForwardingDataObject) objectT1).getForwardingData().getUpdateTime();
                if (result0 < resultT1) {
                    return 1;
                } else if (result0 > resultT1) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return listSearchListItem;
    }

}
