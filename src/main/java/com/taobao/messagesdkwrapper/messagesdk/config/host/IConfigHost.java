package com.taobao.messagesdkwrapper.messagesdk.config.host;

import androidx.annotation.Keep;

/**
 * Host side of the config manager: hands the config SDK the open point it may call back into.
 */
@Keep
public interface IConfigHost {

    IConfigOpenPoint getConfigOpenPoint();
}
