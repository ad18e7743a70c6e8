/*
 * Fills the service field of a GroupBackgroundFeature. The String overload looks up an
 * RxGroupService for the given identity with data source "im_cc", which matches the @RxService
 * annotation on mRxGroupService. The Object overload returns a single empty InjectResult and
 * leaves the target untouched.
 */
package com.taobao.message.x.decoration.background;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.annotation.model.TargetBinder;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxGroupService;

import io.reactivex.Observable;

public class GroupBackgroundFeature$$Binder implements TargetBinder<GroupBackgroundFeature> {
    public static volatile transient /* synthetic */ IpChange $ipChange;

    public Observable<InjectResult> bind(GroupBackgroundFeature t, Object o) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Observable) ipChange.ipc$dispatch("bind.(Lcom/taobao/message/x/decoration/background/GroupBackgroundFeature;Ljava/lang/Object;)Lio/reactivex/Observable;", new Object[]{this, t, o});
        }
        // Emits one default InjectResult and completes; no field of t is set here.
        return Observable.just(new InjectResult());
    }

    public void bind(GroupBackgroundFeature target, String identity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("bind.(Lcom/taobao/message/x/decoration/background/GroupBackgroundFeature;Ljava/lang/String;)V", new Object[]{this, target, identity});
            return;
        }
        // Overwrites any earlier value with whatever RxService.get returns for this identity, so
        // repeated binds with a different identity switch the service.
        target.mRxGroupService = RxService.get(RxGroupService.class, identity, "im_cc");
    }
}
