/*
 * Carries everything one share needs: title, text, link, picture, icon, ttid, the source constant
 * and the ids that go with it, plus a free key-value map for extra share data. Requests are made
 * through either constructor or the nested Builder, which calls the seven-argument constructor and
 * then copies its remaining fields in by setter. render turns a text template, fetched through
 * ShareProxyImpl.docRender, into the final share text by filling in the title, content, url and
 * picture.
 */
package com.taobao.sns.share;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * 分享的数据对象，有些字段可能是获取分享文案所需要的。
 */
public class ShareRequestDO {
    /**
     * Values for the ShareSource-marked source; ShareActionUserTracker uses the first three to
     * label the id it reports.
     */
    public static final int FROM_ACTIVITY = 1;//活动
    public static final int FROM_ITEM = 2;//商品
    public static final int FROM_SHARE_TO_FRIENDS = 3;//分享给朋友
    public static final int FROM_TAOTOKEN = 4;//淘口令
    protected String mTtid;

    //商品ID
    protected String mItemId;

    //活动ID
    protected String mActivityId;

    //用户ID
    protected String mUserId;

    //是否允许微信分享
    protected boolean isEnableWeixin;

    /**
     * 希望被分享的标题
     */
    protected String mTitle;

    /**
     * 分享给用户看到的内容
     */
    protected String mContent;
    /**
     * 分享的链接地址
     */
    protected String mUrl;
    /**
     * 分享的图片地址
     */
    protected String mPicUrl;
    /**
     * 分享的图标ICON标识
     */
    protected int mIconResId;

    protected String taoPassword;
    @ShareSource
    private int mFrom;
    /**
     * Created lazily by setData(key, value), so it stays null until a value is stored or a map is
     * handed in.
     */
    protected HashMap<String, Object> mData;
    protected String descText; //文字描述信息

    protected boolean useOriginalUrl;

    /**
     * The older callers' form, without a ttid: the app's own ttid is used.
     */
    public ShareRequestDO(@ShareSource int from, String title, String content, String url, String picUrl,
                          int iconResId) {
        // The ttid is read from ConfigDataModel at construction time. The Builder never takes this
        // path, so a Builder with no ttid yields a null ttid.
        this(from, title, content, url, picUrl, iconResId, com.taobao.sns.model.ConfigDataModel.getInstance().getTtid());
    }

    public ShareRequestDO(@ShareSource int from, String title, String content, String url, String picUrl,
                          int iconResId, String ttid) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "http:" + url;
        }
        if (!TextUtils.isEmpty(picUrl) && !picUrl.startsWith("http")) {
            picUrl = "http:" + picUrl;
        }
        mFrom = from;
        mTitle = title;
        mContent = content;
        mUrl = url;
        mPicUrl = picUrl;
        mIconResId = iconResId;
        mTtid = ttid;
    }

    public void setDescText(String desc) {
        this.descText = desc;
    }

    public String getDescText() {
        return this.descText;
    }

    public void setUseOriginalUrl(boolean useOriginalUrl) {
        this.useOriginalUrl = useOriginalUrl;
    }

    public boolean getUseOriginalUrl() {
        return this.useOriginalUrl;
    }

    public void setTaoPassword(String taoPassword) {
        this.taoPassword = taoPassword;
    }

    public String getTaoPassword() {
        return taoPassword;
    }

    public String getContent() {
        return mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    @ShareSource
    public int getFrom() {
        return mFrom;
    }

    /**
     * Returns this so that calls can be chained; a repeated key overwrites the earlier value.
     */
    public ShareRequestDO setData(String key, Object value) {
        if (mData == null) {
            mData = new HashMap<String, Object>();
        }
        mData.put(key, value);
        return this;
    }

    /**
     * Returns "" when the map or the key is missing, but null when the key maps to null. The cast
     * throws ClassCastException if the stored value is not a String.
     */
    public String getShareInfo(String key) {
        if (mData != null && mData.containsKey(key)) {
            return (String) mData.get(key);
        }
        return "";
    }

    public void setFrom(@ShareSource int from) {
        mFrom = from;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Unlike the constructor, this setter and setPicUrl store the value with no "http:" prefixing.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public HashMap<String, Object> getData() {
        return mData;
    }

    /**
     * Stores the given map itself, not a copy, so later changes by the caller show up here and in
     * later setData(key, value) calls.
     */
    public void setData(HashMap<String, Object> data) {
        mData = data;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    public boolean isEnableWeixin() {
        return isEnableWeixin;
    }

    public void setIsEnableWeixin(boolean isEnableWeixin) {
        this.isEnableWeixin = isEnableWeixin;
    }

    public String getTtid() {
        return mTtid;
    }

    public void setTtid(String ttid) {
        this.mTtid = ttid;
    }

    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    public String getItemId() {
        return mItemId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String render(String docKey) {
        String doc = ShareProxyImpl.getInstance().docRender(docKey);
        doc = doc == null ? "" : doc;
        // These lines write "" back into null fields, so after a render getTitle and the other
        // getters return "" rather than null.
        mTitle = mTitle == null ? "" : mTitle;
        mContent = mContent == null ? "" : mContent;
        mUrl = mUrl == null ? "" : mUrl;
        mPicUrl = mPicUrl == null ? "" : mPicUrl;

        // The replacements run in this order over the growing string, so a title that itself
        // contains "{{url}}" also has that text replaced by the url.
        return doc.replace("{{title}}", mTitle).replace("{{content}}", mContent).replace("{{url}}", mUrl)
                .replace("{{image}}", mPicUrl);
    }

    /**
     * Marker with runtime retention and no members; nothing in this class checks that a value
     * marked with it is one of the FROM_ constants.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ShareSource {
    }

    /**
     * Collects fields through chained setters and builds a fresh request on each build call. Unset
     * fields stay 0, null or false, so an unset source is 0, which matches no FROM_ constant.
     */
    public static class Builder {
        @ShareSource
        private int from;
        protected String title;
        protected String content;
        protected String url;
        protected String picUrl;
        protected HashMap<String, Object> dataMap;
        protected int iconResId;
        protected String ttid;
        protected String itemId;
        protected String userId;
        protected String activityId;
        protected boolean isEnableWeixin;
        protected boolean useOriginalUrl;
        protected String taoPassword;
        protected String descText;

        public Builder setDescText(String descText) {
            this.descText = descText;
            return this;
        }

        public Builder setUseOriginalUrl(boolean useOriginalUrl) {
            this.useOriginalUrl = useOriginalUrl;
            return this;
        }

        public Builder setTaoPassword(String taoPassword) {
            this.taoPassword = taoPassword;
            return this;
        }

        public Builder setFrom(@ShareSource int from) {
            this.from = from;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPicUrl(String picUrl) {
            this.picUrl = picUrl;
            return this;
        }

        public Builder setDataMap(HashMap<String, Object> dataMap) {
            this.dataMap = dataMap;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setEnableWeixin(boolean isEnableWeixin) {
            this.isEnableWeixin = isEnableWeixin;
            return this;
        }

        public ShareRequestDO build() {
            // Links pass through the constructor here, so they get the same "http:" prefixing; the
            // other fields are copied in by setter afterwards.
            ShareRequestDO shareRequestDO = new ShareRequestDO(from, title, content, url, picUrl, iconResId, ttid);
            shareRequestDO.setData(dataMap);
            shareRequestDO.setItemId(itemId);
            shareRequestDO.setActivityId(activityId);
            shareRequestDO.setUserId(userId);
            shareRequestDO.setIsEnableWeixin(isEnableWeixin);
            shareRequestDO.setUseOriginalUrl(useOriginalUrl);
            shareRequestDO.setTaoPassword(taoPassword);
            shareRequestDO.setDescText(descText);

            return shareRequestDO;
        }
    }
}
