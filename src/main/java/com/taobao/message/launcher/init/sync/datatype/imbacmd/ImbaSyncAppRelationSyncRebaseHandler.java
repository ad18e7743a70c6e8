/*
 * Rebuilds app relation data for one identifier and type from a full server listing. rebase
 * signals BEGIN_INIT, then asks the service wrapper for every relation. When data arrives, it
 * stores the relations through the DAO wrapper, posts an add event to the matching
 * IAppRelationDataSource, and passes the returned sync id to the lifecycle callback. The callback
 * gets FIRST_PAGE_INIT_SUCCESS and then INIT_SUCCESS when a sync id came back, and INIT_FAILED
 * when none came back or the request failed.
 */
package com.taobao.message.launcher.init.sync.datatype.imbacmd;

import android.util.Pair;

import com.taobao.message.datasdk.ext.relation.apprelation.AppRelation;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationConvertUtil;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationDaoWrap;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationServiceWrap;
import com.taobao.message.datasdk.ext.relation.apprelation.IAppRelationDataSource;
import com.taobao.message.kit.constant.RelationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.init.InitLifeCallback;
import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.message.sync_sdk.SyncRebaseHandler;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重建时拉取全量 app relation 并入库
 *
 */
public class ImbaSyncAppRelationSyncRebaseHandler implements SyncRebaseHandler {
    public final String identifier;
    public final String type;
    public AppRelationDaoWrap mDaoWrap;
    private AppRelationServiceWrap mServiceWrap;
    public ImbaSyncAppRelationSyncRebaseHandler(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
        // Both wrappers are built once here and reused by every rebase call.
        mDaoWrap = new AppRelationDaoWrap(identifier);
        mServiceWrap = new AppRelationServiceWrap(identifier, type);
    }
    @Override
    public void rebase(InitLifeCallback callback) {
        callback.callback("BEGIN_INIT", null);
        mServiceWrap.listAllRelations(new DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>>() {
            @Override
            public void onData(Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>> data) {
                //1、数据入库 2、通知内存更新
                List<AppRelation> appRelations = data.getData().first;
                InitSyncLocalSyncIdData syncData = data.getData().second;
                mDaoWrap.insertRelations(AppRelationConvertUtil.modelToPOList(appRelations));
                Event event = Event.obtain(RelationConstant.Event.EVENT_APP_RELATION_ADD, null, appRelations);
                GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).postEvent(event);
                //3、syncid存储
                if(syncData != null){
                    // Copies namespace, data type and sync id into a new object, placed under the
                    // key localSyncIdData for the FIRST_PAGE_INIT_SUCCESS signal.
                    InitSyncLocalSyncIdData initSyncLocalSyncIdData = new InitSyncLocalSyncIdData(syncData.namespace, syncData.syncDataType, syncData.syncId);
                    Map<String, Object> syncIdData = new HashMap<>();
                    syncIdData.put("localSyncIdData", initSyncLocalSyncIdData);
                    callback.callback("FIRST_PAGE_INIT_SUCCESS", syncIdData);
                    callback.callback("INIT_SUCCESS", null);
                }else{
                    // By this point the relations are already stored and announced; only the
                    // missing sync id makes the init fail.
                    callback.callback("INIT_FAILED", null);
                }
            }

            // Left empty because all reporting happens in onData and onError.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                callback.callback("INIT_FAILED", null);
            }
        });
    }
}
