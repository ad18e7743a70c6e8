/*
 * Declares the app relation calls for one identifier and type, each of which answers through a
 * DataCallback. Event channel and identifier support are inherited.
 */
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
 * The app relation service the app uses for one identifier and type.
 */
public interface AppRelationService extends EventChannelSupport, IdentifierSupport {

    /**
     * Takes a list of targets at once, and the answer comes wrapped in a Result.
     */
    void queryAppRelationsById(List<Target> target, FetchStrategy fetchStrategy, DataCallback<Result<List<AppRelation>>> dataCallback);

    void listAllAppRelations(FetchStrategy fetchStrategy, DataCallback<Result<List<AppRelation>>> dataCallback);

    /**
     * Each map key is a target, and its value holds the fields to change for it. The Local variant
     * below takes the same map.
     */
    void updateAppRelations(Map<Target, Map<String, String>> target, DataCallback<AppRelation> dataCallback);

    void updateAppRelationsLocal(Map<Target, Map<String, String>> target, DataCallback<AppRelation> dataCallback);
}
