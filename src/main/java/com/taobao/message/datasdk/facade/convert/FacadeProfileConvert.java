/*
 * Flattens profile update notifications into their profiles, one per update and in the same order.
 */
package com.taobao.message.datasdk.facade.convert;

import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Unwraps profile notifications.
 */
public class FacadeProfileConvert {

    /**
     * The profile of each update, in order.
     */
    public static List<Profile> getWapProfileList(List<NtfProfileUpdateData> updates) {
        List<Profile> profiles = new ArrayList<>();
        // A null list throws here, and an update whose profile field is null adds a null entry.
        for (NtfProfileUpdateData update : updates) {
            profiles.add(update.profile);
        }
        return profiles;
    }
}
