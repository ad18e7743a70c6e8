/*
 * Model for the combined province, city and area field, backed by a HaitaoAddressListItem that the
 * picker view edits through the setters. Only the area code feeds the changed flag, compared with
 * the code the item had at construction. The three names go into request JSON under fixed keys
 * rather than under the field name.
 */
package com.cyrarex.mobile.haitao.address.input;

import android.text.TextUtils;

import com.cyrarex.mobile.common.util.StringUtil;
import com.cyrarex.mobile.haitao.address.HaitaoAddressListItem;

import in.srain.cube.request.JsonData;

public class HaitaoAddressInputPCASelectEditDataItem extends HaitaoAddressInputBaseDataItem {
    protected String mPlaceHolder;
    protected String mOriginAreaCode;
    private HaitaoAddressListItem mDataItem;

    public HaitaoAddressInputPCASelectEditDataItem(String name, String title, HaitaoAddressListItem dataItem,
                                                   String placeHolder) {
        super(name, title);
        mPlaceHolder = placeHolder;
        mDataItem = dataItem;
        // The item must not be null, and its starting area code becomes the baseline for the
        // changed flag.
        mOriginAreaCode = mDataItem.getAreaCode();
    }

    @Override
    public void fillData(JsonData jsonData) {
        jsonData.put("province", mDataItem.getProvince());
        jsonData.put("city", mDataItem.getCity());
        jsonData.put("area", mDataItem.getArea());
    }

    public HaitaoAddressListItem getAddressDataItem() {
        return mDataItem;
    }

    public void setAreaCode(String areaCode) {
        // The flag is computed from the new code before the item is updated; the original code
        // itself never changes.
        setDataHasChanged(StringUtil.isNotSame(mOriginAreaCode, areaCode));
        mDataItem.setAreaCode(areaCode);
    }

    public void setProvince(String province) {
        mDataItem.setProvince(province);
    }

    public void setCity(String city) {
        mDataItem.setCity(city);
    }

    public void setArea(String area) {
        mDataItem.setArea(area);
    }

    public String getPlaceHolder() {
        return mPlaceHolder;
    }

    @Override
    public String getCheckErrorTip() {
        // Validation ignores checkData: the field fails whenever province or city is empty, and
        // the checker only supplies the tip.
        if (TextUtils.isEmpty(mDataItem.getProvince()) || TextUtils.isEmpty(mDataItem.getCity())) {
            return mChecker == null ? null : mChecker.getTip();
        }
        return null;
    }

    @Override
    protected Object getValueForCheck() {
        return null;
    }

    public String getDisplayValue() {
        if (TextUtils.isEmpty(mDataItem.getProvince()) || TextUtils.isEmpty(mDataItem.getCity())) {
            return null;
        }
        // Names are joined by spaces, and the area is left out when it is empty. When province or
        // city is unset the method returns null instead, so the view shows its placeholder.
        return TextUtils.isEmpty(mDataItem.getArea()) ? String.format("%s %s", mDataItem.getProvince(),
                mDataItem.getCity()) :
                String.format("%s %s %s", mDataItem.getProvince(), mDataItem.getCity(), mDataItem.getArea());
    }
}
