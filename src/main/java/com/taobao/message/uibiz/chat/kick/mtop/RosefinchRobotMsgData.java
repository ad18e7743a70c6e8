package com.taobao.message.uibiz.chat.kick.mtop;

import com.alibaba.fastjson.JSONObject;

/**
 * What a robot message operation reports: the action, the message and its conversation, and in ext
 * (a JSON object text) the sender, the shop account and shop the message belongs to.
 */
public class RosefinchRobotMsgData {
    public int actionType;
    public String senderNick;
    public String cvsId;
    public String msgId;
    public long msgTime;
    public String ext;

    private final JSONObject extObject = new JSONObject();

    public void setSenderUid(String senderUid) {
        putExt("senderUid", senderUid);
    }

    public void setMainAccountUid(String mainAccountUid) {
        putExt("mainAccountUid", mainAccountUid);
    }

    public void setMainAccountNick(String mainAccountNick) {
        putExt("mainAccountNick", mainAccountNick);
    }

    public void setReceiverNick(String receiverNick) {
        putExt("receiverNick", receiverNick);
    }

    public void setShopId(String shopId) {
        putExt("shopId", shopId);
    }

    private void putExt(String key, String value) {
        extObject.put(key, value);
        ext = extObject.toJSONString();
    }
}
