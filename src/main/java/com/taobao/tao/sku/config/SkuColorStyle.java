package com.taobao.tao.sku.config;

/**
 * The colour style of the sku panel's buttons and chosen values: 1 red, 2 the default orange, 3 blue.
 */
public class SkuColorStyle {
    public int generalStyle;

    public SkuColorStyle(int generalStyle) {
        this.generalStyle = generalStyle;
    }
}
