/*
 * Enum pairing each gesture-drawing state with a string resource id and a color resource id, read
 * through the getters; both error states use one color and the other three states share another.
 */
package com.ali.user.mobile.lock;

import com.taobao.etao.R;

/**
 * 手势和底部文字状态
 */
public enum DrawStatus {
    DEFAULT(R.string.eo, R.color.ha),
    ERROR_FIVE (R.string.en, R.color.hm),
    ERROR_DIFFERENT (R.string.em, R.color.hm),
    CORRECT_FISRT (R.string.el,R.color.ha),
    CORRECT_SECOND (R.string.ep, R.color.ha);

    private int strId;
    private int colorId;

    public int getStrId() {
        return strId;
    }

    public int getColorId() {
        return colorId;
    }

    DrawStatus(int strId, int colorId) {
        this.strId = strId;
        this.colorId = colorId;
    }
}
