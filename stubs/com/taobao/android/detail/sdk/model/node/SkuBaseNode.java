/* Stand-in for the detail SDK's sku node (outside SDK): the item's sale properties (colour, size ...) with their
 * values, as the item's JSON gives them (public fields, filled by the JSON parser). */
package com.taobao.android.detail.sdk.model.node;

import java.io.Serializable;
import java.util.ArrayList;

public class SkuBaseNode {
    /** The sale properties, in the order the panel shows them. */
    public ArrayList<SkuProperty> props;
    /** Every sku of the item with the property values that make it. */
    public ArrayList<SkuInfo> skus;

    /** One sku: its id and its path, the "pid:vid" of each of its values joined with ";". */
    public static class SkuInfo implements Serializable {
        public String skuId;
        public String propPath;
        /** The item the sku belongs to where it is another one (skus across items); else null. */
        public String itemId;
    }

    /** One sale property (say colour) with its values. */
    public static class SkuProperty implements Serializable {
        public String pid;
        public String name;
        public ArrayList<SkuPropertyValue> values;
        /** Extra settings of a colour property that opens the colour-select screen. */
        public SkuPropAddedInfo propAddedInfo;
    }

    /** One value of a sale property (say red). */
    public static class SkuPropertyValue implements Serializable {
        public String vid;
        public String name;
        /** The seller's name for the value (shown instead of name where set). */
        public String alias;
        public String image;
        public String desc;
        public String tag;
        public String tagHighlight;
        /** Colour swatch data: the colour (#RRGGBB), its finish, an image of it, its colour family and a corner mark. */
        public String colorValue;
        public String colorMaterial;
        public String colorMaterialImg;
        public String colorSeries;
        public String colorHotNew;
        /** False where no sku with this value can be bought (sold out). */
        public boolean checkable = true;
        /** True where the buyer chose this value. */
        public boolean hasChecked;
    }

    /** A colour property's extras: its colour families, how many values the panel shows and the "all colours" text. */
    public static class SkuPropAddedInfo implements Serializable {
        public ArrayList<String> colorSeries;
        public String macShowNum;
        public String macShowText;
    }
}
