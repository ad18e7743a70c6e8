/*
 * Plain holder of a shared link's title, content, URL, picture URL and icon resource id, all set
 * by the constructor.
 */
package com.taobao.sns.share;

public class UrlShareData {
    public String title;
    public String content;
    public String url;
    public String picUrl;
    public int iconRes;

    public UrlShareData(String title,String content,String url,String picUrl,int iconRes){
        this.title = title;
        this.content = content;
        this.url = url;
        this.picUrl = picUrl;
        this.iconRes = iconRes;
    }

}
