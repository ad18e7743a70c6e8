/*
 * Holds one tag read from JSON: its type, image URL and pixel size, plus a check that the tag is
 * usable.
 */
package com.taobao.sns.model.tag;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.utils.CommonUtils;

public class TagData {

    public String type;
    public String img;
    public int width;
    public int height;

    public TagData(SafeJSONObject jsonObject) {

        type = jsonObject.optString("type");
        // The image URL is read from the "url" key. Width and height are read as strings and then
        // converted to int by CommonUtils.
        img = jsonObject.optString("url");
        width = CommonUtils.getSafeIntValue(jsonObject.optString("width"));
        height = CommonUtils.getSafeIntValue(jsonObject.optString("height"));

    }

    /**
     * A tag is usable only with a non-empty image and a width and height that are both above zero.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(img) || height <= 0 || width <=0) {
            return false;
        } else {
            return true;
        }
    }

}
