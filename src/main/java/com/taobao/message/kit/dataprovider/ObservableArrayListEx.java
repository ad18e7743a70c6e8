/*
 * Widens removeRange to public, so callers can drop a span of items with a single call.
 */
package com.taobao.message.kit.dataprovider;

import androidx.databinding.ObservableArrayList;

public class ObservableArrayListEx<T> extends ObservableArrayList<T> implements ObservableTransmitList {

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }
}
