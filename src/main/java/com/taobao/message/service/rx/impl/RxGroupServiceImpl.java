/*
 * Exposes a group facade through RxGroupService. listGroupWithTargets wraps the facade's
 * list-by-ids call in an Observable, while the listener, identifier and type methods forward
 * straight to the facade. On the Observable path, the anonymous subscribe hook calls a static
 * helper, which passes the target list, the fetch strategy and a DataEmitterV2 around the emitter
 * to listGroupWithGroupIds. Every method checks the static $ipChange field first and, when it is
 * set, hands its receiver and arguments to ipc$dispatch instead of running its own body.
 */
package com.taobao.message.service.rx.impl;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxGroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class RxGroupServiceImpl implements RxGroupService {
    /**
     * When non-null, this one static field redirects every method of every instance of this class.
     */
    public static transient volatile IpChange $ipChange;
    private IGroupServiceFacade mService;

    public RxGroupServiceImpl(IGroupServiceFacade mService) {
        this.mService = mService;
    }

    /**
     * The List<Target> from listGroupWithTargets arrives here raw and is passed on unchanged as
     * the group-ids argument. No code in between converts targets to ids.
     */
    public static void _lambda$listGroupWithTargets$9(RxGroupServiceImpl impl, List groupIds, FetchStrategy strategy, ObservableEmitter emitter) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            impl.mService.listGroupWithGroupIds(groupIds, strategy, new DataEmitterV2(emitter));
            return;
        }
        ipChange.ipc$dispatch("lambda$listGroupWithTargets$9.(Lcom/taobao/message/service/rx/impl/RxGroupServiceImpl;Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;Lio/reactivex/ObservableEmitter;)V", new Object[]{impl, groupIds, strategy, emitter});
    }

    @Override
    public Observable<List<Group>> listGroupWithTargets(final List<Target> groupIds, final FetchStrategy strategy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return PureObservable.create(new ObservableOnSubscribe<List<Group>>() {
                @Override
                public void subscribe(ObservableEmitter<List<Group>> emitter) throws Exception {
                    // The facade call happens inside this hook rather than in
                    // listGroupWithTargets. The hook captures the enclosing instance plus the
                    // final groupIds and strategy.
                    _lambda$listGroupWithTargets$9(RxGroupServiceImpl.this, groupIds, strategy, emitter);
                }
            });
        }
        // The dispatched path receives the receiver, groupIds and strategy in that order, and its
        // result is cast to Observable.
        return (Observable) ipChange.ipc$dispatch("listGroupWithTargets.(Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;)Lio/reactivex/Observable;", new Object[]{this, groupIds, strategy});
    }

    @Override
    public void addEventListener(GroupService.EventListener eventListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IGroupServiceFacade iGroupServiceFacade = this.mService;
            // With a null facade, registration is a silent no-op rather than an exception, and the
            // caller gets no signal that nothing was registered.
            if (iGroupServiceFacade != null) {
                iGroupServiceFacade.addEventListener(eventListener);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("addEventListener.(Lcom/taobao/messagesdkwrapper/messagesdk/group/GroupService$EventListener;)V", new Object[]{this, eventListener});
    }

    @Override
    public void removeEventListener(GroupService.EventListener eventListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IGroupServiceFacade iGroupServiceFacade = this.mService;
            // Mirrors addEventListener: removal is skipped without error when the facade is null.
            if (iGroupServiceFacade != null) {
                iGroupServiceFacade.removeEventListener(eventListener);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("removeEventListener.(Lcom/taobao/messagesdkwrapper/messagesdk/group/GroupService$EventListener;)V", new Object[]{this, eventListener});
    }

    @Override
    public String getIdentifier() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IGroupServiceFacade iGroupServiceFacade = this.mService;
            if (iGroupServiceFacade != null) {
                // Passes through the facade's identifier unchanged.
                return iGroupServiceFacade.getIdentifier();
            }
            // Reached only when the constructor was given a null facade, so callers must cope with
            // a null identifier.
            return null;
        }
        // The method takes no arguments, so the dispatcher receives only the receiver, and its
        // result is cast to String.
        return (String) ipChange.ipc$dispatch("getIdentifier.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IGroupServiceFacade iGroupServiceFacade = this.mService;
            if (iGroupServiceFacade != null) {
                // Same null rule as getIdentifier: a missing facade yields a null type.
                return iGroupServiceFacade.getType();
            }
            return null;
        }
        return (String) ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
    }
}
