package com.taobao.messagesdkwrapper.messagesdk.profile.host;

import androidx.annotation.Keep;

/**
 * Host side of the profile manager: the profile and relation open points.
 */
@Keep
public interface IProfileHost {

    IProfileOpenPoint getProfileOpenPoint();

    IRelationOpenPoint getRelationOpenPoint();
}
