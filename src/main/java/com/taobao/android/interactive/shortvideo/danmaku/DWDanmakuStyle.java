/*
 * Supplies two shared danmaku text styles through static getters, each of which builds its
 * instance on the first call and returns that same object afterwards. The self and normal styles
 * differ only in textColor and isBold. The Context is read only on the first call, to turn the
 * shadow offset into pixels.
 */
package com.taobao.android.interactive.shortvideo.danmaku;

import android.content.Context;

import com.taobao.android.interactive.utils.DensityUtil;

public class DWDanmakuStyle {
    public float speedFactorX; //弹幕指定系数
    public int textColor;
    public int textShadowColor;
    /**
     * Neither getter sets textBackgroundColor, so both shared styles keep the default of 0.
     */
    public int textBackgroundColor;

    public int textShadowRadius;
    public int textShadowX;
    public int textShadowY;
    public boolean isBold;
    public int textSize;

    /**
     * These cached instances are shared, so any change to a field of a returned style is seen by
     * every later caller.
     */
    private static DWDanmakuStyle mNormalDWDanmaKuStyle;
    private static DWDanmakuStyle mSelfDWDanmakuStyle;

    public static DWDanmakuStyle getSelfDWDanmakuStyle(Context context) {
        if (mSelfDWDanmakuStyle==null){
            mSelfDWDanmakuStyle=new DWDanmakuStyle();
            mSelfDWDanmakuStyle.speedFactorX=1.5f;
            mSelfDWDanmakuStyle.textColor=0xfffff800;
            mSelfDWDanmakuStyle.textShadowColor=0x1a000000;
            mSelfDWDanmakuStyle.textShadowRadius=3;
            mSelfDWDanmakuStyle.textShadowX=0;
            // The offset is 1.5dp converted with the first caller's context, and later calls keep
            // that pixel value.
            mSelfDWDanmakuStyle.textShadowY= DensityUtil.dip2px(context,1.5f);
            mSelfDWDanmakuStyle.textSize=15;
            mSelfDWDanmakuStyle.isBold=true;
        }
        return mSelfDWDanmakuStyle;
    }

    /**
     * Same settings as the self style, except for textColor and isBold false.
     */
    public static DWDanmakuStyle getNormalDWDanmakuStyle(Context context) {
        if (mNormalDWDanmaKuStyle ==null){
            mNormalDWDanmaKuStyle =new DWDanmakuStyle();
            mNormalDWDanmaKuStyle.speedFactorX=1.5f;
            mNormalDWDanmaKuStyle.textColor=0xffffffff;
            mNormalDWDanmaKuStyle.textShadowColor=0x1a000000;
            mNormalDWDanmaKuStyle.textShadowRadius=3;
            mNormalDWDanmaKuStyle.textShadowX=0;
            mNormalDWDanmaKuStyle.textShadowY= DensityUtil.dip2px(context,1.5f);
            mNormalDWDanmaKuStyle.textSize=15;
            mNormalDWDanmaKuStyle.isBold=false;
        }
        return mNormalDWDanmaKuStyle;
    }
}
