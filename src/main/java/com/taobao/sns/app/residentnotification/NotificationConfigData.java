/*
 * Parses the notification configuration JSON into a tip, the tip's link and a list of quick-entry
 * items. Each element of the "fastEntry" array becomes one FastEntryItem, kept in array order.
 */
package com.taobao.sns.app.residentnotification;

import com.android.alibaba.ip.runtime.IpChange;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class NotificationConfigData {
    public static transient volatile IpChange $ipChange;
    public String mTip;
    public String mTipUrl;
    public List<FastEntryItem> mFastEntryList = new ArrayList<>();


    /**
     * 快捷入口实体类
     */
    public static class FastEntryItem {
        public static transient volatile IpChange $ipChange;
        /**
         * Drawable resource id, set only by the int constructor used for built-in entries; it
         * stays 0 for entries parsed from JSON.
         */
        public int mImgInt;
        public String mImg;
        public String mUrl;
        public String mText;
        /**
         * Path of the cached image file; it is null after construction and is filled in by the
         * notification controller when the image is found in the disk cache.
         */
        public String mLocalPath;
        public boolean isShow;


        public FastEntryItem(String img, String url, String text) {
            this.mImg = img;
            this.mUrl = url;
            this.mText = text;
        }

        public FastEntryItem(int img, String url, String text) {
            this.mImgInt = img;
            this.mUrl = url;
            this.mText = text;
        }

        public FastEntryItem(JsonData jsonData) {
            this.mImg = jsonData.optString("img");
            this.mUrl = jsonData.optString("url");
            this.mText = jsonData.optString("text");
        }

    }


    public NotificationConfigData(JsonData jsonData) {
        this.mTip = jsonData.optString("tip");
        this.mTipUrl = jsonData.optString("tipUrl");
        // No cap is applied here, so a six-element array gives six items; limiting how many are
        // shown is left to the caller.
        final JsonData fastEntry = jsonData.optJson("fastEntry");

        for (int i = 0; i < fastEntry.length(); i++) {
            mFastEntryList.add(new FastEntryItem(fastEntry.optJson(i)));
        }
    }

}
