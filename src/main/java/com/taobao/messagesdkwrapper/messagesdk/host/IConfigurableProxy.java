package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

/**
 * Host config access for the SDK: plain values, on/off switches and change listeners.
 */
@Keep
public interface IConfigurableProxy {

    void setConfigListener(String configName, IConfigurableListener listener);

    String getConfig(String group, String key, String defaultValue);

    boolean getOnOffConfig(String group, String key, long defaultValue);

    void removeAllListener();
}
