/*
 * Builds a StateListDrawable with disabled, selected, pressed and normal entries. Each entry is a
 * rounded shape from DrawableUtils.createDrawable with its own background and border color.
 * Callers set the fields through the setters and then call getDrawable. For each state with at
 * least one color set, an unset border or background color is replaced by the default borderColor
 * or backgroundColor before the shape is made. The normal-color setters also overwrite those
 * defaults, so the order of setter calls decides which fallback the other states get. Corner
 * radius, border width and gradient are shared by all four shapes.
 */
package com.tmall.stylekit.drawable;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.tmall.stylekit.datatype.GradientColorVO;
import com.tmall.stylekit.util.DrawableUtils;
import com.tmall.stylekit.util.HackResourceUtils;
import com.tmall.stylekit.util.StateListConstact;

public class CustomSelectorDrawable {

    /**
     * 圆角的宽度
     */
    private float cornerRadius;
    /**
     * 默认的背景颜色
     */
    private int backgroundColor ;
    /**
     * 普通状态的背景颜色，选择器
     */
    private int backgroundNormalColor ;
    /**
     * pressed状态的背景颜色，选择器
     */
    private int backgroundPressedColor ;
    /**
     * 选中状态的背景颜色，选择器
     */
    private int backgroundSelectedColor ;
    /**
     * 不可用状态的背景颜色，选择器
     */
    private int backgroundUnEnableColor ;

    /**
     * 宽度
     */
    private int borderWidth ;
    /**
     * 默认的边框颜色
     */
    private int borderColor ;
    /**
     * 普通状态的边框颜色，选择器
     */
    private int borderNormalColor ;
    /**
     * pressed状态的边框颜色，选择器
     */
    private int borderPressedColor ;
    /**
     * 选中状态的边框颜色，选择器
     */
    private int borderSelectedColor ;
    /**
     * 不可用状态的边框颜色，选择器
     */
    private int borderUnEnableColor ;

    /**
     * 渐变
     */
    private GradientColorVO gradientColorVO = null;

    /**
     * drawable
     */
    private StateListDrawable drawable;

    /**
     * These keep the last shape built for each state. A state skipped in a later call keeps
     * whatever an earlier call stored.
     */
    private GradientDrawable normalDrawable = null;
    private GradientDrawable pressedDrawable = null;
    private GradientDrawable selectedDrawable = null;
    private GradientDrawable unEnableDrawable = null;

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setBackgroundSelectedColor(int backgroundSelectedColor) {
        this.backgroundSelectedColor = backgroundSelectedColor;
    }

    /**
     * This also replaces the default background color. Only a later setBackgroundColor call gives
     * the other states a fallback different from the normal color.
     */
    public void setBackgroundNormalColor(int backgroundNormalColor) {
        this.backgroundNormalColor = backgroundNormalColor;
        this.backgroundColor = backgroundNormalColor;
    }

    public void setBackgroundPressedColor(int backgroundPressedColor) {
        this.backgroundPressedColor = backgroundPressedColor;
    }

    public void setBackgroundUnEnableColor(int backgroundUnEnableColor) {
        this.backgroundUnEnableColor = backgroundUnEnableColor;
    }

    /**
     * The same holds for borders: the normal border color becomes the fallback for the other
     * states unless setBorderColor is called afterwards.
     */
    public void setBorderNormalColor(int borderNormalColor) {
        this.borderNormalColor = borderNormalColor;
        this.borderColor = borderNormalColor;
    }

    public void setBorderPressedColor(int borderPressedColor) {
        this.borderPressedColor = borderPressedColor;
    }

    public void setBorderSelectedColor(int borderSelectedColor) {
        this.borderSelectedColor = borderSelectedColor;
    }

    public void setBorderUnEnableColor(int borderUnEnableColor) {
        this.borderUnEnableColor = borderUnEnableColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * The gradient stays null unless set here, and the same value goes to every state's shape.
     * CustomDrawable does not call this, so the shapes it requests get a null gradient.
     */
    public void setGradientColorVO(GradientColorVO gradientColorVO) {
        this.gradientColorVO = gradientColorVO;
    }

    /**
     * Each call makes a new StateListDrawable, but the fallback replacements are written back into
     * the fields, so a repeated call sees the filled-in colors. StateListDrawable uses the first
     * added entry whose state set matches the view's state, so the order of the four blocks below
     * decides which entry wins when several match.
     */
    public StateListDrawable getDrawable(){
        drawable = new StateListDrawable();
        // NO_COLOR marks a color as unset. Fields never set hold 0, which passes this check, so the
        // state is still added, with 0 and NO_COLOR both replaced by the default color.
        if(this.backgroundUnEnableColor != HackResourceUtils.NO_COLOR || this.borderUnEnableColor != HackResourceUtils.NO_COLOR){
            if(this.borderUnEnableColor == HackResourceUtils.NO_COLOR || this.borderUnEnableColor == 0){
                this.borderUnEnableColor = this.borderColor;
            }
            if(this.backgroundUnEnableColor == HackResourceUtils.NO_COLOR || this.backgroundUnEnableColor == 0){
                this.backgroundUnEnableColor = this.backgroundColor;
            }
            // For example, backgroundUnEnableColor = 0xFF999999 with borderUnEnableColor left
            // unset gives a grey fill with the default borderColor outline.
            unEnableDrawable = DrawableUtils.createDrawable(this.backgroundUnEnableColor, this.borderUnEnableColor, this.borderWidth, this.cornerRadius, gradientColorVO);
            drawable.addState(StateListConstact.DISABLESTATE, unEnableDrawable);
        }
        if(this.backgroundSelectedColor != HackResourceUtils.NO_COLOR || this.borderSelectedColor != HackResourceUtils.NO_COLOR){
            if(this.borderSelectedColor == HackResourceUtils.NO_COLOR || this.borderSelectedColor == 0){
                this.borderSelectedColor = this.borderColor;
            }
            if(this.backgroundSelectedColor == HackResourceUtils.NO_COLOR || this.backgroundSelectedColor == 0){
                this.backgroundSelectedColor = this.backgroundColor;
            }
            selectedDrawable = DrawableUtils.createDrawable(this.backgroundSelectedColor, this.borderSelectedColor, this.borderWidth, this.cornerRadius, gradientColorVO);
            drawable.addState(StateListConstact.SELECTEDSTATE, selectedDrawable);
        }
        // Pressed is added after disabled and selected, so its entry applies only when neither
        // earlier entry matched.
        if(this.backgroundPressedColor != HackResourceUtils.NO_COLOR || this.borderPressedColor != HackResourceUtils.NO_COLOR){
            if(this.borderPressedColor == HackResourceUtils.NO_COLOR || this.borderPressedColor == 0){
                this.borderPressedColor = this.borderColor;
            }
            if(this.backgroundPressedColor == HackResourceUtils.NO_COLOR || this.backgroundPressedColor == 0){
                this.backgroundPressedColor = this.backgroundColor;
            }
            pressedDrawable = DrawableUtils.createDrawable(this.backgroundPressedColor, this.borderPressedColor, this.borderWidth, this.cornerRadius, gradientColorVO);
            drawable.addState(StateListConstact.PRESSEDSTATE, pressedDrawable);
        }
        // Normal comes last, so it is the entry shown when no earlier state matched, as far as its
        // state set allows.
        if(this.backgroundNormalColor != HackResourceUtils.NO_COLOR || this.borderNormalColor != HackResourceUtils.NO_COLOR){
            if(this.borderNormalColor == HackResourceUtils.NO_COLOR || this.borderNormalColor == 0){
                this.borderNormalColor = this.borderColor;
            }
            if(this.backgroundNormalColor == HackResourceUtils.NO_COLOR || this.backgroundNormalColor == 0){
                this.backgroundNormalColor = this.backgroundColor;
            }
            normalDrawable = DrawableUtils.createDrawable(this.backgroundNormalColor, this.borderNormalColor, this.borderWidth, this.cornerRadius, gradientColorVO);
            drawable.addState(StateListConstact.NORMALSTATE, normalDrawable);
        }
        // If every state was skipped, the list is returned with no entries.
        return drawable;
    }
}
