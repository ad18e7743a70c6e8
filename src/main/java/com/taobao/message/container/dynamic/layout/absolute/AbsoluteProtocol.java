/*
 * Turns an absolute-position description into ConstraintLayout parameters. parse reads six string
 * fields from JSON into an AbsoluteItemInfo; convertItemInfo then sizes the view through
 * convertSizeValue, measuring width against screen width and height against screen height, and
 * pins each given edge to the parent with a margin. A size is either a percentage or a plain
 * integer converted by SizeUtil.getRealPxByWidth.
 */
package com.taobao.message.container.dynamic.layout.absolute;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Constraints;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.dynamic.util.SizeUtil;

public class AbsoluteProtocol {
    public static transient volatile IpChange $ipChange;

    /**
     * Holds raw strings as read from the JSON; a missing key or empty input leaves a field null,
     * which convertSizeValue and convertItemInfo treat as not set.
     */
    public static class AbsoluteItemInfo {
        public static transient volatile IpChange $ipChange;
        public String bottom;
        public String height;
        public String left;
        public String right;
        public String top;
        public String width;

        @Override
        public String toString() {
            if (!($ipChange instanceof IpChange)) {
                StringBuilder sb = new StringBuilder();
                sb.append("AbsoluteItemInfo{");
                sb.append("top='");
                sb.append(this.top);
                sb.append('\'');
                sb.append(", bottom='");
                sb.append(this.bottom);
                sb.append('\'');
                sb.append(", left='");
                sb.append(this.left);
                sb.append('\'');
                sb.append(", right='");
                sb.append(this.right);
                sb.append('\'');
                sb.append(", width='");
                sb.append(this.width);
                sb.append('\'');
                sb.append(", height='");
                sb.append(this.height);
                sb.append('\'');
                sb.append('}');
                return sb.toString();
            }
            return (String) $ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
    }

    public static AbsoluteItemInfo parse(String json) {
        if (!($ipChange instanceof IpChange)) {
            AbsoluteItemInfo absoluteItemInfo = new AbsoluteItemInfo();
            // Null or empty json returns an item with every field null rather than failing.
            if (!TextUtils.isEmpty(json)) {
                // fastjson's getString turns a non-string value into text, so {"top":10} yields
                // "10".
                JSONObject parseObject = JSON.parseObject(json);
                absoluteItemInfo.top = parseObject.getString("top");
                absoluteItemInfo.bottom = parseObject.getString("bottom");
                absoluteItemInfo.left = parseObject.getString("left");
                absoluteItemInfo.right = parseObject.getString("right");
                absoluteItemInfo.width = parseObject.getString("width");
                absoluteItemInfo.height = parseObject.getString("height");
            }
            return absoluteItemInfo;
        }
        return (AbsoluteItemInfo) $ipChange.ipc$dispatch("parse.(Ljava/lang/String;)Lcom/taobao/message/container/dynamic/layout/absolute/AbsoluteProtocol$AbsoluteItemInfo;", new Object[]{json});
    }

    /**
     * Returns a SizeUtil whose realSize is the LayoutParams dimension and whose percentSize is set
     * only for a partial percentage; screenSize caps absolute values.
     */
    public static SizeUtil convertSizeValue(String sizeValue, int screenSize) {
        if (!($ipChange instanceof IpChange)) {
            SizeUtil sizeUtil = new SizeUtil();
            if (!TextUtils.isEmpty(sizeValue)) {
                if (sizeValue.contains("%")) {
                    // percentage value, e.g. "50%"
                    float percent = Integer.valueOf(sizeValue.substring(0, sizeValue.length() - 1)).intValue() / 100.0F;
                    // The text before the last character must parse as an int, so "12.5%" throws
                    // NumberFormatException. "100%" gives -1, Android's MATCH_PARENT; "50%" gives
                    // 0.5, so realSize becomes MATCH_CONSTRAINT (0) and percentSize 0.5. Zero or
                    // negative percentages set nothing, leaving SizeUtil's defaults; "150%" still
                    // takes the MATCH_CONSTRAINT path with 1.5.
                    if (percent == 1.0F) {
                        sizeUtil.realSize = -1;
                    } else if (percent > 0.0F) {
                        sizeUtil.realSize = Constraints.LayoutParams.MATCH_CONSTRAINT;
                        sizeUtil.percentSize = percent;
                    }
                } else {
                    // A plain integer is converted to pixels; a result larger than screenSize is
                    // clamped to -1 (MATCH_PARENT), otherwise intValue truncates it toward zero.
                    Float realPx = SizeUtil.getRealPxByWidth(Integer.valueOf(sizeValue).intValue());
                    if (realPx > screenSize) {
                        sizeUtil.realSize = -1;
                    } else {
                        sizeUtil.realSize = realPx.intValue();
                    }
                }
            }
            return sizeUtil;
        }
        return (SizeUtil) $ipChange.ipc$dispatch("convertSizeValue.(Ljava/lang/String;I)Lcom/taobao/message/container/dynamic/util/SizeUtil;", new Object[]{sizeValue, new Integer(screenSize)});
    }

    /**
     * A null argument throws at the first field access; any size or margin string that is not an
     * integer throws NumberFormatException, which is not caught here.
     */
    public static Constraints.LayoutParams convertItemInfo(@NonNull AbsoluteItemInfo absoluteItemInfo) {
        if (!($ipChange instanceof IpChange)) {
            SizeUtil widthSize = convertSizeValue(absoluteItemInfo.width, SizeUtil.getScreenWidth());
            SizeUtil heightSize = convertSizeValue(absoluteItemInfo.height, SizeUtil.getScreenHeight());
            Constraints.LayoutParams layoutParams = new Constraints.LayoutParams(widthSize.realSize, heightSize.realSize);
            // Percent fields are copied only when positive, so a "100%" or absolute size leaves
            // them at their defaults.
            if (widthSize.percentSize > 0.0F) {
                layoutParams.matchConstraintPercentWidth = widthSize.percentSize;
            }
            if (heightSize.percentSize > 0.0F) {
                layoutParams.matchConstraintPercentHeight = heightSize.percentSize;
            }
            // margins are anchored to the parent (id 0)
            if (!TextUtils.isEmpty(absoluteItemInfo.top)) {
                // Margins on all four edges, vertical ones included, go through getRealPxByWidth
                // and are rounded, so "8" for top and for left gives the same pixel margin.
                // Setting both top and bottom, or left and right, constrains the view on both
                // sides.
                layoutParams.topToTop = 0;
                layoutParams.topMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(absoluteItemInfo.top).intValue()));
            }
            if (!TextUtils.isEmpty(absoluteItemInfo.left)) {
                layoutParams.leftToLeft = 0;
                layoutParams.leftMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(absoluteItemInfo.left).intValue()));
            }
            if (!TextUtils.isEmpty(absoluteItemInfo.bottom)) {
                layoutParams.bottomToBottom = 0;
                layoutParams.bottomMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(absoluteItemInfo.bottom).intValue()));
            }
            if (!TextUtils.isEmpty(absoluteItemInfo.right)) {
                layoutParams.rightToRight = 0;
                layoutParams.rightMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(absoluteItemInfo.right).intValue()));
            }
            return layoutParams;
        }
        return (Constraints.LayoutParams) $ipChange.ipc$dispatch("convertItemInfo.(Lcom/taobao/message/container/dynamic/layout/absolute/AbsoluteProtocol$AbsoluteItemInfo;)Landroidx/constraintlayout/widget/Constraints$LayoutParams;", new Object[]{absoluteItemInfo});
    }
}
