package com.taobao.message.launcher.init;

import com.taobao.messagesdkwrapper.messagesdk.host.IMtopProxy;

/**
 * Lets an app give the message SDK its own network channel per identifier and environment.
 */
public interface IMtopProvider {

    IMtopProxy getMtopProxy(String identifier, int envType);
}
