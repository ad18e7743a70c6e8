package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

/**
 * Told that a config the SDK listens to has changed.
 */
@Keep
public interface IConfigurableListener {

    void onConfigChanged();
}
