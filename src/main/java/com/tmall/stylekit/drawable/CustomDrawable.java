/*
 * Gathers the style values for a view background through setters and turns them into one Drawable
 * in getTMDrawable. Each setter stores its value, and most also switch on a flag that
 * getTMDrawable uses to choose how to build. A gradient wins over everything. Any background or
 * border state color leads to a state list from CustomSelectorDrawable. Otherwise
 * DrawableUtils.createDrawable makes one plain shape. Setters may be called in any order before
 * getTMDrawable, because only the final values and flags are read.
 */
package com.tmall.stylekit.drawable;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tmall.stylekit.datatype.GradientColorVO;
import com.tmall.stylekit.util.DrawableUtils;

public class CustomDrawable {
    public View view;

    /**
     * 是否有StateListDrawable类圆角矩形
     */
    private boolean isSelector = false;
    private boolean isBackground = false;
    private boolean isBorder = false;
    private boolean isBorderSelector = false;
    private boolean isGradient = false;
    /**
     * 默认的背景颜色
     */
    private int backgroundColor;
    /**
     * 普通的背景颜色
     */
    private int backgroundNormalColor;
    /**
     * 点击时的背景颜色
     */
    private int backgroundPressedColor;
    /**
     * 选中时的背景颜色
     */
    private int backgroundSelectedColor;
    /**
     * 不可用时的背景颜色
     */
    private int backgroundUnEnableColor;
    /**
     * 宽度
     */
    public float borderWidth;
    /**
     * 默认边框颜色
     */
    public int borderColor;
    /**
     * 边框普通状态颜色
     */
    private int borderNormalColor;
    /**
     * 边框点击时的颜色
     */
    private int borderPressedColor;
    /**
     * 边框选中时的颜色
     */
    private int borderSelectedColor;
    /**
     * 边框不可用时的颜色
     */
    private int borderUnEnableColor;
    /**
     * 圆角的宽度
     */
    public float cornerRadius;
    /**
     * 渐变
     */
    private GradientColorVO gradientColorVO;

    /**
     * The branches are tested in order, so once a gradient is set, any state colors are ignored.
     * borderWidth is truncated to int in every branch, so 1.7 becomes 1.
     */
    public Drawable getTMDrawable(View view) {
        Drawable drawable = null;
        if(isGradient){
            drawable = DrawableUtils.createDrawable(backgroundColor, borderColor, (int) borderWidth, cornerRadius, gradientColorVO);
        }else if (isSelector || isBorderSelector) {
            CustomSelectorDrawable builder = new CustomSelectorDrawable();
                // The default colors are passed before the normal colors, and the builder's
                // normal-color setters overwrite its defaults. The fallback colors therefore end
                // up equal to backgroundNormalColor and borderNormalColor, which are 0 if never
                // set.
                builder.setBackgroundColor(backgroundColor);
                builder.setBackgroundNormalColor(backgroundNormalColor);
                builder.setBackgroundSelectedColor(backgroundSelectedColor);
                builder.setBackgroundPressedColor(backgroundPressedColor);
                builder.setBackgroundUnEnableColor(backgroundUnEnableColor);
                builder.setBorderWidth((int) borderWidth);
                builder.setBorderColor(borderColor);
                builder.setBorderNormalColor(borderNormalColor);
                builder.setBorderPressedColor(borderPressedColor);
                builder.setBorderSelectedColor(borderSelectedColor);
                builder.setBorderUnEnableColor(borderUnEnableColor);
                builder.setCornerRadius(cornerRadius);
                drawable = builder.getDrawable();
        } else {
            // Reached only when setGradientColorVO was never called, so gradientColorVO is still
            // null here.
            drawable = DrawableUtils.createDrawable(backgroundColor, borderColor, (int) borderWidth, cornerRadius, gradientColorVO);
        }

        return drawable;
    }


    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * The state setters only ever turn their flag on and nothing here clears it, so the selector
     * path stays chosen once any state color was set, even with NO_COLOR.
     */
    public void setBackgroundNormalColor(int backgroundNormalColor) {
        this.backgroundNormalColor = backgroundNormalColor;
        if (!this.isSelector) {
            this.isSelector = !this.isSelector;
        }
    }

    public void setBackgroundPressedColor(int backgroundPressedColor) {
        this.backgroundPressedColor = backgroundPressedColor;
        if (!this.isSelector) {
            this.isSelector = !this.isSelector;
        }
    }

    public void setBackgroundSelectedColor(int backgroundSelectedColor) {
        this.backgroundSelectedColor = backgroundSelectedColor;
        if (!this.isSelector) {
            this.isSelector = !this.isSelector;
        }
    }

    public void setBackgroundUnEnableColor(int backgroundUnEnableColor) {
        this.backgroundUnEnableColor = backgroundUnEnableColor;
        if (!this.isSelector) {
            this.isSelector = !this.isSelector;
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (!this.isBackground) {
            this.isBackground = !this.isBackground;
        }
    }

    /**
     * Border state colors alone are enough to choose the state-list path, even when no background
     * state color was set.
     */
    public void setBorderNormalColor(int borderNormalColor) {
        this.borderNormalColor = borderNormalColor;
        if (!this.isBorderSelector) {
            this.isBorderSelector = !this.isBorderSelector;
        }
    }

    public void setBorderPressedColor(int borderPressedColor) {
        this.borderPressedColor = borderPressedColor;
        if (!this.isBorderSelector) {
            this.isBorderSelector = !this.isBorderSelector;
        }
    }

    public void setBorderSelectedColor(int borderSelectedColor) {
        this.borderSelectedColor = borderSelectedColor;
        if (!this.isBorderSelector) {
            this.isBorderSelector = !this.isBorderSelector;
        }
    }

    public void setBorderUnEnableColor(int borderUnEnableColor) {
        this.borderUnEnableColor = borderUnEnableColor;
        if (!this.isBorderSelector) {
            this.isBorderSelector = !this.isBorderSelector;
        }
    }

    /**
     * Calling this, even with null, makes getTMDrawable take the gradient branch from then on.
     */
    public void setGradientColorVO(GradientColorVO gradientColorVO) {
        this.gradientColorVO = gradientColorVO;
        if(!this.isGradient)
            this.isGradient = !this.isGradient;
    }
}
