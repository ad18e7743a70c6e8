/* Stand-in for the live SDK's ChatMessage (outside SDK): one row of the room's chat: a comment, someone entering,
   following or buying, with the sender, its fan identity (renders) and attached items. */
package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.interact.CommentGoodInfo;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ChatMessage implements Serializable {
    public long mMessageId;
    public MessageType mType = MessageType.TXT;
    public long mUserId;
    public String mUserNick;
    public String mContent;
    public long mTimestamp;
    public int mNickColor;
    public boolean isOnScreen = true;
    public HashMap<String, String> renders;
    public ArrayList<UserAvatar> mEnterUsers = new ArrayList<UserAvatar>();
    public ArrayList<CommentGoodInfo> commodities;
    public transient JSONObject mExtraParams;

    public enum MessageType {
        TXT,
        ENTER,
        FOLLOW,
        TRADE
    }
}
