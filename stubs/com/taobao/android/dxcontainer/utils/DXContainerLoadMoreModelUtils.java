/* Stand-in for the list container's load-more helper (outside SDK): writes the load-more state and its text into
   the load-more item's data, where its template reads them. */
package com.taobao.android.dxcontainer.utils;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dxcontainer.DXContainerModel;

public class DXContainerLoadMoreModelUtils {

    public static final String KEY_STATE = "state";
    public static final String KEY_TEXT = "text";

    public static void updateState(DXContainerModel model, SparseArray<String> status, int state) {
        if (model == null) {
            return;
        }
        JSONObject data = model.getData();
        if (data == null) {
            data = new JSONObject();
            model.setData(data);
        }
        data.put(KEY_STATE, state);
        data.put(KEY_TEXT, status == null ? null : status.get(state));
    }
}
