/*
 * Bridges a callback-based message facade to RxJava for three operations: filtered listing, lookup
 * by message locators, and updates. Each public operation returns an Observable from
 * PureObservable.create, and its subscribe hook calls a matching static helper. That helper calls
 * the facade with the same arguments plus a DataEmitterV2 wrapped around the emitter.
 * getIdentifier and getType forward to the facade and return null when it is absent. Every method
 * first consults the static $ipChange field and routes through ipc$dispatch when it is set.
 */
package com.taobao.message.service.rx.impl;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

public class RxMessageServiceImpl implements RxMessageService {
    /**
     * Read once per call into a local, so one call never mixes the direct and dispatched paths.
     */
    public static transient volatile IpChange $ipChange;
    private IMessageServiceFacade mService;

    public RxMessageServiceImpl(IMessageServiceFacade mService) {
        this.mService = mService;
    }

    /**
     * After impl, the arguments channelInfo, filter, reference, limit, fetchType, ext and emitter
     * are forwarded in that order, matching the descriptor string below.
     */
    public static void _lambda$listMessageByFilter$4(RxMessageServiceImpl impl, String channelInfo, MessageFilter filter, Message reference, int limit, FetchType fetchType, Map ext, ObservableEmitter emitter) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            impl.mService.listMessageByFilter(channelInfo, filter, reference, limit, fetchType, ext, new DataEmitterV2(emitter));
            return;
        }
        ipChange.ipc$dispatch("lambda$listMessageByFilter$4.(Lcom/taobao/message/service/rx/impl/RxMessageServiceImpl;Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/MessageFilter;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;ILcom/taobao/messagesdkwrapper/messagesdk/msg/model/FetchType;Ljava/util/Map;Lio/reactivex/ObservableEmitter;)V", new Object[]{impl, channelInfo, filter, reference, new Integer(limit), fetchType, ext, emitter});
    }

    /**
     * The reference message, limit and fetchType are passed through untouched, so how they bound
     * the returned page is decided by the facade, not here.
     */
    @Override
    public Observable<MessageResult> listMessageByFilter(final String channelInfo, final MessageFilter filter, final Message reference, final int limit, final FetchType fetchType, final Map<String, Object> ext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // This method makes no facade call itself; the call happens only inside the subscribe
            // hook below.
            return PureObservable.create(new ObservableOnSubscribe<MessageResult>() {
                @Override
                public void subscribe(ObservableEmitter<MessageResult> emitter) throws Exception {
                    _lambda$listMessageByFilter$4(RxMessageServiceImpl.this, channelInfo, filter, reference, limit, fetchType, ext, emitter);
                }
            });
        }
        // The dispatched variant boxes limit the same way as the helper and casts the returned
        // object to Observable.
        return (Observable) ipChange.ipc$dispatch("listMessageByFilter.(Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/MessageFilter;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;ILcom/taobao/messagesdkwrapper/messagesdk/msg/model/FetchType;Ljava/util/Map;)Lio/reactivex/Observable;", new Object[]{this, channelInfo, filter, reference, new Integer(limit), fetchType, ext});
    }

    /**
     * The raw List and Map here carry the List<MsgLocate> and Map<String, Object> from the public
     * method, handed to the facade without conversion.
     */
    public static void _lambda$listMessageByMessageCode$5(RxMessageServiceImpl impl, List msgLocate, Map ext, ObservableEmitter emitter) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            impl.mService.listMessageByMessageCode(msgLocate, ext, new DataEmitterV2(emitter));
            return;
        }
        ipChange.ipc$dispatch("lambda$listMessageByMessageCode$5.(Lcom/taobao/message/service/rx/impl/RxMessageServiceImpl;Ljava/util/List;Ljava/util/Map;Lio/reactivex/ObservableEmitter;)V", new Object[]{impl, msgLocate, ext, emitter});
    }

    @Override
    public Observable<List<Message>> listMessageByMessageCode(final List<MsgLocate> msgLocate, final Map<String, Object> ext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return PureObservable.create(new ObservableOnSubscribe<List<Message>>() {
                @Override
                public void subscribe(ObservableEmitter<List<Message>> emitter) throws Exception {
                    // Captures msgLocate and ext as they were when listMessageByMessageCode was
                    // called. Later changes to those collections by the caller are visible here
                    // because they are not copied.
                    _lambda$listMessageByMessageCode$5(RxMessageServiceImpl.this, msgLocate, ext, emitter);
                }
            });
        }
        return (Observable) ipChange.ipc$dispatch("listMessageByMessageCode.(Ljava/util/List;Ljava/util/Map;)Lio/reactivex/Observable;", new Object[]{this, msgLocate, ext});
    }

    /**
     * The facade receives the update list and ext unchanged. The Observable built around this
     * helper is typed to emit a List<MessageUpdateData>.
     */
    public static void _lambda$updateMessage$6(RxMessageServiceImpl impl, List messageUpdateDataList, Map ext, ObservableEmitter emitter) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            impl.mService.updateMessage(messageUpdateDataList, ext, new DataEmitterV2(emitter));
            return;
        }
        ipChange.ipc$dispatch("lambda$updateMessage$6.(Lcom/taobao/message/service/rx/impl/RxMessageServiceImpl;Ljava/util/List;Ljava/util/Map;Lio/reactivex/ObservableEmitter;)V", new Object[]{impl, messageUpdateDataList, ext, emitter});
    }

    @Override
    public Observable<List<MessageUpdateData>> updateMessage(final List<MessageUpdateData> messageUpdateDataList, final Map<String, Object> ext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return PureObservable.create(new ObservableOnSubscribe<List<MessageUpdateData>>() {
                @Override
                public void subscribe(ObservableEmitter<List<MessageUpdateData>> emitter) throws Exception {
                    // Like the other hooks, this one only routes to the static helper, so a
                    // patched helper also changes what subscribers receive.
                    _lambda$updateMessage$6(RxMessageServiceImpl.this, messageUpdateDataList, ext, emitter);
                }
            });
        }
        return (Observable) ipChange.ipc$dispatch("updateMessage.(Ljava/util/List;Ljava/util/Map;)Lio/reactivex/Observable;", new Object[]{this, messageUpdateDataList, ext});
    }

    @Override
    public String getIdentifier() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IMessageServiceFacade iMessageServiceFacade = this.mService;
            // A null facade makes getIdentifier return null instead of throwing.
            if (iMessageServiceFacade != null) {
                return iMessageServiceFacade.getIdentifier();
            }
            return null;
        }
        // Dispatched with only the receiver in the array, since the method takes no arguments.
        return (String) ipChange.ipc$dispatch("getIdentifier.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IMessageServiceFacade iMessageServiceFacade = this.mService;
            // getType follows the same null rule. With a facade present, it returns whatever the
            // facade reports.
            if (iMessageServiceFacade != null) {
                return iMessageServiceFacade.getType();
            }
            return null;
        }
        return (String) ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
    }
}
