/*
 * Holds one feed entry parsed from a JsonData object with optString, plus two BottomItem entries
 * read from its bottomLeft and bottomRight sub-objects. The icon string drives two flags: "top"
 * for shouldShowTop and "expire" for isExpired.
 */
package com.cyrarex.mobile.feedstream.will;

import android.text.TextUtils;

import in.srain.cube.request.JsonData;

public class FeedListItem {
    private static final String ICON_TOP = "top";
    private static final String ICON_EXPIRED = "expire";
    /**
     * The literal text null is compared against the subtitle so that it counts the same as an
     * empty subtitle.
     */
    private static final String STR_NULL = "null";
 
    /**
     * As a non-static inner class, each instance is tied to a FeedListItem; its private
     * constructor is called only from the FeedListItem constructor.
     */
    public class BottomItem {
        private String mIcon; // 图标
        private String mDesc; // 文字描述
        private String mUrl;
        private String mTbs;

        private BottomItem(JsonData itemJson) {
            mIcon = itemJson.optString("icon");
            mDesc = itemJson.optString("desc");
            mUrl = itemJson.optString("url");
            mTbs = itemJson.optString("tbs");
        }

        public String getIcon() {
            return mIcon;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getTbs() {
            return mTbs;
        }
    }

    private String mUrl;
    private String mTbs;
    private String mIcon; // 文章顶部图标
    private String mTitle; // 标题
    private String mSubTitle; // 摘要
    private String mPic; // 大图网址

    private BottomItem mLeftBottomItem;
    private BottomItem mRightBottomItem;
 

    public FeedListItem(JsonData itemJson) {
        mUrl = itemJson.optString("url");
        mTbs = itemJson.optString("tbs");
        mIcon = itemJson.optString("icon");
        mTitle = itemJson.optString("title");
        mSubTitle = itemJson.optString("subTitle");
        mPic = itemJson.optString("pic");

        // Each side is read from its own sub-object with the same four keys as the entry itself.
        mLeftBottomItem = new BottomItem(itemJson.optJson("bottomLeft"));
        mRightBottomItem = new BottomItem(itemJson.optJson("bottomRight"));
    }

  

    public String getPicUrl() {
        return mPic;
    }

    /**
     * True only when the icon is exactly "top"; a null icon gives false because the constant is
     * the receiver.
     */
    public boolean shouldShowTop() {
        return ICON_TOP.equals(mIcon);
    }

    public boolean isExpired() {
        return ICON_EXPIRED.equals(mIcon);
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean hasSubTitleForDisplay() {
        return (TextUtils.isEmpty(mSubTitle) || STR_NULL.equals(mSubTitle));
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getTbs() {
        return mTbs;
    }

    public String getUrl() {
        return mUrl;
    }

    public BottomItem getRightBottom() {
        return mRightBottomItem;
    }

    public BottomItem getLeftBottom() {
        return mLeftBottomItem;
    }

}
