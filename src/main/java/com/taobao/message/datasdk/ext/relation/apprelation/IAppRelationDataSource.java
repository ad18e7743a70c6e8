package com.taobao.message.datasdk.ext.relation.apprelation;

import com.taobao.message.kit.tools.support.EventChannelSupport;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import java.util.Map;

/**
 * App relations (the app accounts a user follows or refuses) of one identifier and type: kept in
 * the local database and fetched from the server as the fetch strategy says. Changes are posted
 * as events to its listeners.
 */
public interface IAppRelationDataSource extends EventChannelSupport, IdentifierSupport {

    void queryRelationsById(List<Target> targets, FetchStrategy fetchStrategy, DataCallback<Result<List<AppRelation>>> callback);

    void listAllRelations(FetchStrategy fetchStrategy, DataCallback<Result<List<AppRelation>>> callback);

    /** Changes relations on the server, then locally. */
    void updateRelations(Map<Target, Map<String, String>> updateParams, DataCallback<AppRelation> callback);

    /** Changes relations locally only. */
    void updateRelationsLocal(Map<Target, Map<String, String>> updateParams, DataCallback<AppRelation> callback);
}
