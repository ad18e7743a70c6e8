package com.taobao.sns;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Sizes shared by the app's layouts, in pixels of the running screen, and other constants.
 */
public class Constants {
    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

    public static final int DP_2 = dp2px(2);
    public static final int DP_4 = dp2px(4);
    public static final int DP_5 = dp2px(5);
    public static final int DP_8 = dp2px(8);
    public static final int DP_10 = dp2px(10);
    public static final int DP_25 = dp2px(25);

    /** Height of a title bar. */
    public static final int TITLE_HEIGHT = dp2px(48);
    /** Height of the bottom tab bar, and of its raised middle tab. */
    public static final int TAB_NORMAL_HEIGHT = dp2px(49);
    public static final int TAB_HIGH_HEIGHT = dp2px(60);

    /** Side margin of list items and the width left for their content. */
    public static final int SIZE_LIST_MARGIN = DP_10;
    public static final int SIZE_LIST_CONTENT = METRICS.widthPixels - 2 * SIZE_LIST_MARGIN;

    /** Separators: a full-width line 1 px high, and a 10 dp gap. */
    public static final LinearLayout.LayoutParams SP_LP_1 =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    public static final LinearLayout.LayoutParams SIZE_SP_LP_10 =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DP_10);

    /** Where edited images are written before upload. */
    public static final String SD_CARD_TEMP_IMAGE_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/etao/temp";

    private static final float DEFAULT_TEXT_SIZE_SP = 14;

    private static int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, METRICS) + 0.5f);
    }

    /** Blanks as wide as widthPx in text of the usual 14 sp size, to leave room for a flag before a title. */
    public static String getFlagBlank(int widthPx) {
        return getFlagBlank(widthPx, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP, METRICS));
    }

    /** Blanks as wide as widthPx (rounded up) in text of the given size in pixels. */
    public static String getFlagBlank(int widthPx, float textSizePx) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        float blankWidth = paint.measureText(" ");
        if (blankWidth <= 0 || widthPx <= 0) {
            return "";
        }
        int count = (int) Math.ceil(widthPx / blankWidth);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(' ');
        }
        return builder.toString();
    }
}
