/*
 * Holds one shipping address, filled either from a list-reply JSON object or field by field
 * through setters, and turned back into request parameters by getParam. The JSON constructor also
 * builds the two display strings the list row shows. Setters change only the raw fields, so those
 * strings keep the values from construction time.
 */
package com.cyrarex.mobile.haitao.address;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import in.srain.cube.request.JsonData;

import java.util.HashMap;

public class HaitaoAddressListItem {
    public static SpannableString ID_CARD_UN_DONE = new SpannableString("身份证信息：未上传");
    public static SpannableString ID_CARD_DES_DONE;
    static {
        // Colors characters 6 to 8, the status after the full-width colon, with #ff4400; the
        // uploaded variant stays unstyled.
        ID_CARD_UN_DONE.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4400")), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ID_CARD_DES_DONE = new SpannableString("身份证信息：已上传");
    }

    private String mName;
    private String mMobilePhone;
    private String mProvince;
    private String mCity;
    private String mArea;
    private String mAddress;
    private String mIdentityCode;
    private String mAreaCode;
    private String mPostCode;
    private String mId;
    private String mTitleDisplay;
    private SpannableString mAddressDisplay;
    private boolean mIsDefault = false;
    private boolean mIsIDCardInfoDone = false;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * Empty item for the add screen; isNew reports true until an id is set.
     */
    public HaitaoAddressListItem() {

    }
    public HaitaoAddressListItem(JsonData data) {
        updateFromJson(data);
        mTitleDisplay = "收货人: " + mName + " " + mMobilePhone;
        // The 5-character prefix "默认地址：" is bolded with span 0 to 5; a non-default address shows
        // addressDetail alone.
        if (mIsDefault) {
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            // addressDetail is read straight from the JSON here; updateFromJson does not store it,
            // so later updates leave the displayed address unchanged.
            mAddressDisplay = new SpannableString("默认地址：" + data.optString("addressDetail"));
            mAddressDisplay.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            mAddressDisplay = new SpannableString(data.optString("addressDetail"));
        }
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    /**
     * Only keys present in data overwrite fields, so a partial object updates just those fields
     * and leaves the rest as they were.
     */
    public void updateFromJson(JsonData data) {
        if (data.has("id")){
            mId = data.optString("id");
        }
        if (data.has("name")) {
            mName = data.optString("name");
        }
        if (data.has("mobilephone")) {
            mMobilePhone = data.optString("mobilephone");
        }
        if (data.has("province")) {
            mProvince = data.optString("province");
        }
        if (data.has("city")) {
            mCity = data.optString("city");
        }
        if (data.has("area")) {
            mArea = data.optString("area");
        }
        if (data.has("address")) {
            mAddress = data.optString("address");
        }
        if (data.has("identity")) {
            mIdentityCode = data.optString("identity");
        }
        if (data.has("areaCode")) {
            mAreaCode = data.optString("areaCode");
        }
        if (data.has("postcode")) {
            mPostCode = data.optString("postcode");
        }
        if (data.has("isDefaultInfo")) {
            // Any nonzero isDefaultInfo counts as default, for example 1 or 2; only 0 does not.
            mIsDefault = data.optInt("isDefaultInfo") == 0 ? false : true;
        }
        // The card counts as done only when hasIdentityPic is nonzero and identity is nonempty. If
        // either key is absent, the flag keeps its previous value.
        if (data.has("hasIdentityPic") && data.has("identity")) {
            mIsIDCardInfoDone = (data.optInt("hasIdentityPic") == 0 || TextUtils.isEmpty(data.optString("identity"))) ? false : true ;
        }
    }

    /**
     * Builds the add or edit form. isDefaultInfo is written as "1" or "0", the same encoding
     * updateFromJson reads, and an item with no id sends no addressId.
     */
    public HashMap<String, String> getParam() {
        HashMap<String, String> data = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mId)) {
            data.put("addressId", mId);
        }
        data.put("name", mName);
        data.put("mobilephone", mMobilePhone);
        data.put("province", mProvince);
        data.put("city", mCity);
        data.put("area", mArea);
        data.put("address", mAddress);
        data.put("isDefaultInfo", mIsDefault ? "1" : "0");
        data.put("identity", mIdentityCode);
        data.put("areaCode", mAreaCode);
        data.put("postcode", mPostCode);
        return data;
    }

    /**
     * Returns the first validation message, checking the receiver name before the phone, or null
     * when both are filled; no other field is checked.
     */
    public String getCheckOutErrorTip() {
        if (TextUtils.isEmpty(mName)) {
            return "请填写收货人";
        }
        if (TextUtils.isEmpty(mMobilePhone)) {
            return "请填写联系方式";
        }
        return null;
    }

    public boolean isIDCardInfoDone() {
        return mIsIDCardInfoDone;
    }

    /**
     * Can only set the flag; nothing here clears it.
     */
    public void setIsDefault() {
        mIsDefault = true;
    }

    public String getDisplayTitle() {
        return mTitleDisplay;
    }

    public SpannableString getDisplayAddress() {
        return mAddressDisplay;
    }

    public String getName() {
        return mName;
    }

    public String getMobilePhone() {
        return mMobilePhone;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        mArea = area;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getIdentity() {
        return mIdentityCode;
    }

    public void setIdentity(String identityCode) {
        mIdentityCode = identityCode;
    }

    public void setAreaCode(String areaCode) {
        mAreaCode = areaCode;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public String getPostCode() {
        return mPostCode;
    }

    public boolean isNew() {
        return TextUtils.isEmpty(mId);
    }
}
