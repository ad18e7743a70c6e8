package com.taobao.messagesdkwrapper.messagesdk.profile.host;

import androidx.annotation.Keep;

/**
 * Relation hooks of the host; hosts may give none.
 */
@Keep
public interface IRelationOpenPoint {
}
