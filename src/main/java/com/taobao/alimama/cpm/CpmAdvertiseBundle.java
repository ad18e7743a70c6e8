package com.taobao.alimama.cpm;

import java.util.HashMap;
import java.util.Map;

/**
 * The ads of one update, by pid, for the user they were fetched for, with the time they were fetched and how
 * long they may be shown from cache.
 */
public class CpmAdvertiseBundle implements Cloneable {
    public Map<String, CpmAdvertise> advertises;
    public String userNick;
    public long timeStamp;
    public long cacheTimeInMillis;

    /** A copy with its own copies of the ads, so that later changes to this bundle or its ads leave it alone. */
    @Override
    public CpmAdvertiseBundle clone() {
        try {
            CpmAdvertiseBundle copy = (CpmAdvertiseBundle) super.clone();
            if (advertises != null) {
                copy.advertises = new HashMap<>(advertises.size());
                for (Map.Entry<String, CpmAdvertise> entry : advertises.entrySet()) {
                    copy.advertises.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().copy());
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
