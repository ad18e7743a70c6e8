/*
 * Copies an avatar decoration value from a sender's ext info into a message's view map under the
 * key "avatar_decoration". It can read from either a Profile or a GroupMember. Both methods first
 * hand the call to $ipChange when it is set and skip their own body. Otherwise a value is written
 * only when profile, message and ext info are all non-null, the map is non-empty and the value
 * read is non-empty. An existing view map entry with that key is overwritten.
 */
package com.taobao.message.datasdk.facade.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.Map;

public class DecorateHeadViewMapUtil {
    public static transient volatile IpChange $ipChange;
    private static final String TAG =  ">>>>>setViewMapDecroateHeadUrl";

    public static void setMessageViewMapDecroateHeadUrl4NewChannel(final Profile profile, final Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setMessageViewMapDecroateHeadUrl4NewChannel.(Lcom/taobao/messagesdkwrapper/messagesdk/profile/model/Profile;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)V", new Object[]{profile, message});
            return;
        } else if (profile != null && message != null && profile.getExtInfo() != null) {
            Map extInfo = profile.getExtInfo();
            if (extInfo != null && !extInfo.isEmpty()) {
                String decorateUrl = ValueUtil.getString(extInfo, "avatar_decoration");
                if (!TextUtils.isEmpty(decorateUrl)) {
                    message.getViewMap().put("avatar_decoration", decorateUrl);
                    MessageLog.d(">>>>>setViewMapDecroateHeadUrl", ">>>>>>>>setMessageViewMapDecroateHeadUrl4NewChannel decorateUrl===!!!" + decorateUrl);
                }
            }

        } else {
            // Reached when profile, message or the ext info is null; an empty ext map or an empty
            // decoration value falls through silently with no log at all.
            MessageLog.e(">>>>>setViewMapDecroateHeadUrl", "profile or message null!!!");
        }
    }

    /**
     * Same steps as the Profile variant, but reads a GroupMember's ext info and writes no debug
     * log when the value is stored.
     */
    public static void setMessageViewMapDecroateHeadUrl4NewChannelFromGroupMember(final GroupMember profile, final Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setMessageViewMapDecroateHeadUrl4NewChannelFromGroupMember.(Lcom/taobao/messagesdkwrapper/messagesdk/group/model/GroupMember;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)V", new Object[]{profile, message});
            return;
        } else if (profile != null && message != null && profile.getExtInfo() != null) {
            Map extInfo = profile.getExtInfo();
            if (extInfo != null && !extInfo.isEmpty()) {
                String decorateUrl = ValueUtil.getString(extInfo, "avatar_decoration");
                if (!TextUtils.isEmpty(decorateUrl)) {
                    message.getViewMap().put("avatar_decoration", decorateUrl);
                }
            }

        } else {
            MessageLog.e(">>>>>setViewMapDecroateHeadUrl", "profile or message null!!!");
        }
    }

}
