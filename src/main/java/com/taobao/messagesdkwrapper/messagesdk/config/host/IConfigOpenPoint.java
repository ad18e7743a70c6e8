package com.taobao.messagesdkwrapper.messagesdk.config.host;

import androidx.annotation.Keep;

/**
 * Extension point the config SDK calls for host specific config handling; hosts may give none.
 */
@Keep
public interface IConfigOpenPoint {
}
