/*
 * An optional fee row filled by fromJson. getFee returns its value only while it is selected and 0
 * otherwise, and its request parameter is "true" or "false". Rows start unselected.
 */
package com.cyrarex.mobile.haitao.checkout.item;

public class HaitaoCheckOutSelectableFeeItem extends HaitaoCheckOutBaseItem implements
        HaitaoCheckOutGetFeeAble{

    private boolean mSelected;

    public void setSelected(boolean selected){
        mSelected = selected;
    }

    public boolean isSelected(){
        return mSelected;
    }

    @Override
    public String getParamValue(){
        return String.valueOf(mSelected);
    }

    @Override
    public double getFee(){
        return mSelected ? mValue : 0;
    }

}
