/*
 * Runs a paged relation search for one identity, turns the results into RelationFts hits, adds
 * profile data to them, and hands the caller one SearchModelWap. Subclasses supply the query rule
 * and the scope name. The path is search, then composeData, then listProfile and mergeProfileData,
 * then callbackData. The task's cancel flag is checked before the search starts and again before
 * the profile lookup. A failed relation search or profile lookup still delivers the hits gathered
 * so far.
 */
package com.taobao.message.search.newengine;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.engine.module.RelationFts;
import com.taobao.message.search.engine.module.SearchModelWap;
import com.taobao.message.search.engine.util.RelationFtsConvertUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract  class  NewBaseRelationSearchServiceImpl extends NewBaseSearchServiceImpl<RelationFts> {

    /**
     * Looked up in GlobalContainer on the first profile lookup and reused by later searches on
     * this instance.
     */
    private IProfileServiceFacade mProfileService;
    public NewBaseRelationSearchServiceImpl(String identity, String identityType) {
        super(identity, identityType);
    }

    @Override
    public void search(final int startIndex, final int len, final String keyWord, final Map<String, String> contentMap, final DataCallback<SearchModelWap<RelationFts>> callback) {
        // A cancelled task ends with onComplete alone, so the caller gets no onData for this
        // scope.
        if(isCancelSearchTask(contentMap)){
            MessageLog.e("searchAPI","cancelSearchTask "+ getSearchScopeTypeName());
            if(callback!=null){
                callback.onComplete();
            }
            return;
        }
        final long time = System.currentTimeMillis();
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().searchRelation(getSearchRelationParam(startIndex, len,  keyWord , contentMap), null, new DataCallback<List<SearchResultItem<SearchRelation>>>() {
            // A new list is made for each search call; onData may arrive several times, and each
            // batch is appended.
            private List<RelationFts> mRelationFtsList = new ArrayList<>();
            @Override
            public void onData(List<SearchResultItem<SearchRelation>> data) {
                if(data!= null&&data.size()>0){
                    mRelationFtsList.addAll(RelationFtsConvertUtil.convertRelationFtsList(data, mIdentityType));
                }
            }

            @Override
            public void onComplete() {
                long useTime = System.currentTimeMillis()-time;
                MessageLog.e("searchAPI","search data use time is "+useTime+" size is "+ mRelationFtsList.size()+ "--> "+getSearchScopeTypeName());
                // Only the normal completion path goes through profile enrichment.
                composeData(contentMap, callback, mRelationFtsList, useTime);

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object o) {
                long useTime = System.currentTimeMillis()-time;
                MessageLog.e("searchAPI",getSearchScopeTypeName()+"  searchRelation is error "+errorCode + " "+errorMsg +" "+ o);
                // On error the profile lookup is skipped, and the hits gathered before the failure
                // are sent (possibly none).
                callbackData(mRelationFtsList, useTime, contentMap, callback);
            }
        });



    }

    /**
     * With a null callback this only logs, and nothing is delivered. An empty list skips the
     * profile lookup. The cancel check is repeated because the task may have been cancelled while
     * the relation search ran.
     */
    public void composeData(Map<String, String> contentMap, DataCallback<SearchModelWap<RelationFts>> callback, final List<RelationFts> mRelationFtsList, final long useTime) {
        if(callback!=null){
            if(mRelationFtsList.size()>0){
                if(isCancelSearchTask(contentMap)){
                    MessageLog.e("searchAPI","cancelSearchTask "+ getSearchScopeTypeName());
                    if(callback!=null){
                        callback.onComplete();
                    }
                    return;
                }
                // The result is ignored in onData because listProfile fills in the same list
                // objects in place. Both ends then deliver that list.
                listProfile(mRelationFtsList, new DataCallback<List<RelationFts>>() {
                    @Override
                    public void onData(List<RelationFts> data) {

                    }
                    @Override
                    public void onComplete() {
                        callbackData(mRelationFtsList, useTime, contentMap, callback);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object o) {
                        callbackData(mRelationFtsList, useTime, contentMap, callback);
                    }
                });
            }else {
                callbackData(mRelationFtsList, useTime, contentMap, callback);
            }
        }else{
            MessageLog.e("searchAPI","callback is null "+mIdentityType);
        }
    }

    public abstract SearchRelationRule getSearchRelationParam(int page, int pageSize, String keyword, Map<String, String>context);

    /**
     * Stores the elapsed time under "monitor" plus the scope name, so scope "contact" with 42 ms
     * gives "monitorcontact" mapped to "42". Copies searchTaskId from the context so the caller
     * can match the result to its task. Always sends onData and then onComplete.
     */
    public void callbackData(List<RelationFts> mRelationFtsList, final long useTime, Map<String, String> contentMap, DataCallback<SearchModelWap<RelationFts>> callback) {
        SearchModelWap<RelationFts> searchModel = new SearchModelWap<>(mRelationFtsList, getSearchScopeTypeName());
        searchModel.getContextMap().put("monitor"+getSearchScopeTypeName(),useTime+"");
        searchModel.getContextMap().put("searchTaskId",ValueUtil.getString(contentMap,"searchTaskId"));
        callback.onData(searchModel);
        callback.onComplete();
    }

    /**
     * Builds one ProfileParam per hit from its target type, target id and biz type. Both the
     * completion path and the error path report the list to the callback, so a failed lookup
     * leaves the hits without avatars.
     */
    private void listProfile(final List<RelationFts> mRelationFtsList, final DataCallback<List<RelationFts>> callback){
        List<ProfileParam> profileParams = new ArrayList<>();
        for(RelationFts relationFts:mRelationFtsList){
            profileParams.add(new ProfileParam(Target.obtain(relationFts.getTargetType(),relationFts.getTargetId()),relationFts.getBizType()));
        }
        if(mProfileService == null){
            mProfileService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity,mIdentityType).getProfileService();
        }
        mProfileService.listProfile(profileParams, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
            // Gathers profile batches until onComplete, when they are merged.
            public List<Profile> mProfileList = new ArrayList<>();
            @Override
            public void onData(List<Profile> data) {
                if(data!= null&&data.size()>0){
                    mProfileList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                mergeProfileData(mRelationFtsList, mProfileList);
                callback.onData(mRelationFtsList);
                callback.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object o) {
                MessageLog.e("searchAPI","listProfile is error " + errorCode + " " +errorMsg);
                callback.onData(mRelationFtsList);
                callback.onComplete();
            }
        });
    }

    /**
     * Joins profiles to hits by targetId concatenated with bizType. For example, target "123" with
     * biz type 11 gives the key "12311". A later profile with the same key replaces an earlier
     * one. Hits with no match keep their fields. Ext info is copied under "profileExt" only when
     * it is non-empty.
     */
    public void mergeProfileData(List<RelationFts> mRelationFtsList, List<Profile> mProfileList) {
        Map<String,Profile> profileMap = new HashMap<>();
        for(Profile profile:mProfileList){
            profileMap.put(profile.getTarget().getTargetId()+profile.getBizType(),profile);
        }
        for(RelationFts relationFts:mRelationFtsList){
            Profile profile = profileMap.get(relationFts.getTargetId()+relationFts.getBizType());
            if(profile!=null){
                relationFts.setAvatarURL(profile.getAvatarURL());
                if(profile.getExtInfo()!=null&&profile.getExtInfo().size()>0){
                    relationFts.getExtMap().put("profileExt",profile.getExtInfo());
                }
            }
        }
    }

}
