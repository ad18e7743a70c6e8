/*
 * Declares the contract of a keyed list source. It has a lifecycle, hooks that can be added and
 * removed, and calls that read, replace, add, update or remove items by content or by position.
 * addData is also told through FetchType how the data was fetched.
 */
package com.taobao.message.kit.dataprovider;

import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.List;

/**
 * A sorted list of items keyed by K that tells its listener about every change.
 */
public interface IListDataProvider<K, T> {

    void setEventListener(EventListener eventListener);

    void onStart();

    void onDestroy();

    void addDataProviderHook(IDataProviderHook dataProviderHook);

    void removeDataProviderHook(IDataProviderHook dataProviderHook);

    List<T> getListData();

    void notifyDataSetChanged(List<T> contents);

    boolean removeDataList(List<T> contents);

    void removeDataByIndex(List<Integer> indexs);

    boolean addData(List<T> data, FetchType fetchType);

    boolean updateData(List<T> data);
}
