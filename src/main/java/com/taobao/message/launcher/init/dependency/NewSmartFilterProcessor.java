package com.taobao.message.launcher.init.dependency;

import androidx.core.util.Pair;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sorts out smart messages: a message whose ext "smartMessageType" is set to anything but "1" is
 * not a normal message and is left out of the normal flow.
 */
public class NewSmartFilterProcessor {

    private final String mIdentifier;
    private final String mType;

    public NewSmartFilterProcessor(String identifier, String type) {
        this.mIdentifier = identifier;
        this.mType = type;
    }

    /**
     * @return the codes of the smart messages in the list (null when there are none) and whether
     * handling succeeded
     */
    public Pair<Set<MsgCode>, Boolean> handleSmartMessage(List<Message> messages) {
        Set<MsgCode> smartCodes = null;
        if (messages != null) {
            for (Message message : messages) {
                if (message == null) {
                    continue;
                }
                String smartType = ValueUtil.getString(message.getExt(), "smartMessageType", "1");
                if (!TextUtils.equals(smartType, "1")) {
                    if (smartCodes == null) {
                        smartCodes = new HashSet<>();
                    }
                    smartCodes.add(message.getCode());
                }
            }
        }
        return new Pair<>(smartCodes, true);
    }
}
