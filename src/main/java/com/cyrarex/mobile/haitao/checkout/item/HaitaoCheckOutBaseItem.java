/*
 * Base class for one checkout row, holding key, title, numeric value, type tag, description and
 * request parameter name. Subclasses set these fields in their constructors, while fromJson fills
 * them from a server item. getParamValue returns the text sent under mParamName, by default the
 * numeric value, and subclasses override it.
 */
package com.cyrarex.mobile.haitao.checkout.item;

import in.srain.cube.request.JsonData;

public abstract class HaitaoCheckOutBaseItem{

    protected String mTitle;
    protected double mValue;

    protected String mType;
    protected String mKey;
    protected String mDes;

    protected String mParamName;

    /**
     * Type tags: each subclass sets mType to one, and HaitaoCheckOutData matches selectable_fee
     * against server item types.
     */
    public static final String TYPE_FEE = "fee";
    public static final String TYPE_DISPLAY = "display";
    public static final String TYPE_CHANGE_NUM = "change_num";
    public static final String TYPE_SELECTABLE_FEE = "selectable_fee";

    /**
     * Overwrites all six fields, including any key or type a constructor set.
     */
    public void fromJson(JsonData jsonData){
        mKey = jsonData.optString("key");
        mTitle = jsonData.optString("title");
        mValue = jsonData.optDouble("value");
        mType = jsonData.optString("type");
        mDes = jsonData.optString("des");
        mParamName = jsonData.optString("paramName");
    }

    public String getTitle(){
        return mTitle;
    }

    public String getKey(){
        return mKey;
    }

    public String getType(){
        return mType;
    }

    public String getDes(){
        return mDes;
    }

    public double getValue(){
        return mValue;
    }

    public void setParamName(String paramName){
        mParamName = paramName;
    }

    public String getParamName(){
        return mParamName;
    }

    /**
     * Uses String.valueOf(double), so a value of 8 is sent as "8.0".
     */
    public String getParamValue(){
        return String.valueOf(mValue);
    }

}
