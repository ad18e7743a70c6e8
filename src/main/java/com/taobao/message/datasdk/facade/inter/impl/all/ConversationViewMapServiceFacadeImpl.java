/*
 * Keeps a per-identity store of conversation view maps (rows holding a conversation's name,
 * avatar, last message time and id, and extra maps) in step with conversations, profiles and
 * groups. Reads run on the caller's thread, and writes run on ViewMapScheduler's background
 * runner. An LRU cache of the last message time and id seen for each conversation code sits in
 * front of the store, so rows whose last message has not changed are not written again. Reads seed
 * that cache, addConversationViewMap and refreshViewMap check it before writing, and deletes clear
 * it. Profile and group refreshes find stored rows by target id, biz type and target type and
 * overwrite their display fields.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import android.util.LruCache;

import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationViewMapServiceFacadeImpl implements IConversationViewMapServiceFacde {

    /**
     * Passed to the store in the constructor and used again as the lookup key for the conversation
     * service in addConversationServiceListener.
     */
    private String mIdentity;
    /**
     * Storage wrapper bound to this identity; every read and write below goes through it.
     */
    public ConversationViewMapDaoWap mConversationViewMapDaoWap;
    /**
     * Lock held by each refreshViewMap task, so that the diff, the insert and the cache update of
     * one refresh finish before the next refresh starts.
     */
    public Object mObject = new Object();
    /**
     * Maps a conversation code to the last message time and id last written or read for it, capped
     * at 200 entries; once a code is evicted it has no version, so its next add or refresh is
     * written again.
     */
    private LruCache<String, ConversationViewMapVersion> mViewMapVersionMap;

    public ConversationViewMapServiceFacadeImpl(String identity){
        mConversationViewMapDaoWap = new ConversationViewMapDaoWap(identity);
        mViewMapVersionMap = new LruCache<>(200);
        mIdentity = identity;
    }

    /**
     * Collects the conversation codes, queries the matching rows, and delivers them with onData
     * then onComplete, all on the calling thread. A null or empty list reports onError with code
     * "-1" and queries nothing.
     */
    @Override
    public void listConversationViewMap(final List<Conversation> conversationList,
                                        final DataCallback<List<ConversationViewMap>> callback) {
        if(conversationList == null || conversationList.size() == 0){
            if(callback != null){
                callback.onError("-1","params is null",null);
            }
            return;
        }
        long start = System.currentTimeMillis();
        List<String> intList = new ArrayList<String>();
        for(Conversation conversation : conversationList){
            intList.add(conversation.getConversationCode());
        }
        // May be null; it goes to the callback as it is, and addDiffViewMapVersionMap treats null
        // as nothing to cache.
        List<ConversationViewMap> result = mConversationViewMapDaoWap.query(intList);
        int size = 0;
        if(result != null){
            size = result.size();
        }
        MessageLog.e(ViewMapConfigUtil.TAG,"query  by conversation code time is " + (System.currentTimeMillis() - start) +" size is " +size);
        if(callback != null){
          callback.onData(result);
            callback.onComplete();
        }
        // Records the versions of the rows just read so that a later add of identical rows is
        // skipped; the returned list is ignored because these rows are already stored.
        addDiffViewMapVersionMap(result);
    }

    /**
     * Same flow for every stored row; without a callback nothing is queried, so the version cache
     * is not seeded either.
     */
    @Override
    public void listConversationViewMap(final DataCallback<List<ConversationViewMap>> callback) {
        if(callback == null){
            return;
        }
        long start = System.currentTimeMillis();
        List<ConversationViewMap> conversationViewMapList = mConversationViewMapDaoWap.query();
        int size = 0;
        if(conversationViewMapList != null){
            size = conversationViewMapList.size();
        }
        MessageLog.e(ViewMapConfigUtil.TAG," query  all ViewMap time is " + (System.currentTimeMillis() - start) +" size is " +size);
        callback.onData(conversationViewMapList);
        callback.onComplete();
        addDiffViewMapVersionMap(conversationViewMapList);

    }

    /**
     * Filters the rows through the version cache synchronously, then inserts only the new or
     * changed ones in the background.
     */
    @Override
    public void addConversationViewMap(final List<ConversationViewMap> conversationViewMapList) {
        if(conversationViewMapList == null || conversationViewMapList.size() == 0){
          return;
        }
        MessageLog.e(ViewMapConfigUtil.TAG," addConversationViewMap " + conversationViewMapList.size());
        // The cache is updated here, before the background insert runs, so an identical call made
        // straight after is dropped even if the first write has not finished yet.
        final List<ConversationViewMap> needAddList = addDiffViewMapVersionMap(conversationViewMapList);
        if(needAddList != null && needAddList.size() > 0 ){
            ViewMapScheduler.doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    mConversationViewMapDaoWap.insertOrReplace(needAddList);
                }
            });
        }
    }

    /**
     * Deletion runs in the background; a failing delete is caught and printed, and the codes are
     * still removed from the version cache, so a later add of those conversations is written
     * again.
     */
    @Override
    public void deleteConversationViewMap(final List<String> conversationCodeList) {
        if(conversationCodeList == null || conversationCodeList.size() ==0){
            return;
        }
        ViewMapScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                MessageLog.e(ViewMapConfigUtil.TAG,"deleteConversationViewMap  " + conversationCodeList.size());
                try{
                    mConversationViewMapDaoWap.delete(conversationCodeList);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                removeVersionMap(conversationCodeList);
            }
        });

    }

    /**
     * Writes every given row in the background without checking or updating the version cache.
     */
    @Override
    public void updateConversationViewMap(final List<ConversationViewMap> conversationViewMapList) {
        if(conversationViewMapList == null || conversationViewMapList.size() == 0){
            return ;
        }
        ViewMapScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                mConversationViewMapDaoWap.insertOrReplace(conversationViewMapList);
            }
        });
    }

    @Override
    public void refreshViewMap(List<Conversation> conversationList) {
        if(conversationList == null || conversationList.size() == 0){
            return ;
        }
        // The copy keeps the background task independent of later changes the caller makes to its
        // list.
        final List<Conversation> copyConversationList =  new ArrayList<>(conversationList);
        ViewMapScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                synchronized (mObject){
                    // Keeps only conversations whose last message differs from the cached version
                    // or that have no cached version.
                    List<Conversation> newViewMapConverList = diffConversationViewMap(copyConversationList);
                    if(newViewMapConverList == null || newViewMapConverList.size() == 0){
                        MessageLog.e(ViewMapConfigUtil.TAG,"---refreshViewMap new size is 0");
                        return ;
                    }
                    List<ConversationViewMap> newViewMapList = new ArrayList<ConversationViewMap>();
                    for(int i = 0; i< newViewMapConverList.size() ; i++){
                        // Conversion can return null, and such conversations are dropped rather
                        // than written.
                        ConversationViewMap cov = ViewMapConfigUtil.convertConversationViewMapV2(newViewMapConverList.get(i));
                        if(cov != null){
                            newViewMapList.add(cov);
                        }
                    }
                    if(newViewMapList.size() > 0){
                        MessageLog.e(ViewMapConfigUtil.TAG,"---refreshViewMap new size  is " + newViewMapList.size());
                        mConversationViewMapDaoWap.insertOrReplace(newViewMapList);
                        // The cache is updated only after the insert call returns, so the next
                        // refresh diffs against what was just written.
                        refreshViewMapVersionMap(newViewMapList);
                    }
                }
            }
        });



    }

    /**
     * Builds one condition key per profile, loads the stored rows that match, and overwrites their
     * avatar, name and profile extras from the profile with the same key before writing them back.
     */
    @Override
    public void refreshViewMapByProfile(List<Profile> profileList) {
        if(profileList == null || profileList.size() == 0){
           return ;
        }
        final List<Profile> profileCopyList = new ArrayList<>(profileList);
        ViewMapScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                List<ViewMapConditionKey> keyList = new ArrayList<>();
                for(Profile profile : profileCopyList){
                    ViewMapConditionKey key = new ViewMapConditionKey();
                    key.bizType = profile.getBizType();
                    key.targetId = profile.getTarget().getTargetId();
                    key.targetType = profile.getTarget().getTargetType();
                    keyList.add(key);
                }
                List<ConversationViewMap> conversationViewMapList = mConversationViewMapDaoWap.queryByCondition(keyList);
                if(conversationViewMapList != null && conversationViewMapList.size() > 0){
                    Map<String,Profile> profileMap = new HashMap<>();
                    for(Profile profile : profileCopyList){
                        // Key is the plain concatenation of target id, biz type and target type;
                        // for example "u1", "11001" and "3" give "u1110013", and the same order is
                        // used for the rows below.
                        profileMap.put(profile.getTarget().getTargetId()+profile.getBizType()+profile.getTarget().getTargetType(),profile);
                    }
                    for(ConversationViewMap conversationViewMap : conversationViewMapList){
                        final String mapKey = conversationViewMap.getTargetId() + conversationViewMap.getBizType() + conversationViewMap.getTargetType();
                        Profile profile =  profileMap.get(mapKey);
                        if(profile != null){
                            conversationViewMap.setAvatarURL(profile.getAvatarURL());
                            conversationViewMap.setConversationName(profile.getDisplayName());
                            conversationViewMap.setProfileExtMap(profile.getExtInfo());
                        }
                    }
                    MessageLog.e(ViewMapConfigUtil.TAG,"---refreshViewMapByProfile size is " + conversationViewMapList.size());
                    // Writes back every queried row, including any that found no matching profile
                    // and were left unchanged.
                    mConversationViewMapDaoWap.insertOrReplace(conversationViewMapList);
                }
            }
        });
    }

    /**
     * Same flow as the profile refresh, except that the group's account type serves as the target
     * type and group member and link details go into the row's ext map.
     */
    @Override
    public void refreshViewMapByGroup(List<Group> groupList) {
        if(groupList == null || groupList.size() == 0){
            return ;
        }
        final List<Group> groupCopyList = new ArrayList<>(groupList);
        ViewMapScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                List<ViewMapConditionKey> keyList = new ArrayList<>();
                Map<String,Group> groupMap = new HashMap<>();
                for(Group group : groupCopyList){
                    ViewMapConditionKey key = new ViewMapConditionKey();
                    key.bizType = group.getBizType();
                    key.targetId = group.getTargetId();
                    key.targetType = group.getAccountType();
                    keyList.add(key);
                    groupMap.put(group.getTargetId()+group.getBizType()+group.getAccountType(),group);
                }
                List<ConversationViewMap> conversationViewMapList = mConversationViewMapDaoWap.queryByCondition(keyList);
                if(conversationViewMapList != null && conversationViewMapList.size() > 0){
                    for(ConversationViewMap conversationViewMap : conversationViewMapList){
                        final String mapKey = conversationViewMap.getTargetId() + conversationViewMap.getBizType() + conversationViewMap.getTargetType();
                        Group group =  groupMap.get(mapKey);
                        if(group != null){
                            conversationViewMap.setAvatarURL(group.getAvatarURL());
                            conversationViewMap.setConversationName(group.getDisplayName());
                            conversationViewMap.setGroupExtMap(group.getExtInfo());
                            List<Target> targetList = group.getMembers();
                            if(targetList != null){
                                // A group with a null member list is stored with a count of 0.
                                conversationViewMap.getExtMap().put("group_members_count",targetList.size());
                            }else{
                                conversationViewMap.getExtMap().put("group_members_count",0);
                            }
                            List<Target> linkList = group.getLinkGroups();
                            // Only the first linked group's target id is kept, and nothing is
                            // written when there are no linked groups.
                            if(linkList != null && linkList.size() > 0){
                                Target target = linkList.get(0);
                                conversationViewMap.getExtMap().put("linkVGroupId",target.getTargetId());

                            }

                        }
                    }
                    MessageLog.e(ViewMapConfigUtil.TAG,"----refreshViewMapByGroup size is " + conversationViewMapList.size());
                    mConversationViewMapDaoWap.insertOrReplace(conversationViewMapList);
                }
            }
        });
    }

    /**
     * 对新增额viewMap进行缓存，并且检验是否要进行插入
     */
    private List<ConversationViewMap> addDiffViewMapVersionMap(List<ConversationViewMap> newViewMapList) {
        if(newViewMapList == null || newViewMapList.size() == 0){
            return null;
        }
        // Each element is compared with the cached version for its code. For example, cached
        // (1000, "m1") against an element with time 1000 and id "m1" skips it, while an element
        // with time 1200 and id "m2" replaces the cache entry and is returned for insertion.
        List<ConversationViewMap> needAddList = new ArrayList<>();
        for(ConversationViewMap element : newViewMapList){
            // A null element ends the loop, so elements after it are neither cached nor returned.
            if(element == null){
                break;
            }
            ConversationViewMapVersion version = mViewMapVersionMap.get(element.getConvCode());
            if(version == null){
                version = new ConversationViewMapVersion(element.getLastMsgTime(),element.getLastMsgId());
                // If putVersionMap refuses an empty code in a release build, the element is still
                // returned for insertion.
                putVersionMap(element.getConvCode(),version);
                needAddList.add(element);
            }else{
                if(version.lastMsgTime == element.getLastMsgTime()
                        && TextUtils.equals(version.lastMsgId, element.getLastMsgId())){
                    continue;
                }else{
                    version = new ConversationViewMapVersion(element.getLastMsgTime(),element.getLastMsgId());
                    putVersionMap(element.getConvCode(),version);
                    needAddList.add(element);
                }
            }
        }
        return needAddList;
    }

    /**
     * Compares each conversation's last message summary with the cached version and returns those
     * that differ, without touching the cache.
     */
    public List<Conversation> diffConversationViewMap(List<Conversation> newConversationList) {
        List<Conversation> newViewMapList = new ArrayList<>();
        for(Conversation element : newConversationList){
            // An element with a null or empty code ends the loop, and only the conversations
            // already collected are returned.
            if(element == null || TextUtils.isEmpty(element.getConversationCode())){
                MessageLog.e(ViewMapConfigUtil.TAG,"diffConversationViewMap conversation is error "+ element);
                break;
            }
            ConversationViewMapVersion version = mViewMapVersionMap.get(element.getConversationCode());
            // A conversation is skipped only when every link of content, summary and message code
            // is present and both send time and message id match; any missing piece counts as
            // changed.
            if(version != null && element != null && element.getConversationContent() != null
                    && element.getConversationContent().getLastMessageSummary() != null
                    && element.getConversationContent().getLastMessageSummary().getSendTime() == version.lastMsgTime
                    && element.getConversationContent().getLastMessageSummary().getCode() != null
                    && TextUtils.equals(element.getConversationContent().getLastMessageSummary().getCode().getMessageId(),version.lastMsgId)
                    ){
                continue;
            }
            newViewMapList.add(element);
        }
        return newViewMapList;
    }


    /**
     * Records the versions of rows just written so that later diffs skip them.
     */
    public void refreshViewMapVersionMap(List<ConversationViewMap> newViewMapList) {
        for(ConversationViewMap conversationViewMap : newViewMapList){
            if(conversationViewMap == null){
                MessageLog.e(ViewMapConfigUtil.TAG,"refreshViewMapVersionMap conversationViewMap is null");
                break;
            }
            ConversationViewMapVersion version = mViewMapVersionMap.get(conversationViewMap.getConvCode());

            // An existing entry is updated in place, which leaves its position in the LRU order
            // unchanged apart from the get above.
            if(version != null){
                version.lastMsgTime = conversationViewMap.getLastMsgTime();
                version.lastMsgId = conversationViewMap.getLastMsgId();
            }else{
                version = new ConversationViewMapVersion(conversationViewMap.getLastMsgTime(),conversationViewMap.getLastMsgId());
                putVersionMap(conversationViewMap.getConvCode(),version);
            }
        }
    }

    /**
     * An empty code ends the loop, so codes after it stay cached.
     */
    public void removeVersionMap(List<String> convCodeList) {
        for(String convCode : convCodeList){
            if(TextUtils.isEmpty(convCode)){
                break;
            }
            mViewMapVersionMap.remove(convCode);
        }
    }

    /**
     * An empty code or null version throws in debug builds, and in release builds is only logged
     * and not cached.
     */
    private void putVersionMap(String ccode,ConversationViewMapVersion version){
        if(TextUtils.isEmpty(ccode)||version == null){
            if(Env.isDebug()){
                throw  new RuntimeException("putVersionMap ccode is null");
            }else{
                MessageLog.e(ViewMapConfigUtil.TAG,"putVersionMap ccode is null");
                return ;
            }
        }
        mViewMapVersionMap.put(ccode,version);
    }

    /**
     * Finds the conversation service for this identity and the given type and forwards its delete
     * notifications to deleteConversationViewMap; each call registers one more listener.
     */
    public void addConversationServiceListener(String type){
        IConversationServiceFacade iConversationService = GlobalContainer.getInstance().get(IConversationServiceFacade.class,mIdentity,type);
        if(iConversationService != null){
            iConversationService.addEventListener(new AbstractConversationEventListener() {
                @Override
                public void onConversationDelete(List<NtfConversationDelete> deleteList) {
                    if(deleteList == null || deleteList.size() <= 0){
                        return ;
                    }
                    // The notifications are reduced to their conversation codes, and those codes
                    // drive both the store delete and the cache removal.
                    List<String> cCodeList = new ArrayList<>();
                    for(NtfConversationDelete delete : deleteList){
                        cCodeList.add(delete.getConversationCode());
                    }
                   deleteConversationViewMap(cCodeList);
                }
            });
        }else{
            // A missing service throws in debug builds and is only logged otherwise, so in release
            // no delete events reach the view maps.
            if(Env.isDebug()){
                throw new RuntimeException(" ConversationViewMapServiceImpl add addConversationServiceListener is error ");
            }else{
                MessageLog.e(ViewMapConfigUtil.TAG,"addConversationServiceListener is error ");
            }
        }


    }
}
