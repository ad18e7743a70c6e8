/*
 * Converts any value to a Long by parsing its toString(); null, empty text or text that
 * Long.parseLong rejects, such as "12L", all give 0.
 */
package com.taobao.message.zhouyi.databinding.transfer;

import android.text.TextUtils;

public class StringToLongTransfer implements ITypeTransfer<Long>{

    @Override
    public Long transfer(Object value) {
        if(value==null){
            return 0L;
        }
        if(TextUtils.isEmpty(value.toString())){
            return 0L;
        }
        try{
            return Long.parseLong(value.toString());
        }catch (NumberFormatException e){
            return 0L;
        }
    }
}
