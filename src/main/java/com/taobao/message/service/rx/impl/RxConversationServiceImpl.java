/*
 * Exposes the conversation queries of IConversationServiceFacade as Observables. Each list method
 * hands the facade a DataEmitterV2 bound to the emitter, so results arrive as onNext and failures
 * as onError built from the callback's data. The getters return null when no facade was given.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;
import java.util.Map;

public class RxConversationServiceImpl implements RxConversationService {

    /**
     * Only getIdentifier and getType check this for null; the list methods use it directly inside
     * their lambdas.
     */
    private IConversationServiceFacade mService;

    public RxConversationServiceImpl(IConversationServiceFacade mService) {
        this.mService = mService;
    }

    @Override
    public String getIdentifier() {
        return mService != null ? mService.getIdentifier() : null;
    }

    @Override
    public String getType() {
        return mService != null ? mService.getType() : null;
    }

    @Override
    public Observable<List<Conversation>> listAllConversation(Map<String, Object> params) {
        // Each time the lambda runs, a new DataEmitterV2 is made for that emitter, so every run
        // gets its own lock and ending logic.
        return PureObservable.create(emiter -> mService.listAllConversation(params, new DataEmitterV2<List<Conversation>>(emiter)));
    }

    @Override
    public Observable<List<Conversation>> listConversationByCCodes(List<String> ccodes, Map<String, Object> params) {
        // The ccodes and params are passed to the facade as given.
        return PureObservable.create(emiter -> mService.listConversationByCCodes(ccodes, params, new DataEmitterV2<List<Conversation>>(emiter)));
    }

    @Override
    public Observable<List<Conversation>> listConversationByIdentifiers(List<ConversationIdentifier> conversationIdentifiers, Map<String, Object> params) {
        // The identifiers and params are passed to the facade as given, and the result type
        // matches the other list queries.
        return PureObservable.create(emiter -> mService.listConversationByIdentifiers(conversationIdentifiers, params, new DataEmitterV2<List<Conversation>>(emiter)));
    }
}
