package com.taobao.android.interactive.shortvideo.base.data.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 弹幕配置信息
 */
public class BarrageConfig implements IMTOPDataObject {

    /**
     * 背景图片 URL
     */
    public String background;

    /**
     * 图标 URL
     */
    public String icon;

    /**
     * 输入框右方的文案
     */
    public String word;

    /**
     * 前景高度
     */
    public int height;

}
