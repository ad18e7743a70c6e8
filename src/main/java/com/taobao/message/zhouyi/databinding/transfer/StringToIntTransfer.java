/*
 * Converts any value to an Integer by parsing its toString(); null, empty text or text that
 * Integer.parseInt rejects, such as "1.5", all give 0.
 */
package com.taobao.message.zhouyi.databinding.transfer;

import android.text.TextUtils;

public class StringToIntTransfer implements ITypeTransfer<Integer>{

    @Override
    public Integer transfer(Object value) {
        if(value==null){
            return 0;
        }
        if(TextUtils.isEmpty(value.toString())){
            return 0;
        }
        try{
            return Integer.parseInt(value.toString());
        }catch (NumberFormatException e){
            return 0;
        }
    }
}
