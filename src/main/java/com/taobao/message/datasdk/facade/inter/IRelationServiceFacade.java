/*
 * Contract for listing, updating and deleting the relations of one account on one channel. Results
 * come through DataCallback, and changes go to RelationService listeners.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationUpdateData;

import java.util.List;

/**
 * Relations (friends, contacts) of one account (identifier) on one channel (type).
 */
public interface IRelationServiceFacade {

    /**
     * All relations of the business types (null: of every type).
     */
    void listAllRelations(List<String> bizTypes, FetchStrategy fetchStrategy, DataCallback<List<Relation>> callback);

    /**
     * Only the relations that the params name, fetched according to the strategy.
     */
    void listRelationsByRelationParams(List<RelationParam> relationParams, FetchStrategy fetchStrategy,
                                       DataCallback<List<Relation>> callback);

    /**
     * A single Boolean answers for the whole batch.
     */
    void updateRelation(List<RelationUpdateData> updateDatas, DataCallback<Boolean> callback);

    /**
     * As with updateRelation, one Boolean answers for all the params.
     */
    void deleteRelationsByParams(List<RelationParam> relationParams, DataCallback<Boolean> callback);

    void addEventListener(RelationService.EventListener listener);

    void removeEventListener(RelationService.EventListener listener);
}
