package com.taobao.taolive.room.ui.chat;

import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * A message shown in the banner above the chat (someone entering, a gift, a system tip, a PK
 * assist). Its type picks the banner's style; its rank orders the waiting banners and drops to 0
 * once it has been shown.
 */
public class ChatTopMessage implements PriorityElem {
    private static final int RANK_SHOWING = 2;
    private static final int RANK_WAITING = 1;
    private static final int RANK_SHOWN = 0;

    public int mType;
    public String mUserNick;
    public String mContent;
    public String mIconUrl;
    public HashMap<String, String> renders = new HashMap<String, String>();
    public ChatMessage mChatMessage;
    private int mRank = RANK_WAITING;
    private int mMsgCnt = 1;
    private int mBgColor;
    private boolean mShowFansIcon = true;

    public ChatTopMessage(int type, ChatMessage message) {
        this(type, message, null);
    }

    public ChatTopMessage(int type, ChatMessage message, HashMap<String, String> extend) {
        mType = type;
        mChatMessage = message;
        if (message != null) {
            mUserNick = message.mUserNick;
            mContent = message.mContent;
            if (message.renders != null) {
                renders.putAll(message.renders);
            }
        }
        if (extend != null) {
            renders.putAll(extend);
        }
    }

    public ChatTopMessage(int type, String userNick, String content, String iconUrl) {
        this(type, userNick, content, iconUrl, null, true);
    }

    public ChatTopMessage(int type, String userNick, String content, String iconUrl, Map<String, String> identify, boolean showFansIcon) {
        mType = type;
        mUserNick = userNick;
        mContent = content;
        mIconUrl = iconUrl;
        if (identify != null) {
            renders.putAll(identify);
        }
        mShowFansIcon = showFansIcon;
    }

    /** A chat row in the given nick colour, for the room's rules and broadcasts. */
    public static ChatMessage createConventionMessage(String nick, String content, int nickColor) {
        ChatMessage message = new ChatMessage();
        message.mUserNick = nick;
        message.mContent = content;
        message.mNickColor = nickColor;
        message.mType = ChatMessage.MessageType.TXT;
        return message;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public int getRank() {
        return mRank;
    }

    @Override
    public int getMsgCnt() {
        return mMsgCnt;
    }

    @Override
    public void setMsgCnt(int cnt) {
        mMsgCnt = cnt;
    }

    /** Someone entering the room is counted up while a banner of the same kind waits. */
    @Override
    public boolean isMerge() {
        return mType == 1011;
    }

    public void setShowRank() {
        mRank = RANK_SHOWING;
    }

    public void setHideRank() {
        mRank = RANK_SHOWN;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public boolean showFansIcon() {
        return mShowFansIcon;
    }
}
