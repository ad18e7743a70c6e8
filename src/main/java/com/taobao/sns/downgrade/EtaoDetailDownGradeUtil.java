/*
 * Keeps one string under the key itemUrl in the detail_crash preferences store. saveDetailInfo
 * writes it, getDetailUrl reads it and returns an empty string when it is unset, and
 * clearDetaiInfo overwrites it with an empty string.
 */
package com.taobao.sns.downgrade;

import com.taobao.sns.util.ISSharedPreferences;

/**
 *  详情页面降级容灾逻辑
 */
public class EtaoDetailDownGradeUtil {



    public static void saveDetailInfo(String itemId){
        ISSharedPreferences preferences = new ISSharedPreferences("detail_crash");
        preferences.putString("itemUrl",itemId).apply();
    }

    public static String getDetailUrl(){
        return new ISSharedPreferences("detail_crash").getString("itemUrl","");
    }

    public static void clearDetaiInfo(){
        new ISSharedPreferences("detail_crash").putString("itemUrl","").apply();
    }


}
