package com.taobao.message.kit.dataprovider;

/**
 * Marks an observable list that hands its changes on to the list view.
 */
public interface ObservableTransmitList {
}
