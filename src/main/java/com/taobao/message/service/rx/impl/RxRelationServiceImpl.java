/*
 * Exposes a callback-based relation facade as RxJava Observables and carries the identifier and
 * channel type it was built with, which getIdentifier and getType return unchanged.
 * listRelationsByRelationParams defers the facade request to the observable's subscribe step,
 * passing the parameters, the strategy and a DataEmitterV2 around the subscriber's emitter.
 * Listener registration and removal forward to the same facade.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxRelationService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class RxRelationServiceImpl implements RxRelationService {

    private IRelationServiceFacade mService;
    /**
     * Identifier and channel type are stored only so the getters can report them back; none of the
     * facade calls receive them.
     */
    private String identifier;
    private String channelType;

    public RxRelationServiceImpl(IRelationServiceFacade service, String identifier, String channelType){
        this.mService = service;
        this.identifier = identifier;
        this.channelType = channelType;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return channelType;
    }

    @Override
    public Observable<List<Relation>> listRelationsByRelationParams(final List<RelationParam> relationParams, final FetchStrategy strategy) {
        return PureObservable.create(new ObservableOnSubscribe<List<Relation>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Relation>> e) throws Exception {
                // Runs at subscription time; the DataEmitterV2 carries the facade's callback
                // results to this emitter.
                mService.listRelationsByRelationParams(relationParams, strategy, new DataEmitterV2<List<Relation>>(e));
            }
        });
    }

    @Override
    public void addEventListener(RelationService.EventListener listener) {
        // A null listener is dropped here and never reaches the facade; removal below follows the
        // same rule.
        if(listener != null) {
            mService.addEventListener(listener);
        }
    }

    @Override
    public void removeEventListener(RelationService.EventListener listener) {
        if(listener != null) {
            mService.removeEventListener(listener);
        }
    }
}
