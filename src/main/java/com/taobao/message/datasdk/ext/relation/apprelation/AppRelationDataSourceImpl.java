/*
 * Serves app relations from a local database wrapper and a remote service wrapper, chosen on each
 * call by a FetchStrategy. FORCE_LOCAL answers from the database at once, FORCE_REMOTE always asks
 * the service, and LOCAL_FIRST uses the database unless it returns nothing. Results from the
 * service are written to the database before they reach the caller. Status updates go either to
 * the service or only to the local database. postEvent calls the listeners added here, and the
 * cache manager's listener expects the event content to be a list of AppRelation.
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import android.util.Pair;

import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppRelationDataSourceImpl implements IAppRelationDataSource {
    /**
     * Database wrapper; results fetched from the service are stored through it.
     */
    public AppRelationDaoWrap mDapWrap;
    private AppRelationServiceWrap mRemoteWrap;
    private String mIdentifier;
    private String mDataSourceType;
    /**
     * Listeners in registration order. Duplicates are kept, so a listener added twice is called
     * twice, and remove drops only one copy.
     */
    private List<EventListener> mEventChannelSupportList = new ArrayList<>();

    public AppRelationDataSourceImpl(String identifier, String dataSourceType){
        this.mIdentifier = identifier;
        this.mDataSourceType = dataSourceType;
        mDapWrap = new AppRelationDaoWrap(identifier);
        mRemoteWrap = new AppRelationServiceWrap(identifier, dataSourceType);
    }

    @Override
    public void queryRelationsById(List<Target> targets, FetchStrategy fetchStrategy, final DataCallback<Result<List<AppRelation>>> callback) {

        // Wraps the caller's callback for the remote path. Each batch from the service is inserted
        // or replaced locally and then passed on unchanged; completion and errors pass straight
        // through.
        final  DataCallback<Result<List<AppRelation>>> innerCallback = new DataCallback<Result<List<AppRelation>>>() {
            @Override
            public void onData(Result<List<AppRelation>> data) {
                mDapWrap.insertRelations(AppRelationConvertUtil.modelToPOList(data.getData()));
                callback.onData(data);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object postData) {
                callback.onError(errorCode,errorMessage,postData);
            }
        };

        if(targets!=null&&targets.size()>0){
            List<AppRelation> appRelationList;
            // A strategy other than the three handled falls to default, where the callback is
            // never called. The local branches call only onData, not onComplete.
            switch (fetchStrategy){
                case FORCE_LOCAL:
                    appRelationList = mDapWrap.queryRelationsById(targets);
                    callback.onData(Result.obtain(appRelationList));
                    break;
                case FORCE_REMOTE:
                    mRemoteWrap.queryRelationsById(targets, innerCallback);
                    break;
                case LOCAL_FIRST:
                    appRelationList = mDapWrap.queryRelationsById(targets);
                    // An empty local result, e.g. for targets not stored yet, sends the whole
                    // request to the service. A partial local match is returned as it is, without
                    // asking the service for the rest.
                    if(appRelationList!=null&&appRelationList.size()!=0){
                        callback.onData(Result.obtain(appRelationList));
                    } else {
                        mRemoteWrap.queryRelationsById(targets, innerCallback);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Null or empty targets end here, which also keeps the database wrapper from getting
            // an empty list.
            callback.onError(null,"targets is null",null);
        }
    }

    @Override
    public void listAllRelations(FetchStrategy fetchStrategy, final DataCallback<Result<List<AppRelation>>> callback) {
        // The service answers with a pair of relations and sync data. Only the relations are
        // stored and forwarded; the sync data is not used.
        final DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>> listCallback = new DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>>() {

            @Override
            public void onData(Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>> data) {
                mDapWrap.insertRelations(AppRelationConvertUtil.modelToPOList(data.getData().first));
                callback.onData(Result.obtain(data.getData().first));
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object postData) {
                callback.onError(errorCode,errorMessage,postData);
            }

        };
        List<AppRelation> appRelationList;
        // Same strategy handling as queryRelationsById, but there is no input to check first.
        switch (fetchStrategy){
            case FORCE_LOCAL:
                appRelationList = mDapWrap.listAllRelations();
                callback.onData(Result.obtain(appRelationList));
                break;
            case FORCE_REMOTE:
                mRemoteWrap.listAllRelations(listCallback);
                break;
            case LOCAL_FIRST:
                appRelationList = mDapWrap.listAllRelations();
                if(appRelationList!=null&&appRelationList.size()!=0){
                    callback.onData(Result.obtain(appRelationList));
                } else {
                    mRemoteWrap.listAllRelations(listCallback);
                }
                break;
            default:
                break;
        }
    }

    //更新服务端
    @Override
    public void updateRelations(Map<Target, Map<String, String>> updateParams, final DataCallback<AppRelation> callback) {
        // Only the "status" entry of each target's map is used, and other keys are ignored. The
        // value is parsed with Integer.valueOf, so a non-numeric string throws
        // NumberFormatException. The callback is used only for the empty-map error, never on
        // success.
        if(updateParams!=null&&updateParams.size()>0){
            for(Map.Entry<Target, Map<String, String>> entry : updateParams.entrySet()){
                Map<String, String> arg = entry.getValue();
                if(arg.containsKey("status")){
                    mRemoteWrap.updateRelationStatus(entry.getKey(),Integer.valueOf(arg.get("status")));
                }
            }
        } else {
            callback.onError(null,"updateParams is null",null);
        }
    }

    //只更新本地
    @Override
    public void updateRelationsLocal(Map<Target, Map<String, String>> updateParams, final DataCallback<AppRelation> callback) {
        if(updateParams!=null&&updateParams.size()>0){
            for(Map.Entry<Target, Map<String, String>> entry : updateParams.entrySet()){
                Map<String, String> arg = entry.getValue();
                if(arg.containsKey("status")){
                    // Same flow as updateRelations, but it writes to the local database. A target
                    // with no stored row is skipped without an error.
                    mDapWrap.updateRelationStatus(entry.getKey(),Integer.valueOf(arg.get("status")));
                }
            }
        } else {
            callback.onError(null,"updateParams is null",null);
        }

    }

    @Override
    public void addEventListener(EventListener eventListener) {
        if(eventListener!=null){
            mEventChannelSupportList.add(eventListener);
        }
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        if(eventListener!=null){
            mEventChannelSupportList.remove(eventListener);
        }
    }

    @Override
    public void postEvent(Event event) {
        if(event!=null){
            for(EventListener eventListener : mEventChannelSupportList){
                eventListener.onEvent(event);
            }
        }
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getType() {
        return mDataSourceType;
    }
}
