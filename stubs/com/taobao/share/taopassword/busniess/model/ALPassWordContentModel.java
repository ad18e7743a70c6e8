/* Stand-in for the share-password kit's created password (outside SDK): the text to share, the password in
   it, its url and when it was made. */
package com.taobao.share.taopassword.busniess.model;

public class ALPassWordContentModel {
    public String content;
    public String password;
    public String url;
    public String longUrl;
    public String createTime;
    public String switchNewWx;
}
