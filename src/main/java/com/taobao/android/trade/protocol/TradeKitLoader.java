package com.taobao.android.trade.protocol;

import java.util.Map;

/** A kit of the trade pages that hooks its handlers up for a page (load) and takes them off again (unload). */
public interface TradeKitLoader {
    void load(Map<String, Object> params);

    void unload();
}
