package com.taobao.tao.sku.config;

/**
 * Switches of the sku panel that last while it is open: the replenishment reminder, the thumbnails of
 * property values and the colour style (none set: the panel's default).
 */
public class SkuConfigs {
    public static boolean replenishmentRemind;
    public static boolean replenishmentUpdate;
    public static boolean showSkuThumbnail;
    private static SkuColorStyle sColorStyle;

    public static SkuColorStyle getColorStyle() {
        return sColorStyle;
    }

    public static void setColorStyle(SkuColorStyle colorStyle) {
        sColorStyle = colorStyle;
    }
}
