package com.taobao.message.datasdk.ext.relation.apprelation;

import android.util.Pair;

import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

/**
 * Server side of the app relations: the full list with the sync position it is valid at, the
 * refused apps of a group type, and status changes.
 */
public interface IAppRelationAdapter {

    void listAllRelations(DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>> callback);

    void queryRefuseRelationsByGroupType(String groupType, DataCallback<Result<List<AppRelation>>> callback);

    /** Sets the status of the app (target id) of a group type (target type). */
    void updateRelationStatus(Target target, int status, DataCallback<AppRelation> callback);
}
