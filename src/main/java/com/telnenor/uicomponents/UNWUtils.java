package com.telnenor.uicomponents;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseArray;

public class UNWUtils {
    public static SparseArray<String> sBlanckArray = new SparseArray<>();

    /**
     * 返回宽度约为 width 的空格串（额外多补 3 个空格），结果按 width 缓存
     */
    public static String getFlagBlank(int width, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        int base = (int) paint.measureText(" ");
        // Adds three spaces on top of width / base. For width 60 and a 4px space, that gives
        // 15 + 3 = 18 spaces. A cached string of another length was made for another text size.
        int number = base != 0 ? width / base + 3 : 0;
        String cached = sBlanckArray.get(width);
        if (cached != null && cached.length() == number) {
            return cached;
        }
        StringBuilder blank = new StringBuilder("");
        // If a space measures 0px, the result is an empty string, and it is still cached.
        if (base != 0) {
            for(int i=0; i<number; i++) {
                blank.append(" ");
            }
        }
        String ret = blank.toString();
        sBlanckArray.put(width, ret);
        return ret;
    }

    /**
     * 获取一段文字的字符宽度，单位为px
     * 【此方式获取是字符宽度，而非ui渲染的view宽度】
     */

    public static int getTextWidth(String text, float textSize) {
        // Null or empty text measures 0 without creating a Paint.
        if (TextUtils.isEmpty(text)) return 0;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) paint.measureText(text);
    }
}
