/* Stand-in for the layout engine's Style (outside SDK): a card's layout style, and dp to pixel conversion on the screen's density. */
package com.tmall.wireless.tangram.dataparser.concrete;

import android.content.res.Resources;

import org.json.JSONObject;

public class Style {

    /** Background colour of the card, 0 for none. */
    public int bgColor;

    /** Outer margins [top, right, bottom, left] in pixels. */
    public final int[] margin = new int[4];

    /** Inner paddings [top, right, bottom, left] in pixels. */
    public final int[] padding = new int[4];

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** Reads bgColor, margin and padding (arrays of four dp numbers) from the style JSON. */
    public void parseWith(JSONObject data) {
        if (data == null) {
            return;
        }
        String color = data.optString("bgColor", null);
        if (color != null && color.length() > 0) {
            try {
                bgColor = android.graphics.Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                bgColor = 0;
            }
        }
        readBox(data.optJSONArray("margin"), margin);
        readBox(data.optJSONArray("padding"), padding);
    }

    private static void readBox(org.json.JSONArray array, int[] out) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < out.length && i < array.length(); i++) {
            out[i] = dp2px(array.optDouble(i, 0));
        }
    }
}
