package com.taobao.message.datasdk.facade.message.param;

/**
 * What a custom message is built from: its data, extra data, summary, the text shown where the
 * message type is unknown (degrade), and whether it is transparent ("1") or shown ("0").
 */
public class CustomMsgParam {

    private String data;
    private String extra;
    private String summary;
    private String degrade;
    private String transparentFlag;

    public CustomMsgParam(String data, String summary) {
        this.data = data;
        this.summary = summary;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDegrade() {
        return degrade;
    }

    public void setDegrade(String degrade) {
        this.degrade = degrade;
    }

    public String getTransparentFlag() {
        return transparentFlag;
    }

    public void setTransparentFlag(String transparentFlag) {
        this.transparentFlag = transparentFlag;
    }
}
