/*
 * Stores and reads string values by a caller-supplied key, in one of three SharedPreferences files
 * chosen by UpdateType. setValue and getValue map types to files the same way, so a value can only
 * be read back with the same type and key it was written with. Both go through the
 * application-wide context held by TaoApplication.
 */
package com.cyrarex.mobile.common.adapter;

import android.content.SharedPreferences;

import com.taobao.tao.TaoApplication;

public class CommonListUpdateTimeManager {
    
    // 保存通用客户端在eTao上的请求的最后一次更新时间
    private static final String COMMON_LIST_NAMESPACE="common_list_timestamp";
    // 保存通用客户端在eTao上的最后一次下拉刷新时间
    private static final String COMMON_LIST_DATE_NAMESPACE="common_list_date";
    // 通用客户端在请求服务器时，需要保留服务器返回的更新时间（是一个自定义的时间，用于控制后端缓存的更新控制）
    private static final String COMMON_LIST_REFRESH_TIME_NAMESPACE="common_list_refresh_time";
    
    
    /**
     * 更新类型
     * UPDATE_SERVER_TIME:保存服务器返回的更新时间;UPDATE_PULL_REFRESH_DATE:保存下拉刷新的时间
     * 
     * 
     */
    public enum UpdateType{
        
        UPDATE_SERVER_TIME(0,"服务器返回的时间"),
        UPDATE_PULL_REFRESH_DATE(1,"下拉刷新的时间"),
        UPDATE_REFRESH_TIME(2,"服务器返回的自定义栏目的刷新时间");
        
        private int type;
        private String name;
        
        /**
         * Each constant carries a numeric code and a Chinese label that describes which time it
         * stores.
         */
        UpdateType(int type,String name){
            this.type=type;
            this.name=name;
        }
        
    }
    
    
    public static void setValue(String key,String value,UpdateType type){
        String nameSpace = "";
        if(type==UpdateType.UPDATE_SERVER_TIME){
            nameSpace = COMMON_LIST_NAMESPACE;
        }else if(type==UpdateType.UPDATE_PULL_REFRESH_DATE){
            nameSpace = COMMON_LIST_DATE_NAMESPACE;
        }else if(type==UpdateType.UPDATE_REFRESH_TIME){
            nameSpace = COMMON_LIST_REFRESH_TIME_NAMESPACE;
        }
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        SharedPreferences sp = TaoApplication.context.getSharedPreferences(nameSpace, 0);
        // commit writes synchronously, so the value is on disk before the method returns.
        sp.edit().putString(key, value).commit();
    }
    
    public static String getValue(String key,UpdateType type){
        String result = "";
        String nameSpace = "";
        if(type==UpdateType.UPDATE_SERVER_TIME){
            nameSpace = COMMON_LIST_NAMESPACE;
        }else if(type==UpdateType.UPDATE_PULL_REFRESH_DATE){
            nameSpace = COMMON_LIST_DATE_NAMESPACE;
        }else if(type==UpdateType.UPDATE_REFRESH_TIME){
            nameSpace = COMMON_LIST_REFRESH_TIME_NAMESPACE;
        }
        SharedPreferences sp = TaoApplication.context.getSharedPreferences(nameSpace, 0);
        // A missing key yields an empty string rather than null, so callers test with
        // TextUtils.isEmpty.
        result = sp.getString(key, "");
        return result;
    }
    
    
}
