/*
 * Tangram double-column card whose style parsing also reads horizontal and vertical gaps.
 * parseStyle lets the base class build the style first, then overwrites hGap and vGap when that
 * style is a GridCard.GridStyle. ipc$super and super$parseStyle let the $ipChange path reach the
 * base parseStyle.
 */
package com.gartatra.parser;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.card.DoubleColumnCard;
import com.tmall.wireless.tangram.structure.card.GridCard;

import org.json.JSONObject;

public class CustomDoubleColumnCard extends DoubleColumnCard {
    public static transient volatile IpChange $ipChange;

    @Override
    public void parseStyle(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseStyle.(Lorg/json/JSONObject;)V", new Object[]{this, data});
            return;
        }

        super.parseStyle(data);
        // The gaps can only be set after super.parseStyle has created style; any other style type
        // keeps its base values.
        if (style instanceof GridCard.GridStyle) {
            GridCard.GridStyle gridStyle = (GridCard.GridStyle) style;

            // Values are read in dp and converted with Style.dp2px. A missing "hgap" or "vgap"
            // gives 0, which replaces any gap the base parse set.
            gridStyle.hGap = Style.dp2px(data.optDouble("hgap", 0));
            gridStyle.vGap = Style.dp2px(data.optDouble("vgap", 0));
        }
    }

    public static Object ipc$super(CustomDoubleColumnCard card, String methodSignature, Object... args) {
        try {
            // Only the signature whose hash matches this constant is routed to the base
            // parseStyle; every other signature throws.
            if (methodSignature.hashCode() != -896745831) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/gartatra/parser/CustomDoubleColumnCard"));
            }
            card.super$parseStyle((JSONObject) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets ipc$super run DoubleColumnCard.parseStyle on a card from outside, skipping this
     * override.
     */
    private void super$parseStyle(JSONObject data) {
        super.parseStyle(data);
    }
}
