/*
 * Model for a text field. It keeps the current text and the value it started with, and marks
 * itself changed when the two differ. The text goes into request JSON under the field's name, and
 * the same text is what a checker validates.
 */
package com.cyrarex.mobile.haitao.address.input;

import android.text.TextUtils;

import com.cyrarex.mobile.common.util.StringUtil;

import in.srain.cube.request.JsonData;

public class HaitaoAddressInputEditDataItem extends HaitaoAddressInputBaseDataItem {
    protected String mValue;
    protected String mOriginValue;
    protected String mPlaceHolder;
    private boolean mIsNumerical = false;

    public HaitaoAddressInputEditDataItem(String name, String title, String value, String placeHolder,
                                          boolean isNumerical) {
        super(name, title);
        mOriginValue = mValue = value;
        mPlaceHolder = placeHolder;
        mIsNumerical = isNumerical;
    }

    public String getDisplayValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
        // null and empty input are both stored as "" before the comparison with the original
        // value.
        if (TextUtils.isEmpty(mValue)) {
            mValue = "";
        }
        setDataHasChanged(StringUtil.isNotSame(mOriginValue, mValue));
    }

    public boolean isNumerical() {
        return mIsNumerical;
    }

    @Override
    public void fillData(JsonData jsonData) {
        jsonData.put(mName, mValue);
    }

    @Override
    protected Object getValueForCheck() {
        return mValue;
    }

    public String getPlaceHolder() {
        return mPlaceHolder;
    }

}
