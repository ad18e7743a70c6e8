package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.Map;

/**
 * A profile change to send: whose profile, of which biz type, and the changed fields.
 */
@Keep
public class ProfileUpdateData {

    public Target target;
    public String bizType;
    public Map<String, Object> updateValue;

    @Override
    public String toString() {
        return "ProfileUpdateData{target=" + target + ", bizType=" + bizType + ", updateValue=" + updateValue + '}';
    }
}
