/*
 * One message's content as separate fields: body text, the first link's title, target and
 * parameter map, a new-format detail, the sending user and an optional jump. Every field type here
 * is Serializable, the map being declared as a HashMap, as Java serialization of this class
 * requires.
 */
package com.cyrarex.mobile.msgcenter.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 一条消息的内容：正文、第一个链接（标题、目标、参数）、跳转、发消息的用户
 */
public class MsgDetaiContentDO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 消息底部的跳转 */
    public static class MsgJumpDO implements Serializable {
        private static final long serialVersionUID = 1L;
        public String hrefTitle;
        public String url;
    }

    /**
     * Public and null until createMsgJumpDO is called; callers then fill its public fields
     * directly.
     */
    public MsgJumpDO msgJumpDO;

    private MsgDetailNewDO detailNewDO;
    private String msgContent;
    private String hrefTitle;
    private String target;
    /**
     * Stored by reference, so changes to the returned map change this object.
     */
    private HashMap<String, String> paramMap;
    private MsgCenterUserInfo userInfo;

    public void createMsgJumpDO() {
        // Replaces any existing jump with a fresh one whose hrefTitle and url are null.
        msgJumpDO = new MsgJumpDO();
    }

    public MsgDetailNewDO getDetailNewDO() {
        return detailNewDO;
    }

    public void setDetailNewDO(MsgDetailNewDO detailNewDO) {
        this.detailNewDO = detailNewDO;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getHrefTitle() {
        return hrefTitle;
    }

    public void setHrefTitle(String hrefTitle) {
        this.hrefTitle = hrefTitle;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public HashMap<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(HashMap<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public MsgCenterUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MsgCenterUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
