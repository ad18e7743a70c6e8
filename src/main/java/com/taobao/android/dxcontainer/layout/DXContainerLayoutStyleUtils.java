/*
 * Reads optional "margin" and "padding" arrays from a JSON style, converts each entry to pixels,
 * and applies them to a MarginLayoutHelper.
 */
package com.taobao.android.dxcontainer.layout;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.android.dxcontainer.vlayout.layout.MarginLayoutHelper;

public class DXContainerLayoutStyleUtils {


    public static void bindMarginLayoutStyle(Context context, MarginLayoutHelper marginLayoutHelper, JSONObject style) {
        // With no style or no helper, nothing is applied.
        if (style == null || marginLayoutHelper == null) {
            return;
        }

        // Only the first four entries are read, and any extras are ignored. A shorter array such
        // as ["10","20"] leaves slots 2 and 3 null.
        JSONArray array  = style.getJSONArray("margin");
        if (array != null) {
            String[] marginArray = new String[4];
            for (int i = 0; i < 4; i++) {
                if (i < array.size()) {
                    marginArray[i] = array.getString(i);
                }
            }

            int[] resultMargin = new int[4];
            for (int i = 0; i < 4; i++) {
                // Each slot, including null ones, is passed to getPx with a default of 0.
                int realPx =  DXScreenTool.getPx(context, marginArray[i], 0);
                resultMargin[i] = realPx;
            }
            // The order is rotated so that element 3 goes first, followed by elements 0, 1 and 2.
            marginLayoutHelper.setMargin(resultMargin[3],resultMargin[0],resultMargin[1],resultMargin[2]);
        }

        // Padding goes through the same steps, independently of margin. A style may carry either
        // one, both or neither.
        array  = style.getJSONArray("padding");
        if (array != null) {
            String[] marginArray = new String[4];
            for (int i = 0; i < 4; i++) {
                if (i < array.size()) {
                    marginArray[i] = array.getString(i);
                }
            }

            int[] resultMargin = new int[4];
            for (int i = 0; i < 4; i++) {
                int realPx =  DXScreenTool.getPx(context, marginArray[i], 0);
                resultMargin[i] = realPx;
            }
            marginLayoutHelper.setPadding(resultMargin[3],resultMargin[0],resultMargin[1],resultMargin[2]);
        }




    }

}
