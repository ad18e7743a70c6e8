/*
 * Routes profile lookups for one identifier and type to a service built once per facade, wrapping
 * each caller's callback before the call. The native call is attempted first; a LinkageError
 * switches the same wrapped callback to the open-point path. The scheduler overload adds one more
 * callback layer that reposts every event onto the caller's scheduler. Listener calls pass
 * straight to the service.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over the profile service of one identifier and type. Calls go to the profile service
 * with the callback wrapped for monitoring and the callback thread pool. When the native profile
 * library is missing, profiles come from the channel's profile open point, or an empty list.
 */
public class ProfileServiceFacade implements IProfileServiceFacade {

    private static final String TAG = "ProfileServiceFacade";
    private static final String MONITOR_POINT = "ProfileAPI";

    public String mIdentifier;
    public String mType;
    public ProfileService profileService;

    public ProfileServiceFacade(String identifier, String type) {
        this.mIdentifier = identifier;
        this.mType = type;
        // This single service instance is shared by every list call and every listener
        // registration made through this facade.
        profileService = new ProfileService(identifier, type);
    }

    @Override
    public void listProfile(List<ProfileParam> profileParams, FetchStrategy fetchStrategy, DataCallback<List<Profile>> callback) {
        // The service only ever sees the outer thread-pool wrapper; the monitor wrapper inside it
        // is tagged with mType, the ProfileAPI point and the method name.
        DataCallback<List<Profile>> wrapped = new MessageWrapperThreadPoolCallback<>(
                new MonitorCallback<List<Profile>>(mType, MONITOR_POINT, "listProfile", callback));
        // Only LinkageError is caught, which covers UnsatisfiedLinkError and NoClassDefFoundError
        // from a missing native library; other exceptions reach the caller.
        try {
            profileService.listProfile(profileParams, fetchStrategy, wrapped);
        } catch (LinkageError error) {
            MessageLog.e(TAG, "native profile service unavailable, use open point " + error);
            // The already wrapped callback is reused, so open-point results are monitored and
            // delivered the same way as native ones.
            listProfileByOpenPoint(profileParams, wrapped);
        }
    }

    /**
     * As above, with the results handed on through the given scheduler.
     */
    @Override
    public void listProfile(List<ProfileParam> profileParams, FetchStrategy fetchStrategy, final DataCallback<List<Profile>> callback, final Scheduler scheduler) {
        // Without a scheduler, events are delivered exactly as the three-argument overload
        // delivers them.
        if (scheduler == null) {
            listProfile(profileParams, fetchStrategy, callback);
            return;
        }
        // This anonymous callback becomes the innermost layer under the monitor and thread-pool
        // wrappers, so each event has passed through them before it is reposted.
        listProfile(profileParams, fetchStrategy, new DataCallback<List<Profile>>() {
            @Override
            public void onData(final List<Profile> data) {
                scheduler.run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        callback.onData(data);
                    }
                });
            }

            @Override
            public void onComplete() {
                scheduler.run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        callback.onComplete();
                    }
                });
            }

            @Override
            public void onError(final String errorCode, final String errorMsg, final Object errorData) {
                scheduler.run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        callback.onError(errorCode, errorMsg, errorData);
                    }
                });
            }
        });
    }

    private void listProfileByOpenPoint(List<ProfileParam> profileParams, DataCallback<List<Profile>> callback) {
        // Only the first registered open point is used; a null or empty list falls through to the
        // empty result.
        List<IBaseSdkPoint> points = DataOpenPointManager.getInstance().getOpenPointInstance(mIdentifier, mType, IProfileCustomerOpenSdkPoint.class);
        if (points != null && !points.isEmpty()) {
            ((IProfileCustomerOpenSdkPoint) points.get(0)).requestProfile(profileParams, callback);
            return;
        }
        // An empty list followed by onComplete reports success with no profiles rather than an
        // error.
        callback.onData(new ArrayList<Profile>());
        callback.onComplete();
    }

    @Override
    public void addEventListener(ProfileService.EventListener listener) {
        // Listeners are registered on the service directly, so their events bypass the monitor and
        // thread-pool wrappers.
        profileService.addEventListener(listener);
    }

    @Override
    public void removeEventListener(ProfileService.EventListener listener) {
        profileService.removeEventListener(listener);
    }
}
