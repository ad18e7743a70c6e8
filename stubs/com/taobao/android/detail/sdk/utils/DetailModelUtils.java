/* Stand-in for the detail SDK's model helper (outside SDK): converts each element of a JSON array; an array that
 * is missing gives an empty list. */
package com.taobao.android.detail.sdk.utils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

public class DetailModelUtils {

    public static <T> ArrayList<T> convertJSONArray(JSONArray array, EntryConverter<T> converter) {
        ArrayList<T> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                T item = converter.convert(array.get(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
