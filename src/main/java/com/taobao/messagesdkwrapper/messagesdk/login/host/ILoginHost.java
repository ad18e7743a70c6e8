package com.taobao.messagesdkwrapper.messagesdk.login.host;

import androidx.annotation.Keep;

/**
 * Host side of the login manager, handed to the SDK when the manager is set up.
 */
@Keep
public interface ILoginHost {
}
