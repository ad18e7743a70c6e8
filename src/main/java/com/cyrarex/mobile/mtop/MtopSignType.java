/*
 * Lists three signing modes, each fixing whether a request needs a session id and an ecode. No
 * constant needs an ecode without a session id.
 */
package com.cyrarex.mobile.mtop;

/**
 * 类功能描述：Mtop签名类型
 */
public enum MtopSignType {
    SIMPLE(false, false),//简单类型,无需Ecode和SessionId
    ECODE(true, true),//需要Ecode和SessionId
    SIMPLE_WITH_SID(true, false);//简单类型,需要SessionId，但是无需Ecode

    private boolean needSid;
    private boolean needEcode;

    MtopSignType(boolean needSid, boolean needEcode) {
        this.needSid = needSid;
        this.needEcode = needEcode;
    }

    public boolean needSid() {
        return needSid;
    }

    public boolean needEcode() {
        return needEcode;
    }
}
