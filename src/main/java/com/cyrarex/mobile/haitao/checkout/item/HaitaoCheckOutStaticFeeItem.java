/*
 * A fixed fee row: getFee returns the stored value unchanged, whatever the quantity or selection.
 */
package com.cyrarex.mobile.haitao.checkout.item;

public class HaitaoCheckOutStaticFeeItem extends HaitaoCheckOutBaseItem implements HaitaoCheckOutGetFeeAble{

    public HaitaoCheckOutStaticFeeItem(String key, String title, String des, double value){
        mType = TYPE_FEE;
        mKey = key;
        mTitle = title;
        mDes = des;
        mValue = value;
    }

    @Override
    public double getFee(){
        return mValue;
    }

}
