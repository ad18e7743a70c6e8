package com.taobao.messagesdkwrapper.messagesdk.config.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.config.model.ConfigVersion;

import java.util.Map;

/**
 * Told when the config versions of domains change.
 */
@Keep
public interface IConfigUpdateListener {

    void onVersionUpdate(Map<String, ConfigVersion> configVersionMap);
}
