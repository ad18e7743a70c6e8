/*
 * Converts any value to a Float by parsing its toString(); null, empty text or text that
 * Float.parseFloat rejects, such as "abc", all give 0.
 */
package com.taobao.message.zhouyi.databinding.transfer;

import android.text.TextUtils;

public class StringToFloatTransfer implements ITypeTransfer<Float>{

    @Override
    public Float transfer(Object value) {
        if(value==null){
            return 0F;
        }
        if(TextUtils.isEmpty(value.toString())){
            return 0F;
        }
        try{
            return Float.parseFloat(value.toString());
        }catch (NumberFormatException e){
            return 0F;
        }
    }
}
