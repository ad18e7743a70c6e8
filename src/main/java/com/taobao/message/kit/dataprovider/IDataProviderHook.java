package com.taobao.message.kit.dataprovider;

import java.util.List;

/**
 * Plugs into a ListDataProvider: sees each batch of data before the provider takes it (and may
 * replace it), and the provider after it changed.
 */
public interface IDataProviderHook<T> {

    /**
     * Returns the list the provider goes on with.
     */
    List<T> hookBeforeDataHandle(List<T> dataList, CallContext callContext);

    List<T> hookAfterDataHandle(ListDataProvider dataProvider);

    void onStart();

    void onStop();
}
