package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.List;

/**
 * Profiles of other accounts, seen from one account (identifier) on one channel (type).
 */
public interface IProfileServiceFacade {

    void listProfile(List<ProfileParam> profileParams, FetchStrategy fetchStrategy,
                     DataCallback<List<Profile>> callback);

    /**
     * As above; the callback runs on the scheduler.
     */
    void listProfile(List<ProfileParam> profileParams, FetchStrategy fetchStrategy,
                     DataCallback<List<Profile>> callback, Scheduler scheduler);

    void addEventListener(ProfileService.EventListener listener);

    void removeEventListener(ProfileService.EventListener listener);
}
