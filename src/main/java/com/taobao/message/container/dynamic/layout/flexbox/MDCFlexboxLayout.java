/*
 * Parses a style JSON into a FlexItemInfo and wraps the child in its own LinearLayout, which fills
 * the parent. The child's width and height come from size, and flexGrow becomes its weight in that
 * box. The String overload parses and then delegates, so both entry points share one path.
 */
package com.taobao.message.container.dynamic.layout.flexbox;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.layout.MDCLayout;
import com.taobao.message.container.dynamic.util.SizeUtil;

/**
 * Layout plugin "flexbox": the child goes into a linear box laid out in the style's direction
 * ("row" or "column"), with the style's width, height and flex-grow.
 */
public class MDCFlexboxLayout implements MDCLayout<MDCFlexboxLayout.FlexItemInfo> {

    public static class FlexItemInfo {
        public String flexDirection;
        public String width;
        public String height;
        public float flexGrow;
    }

    /**
     * A null or empty json gives null fields and flexGrow 0, and so does a missing key. addView
     * turns that into a wrap-content child in a horizontal box.
     */
    public static FlexItemInfo parse(String json) {
        FlexItemInfo info = new FlexItemInfo();
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSON.parseObject(json);
            info.flexDirection = object.getString("flexDirection");
            info.width = object.getString("width");
            info.height = object.getString("height");
            info.flexGrow = object.getFloatValue("flexGrow");
        }
        return info;
    }

    @Override
    public void addView(FlexItemInfo info, View child, ViewGroup parent) {
        if (info == null || child == null || parent == null) {
            return;
        }
        LinearLayout box = new LinearLayout(child.getContext());
        // Any value other than "column", null included, gives a horizontal box.
        box.setOrientation("column".equals(info.flexDirection) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size(info.width), size(info.height), info.flexGrow);
        box.addView(child, params);
        parent.addView(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * An empty value gives wrap-content, and "100%" or "match_parent" fills the box. An integer
     * counts as 750-unit design width, so "375" on a 1080 px wide screen gives 375 * 1080 / 750 =
     * 540 px. Any other text, such as "50%" or "12.5", falls back to wrap-content.
     */
    private static int size(String value) {
        if (TextUtils.isEmpty(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if ("100%".equals(value) || "match_parent".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        try {
            // design width units, as the absolute layout reads them
            return SizeUtil.getRealPxByWidth(Integer.parseInt(value)).intValue();
        } catch (NumberFormatException e) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void addView(String position, View child, ViewGroup parent) {
        addView(parse(position), child, parent);
    }

    @Override
    public String getStyleType() {
        return "flexbox";
    }
}
