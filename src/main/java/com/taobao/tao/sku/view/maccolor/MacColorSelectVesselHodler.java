package com.taobao.tao.sku.view.maccolor;

import android.content.Context;

import com.taobao.tao.sku.view.property.MacShowAllColorsViewHolder;

/**
 * Shows the web-engine (weex) page of all colours. The app has no such engine: the page fails at
 * once and the callback's onError opens the native colour picker instead.
 */
public class MacColorSelectVesselHodler {
    private final Context mContext;

    public MacColorSelectVesselHodler(Context context) {
        mContext = context;
    }

    public void show(String url, MacShowAllColorsViewHolder holder, SelectCallBack callBack) {
        if (callBack != null) {
            callBack.onError(holder);
        }
    }

    public interface SelectCallBack {
        void onError(MacShowAllColorsViewHolder holder);

        /** The chosen colour, as its "pid:vid". */
        void onFinish(String vId);
    }
}
