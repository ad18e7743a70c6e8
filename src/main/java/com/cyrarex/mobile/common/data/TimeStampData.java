/*
 * Holds the server time stamp as the unparsed string t.
 */
package com.cyrarex.mobile.common.data;

/**
 * 服务器时间戳接口结果
 */
public class TimeStampData {

    private String t;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
