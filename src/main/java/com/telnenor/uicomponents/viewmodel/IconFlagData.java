/*
 * Builds one image flag from a SafeJSONObject, taking type, the url key as img, and width and
 * height as strings turned into ints. isValid then reports whether the flag has everything needed
 * to show it.
 */
package com.telnenor.uicomponents.viewmodel;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class IconFlagData {
    public static transient volatile IpChange $ipChange;
    public String type;
    public int height;
    public int width;
    public String img;

    public IconFlagData() {
    }

    public IconFlagData(SafeJSONObject safeJSONObject) {
        this.type = safeJSONObject.optString("type");
        this.img = safeJSONObject.optString("url");
        // A width or height that Integer.valueOf cannot parse, e.g. "12px", becomes 0 through
        // getSafeIntValue, which then makes isValid return false.
        this.width = getSafeIntValue(safeJSONObject.optString("width"));
        this.height = getSafeIntValue(safeJSONObject.optString("height"));
    }

    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isValid.()Z", new Object[]{this})).booleanValue();
        }
        // A flag is valid only with a non-empty image and both sizes at least 1, so 0 by 20 fails.
        return (TextUtils.isEmpty(this.img) || this.height <= 0 || this.width <= 0) ? false : true;
    }

    private int getSafeIntValue(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getSafeIntValue.(Ljava/lang/String;)I", new Object[]{this, text})).intValue();
        }
        try {
            return Integer.valueOf(text).intValue();
        } catch (Exception e) {
            return 0;
        }
    }
}
