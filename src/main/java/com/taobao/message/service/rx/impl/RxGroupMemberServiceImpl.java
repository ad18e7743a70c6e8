/*
 * Adapts a callback-style group member facade to an RxJava Observable. The Observable's subscribe
 * hook hands the emitter to a static helper. That helper calls listGroupMemberWithGroupRole on the
 * facade with the target, the role and a DataEmitterV2 built around the emitter. Both methods
 * first read the static $ipChange field, and when it holds an instance they forward the call
 * through ipc$dispatch instead of running their own body.
 */
package com.taobao.message.service.rx.impl;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class RxGroupMemberServiceImpl implements RxGroupMemberService {
    /**
     * Shared by every instance. Each method reads it once into a local, so a concurrent assignment
     * cannot switch a single call between its two paths.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Set only by the constructor and never reassigned in this class.
     */
    private IGroupMemberServiceFacade mService;

    public RxGroupMemberServiceImpl(IGroupMemberServiceFacade mService) {
        this.mService = mService;
    }

    /**
     * Static, so the owning instance arrives as impl and is the first element of the array
     * forwarded to ipc$dispatch. The signature string uses JVM descriptor syntax, where the
     * trailing V marks a void return.
     */
    public static void _lambda$listGroupMemberWithGroupRole$3(RxGroupMemberServiceImpl impl, Target target, String groupRole, ObservableEmitter emitter) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            impl.mService.listGroupMemberWithGroupRole(target, groupRole, new DataEmitterV2(emitter));
            return;
        }
        ipChange.ipc$dispatch("lambda$listGroupMemberWithGroupRole$3.(Lcom/taobao/message/service/rx/impl/RxGroupMemberServiceImpl;Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/lang/String;Lio/reactivex/ObservableEmitter;)V", new Object[]{impl, target, groupRole, emitter});
    }

    @Override
    public Observable<List<GroupMember>> listGroupMemberWithGroupRole(final Target target, final String groupRole) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return PureObservable.create(new ObservableOnSubscribe<List<GroupMember>>() {
                @Override
                public void subscribe(ObservableEmitter<List<GroupMember>> emitter) throws Exception {
                    // The facade call is made from this hook, not from
                    // listGroupMemberWithGroupRole itself; the hook captures the enclosing
                    // instance and the final target and groupRole.
                    _lambda$listGroupMemberWithGroupRole$3(RxGroupMemberServiceImpl.this, target, groupRole, emitter);
                }
            });
        }
        // Whatever object the dispatcher returns is cast to Observable. The receiver, target and
        // groupRole are passed in declaration order.
        return (Observable) ipChange.ipc$dispatch("listGroupMemberWithGroupRole.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{this, target, groupRole});
    }
}
