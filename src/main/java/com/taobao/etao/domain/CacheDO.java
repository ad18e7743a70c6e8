package com.taobao.etao.domain;

import android.graphics.Bitmap;

/**
 * 缓存sqlite表的DO。
 * 
 */
public class CacheDO {
    /**
     * id
     */
    public static final String KEY_ID="_id";
    /**
     * 图片的类型
     */
    public static final String KEY_TYPE="type";
    /**
     * 图片名字
     */
    public static final String KEY_FILE_NAME="file_name";
    /**
     * 上次加载时间
     */
    public static final String KEY_LASTLOADTIME="last_load_time";
    /**
     * 存储的图片数据
     */
    public static final String KEY_PIC_DATA="picData";
    /**
     * 图片的类型
     */
    public int type;
    /**
     * 图片名
     */
    public String file_name;
    /**
     * 最后载入时间
     */
    public String last_load_time;
    /**
     * 纯粹的数据，图片数据
     */
    public byte[] picData;
    /**
     * 最终的实际图片
     */
    public Bitmap pic;
}
