/*
 * Maps each style json attribute key to an int code that the renders switch on. The codes fall
 * into groups by view kind: general view attributes use 100xx plus 10210 and 10211, text
 * attributes use 101xx, and image attributes use 103xx. Every code is distinct. A static map is
 * filled once when the class loads, and getViewTypeByKey reads it, returning 0 for a null or
 * unknown key so that callers fall to their default case.
 */
package com.tmall.stylekit.config;

import java.util.HashMap;

/**
 * 样式属性类型
 * Maps the attribute keys of a style json to the codes the renders switch on. Some attributes have
 * two keys (e.g. "width" and "layoutWidth") that share one meaning. Unknown keys give 0.
 */
public class ViewAttributeType {

    // View
    public static final int VISIBLE = 10002;
    public static final int BACKGROUND_SELECTOR = 10003;
    public static final int BACKGROUND_COLOR = 10004;
    public static final int BACKGROUND_IMAGE = 10005;
    /**
     * Each paired key gets its own code, so a render that treats "width" and "layoutWidth" alike
     * has to list both cases.
     */
    public static final int WIDTH = 10006;
    public static final int LAYOUT_WIDTH = 10007;
    public static final int HEIGHT = 10008;
    public static final int LAYOUT_HEIGHT = 10009;
    public static final int PADDING = 10010;
    public static final int MARGIN = 10011;
    public static final int LAYOUT_MARGIN = 10012;
    public static final int BORDER_WIDTH = 10013;
    public static final int STROKE_WIDTH = 10014;
    public static final int BORDER_COLOR = 10015;
    public static final int STROKE_COLOR = 10016;
    public static final int BORDER_SELECTOR = 10017;
    public static final int CORNER_RADIUS = 10018;
    public static final int GRADIENT = 10019;
    public static final int ALPHA = 10020;
    public static final int GRAVITY = 10021;
    /**
     * These sit at 10210 and 10211, apart from the run above, so a range check over 10002..10021
     * would not include them.
     */
    public static final int MIN_HEIGHT = 10210;
    public static final int MIN_WIDTH = 10211;

    // TextView
    public static final int TEXT_COLOR = 10101;
    public static final int FONT_SIZE = 10102;
    public static final int TEXT = 10103;
    public static final int MAX_LINES = 10104;
    public static final int FONT_WEIGHT = 10105;
    public static final int TEXT_GRAVITY = 10106;
    public static final int HINT = 10107;
    public static final int HINT_COLOR = 10108;

    // ImageView
    public static final int IMAGE = 10301;
    public static final int SCALE_TYPE = 10302;

    /**
     * Filled only during class initialization and only read after that in the code shown.
     */
    private static final HashMap<String, Integer> TYPES = new HashMap<String, Integer>();

    static {
        // Keys match exactly and case-sensitively: "Visible" or "backgroundcolor" are not found
        // and give 0.
        TYPES.put("visible", VISIBLE);
        TYPES.put("backgroundSelector", BACKGROUND_SELECTOR);
        TYPES.put("backgroundColor", BACKGROUND_COLOR);
        TYPES.put("backgroundImage", BACKGROUND_IMAGE);
        TYPES.put("width", WIDTH);
        TYPES.put("layoutWidth", LAYOUT_WIDTH);
        TYPES.put("height", HEIGHT);
        TYPES.put("layoutHeight", LAYOUT_HEIGHT);
        TYPES.put("padding", PADDING);
        TYPES.put("margin", MARGIN);
        TYPES.put("layoutMargin", LAYOUT_MARGIN);
        TYPES.put("borderWidth", BORDER_WIDTH);
        TYPES.put("strokeWidth", STROKE_WIDTH);
        TYPES.put("borderColor", BORDER_COLOR);
        TYPES.put("strokeColor", STROKE_COLOR);
        TYPES.put("borderSelector", BORDER_SELECTOR);
        TYPES.put("cornerRadius", CORNER_RADIUS);
        TYPES.put("gradient", GRADIENT);
        TYPES.put("alpha", ALPHA);
        TYPES.put("gravity", GRAVITY);
        TYPES.put("minHeight", MIN_HEIGHT);
        TYPES.put("minWidth", MIN_WIDTH);

        TYPES.put("textColor", TEXT_COLOR);
        TYPES.put("fontSize", FONT_SIZE);
        TYPES.put("text", TEXT);
        TYPES.put("maxLines", MAX_LINES);
        TYPES.put("fontWeight", FONT_WEIGHT);
        TYPES.put("textGravity", TEXT_GRAVITY);
        TYPES.put("hint", HINT);
        TYPES.put("hintColor", HINT_COLOR);

        TYPES.put("image", IMAGE);
        TYPES.put("scaleType", SCALE_TYPE);
    }

    public static int getViewTypeByKey(String key) {
        // A null key is checked first and gives 0 without a map lookup.
        Integer type = key == null ? null : TYPES.get(key);
        // Unboxes the found code; a missing key such as "color" gives 0.
        return type == null ? 0 : type;
    }
}
