/*
 * Relation lookups for one identifier and type, as reported by getIdentifier and getType.
 * RelationParams and a fetch strategy give an observable list of relations, and
 * RelationService.EventListener receives change events.
 */
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.List;

import io.reactivex.Observable;

/**
 * Relations of one identifier and channel as observables.
 */
public interface RxRelationService {

    String getIdentifier();

    String getType();

    /**
     * Each RelationParam describes one relation to look up.
     */
    Observable<List<Relation>> listRelationsByRelationParams(List<RelationParam> relationParams, FetchStrategy strategy);

    void addEventListener(RelationService.EventListener listener);

    void removeEventListener(RelationService.EventListener listener);
}
