/*
 * Adapts a callback-based profile facade to RxJava Observables: each listProfile variant builds an
 * observable whose subscribe step forwards the parameters to the facade, along with a
 * DataEmitterV2 wrapping the subscriber's emitter, so results reach subscribers through that
 * wrapper. Listener registration and removal pass straight through to the same facade instance
 * held since construction.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class RxProfileServiceImpl implements RxProfileService {

    /**
     * Facade given at construction and shared by every method; only the listener methods check it
     * for null.
     */
    private IProfileServiceFacade mService;

    public RxProfileServiceImpl(IProfileServiceFacade service){
        this.mService = service;
    }

    @Override
    public Observable<List<Profile>> listProfile(final List<ProfileParam> profileParamList, final FetchStrategy strategy) {
        // No facade call happens here; the request is issued only when the observable's subscribe
        // callback runs, with a new DataEmitterV2 for that emitter.
        return PureObservable.create((ObservableOnSubscribe<List<Profile>>)e -> mService.listProfile(profileParamList, strategy, new DataEmitterV2<List<Profile>>(e)));
    }

    @Override
    public Observable<List<Profile>> listProfile(final List<ProfileParam> profileParamList, final FetchStrategy strategy, Scheduler scheduler) {
        // Same as the two-argument form, but the scheduler is also forwarded to the facade.
        return PureObservable.create((ObservableOnSubscribe<List<Profile>>)e -> mService.listProfile(profileParamList, strategy, new DataEmitterV2<List<Profile>>(e), scheduler));
    }

    @Override
    public void addEventListener(ProfileService.EventListener listener) {
        // With a null facade, registering a listener does nothing.
        if(mService != null){
            mService.addEventListener(listener);
        }

    }

    @Override
    public void removeEventListener(ProfileService.EventListener listener) {
        if(mService != null) {
            mService.removeEventListener(listener);
        }
    }
}
