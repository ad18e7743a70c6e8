/*
 * Profile lookups as observables, with one overload that names the Scheduler the results are
 * delivered on. Listeners for profile changes use the data SDK's ProfileService.EventListener.
 */
package com.taobao.message.service.rx.service;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.List;

import io.reactivex.Observable;

/**
 * Profiles as observables.
 */
public interface RxProfileService {

    /**
     * Takes one ProfileParam per wanted profile, and the strategy decides how they are fetched.
     */
    Observable<List<Profile>> listProfile(List<ProfileParam> profileParamList, FetchStrategy strategy);

    /** As above, with the results delivered on the given scheduler. */
    Observable<List<Profile>> listProfile(List<ProfileParam> profileParamList, FetchStrategy strategy, Scheduler scheduler);

    /**
     * Pair each call with removeEventListener on the same listener instance.
     */
    void addEventListener(ProfileService.EventListener listener);

    void removeEventListener(ProfileService.EventListener listener);
}
