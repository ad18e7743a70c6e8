/* Stand-in for the share-password kit's recognise result (outside SDK): what a password text stands for: its page url, the business id that made it, a picture and the text to show. */
package com.taobao.share.taopassword.busniess.model;

public class ALRecoginzeResultModel {
    public String url;
    public String bizId;
    public String picUrl;
    public String title;
    public String content;

    /** The text to show: the content, else the title. */
    public String getContent() {
        return content != null ? content : title;
    }
}
