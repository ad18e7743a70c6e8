/*
 * A fee row whose fee is unit value times count; for example, 12.5 and 3 give 37.5. setNum changes
 * the count, so later totals follow a new quantity.
 */
package com.cyrarex.mobile.haitao.checkout.item;

public class HaitaoCheckOutFeeWithNumItem extends HaitaoCheckOutBaseItem implements HaitaoCheckOutGetFeeAble{

    private int mNum;

    public HaitaoCheckOutFeeWithNumItem(String key, String title, String des, double value, int num){
        mType = TYPE_FEE;
        mKey = key;
        mTitle = title;
        mDes = des;
        mValue = value;
        mNum = num;
    }

    public void setNum(int num){
        mNum = num;
    }

    @Override
    public double getFee(){
        return mNum * mValue;
    }

}
