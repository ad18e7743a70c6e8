/* Stand-in for the share-password kit's create request (outside SDK): what the password is to stand for. */
package com.taobao.share.taopassword.busniess.model;

import java.util.Map;

public class ALCreatePassWordModel {
    public String bizId;
    public String title;
    public String targetUrl;
    public String picUrl;
    private Map<String, String> extendInfo;

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(Map<String, String> extendInfo) {
        this.extendInfo = extendInfo;
    }
}
