package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/**
 * Where to find a message: its code inside the conversation cid.
 */
public class MsgLocate {

    private MsgCode code;
    private String cid;

    public MsgCode getCode() {
        return code;
    }

    public void setCode(MsgCode code) {
        this.code = code;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public String toString() {
        return "MsgLocate{code=" + code + ", cid='" + cid + "'}";
    }
}
