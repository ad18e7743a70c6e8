/*
 * Turns one home-list JSON item into ready-to-show fields. The discount is split into its integer
 * part and a "." plus its first decimal digit. The reference price becomes styled text: a shared
 * grey "暂无" label when it is 0, otherwise a black label with the amount struck through.
 */
package com.cyrarex.mobile.haitao.dao;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import in.srain.cube.request.JsonData;

/**
 * 海淘首页列表item
 */
public class HaitaoHomeListItem {

    private static final String STR_PRE = "国内参考价：￥" ;
    private static final String STR_POINT = "." ;

    /**
     * One static instance is shared by every item with no reference price; the last two
     * characters, 暂无, are the suffix.
     */
    private static SpannableString STR_NONE_REF = new SpannableString( "国内参考价：" + "暂无");


    static {
        // The label (length − 2 characters) is black and the two-character suffix is grey #999999.
        STR_NONE_REF.setSpan(new ForegroundColorSpan(Color.BLACK), 0, STR_NONE_REF.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        STR_NONE_REF.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                STR_NONE_REF.length() - 2, STR_NONE_REF.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public  String title ;
    public  String itemId ;
    public  String pic ;
    public  String price ;

    public String discount1 ; //折扣率数字部分
    public String discount2 ; //（"." + 小数部分的第一个数字）

    public Double itemDiscount ;

    public CharSequence referencePriceStr ; //适用于TextView显示
    public String jumpUrl ;

    public HaitaoHomeListItem(JsonData jsonData){
        title = jsonData.optString("itemTitle");
        itemId = jsonData.optString("itemId");
        pic = jsonData.optString("itemPic");
        price = jsonData.optString("itemPrice");

        itemDiscount = jsonData.optDouble("itemDiscount");
        // For example, 7.85 gives discount1 "7".
        discount1 = String.valueOf(itemDiscount.intValue());
        // First decimal digit: floor(78.5) − floor(7.85) × 10 = 78 − 70 = 8, so discount2 is ".8".
        Double temp = Math.floor(itemDiscount * 10) - Math.floor(itemDiscount) * 10 ;
        discount2 = STR_POINT + String.valueOf(temp.intValue());

        //为0时显示为 暂无
        int referencePriceInt = jsonData.optInt("referencePrice");
        if(referencePriceInt  == 0){
            referencePriceStr = STR_NONE_REF ;
        } else{
            // For example, 299 gives "国内参考价：￥299". The black span stops one character early,
            // leaving ￥ unstyled, and the strikethrough covers only the digits after STR_PRE.
            String refStr = STR_PRE + referencePriceInt;
            SpannableString spannableString =  new SpannableString(refStr);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, STR_PRE.length() -1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StrikethroughSpan(),STR_PRE.length(),refStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE) ;
            referencePriceStr = spannableString ;
        }

        jumpUrl = jsonData.optString("jumpUrl");
    }
}
