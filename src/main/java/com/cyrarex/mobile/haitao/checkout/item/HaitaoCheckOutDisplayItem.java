/*
 * A text-only row that sets key, title and description; it has no fee and its value stays 0.
 */
package com.cyrarex.mobile.haitao.checkout.item;

public class HaitaoCheckOutDisplayItem extends HaitaoCheckOutBaseItem{

    public HaitaoCheckOutDisplayItem(String key, String title, String des){
        mType = TYPE_DISPLAY;
        mKey = key;
        mTitle = title;
        mDes = des;
    }

}
