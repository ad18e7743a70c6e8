/*
 * Derives a topic from a message's ext map: a message has a topic only when its ext "tag" entry
 * equals "REPLACE", and the topic is then its ext "tagValue" entry. Any other message yields null.
 * When $ipChange is set, both methods pass the call to it instead of running the local body.
 */
package com.taobao.message.launcher.init.dependency.topic;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class NewMessageTopicHelper {

    public static transient volatile IpChange $ipChange;

    private static boolean isReplace(Message message) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "REPLACE".equals(ValueUtil.getString(message.getExt(), "tag")) : ((Boolean) ipChange.ipc$dispatch("isReplace.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Z", new Object[]{message})).booleanValue();
    }

    public static String getTopic(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getTopic.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Ljava/lang/String;", new Object[]{message});
        } else if (!isReplace(message)) {
            // Callers use the null result to skip the message.
            return null;
        } else {
            return ValueUtil.getString(message.getExt(), "tagValue");
        }
    }
}
