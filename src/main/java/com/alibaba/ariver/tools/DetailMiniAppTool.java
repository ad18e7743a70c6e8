/*
 * Tells whether a keyword contains the fixed KEYWORD text; a null or empty keyword always gives
 * false.
 */
package com.alibaba.ariver.tools;

import android.text.TextUtils;

public class DetailMiniAppTool {
    private static final String KEYWORD = "";

    public static boolean isNeedUseMini(String keyWord){
        if(TextUtils.isEmpty(keyWord)){
            return false;
        }

        return keyWord.contains(KEYWORD);
    }


}
