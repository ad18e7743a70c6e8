/*
 * A quantity picker row holding current, minimum and maximum counts. Its param value is the count,
 * while mValue stays 0. Min and max are stored as given, with no check that the count lies between
 * them.
 */
package com.cyrarex.mobile.haitao.checkout.item;

public class HaitaoCheckOutChangeNumItem extends HaitaoCheckOutBaseItem{

    private int mMaxNum;
    private int mMinNum;
    private int mNum;

    public HaitaoCheckOutChangeNumItem(String key, String title, int num, int min, int max){
        mType = TYPE_CHANGE_NUM;
        mKey = key;
        mTitle = title;
        mNum = num;
        mMinNum = min;
        mMaxNum = max;
    }

    public int getMax(){
        return mMaxNum;
    }

    public int getMin(){
        return mMinNum;
    }

    public int getNum(){
        return mNum;
    }

    @Override
    public String getParamValue(){
        return String.valueOf(mNum);
    }
}
