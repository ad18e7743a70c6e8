/*
 * Holds the image to share, given either as a URL or as a bitmap through the two constructors,
 * plus share text and an optional local path.
 */
package com.taobao.sns.share;

import android.graphics.Bitmap;

public class ImageShareData {
    public String imgUrl;   //图片地址
    public Bitmap imgBitmap;    //图片位图 和 图片地址两者二选一
    public String localUrl; //本地地址
    public String text;     //分享的文字

    public ImageShareData(String imgUrl, String shareText){
        this.imgUrl = imgUrl;
        this.text = shareText;
    }

    public ImageShareData(Bitmap bitmap, String shareText){
        this.imgBitmap = bitmap;
        this.text = shareText;
    }

    public void setLocalUrl(String localUrl){
        this.localUrl = localUrl;
    }
}
