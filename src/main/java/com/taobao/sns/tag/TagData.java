/*
 * Parses one tag entry from a JSON object: a type key, an image url, and width and height that
 * arrive as strings and are converted to ints.
 */
package com.taobao.sns.tag;

import android.text.TextUtils;

import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.util.CommonUtils;

public class TagData {

    public String mType;
    public String mImg;
    public int mWidth;
    public int mHeight;

    public TagData(SafeJSONObject obj){
        mType = obj.optString("type");
        mImg = obj.optString("url");
        String width = obj.optString("width");
        mWidth = CommonUtils.getSafeIntValue(width);
        String height = obj.optString("height");
        mHeight = CommonUtils.getSafeIntValue(height);
    }

    /**
     * Usable only with a non-empty image and both sizes positive, so a width of "0" makes the tag
     * invalid.
     */
    public boolean isValid(){
        return !TextUtils.isEmpty(mImg) && mHeight > 0 && mWidth > 0;
    }
}
